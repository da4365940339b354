/*
 * Keeps a flight's basic fields and two sets of follow flags, and chooses between the sets with
 * mIsFlightQueryModel. When that mode flag is true, the flight and schedule getters and setters
 * use is_attention and is_fnum_attention. Otherwise they use is_attention_fid and
 * is_attention_fnum. The label methods build on the getters to pick a follow or unfollow string.
 * isAllNotAttention and isNewAttention always read the is_attention_fid pair, whatever the mode.
 */
package com.zenverio.goms.kmg.model.json;

import android.content.Context;

import com.zenverio.goms.pvg.R;

public class ModelFlightBase {
    /**
     * Flag values: 1 means followed and 0 means not followed; the checks compare exactly, so any
     * other stored value counts as neither.
     */
    final static public int ATTENTION = 1;
    final static public int NON_ATTENTION = 0;


    private String fid;// 航班唯一Id
    private String fnum;// 航班号
    private String forg;// 起飞机场
    private String fdst;// 到达机场

    private int is_attention_fid;// 是否关注航班动态（0:不关注，1：关注）
    private int is_attention_fnum;// 是否关注航班计划（0:不关注，1：关注）

    /**
     * Defaults to false, so the is_attention_fid pair is in use until setmIsFlightQueryModel(true)
     * is called.
     */
    private boolean mIsFlightQueryModel;
    /**
     * This field and is_fnum_attention are read and written only when mIsFlightQueryModel is true.
     */
    private int is_attention; // 是否关注
    private int is_fnum_attention; // 是否关注

    /**
     * 是否关注航班动态 & 航班计划都没有关注
     */
    public boolean isAllNotAttention() {
        // True only when both flags are exactly 0; a flag holding a value other than 0 or 1 makes
        // this false.
        return is_attention_fid == NON_ATTENTION
                && is_attention_fnum == NON_ATTENTION;
    }

    /**
     * 是否有新的关注
     */
    public boolean isNewAttention() {
        // && binds tighter than ||, so this is true when exactly one flag is 1 and the other is 0;
        // both 1 or both 0 give false.
        return is_attention_fid == ATTENTION
                && is_attention_fnum == NON_ATTENTION
                || is_attention_fid == NON_ATTENTION
                && is_attention_fnum == ATTENTION;
    }

    /**
     * Shows the cancel label when the flight is followed, so the label offers the opposite of the
     * current state.
     */
    public String getAttentionFlightStr(Context context) {
        return context.getString(isFlightAttention() ? R.string.cancel_attention_flight
                : R.string.attention_flight);
    }

    public String getAttentionScheduleStr(Context context) {
        return context.getString(isFlightSchedultAttention() ? R.string.cancel_attention_flight_schedule
                : R.string.attention_flight_schedule);
    }

    /**
     * Reads whichever flag the current mode selects; switching the mode later makes the same
     * object report the other pair.
     */
    public boolean isFlightAttention() {
        if (mIsFlightQueryModel) {
            return is_attention == ATTENTION;
        }
        return is_attention_fid == ATTENTION;
    }

    /**
     * Writes only the flag for the current mode; the other pair keeps its old value.
     */
    public void setFlightAttention(boolean isAttention) {
        if (mIsFlightQueryModel) {
            is_attention = isAttention ? ATTENTION : NON_ATTENTION;
        } else {
            is_attention_fid = isAttention ? ATTENTION : NON_ATTENTION;
        }
    }

    public boolean isFlightSchedultAttention() {
        if (mIsFlightQueryModel) {
            return is_fnum_attention == ATTENTION;
        }
        return is_attention_fnum == ATTENTION;
    }

    /**
     * Works like setFlightAttention, but for the schedule flag of the current mode.
     */
    public void setFlightSchedultAttention(boolean isAttention) {
        if (mIsFlightQueryModel) {
            is_fnum_attention = isAttention ? ATTENTION : NON_ATTENTION;
        } else {
            is_attention_fnum = isAttention ? ATTENTION : NON_ATTENTION;
        }
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public String getForg() {
        return forg;
    }

    public void setForg(String forg) {
        this.forg = forg;
    }

    public String getFdst() {
        return fdst;
    }

    public void setFdst(String fdst) {
        this.fdst = fdst;
    }

    /**
     * Set this before reading or writing follow state, because it decides which pair of flags
     * those calls use.
     */
    public void setmIsFlightQueryModel(boolean isFlightQueryModel) {
        this.mIsFlightQueryModel = isFlightQueryModel;
    }
}

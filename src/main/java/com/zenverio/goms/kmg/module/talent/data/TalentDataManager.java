/*
 * Process-wide holder for the task centre's current task basics, permissions and user status,
 * reached through one eagerly created instance. Screens write the three values through the
 * setters, and TalentViewModel records a new status here after a successful change. The remaining
 * methods are lookups: task levels and task statuses map to colors, labels and rounded tag
 * drawables, and the stored status maps to a name and a color. Unrecognised input falls back to a
 * gray color or an empty or null label.
 */
package com.zenverio.goms.kmg.module.talent.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.zenverio.goms.kmg.module.talent.data.model.TalentStatusConstant;
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskStatus;
import com.zenverio.goms.kmg.module.talent.data.model.TalentUserPermissonModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskBasicModel;
import com.zenverio.goms.pvg.R;

/**
 * Keeps the task centre data shared by its screens for the life of the process: the basic task
 * data, the user's permissions and the user's status (a TalentStatusConstant value), and turns
 * levels and statuses into the colors and labels shown.
 */
public class TalentDataManager {
    /**
     * Created when the class loads; getInstance, Companion.getInstance and this field all return
     * this one object.
     */
    public static final TalentDataManager instance = new TalentDataManager();
    /**
     * Lets callers write TalentDataManager.Companion.getInstance(), as TalentViewModel does.
     */
    public static final Companion Companion = new Companion();

    private TaskBasicModel taskBasic;
    private TalentUserPermissonModel permission;
    /**
     * Starts at 0. getStatusText and getStatusColor compare it against the four
     * TalentStatusConstant values.
     */
    private int status;

    private TalentDataManager() {
    }

    public static TalentDataManager getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public final TalentDataManager getInstance() {
            return instance;
        }
    }

    public TaskBasicModel getTaskBasic() {
        return taskBasic;
    }

    public void setTaskBasic(TaskBasicModel taskBasic) {
        this.taskBasic = taskBasic;
    }

    public TalentUserPermissonModel getPermission() {
        return permission;
    }

    public void setPermission(TalentUserPermissonModel permission) {
        this.permission = permission;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Text color of a level ("1" lowest up to "5"); unknown levels are gray.
     */
    public int getLevelColor(String level, Context context) {
        // Examples: "3" and " 3 " both give the third color. null, "", "abc" and "6" all give the
        // gray default, since parseInt turns bad input into 0.
        int value = parseInt(level);
        switch (value) {
            case 1:
                return Color.parseColor("#00c97c");
            case 2:
                return Color.parseColor("#299aff");
            case 3:
                return Color.parseColor("#fda50c");
            case 4:
                return Color.parseColor("#f96300");
            case 5:
                return Color.parseColor("#cc0019");
            default:
                return Color.parseColor("#8a9d9d");
        }
    }

    /**
     * Rounded tag behind the status of a task.
     */
    public Drawable getStatusBackground(String taskStatus, Context context) {
        // Builds a new drawable in the color from taskStatusColor; null and unknown statuses get
        // the gray tag.
        return roundTag(context, taskStatusColor(taskStatus));
    }

    /**
     * Short label of a task status, "" for an unknown one.
     */
    public String getStatusLabel(String taskStatus, Context context) {
        // Checked first because a Java switch on a null String throws NullPointerException.
        if (taskStatus == null) {
            return "";
        }
        switch (taskStatus) {
            case TalentTaskStatus.ISSUE:
                return "已发布";
            case TalentTaskStatus.NO_ACCEPT:
                return "待接受";
            case TalentTaskStatus.ACCEPT:
                return "已接受";
            case TalentTaskStatus.IMPLEMENT:
                return "执行中";
            case TalentTaskStatus.EVALUATE:
                return "待评价";
            case TalentTaskStatus.FINISH:
                return "已完成";
            case TalentTaskStatus.STOP:
                return "已终止";
            default:
                return "";
        }
    }

    private static int taskStatusColor(String taskStatus) {
        if (taskStatus == null) {
            return Color.parseColor("#8a9d9d");
        }
        // ISSUE shares a color with NO_ACCEPT, and ACCEPT shares one with IMPLEMENT. STOP has no
        // case, so it gets the gray used for null and unknown values.
        switch (taskStatus) {
            case TalentTaskStatus.ISSUE:
            case TalentTaskStatus.NO_ACCEPT:
                return Color.parseColor("#fda50c");
            case TalentTaskStatus.ACCEPT:
            case TalentTaskStatus.IMPLEMENT:
                return Color.parseColor("#299aff");
            case TalentTaskStatus.EVALUATE:
                return Color.parseColor("#f96300");
            case TalentTaskStatus.FINISH:
                return Color.parseColor("#00c97c");
            default:
                return Color.parseColor("#8a9d9d");
        }
    }

    /**
     * Name of the user's status, null while it is unknown.
     */
    public String getStatusText(Context context) {
        int resId;
        // Checked in the order attendance, duty, spare time, holiday. A status matching none
        // returns null, so callers must handle that.
        if (status == TalentStatusConstant.ATTENDANCE.getValue()) {
            resId = R.string.attendance;
        } else if (status == TalentStatusConstant.DUTY.getValue()) {
            resId = R.string.duty;
        } else if (status == TalentStatusConstant.SPARE_TIME.getValue()) {
            resId = R.string.spare_time;
        } else if (status == TalentStatusConstant.HOLIDAY.getValue()) {
            resId = R.string.holiday;
        } else {
            return null;
        }
        return context.getString(resId);
    }

    /**
     * Color of the user's status, the same as in the status popup; gray while it is unknown.
     */
    public int getStatusColor(Context context) {
        // Same four cases as getStatusText, resolved from color resources. The unknown case
        // returns a parsed gray directly rather than a resource.
        int resId;
        if (status == TalentStatusConstant.ATTENDANCE.getValue()) {
            resId = R.color.green_80edbb;
        } else if (status == TalentStatusConstant.DUTY.getValue()) {
            resId = R.color.blue_93caff;
        } else if (status == TalentStatusConstant.SPARE_TIME.getValue()) {
            resId = R.color.yellow_f5e075;
        } else if (status == TalentStatusConstant.HOLIDAY.getValue()) {
            resId = R.color.red_ffa096;
        } else {
            return Color.parseColor("#8a9d9d");
        }
        return context.getResources().getColor(resId);
    }

    /**
     * Rounded tag in the color of the user's status.
     */
    public Drawable getStatusTagDrawable(Context context) {
        // Rebuilt on each call, so it reflects the status at that moment rather than when an
        // earlier tag was made.
        return roundTag(context, getStatusColor(context));
    }

    private static Drawable roundTag(Context context, int color) {
        // A fresh GradientDrawable each time, so callers can hold or change it without affecting
        // other tags.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 2 dp is converted to pixels with the display density; at density 3 the radius is 6 px.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()));
        drawable.setColor(color);
        return drawable;
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed. Non-numeric text or a value too large for int
            // becomes 0, which matches no level case.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

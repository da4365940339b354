/*
 * Pushes a user info model into four text views. setUserInfo sets bit 0x1 and invalidateAll sets
 * bit 0x2. executeBindings clears the mask and, when either bit is set, formats four model strings
 * and writes them, two of them behind label resources. Nothing inside the model is observed, so
 * only those two calls cause a rebind.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import butterknife.R;

import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.module.talent.data.model.UserModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.chart.CustomRadarChart;

public class UserInfoBindingImpl extends UserInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // title comes from butterknife.R, which is this file's R import; the other ids are
        // qualified with the app's own R class.
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.tvLanguage, 6);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.tvPersonLimit, 7);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.radarChart, 8);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.layoutTaaskListTabBtn, 9);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.mBtnLeft, 10);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.mBtnRight, 11);
        sViewsWithIds.put(com.zenverio.goms.pvg.R.id.frameLayout, 12);
    }

    // views
    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public UserInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 slots: 0 to 4 are found through binding tags, 5 to 12 through the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }


    private UserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[12]
                , (LinearLayout) bindings[9]
                , (ShapeButton) bindings[10]
                , (ShapeButton) bindings[11]
                , (CustomRadarChart) bindings[8]
                , (View) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.idText.setTag(null);
        this.departmentText.setTag(null);
        this.dateText.setTag(null);
        this.levelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setUserInfo(UserModel.UserInfoModel userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // 0x1 falls inside the 0x3 test in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        UserModel.UserInfoModel userInfo = this.userInfo;
        String score_level = null;
        String departmentStr1 = null;
        String itemRadarIdTv = null;
        String itemRadarDateTv = null;
        String idStr1 = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null user all four values stay null and still pass through formatText.
            if (userInfo != null) {
                // read userInfo.qualification_type_name
                itemRadarIdTv = userInfo.getQualification_type_name();
                // read userInfo.truename
                idStr1 = userInfo.getTruename();
                // read userInfo.user_status
                departmentStr1 = userInfo.getUser_status();
                // read userInfo.score_level
                score_level = userInfo.getScore_level();
            }


            itemRadarIdTv = StringUtil.formatText(itemRadarIdTv);
            idStr1 = StringUtil.formatText(idStr1);
            departmentStr1 = StringUtil.formatText(departmentStr1);
            score_level = StringUtil.formatText(score_level);

            // Must run before itemRadarIdTv is reused on the next line, because it reads the
            // qualification type still held there.
            itemRadarDateTv = dateText.getResources().getString(com.zenverio.goms.pvg.R.string.qualification_type)
                    + dateText.getResources().getString(com.zenverio.goms.pvg.R.string.colon) + itemRadarIdTv;
            // The names label is joined straight to the formatted real name with no colon, unlike
            // the dateText line.
            itemRadarIdTv = departmentText.getResources().getString(com.zenverio.goms.pvg.R.string.names)
                    + idStr1;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Going by the code: idText gets the score level, departmentText the name line,
            // dateText the qualification line, and levelText the user status.
            TextViewBindingAdapter.setText(this.idText, score_level);
            TextViewBindingAdapter.setText(this.departmentText, itemRadarIdTv);
            TextViewBindingAdapter.setText(this.dateText, itemRadarDateTv);
            TextViewBindingAdapter.setText(this.levelText, departmentStr1);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask; 0x2 alone passes the 0x3 test and rewrites all four texts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}

/*
 * Binds a DutyBookSimple to a three-view layout. The person goes to the DutyBookPhoneView through
 * its static setPhoneText, and the position goes to a TextView. setDutyBook stores the model, sets
 * bit 0x1 and schedules a rebind, while invalidateAll sets bit 0x2. executeBindings later takes
 * the flags and clears them under the lock, then pushes text only when either bit was set. Every
 * method here reads or writes dirtyFlags inside a synchronized(this) block.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.kmg.model.DutyBookSimple;
import com.zenverio.goms.kmg.view.DutyBookPhoneView;

public class DutyBookPhoneBindingImpl extends DutyBookPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView positionText;

    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L; 
    public DutyBookPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a three-slot array with the tagged views;
        // the indices match the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private DutyBookPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DutyBookPhoneView) bindings[2]
            );
        // Each bound view has its layout tag cleared once it has been captured, the same as for
        // the views below.
        this.phoneView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.positionText = (TextView) bindings[1];
        this.positionText.setTag(null);
        setRootTag(root);
        // Forces the first full bind, so the texts are set even if setDutyBook is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDutyBook(@Nullable DutyBookSimple DutyBook) {
        this.dutyBook = DutyBook;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dutyBookPerson = null;
        java.lang.String dutyBookPosition = null;
        DutyBookSimple dutyBook = this.dutyBook;

        // Mask 0x3 covers both the setter bit and the invalidate-all bit. With a null model both
        // strings stay null and are still passed on to the views below.
        if ((dirtyFlags & 0x3L) != 0) {

                if (dutyBook != null) {
                    // read dutyBook.person
                    dutyBookPerson = dutyBook.getPerson();
                    // read dutyBook.position
                    dutyBookPosition = dutyBook.getPosition();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            DutyBookPhoneView.setPhoneText(this.phoneView, dutyBookPerson);
            TextViewBindingAdapter.setText(this.positionText, dutyBookPosition);
        }
    }
}

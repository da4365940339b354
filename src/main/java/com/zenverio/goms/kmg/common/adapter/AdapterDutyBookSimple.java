/*
 * Feeds a multi-type RecyclerView adapter with DutyBookSimple rows that all go through one
 * provider. resolveViewType returns 18 for every item, the registered DutyBookSimpleProvider
 * claims type 18, and its convert passes each row to data binding on the item_duty_book_simple
 * layout.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zenverio.goms.kmg.binding.DutyBookPhoneBinding;
import com.zenverio.goms.kmg.model.DutyBookSimple;
import com.zenverio.goms.pvg.R;

import java.util.List;

public final class AdapterDutyBookSimple extends MultipleItemRvAdapter {

    public AdapterDutyBookSimple() {
        super((List) null);
        // Runs after the super call so that registerItemProvider has registered the provider
        // before any row is bound.
        this.finishInitialize();
    }

    /**
     * Every row maps to type 18, which must stay equal to DutyBookSimpleProvider.viewType() or no
     * provider matches the row.
     */
    protected int resolveViewType(DutyBookSimple model) {
        return 18;
    }// resolveViewType

    @Override
    public int getViewType(Object o) {
        return resolveViewType((DutyBookSimple) o);
    }




    public final class DutyBookSimpleProvider  extends BaseItemProvider<DutyBookSimple, BaseViewHolder> {

        /**
         * Holds the binding of the row bound most recently; it is overwritten on each bind and
         * shared by all rows this provider handles.
         */
        private DutyBookPhoneBinding binding;

        public void bind(BaseViewHolder helper, DutyBookSimple item, int position) {
            View itemView = helper != null ? helper.itemView : null;
            if (itemView == null) {
                throw new NullPointerException();
            }
            // DataBindingUtil.bind returns the existing binding when the row view is already
            // bound, so recycled views reuse theirs; a null result becomes a NullPointerException
            // below.
            this.binding = (DutyBookPhoneBinding) androidx.databinding.DataBindingUtil.bind(itemView);
            DutyBookPhoneBinding dutyBookPhoneBinding = this.binding;
            if (dutyBookPhoneBinding == null) {
                throw new NullPointerException();
            }

            dutyBookPhoneBinding.setDutyBook(item);
        }// bind


        @Override
        public int viewType() {
            return 18;
        }

        @Override
        public int layout() {
            return R.layout.item_duty_book_simple;
        }

        @Override
        public void convert(BaseViewHolder helper, DutyBookSimple data, int position) {
            bind(helper, data, position);
        }

    }// DutyBookSimpleProvider


    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DutyBookSimpleProvider());
    }

}

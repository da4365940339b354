/*
 * Shows PushCheckModel rows in one of two data-bound layouts, chosen per item. getViewType routes
 * through resolveViewType, which picks 18 when the model has a range and 17 otherwise. The two
 * registered providers claim those types: SingleProvider takes 17 with
 * item_flight_push_new_single, and CombinationProvider takes 18 with
 * item_flight_push_new_combination. Each provider's convert delegates to its bind, which attaches
 * the model to the binding class of its layout.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zenverio.goms.kmg.binding.PushCheckBinding;
import com.zenverio.goms.kmg.binding.PushCheckSwitchBinding;
import com.zenverio.goms.kmg.model.json.PushCheckModel;
import com.zenverio.goms.pvg.R;

import java.util.List;

public final class AdapterFlightPushNew extends MultipleItemRvAdapter<PushCheckModel, BaseViewHolder> {

    public AdapterFlightPushNew() {
        super((List) null);
        // Runs after the super call so that registerItemProvider has registered both providers
        // before any row is bound.
        finishInitialize();
    }

    /**
     * A model whose getRange() is non-null gets 18 and the combination layout; a null range gives
     * 17 and the single switch layout. These numbers must match the providers' viewType() values.
     */
    protected int resolveViewType(PushCheckModel PushCheckModel) {
        return PushCheckModel.getRange() != null ? 18 : 17;
    }

    @Override
    public int getViewType(PushCheckModel model) {
        return resolveViewType(model);
    }

    public final class SingleProvider extends BaseItemProvider<PushCheckModel, BaseViewHolder>{
        /**
         * Last binding this provider produced; it is replaced on every bind.
         */
        private PushCheckSwitchBinding binding;

        public void bind(BaseViewHolder helper, PushCheckModel item, int position) {
            View itemView = helper != null ? helper.itemView : null;
            if (itemView == null) {
                throw new NullPointerException();
            }
            // The cast requires the single layout to generate PushCheckSwitchBinding; a null
            // itemView or a null binding ends in NullPointerException.
            this.binding = (PushCheckSwitchBinding) androidx.databinding.DataBindingUtil.bind(itemView);
            PushCheckSwitchBinding pushCheckSwitchBinding = this.binding;
            if (pushCheckSwitchBinding == null) {
                throw new NullPointerException();
            }

            pushCheckSwitchBinding.setModel(item);
        }// bind

        @Override
        public int viewType() {
            return 17;
        }

        @Override
        public int layout() {
            return R.layout.item_flight_push_new_single;
        }

        @Override
        public void convert(BaseViewHolder helper, PushCheckModel data, int position) {
            bind(helper, data, position);
        }
    }


    public final class CombinationProvider extends BaseItemProvider<PushCheckModel, BaseViewHolder> {

        private PushCheckBinding binding;

        public void bind(BaseViewHolder helper, PushCheckModel item, int position) {
            View itemView = helper != null ? helper.itemView : null;
            if (itemView == null) {
                throw new NullPointerException();
            }

            // Follows the same pattern as SingleProvider but uses PushCheckBinding for the
            // combination layout, and the result overwrites the field on each bind.
            this.binding = (PushCheckBinding) androidx.databinding.DataBindingUtil.bind(itemView);
            PushCheckBinding pushCheckBinding = this.binding;
            if (pushCheckBinding == null) {
                throw new NullPointerException();
            }

            pushCheckBinding.setModel(item);
        } // bind

        @Override
        public void convert(BaseViewHolder helper, PushCheckModel data, int position) {
           bind(helper, data, position);
        }

        @Override
        public int viewType() {
            return 18;
        }

        @Override
        public int layout() {
            return R.layout.item_flight_push_new_combination;
        }

    }// CombinationProvider


    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SingleProvider());
        mProviderDelegate.registerProvider(new CombinationProvider());
    }

}

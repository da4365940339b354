/*
 * Turns one ServiceMoney item into a data-binding row of the data-entry list. onCreateViewHolder
 * inflates the layout through DataBindingUtil and keeps the binding in SeatHolder, and
 * onBindViewHolder copies n1 and n2 into the two edit fields each time the row is shown.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.SeatClassBinding;
import com.zenverio.goms.kmg.model.json.ServiceMoney;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 数据录入页的一项服务：头等舱（n1）与经济舱（n2）的数量，各一个输入框。
 */
public class ServiceMoneyBinder extends ItemViewBinder<ServiceMoney, ServiceMoneyBinder.SeatHolder> {

    @Override
    protected SeatHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        SeatClassBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_input_data, parent, false);
        return new SeatHolder(binding);
    }

    @Override
    protected void onBindViewHolder(SeatHolder holder, ServiceMoney item) {
        // Both values are written on every bind because holders are reused; nothing here copies
        // edits typed into the fields back to the item.
        holder.binding.firstClassEdit.setText(item.getN1());
        holder.binding.touristEdit.setText(item.getN2());
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final SeatClassBinding binding;

        SeatHolder(SeatClassBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * ViewModelProvider factory that passes a fixed bid and repository to FlightDelayBillViewModel.
 * create ignores modelClass and always builds that type, so it must only be asked for
 * FlightDelayBillViewModel.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenverio.goms.kmg.model.data.FlightDelayBillRepository;

public final class FlightDelayBillViewModelFactory implements ViewModelProvider.Factory {

    private final int bid;
    private final FlightDelayBillRepository repository;

    public FlightDelayBillViewModelFactory(int bid, FlightDelayBillRepository repository) {
        this.bid = bid;
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new FlightDelayBillViewModel(bid, repository);
    }
}

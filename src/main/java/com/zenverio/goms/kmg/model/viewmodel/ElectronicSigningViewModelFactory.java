/*
 * ViewModelProvider factory that passes a fixed fid and repository to ElectronicSigningViewModel,
 * which has no no-argument constructor. create ignores modelClass and always builds that type, so
 * it must only be asked for ElectronicSigningViewModel.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenverio.goms.kmg.model.data.ElectronicSigningRepository;

public final class ElectronicSigningViewModelFactory implements ViewModelProvider.Factory {

    private final String fid;

    private final ElectronicSigningRepository repository;

    public ElectronicSigningViewModelFactory(String fid, ElectronicSigningRepository repository) {
        this.fid = fid;
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new ElectronicSigningViewModel(fid, repository);
    }
}

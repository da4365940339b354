package com.zenverio.goms.kmg.model.viewmodel;

import com.zenverio.goms.kmg.model.data.DutyBookRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument initializer for the mModelRepository lazy. It runs at most once per ViewModel.
 */
final class DutyBookViewModel$mModelRepository$2 extends Lambda<DutyBookRepository> implements Function0<DutyBookRepository> {

    public static final DutyBookViewModel$mModelRepository$2 INSTANCE = new DutyBookViewModel$mModelRepository$2();

    DutyBookViewModel$mModelRepository$2() {
        super(0);
    }

    @Override
    public final DutyBookRepository invoke() {
        // Whatever getInstance returns is cached by the lazy delegate.
        return DutyBookRepository.Companion.getInstance();
    }

}

/*
 * Zero-argument function that returns the shared DutyBookRepository from its Companion
 * getInstance. DutyBookViewModel uses it to initialise a lazy delegate, so the repository is
 * looked up only on first use.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import com.zenverio.goms.kmg.model.data.DutyBookRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DutyBookRepositoryFactory extends Lambda<DutyBookRepository> implements Function0<DutyBookRepository> {

    public static final DutyBookRepositoryFactory INSTANCE = new DutyBookRepositoryFactory();

    DutyBookRepositoryFactory() {
        super(0);
    }

    @Override
    public final DutyBookRepository invoke() {
        return DutyBookRepository.Companion.getInstance();
    }

}

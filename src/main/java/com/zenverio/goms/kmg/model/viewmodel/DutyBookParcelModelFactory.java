/*
 * Zero-argument function that builds a fresh, empty ParcelModel for duty book data.
 * DutyBookViewModel passes the shared INSTANCE to a lazy delegate, so it runs at most once per
 * view model.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import com.zenverio.goms.kmg.model.data.ParcelModel;
import com.zenverio.goms.kmg.model.json.DutyBookModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DutyBookParcelModelFactory extends Lambda<ParcelModel<DutyBookModel>> implements Function0<ParcelModel<DutyBookModel>> {

    public static final DutyBookParcelModelFactory INSTANCE = new DutyBookParcelModelFactory();

    DutyBookParcelModelFactory() {
        // Arity 0 matches the Function0 interface.
        super(0);
    }

    @Override
    public final ParcelModel<DutyBookModel> invoke() {
        return new ParcelModel<>();
    }

}

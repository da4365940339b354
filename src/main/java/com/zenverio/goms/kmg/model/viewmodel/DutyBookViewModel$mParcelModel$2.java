package com.zenverio.goms.kmg.model.viewmodel;

import com.zenverio.goms.kmg.model.data.ParcelModel;
import com.zenverio.goms.kmg.model.json.DutyBookModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument initializer for the mParcelModel lazy. Because the lazy calls it once, each
 * ViewModel gets its own model.
 */
final class DutyBookViewModel$mParcelModel$2 extends Lambda<ParcelModel<DutyBookModel>> implements Function0<ParcelModel<DutyBookModel>> {

    public static final DutyBookViewModel$mParcelModel$2 INSTANCE = new DutyBookViewModel$mParcelModel$2();

    DutyBookViewModel$mParcelModel$2() {
        super(0);
    }

    @Override
    public final ParcelModel<DutyBookModel> invoke() {
        return new ParcelModel<>();
    }

}

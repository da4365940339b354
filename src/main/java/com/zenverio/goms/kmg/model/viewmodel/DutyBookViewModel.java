/*
 * Exposes duty book data through a ParcelModel that a repository fills in. Both the ParcelModel
 * and the repository are created lazily on first access by the shared factory functions. The same
 * ParcelModel is both returned by getLiveData and passed to the repository, so whatever
 * DutyBookRepository.getModel writes reaches the holders of getLiveData. getHttpData records the
 * request type on the parcel before starting the fetch.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import androidx.lifecycle.ViewModel;

import com.zenverio.goms.kmg.model.data.DutyBookRepository;
import com.zenverio.goms.kmg.model.data.ParcelModel;
import com.zenverio.goms.kmg.model.json.DutyBookModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DutyBookViewModel extends ViewModel {

    /**
     * Property references for the two delegates, in the order mParcelModel then mModelRepository.
     */
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DutyBookViewModel.class), "mParcelModel", "getMParcelModel()Lcom/zenverio/goms/kmg/model/data/ParcelModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DutyBookViewModel.class), "mModelRepository", "getMModelRepository()Lcom/zenverio/goms/kmg/model/data/DutyBookRepository;"))};
    private final Lazy mParcelModelDelegate = LazyKt.lazy(DutyBookParcelModelFactory.INSTANCE);
    private final Lazy mModelRepositoryDelegate = LazyKt.lazy(DutyBookRepositoryFactory.INSTANCE);

    /**
     * The index must match this property's position in delegatedProperties.
     */
    private final DutyBookRepository getMModelRepository() {
        Lazy lazy = this.mModelRepositoryDelegate;
        KProperty property = delegatedProperties[1];
        return (DutyBookRepository) lazy.getValue();
    }

    private final ParcelModel<DutyBookModel> getMParcelModel() {
        Lazy lazy = this.mParcelModelDelegate;
        KProperty property = delegatedProperties[0];
        // The first call runs DutyBookParcelModelFactory, and every later call returns that same
        // ParcelModel.
        return (ParcelModel) lazy.getValue();
    }

    public final void getHttpData(int requestType, String date) {
        // The request type is set before the fetch starts, so it is already current when the
        // repository writes its result.
        getMParcelModel().getMHttpRequestType().setValue(Integer.valueOf(requestType));
        getMModelRepository().getModel(getMParcelModel(), date);
    }

    public final ParcelModel<DutyBookModel> getLiveData() {
        return getMParcelModel();
    }

}

/*
 * Parcelable carrier for a single search-history string, so the value can be passed between
 * Android components.
 */
package com.zenverio.goms.kmg.module.flight.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModelSearchParams
        implements Parcelable {

    /**
     * Android looks up this static field by the name CREATOR when it unparcels an object. It
     * builds each instance through the Parcel constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    private String history = "";

    public ModelSearchParams() {

    }

    /**
     * Reads history in the same order writeToParcel wrote it. readString can return null, which
     * then replaces the "" default.
     */
    public ModelSearchParams(Parcel parcel) {
        this();
        this.history = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.history);
    }

    public int describeContents() {
        return 0;
    }

    public final String getHistory() {
        return history;
    }

    public final void setHistory(String str) {
        history = str;
    }

    public static final class CREATOR
            implements
            Parcelable.Creator<ModelSearchParams> {

        private CREATOR() {
        }

        /**
         * Synthetic overload that only calls the private constructor. Its marker argument is not
         * read.
         */
        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public ModelSearchParams createFromParcel(Parcel parcel) {
            return new ModelSearchParams(parcel);
        }

        @Override
        public ModelSearchParams[] newArray(int i) {
            return new ModelSearchParams[i];
        }
    }
}

/*
 * Holds one flight alert record and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the seven fields in declaration order, and CREATOR rebuilds the object
 * through the Parcel constructor.
 */
package com.zenverio.goms.kmg.model.json

import android.os.Parcel
import android.os.Parcelable

data class FlightAlertBO (
        val alert_level: String
        , val desc: String?
        , val lifted_time: String?
        , val reason: String?
        , val status: Int
        , val truename: String?
        , val warning_time: String?
): Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, and the !! throws if alert_level comes back
     * null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString()
    )

    override fun describeContents(): Int  = 0
    /**
     * Adding or reordering a write here needs the same change in the Parcel constructor above.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
        this.writeString(alert_level)
        this.writeString(desc)
        this.writeString(lifted_time)
        this.writeString(reason)
        this.writeInt(status)
        this.writeString(truename)
        this.writeString(warning_time)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FlightAlertBO> = object : Parcelable.Creator<FlightAlertBO> {
            override fun createFromParcel(source: Parcel): FlightAlertBO = FlightAlertBO(source)
            override fun newArray(size: Int): Array<FlightAlertBO?> = arrayOfNulls(size)
        }
    }
}

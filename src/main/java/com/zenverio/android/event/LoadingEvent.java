/*
 * Value object that pairs a message with the Disposable of the request being loaded. Equality,
 * hash and string form all use both fields.
 */
package com.zenverio.android.event;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingEvent {
    private String msg;
    private Disposable disposable;

    public final Disposable getDisposable() {
        return disposable;
    }

    public LoadingEvent(String msg, Disposable disposable) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.msg = msg;
        this.disposable = disposable;
    }


    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LoadingEvent) {
                LoadingEvent other = (LoadingEvent) o;
                // Both fields are compared with null-safe equality, so two events with the same
                // message and the same Disposable, or both with null Disposables, are equal.
                if (Intrinsics.areEqual((Object) this.msg, (Object) other.msg) && Intrinsics.areEqual(this.disposable, other.disposable)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        String msg = this.msg;
        // Computed as 31 times the message hash plus the Disposable hash, with null counting as 0,
        // so equal events always hash equally.
        int result = (msg != null ? msg.hashCode() : 0) * 31;
        Disposable disposable = this.disposable;
        return result + (disposable != null ? disposable.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadingEvent(msg=" + this.msg + ", disposable=" + this.disposable + ")";
    }

    public LoadingEvent(String msg, Disposable disposable, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces the given Disposable with null; the main constructor still
        // rejects a null message.
        this(msg, (mask & 2) != 0 ? (Disposable) null : disposable);
    }
}

/*
 * Delivers each value set through setValue at most once. setValue raises a flag, and the wrapper
 * around every observer clears it atomically before forwarding. As a result, only the first
 * observer to see a new value receives it, and replays on lifecycle changes are skipped.
 */
package com.zenverio.goms.appfmk.base;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * 通过包含布尔值的原子量，指示是否应该触发观察者调用；每次 setValue 之后只通知一次
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean hasPendingValue = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // compareAndSet lets just one wrapper claim each value. A later observer, or a
                // restart with the flag already false, gets nothing.
                if (hasPendingValue.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // The flag is raised before dispatch so the wrappers called from super.setValue can see
        // it.
        hasPendingValue.set(true);
        super.setValue(value);
    }
}

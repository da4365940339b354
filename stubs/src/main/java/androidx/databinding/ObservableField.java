// Stand-in for the AndroidX data-binding runtime, written from its callers.
package androidx.databinding;

import java.io.Serializable;

/** A value holder that notifies its callbacks (property id 0) whenever a different value is set. */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private static final long serialVersionUID = 1L;
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}

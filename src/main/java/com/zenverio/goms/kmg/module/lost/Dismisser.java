/*
 * RxJava consumer that closes a LostSubmitSuccessDialog only when it is non-null and showing; the
 * single shared INSTANCE, built in the static block, is the subscriber used by dismissDelayed.
 */
package com.zenverio.goms.kmg.module.lost;

import io.reactivex.functions.Consumer;

final class Dismisser<T> implements Consumer<LostSubmitSuccessDialog> {
    public static final Dismisser INSTANCE;

    public final void dismissIfShowing(LostSubmitSuccessDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void accept(LostSubmitSuccessDialog dialog) {
        dismissIfShowing(dialog);
    }

    static {
        Dismisser dismisser = new Dismisser();
        INSTANCE = dismisser;
    }
}

/*
 * Zero-argument Kotlin function used as the lazy initializer in LostSearchActivity: each invoke
 * builds a new LostCommonItemsListAdapter, and the Lazy delegate keeps the first one.
 */
package com.zenverio.goms.kmg.activity;

import com.zenverio.goms.kmg.common.adapter.LostCommonItemsListAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LostSearchAdapterFactory extends Lambda implements Function0 {
public static final LostSearchAdapterFactory INSTANCE = new LostSearchAdapterFactory();

LostSearchAdapterFactory() {
    // An arity of 0 matches Function0, which takes no arguments.
    super(0);
}

public final LostCommonItemsListAdapter create() {
    return new LostCommonItemsListAdapter();

}

@Override
public Object invoke() {
    return this.create();
}


}

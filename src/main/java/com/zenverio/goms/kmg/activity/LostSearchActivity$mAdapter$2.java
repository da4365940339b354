package com.zenverio.goms.kmg.activity;

import com.zenverio.goms.kmg.common.adapter.LostCommonItemsListAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory for the lazy adapter. Lazy runs it once, so each activity gets one adapter.
 */
final class LostSearchActivity$mAdapter$2 extends Lambda implements Function0 {
public static final LostSearchActivity$mAdapter$2 INSTANCE = new LostSearchActivity$mAdapter$2();

LostSearchActivity$mAdapter$2() {
    super(0);
}

public final LostCommonItemsListAdapter create() {
    return new LostCommonItemsListAdapter();

}

@Override
public Object invoke() {
    // Returns a new adapter on every call.
    return this.create();
}


}

package com.zenverio.goms.kmg.common.adapter;

/**
 * Empty Item
 */
public final class EmptyItem extends me.a.a.f_2 {}

package com.zenverio.goms.kmg.common.adapter;

/**
 * Empty Item
 */
public final class EmptyItem extends me.drakeet.multitype.MultiTypeAdapter {}

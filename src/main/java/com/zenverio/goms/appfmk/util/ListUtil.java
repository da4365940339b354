package com.zenverio.goms.appfmk.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class ListUtil {

    /**
     * True for null and for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

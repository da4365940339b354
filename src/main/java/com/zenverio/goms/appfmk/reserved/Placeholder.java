package com.zenverio.goms.appfmk.reserved;

/**
 * 空类
 */
public final class Placeholder {
}

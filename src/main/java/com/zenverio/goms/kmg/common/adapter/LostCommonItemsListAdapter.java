package com.zenverio.goms.kmg.common.adapter;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 失物搜索页“常见物品”网格的适配器，行由 LostCommonItemsBinder 画。
 */
public class LostCommonItemsListAdapter extends MultiTypeAdapter {
}

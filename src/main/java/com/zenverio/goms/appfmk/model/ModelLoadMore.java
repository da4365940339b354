package com.zenverio.goms.appfmk.model;

/**
 * The footer row of a paged list; type says which footer LoadMoreAdapter shows.
 */
public class ModelLoadMore {
    /** 正在加载 */
    public static final int LOADING = 0;
    /** 没有更多数据，显示提示 */
    public static final int NO_MORE_DATA = 1;
    /** 没有更多数据，不显示提示 */
    public static final int NO_MORE_DATA_WITHOUT_TIP = 2;

    private int type;

    public ModelLoadMore(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

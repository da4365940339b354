package com.zenverio.goms.kmg.module.talent.data.model

/**
 *  @desc  加载更多
 *
 */
data class LoadMore(val isLoadMore: Boolean, var haveMoreData: Boolean)

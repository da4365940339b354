package com.zenverio.goms.kmg.model.json

import android.graphics.drawable.Drawable

/**
 * 常用遗失物品实体bean
 */
data class CommonLostItems(var id: String = "", var detailId: String = "", var name: String = "", var image: Drawable?= null)

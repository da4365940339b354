/*
 * Carries a type code that should match one of the two constants: description or bottom divider.
 */
package com.zenverio.goms.kmg.module.process.data

data class DescriptionAndDivideModel(val type: Int) {

    companion object {
        const val description = 0 // 描述
        const val bottomDivide = 1 // 底部分割线
    }

}

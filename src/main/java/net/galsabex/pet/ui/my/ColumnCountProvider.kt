/*
 * Computes a column count as screen width in dp over 70, minus one: 360 dp gives 4.
 */
package net.galsabex.pet.ui.my

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

object ColumnCountProvider : () -> Int {
    override fun invoke(): Int {
        return ConvertUtils.px2dp(ScreenUtils.getScreenWidth().toFloat()) / 70 - 1
    }
}

package com.dorvovex.common.media.loading

import android.view.View

/**
 * 管理 加载状态页面的显示、隐藏、更新
 *
 */

interface StatusHelper {
    /**
     * 显示界面
     */
    fun showView(view: View)

    /**
     * 还原界面为未显示状态
     */
    fun restore()

    /**
     * 通过Id加载一个View
     */
    fun inflate2(id: Int): View
}

/*
 * Switches a screen between its content and an error, empty or loading view, each freshly inflated
 * and handed to a StatusHelper, which shows it in place of the current view; restore brings the
 * content back. The View constructor builds a ViewSwapper over that view. Overloads without a
 * drawable or text pass null and an empty string, which leave the layout's own icon and message as
 * inflated.
 */
package com.dorvovex.common.media.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.dorvovex.common.R

/**
 * LoadingLayout 用于改变界面状态 如
 * 1.加载失败点击重新加载 2.加载中
 * 缺点：1改变状态时会重新inflate view布局 可能消耗性能
 *      2.使用时可以抽出改变状态的业务代码
 */

class StatusLayout(private val helper: StatusHelper) {

    /**
     * 使用View来初始化，作为监听的界面

     * @param view
     */
    constructor(view: View) : this(ViewSwapper(view)) {}

    /**
     * 显示错误界面

     * @param drawable 图标
     * @param errorText 显示文字
     * @param listener 刷新监听
     */
    fun showError(drawable: Drawable?, errorText: String,
                  listener: View.OnClickListener?) {

        val view:View =   helper.inflate2(R.layout.base_layout_error)

        // The layout must contain a TextView with id tv_msg; if it is missing or of another type,
        // the cast throws.
        val mTvMsg = view.findViewById(R.id.tv_msg) as TextView
        if (drawable != null) {
            // The drawable goes in the top slot, so it appears above the message.
            mTvMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                    null, null)
        }
        if (errorText.length > 0) {
            mTvMsg.text = errorText
        }
        // The listener is set on the message view, not the whole layout, and a null listener
        // clears any handler there.
        mTvMsg.setOnClickListener(listener)
        helper.showView(view)

    }

    /**
     * 显示错误界面

     * @param listener
     */
    fun showError(listener: View.OnClickListener?) {
        showError(null, "", listener)
    }

    /**
     * 显示空布局界面

     * @param drawable
     * @param errorText
     * @param listener
     */
    fun showEmpty(drawable: Drawable?, errorText: String,
                  listener: View.OnClickListener?) {

        val view = helper.inflate2(R.layout.base_layout_empty)
        val mTvMsg = view.findViewById(R.id.tv_msg) as TextView
        if (drawable != null) {
            mTvMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                    null, null)
        }
        if (errorText.length > 0) {
            mTvMsg.text = errorText
        }
        mTvMsg.setOnClickListener(listener)
        helper.showView(view)

    }

    /**
     * 显示空布局界面

     * @param listener
     */
    fun showEmpty(listener: View.OnClickListener?) {
        showEmpty(null, "", listener)
    }

    /**
     * 显示空布局界面

     * @param errorText
     * @param listener
     */
    fun showEmpty(errorText: String, listener: View.OnClickListener?) {

        showEmpty(null, errorText, listener)
    }

    fun showLoading() {

        val view = helper.inflate2(R.layout.base_layout_loading)
        helper.showView(view)
    }

    /**
     * 还原布局界面
     */
    fun restore() {
        helper.restore()
    }
}

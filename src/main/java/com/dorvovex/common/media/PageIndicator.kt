/*
 * Builds one ImageView dot per ViewPager2 page in a container and swaps each dot between two
 * drawables as the selection moves. updateSelected reads the dots and drawables stored by
 * setupIndicators, and scrollWhenLaidOut defers a page jump until the pager's next layout.
 */
package com.dorvovex.common.media

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2

/**
 * viewPager2原生指示器
 */
class PageIndicator {
    private val pointViews by lazy { ArrayList<ImageView>() }
    private val pageIndicatorResIds by lazy { ArrayList<Int>() }

    fun setupIndicators(
        context: Context,
        viewGroup: ViewGroup,
        pageIndicatorResId: ArrayList<Int>,
        pageCount: Int
    ) {
        //清除所有指示器
        pointViews.clear()
        viewGroup.removeAllViews()
        // With zero or one page the container and pointViews stay empty, so updateSelected then
        // does nothing.
        if (pageCount <= 1) {
            return
        }

        //底部小点图片
        pageIndicatorResIds.addAll(pageIndicatorResId)

        for (i in 0 until pageCount) {
            val imageView = ImageView(context)
            imageView.setPadding(5, 0, 5, 0)
            if (i == 0) {
                //默认选中第一张
                imageView.setImageResource(pageIndicatorResId[1])
            } else {
                imageView.setImageResource(pageIndicatorResId[0])
            }

            //记录圆点
            pointViews.add(imageView)

            viewGroup.addView(imageView) // 添加圆点到容器
        }
    }

    fun updateSelected(position: Int) {
        // With three dots and position 2, dots 0 and 1 get index 0 and dot 2 gets index 1; an
        // out-of-range position leaves every dot unselected.
        for (i in 0 until pointViews.size) {
            if (i == position) {
                pointViews[i].setImageResource(pageIndicatorResIds[1])
            } else {
                pointViews[i].setImageResource(pageIndicatorResIds[0])
            }
        }
    }

    fun scrollWhenLaidOut(vp: ViewPager2, position: Int) {
        vp.viewTreeObserver.addOnGlobalLayoutListener(
            ScrollToPageListener(
                vp,
                position
            )
        )
    }

}

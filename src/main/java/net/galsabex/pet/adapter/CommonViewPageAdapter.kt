/*
 * Pages a fixed list of ready-made views: a page's view is added to the container when needed,
 * removed when dropped, and serves as its own page key.
 */
package net.galsabex.pet.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以 View 列表为页面的 ViewPager 适配器
 */
class CommonViewPageAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity, not equality, because instantiateItem returns the view itself.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}

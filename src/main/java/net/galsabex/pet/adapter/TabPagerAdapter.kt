/*
 * Serves the given fragments by position, with titles from a separate list the caller fills.
 */
package net.galsabex.pet.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 带标题的 Fragment 页面适配器；标题按位置取自 titles（titleList 是同一个列表）
 */
class TabPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    val titles = ArrayList<String>()
    /**
     * Another name for titles: the same list, not a copy.
     */
    val titleList: ArrayList<String>
        get() = titles

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A position with no title yet gives null.
        return titles.getOrNull(position)
    }
}

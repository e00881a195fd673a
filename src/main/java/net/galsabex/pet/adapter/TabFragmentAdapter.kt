/*
 * Feeds a tab-indicator pager from two parallel lists: fragments gives the page count and each
 * page, and titles gives the string resource ids that label each tab.
 */
package net.galsabex.pet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter

import net.galsabex.pet.App
import net.galsabex.pet.R

/**
 * titles needs at least as many entries as fragments, because a tab view is built for every page
 * position and indexes titles by that position.
 */
class TabFragmentAdapter(fm: FragmentManager, val titles:List<Int>, private val fragments: ArrayList<Fragment>) : IndicatorFragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getViewForTab(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var rootView=convertView
        if (rootView==null){
            // A recycled tab view is reused, and a new one is inflated only when none is passed
            // in.
            rootView = LayoutInflater.from(App.application).inflate(R.layout.base_tab_top, parent, false)
        }
        val tvTitle=rootView?.findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = App.application.getString(titles[position])
        return rootView
    }

    override fun getFragmentForPage(position: Int): Fragment {
        return fragments[position]
    }
}

/*
 * Records tabs as tag, class and arguments; each selection runs one transaction that finds every
 * tab's fragment by tag, creates the chosen one on first use and hides the rest.
 */
package net.galsabex.pet.adapter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 在一个容器里切换的 Fragment 页：按 addTab 的顺序编号，selectTab 时显示该页、隐藏其他页；
 * 页面在第一次选中时才创建。
 */
class TabFragmentSwitcher(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val context: Context
) {
    private class Tab(val tag: String, val clss: Class<out Fragment>, val args: Bundle?)

    private val tabs = ArrayList<Tab>()

    fun addTab(tag: String, clss: Class<out Fragment>, args: Bundle?) {
        tabs.add(Tab(tag, clss, args))
    }

    fun selectTab(index: Int) {
        val transaction = fragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val fragment = fragmentManager.findFragmentByTag(tab.tag)
            if (i == index) {
                if (fragment == null) {
                    // Made through the manager's FragmentFactory from the class name, so any
                    // factory set on the manager is used.
                    val created = fragmentManager.fragmentFactory.instantiate(context.classLoader, tab.clss.name)
                    created.arguments = tab.args
                    transaction.add(containerId, created, tab.tag)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // commitAllowingStateLoss lets a selection made after state is saved still go through,
        // though that change can be lost.
        transaction.commitAllowingStateLoss()
    }
}

/*
 * Uses the toolbar list layout and, after the base list setup, makes the left toolbar button
 * finish the activity.
 */
package net.galsabex.pet.base

import android.widget.ImageButton

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

abstract class BaseListToolbarActivity<T : IPresenter<*>> : BaseListActivity<T>() {

    override fun initData() {
        super.initData()
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_activity_list_toolbar
    }
}

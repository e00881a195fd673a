/*
 * Forwards each call to one StatusLayout built around the refresh layout; only the overload taking
 * a listener hands it on, to showEmpty.
 */
package com.dorvovex.common.tools.loading

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvovex.common.media.loading.StatusLayout

/**
 * Loading state over a pull-to-refresh list: start() shows the loading view, stop() the list,
 * stop(listener) the empty view.
 */
class RefreshHelper(view: SwipeRefreshLayout) {

    private val statusLayout = StatusLayout(view)

    fun start() {
        statusLayout.showLoading()
    }

    fun stop() {
        statusLayout.restore()
    }

    /**
     * The listener may be null and is passed on as given.
     */
    fun stop(listener: View.OnClickListener?) {
        statusLayout.showEmpty(listener)
    }
}

/*
 * Forwards each call to one StatusLayout built around the list; setRetryListener does not just
 * store its listener but calls showError with it at once.
 */
package com.dorvovex.common.widget.loading

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvovex.common.media.loading.StatusLayout

/**
 * Loading and error states over a list: showLoading / hideLoading, and setRetryListener shows the
 * error view, whose tap runs the listener.
 */
class RefreshHelper(view: RecyclerView) {

    private val statusLayout = StatusLayout(view)

    fun showLoading() {
        statusLayout.showLoading()
    }

    fun hideLoading() {
        statusLayout.restore()
    }

    fun setRetryListener(listener: View.OnClickListener?) {
        statusLayout.showError(listener)
    }
}

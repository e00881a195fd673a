/*
 * Callbacks the video presenter uses to report merge state and end loading.
 */
package net.galsabex.pet.ui.release

import net.galsabex.pet.base.BaseView

interface VideoReleaseView : BaseView {
    fun showMergeState(state: Int)
    fun hideLoading()
}

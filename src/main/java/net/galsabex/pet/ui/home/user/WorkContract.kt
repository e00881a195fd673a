/*
 * View callbacks for the works grid: a page of works, the end of loading, and errors.
 */
package net.galsabex.pet.ui.home.user

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.ui.home.user.bean.WorkInfo

/**
 * Contract of the works grid (WorkFragment).
 */
interface WorkContract {

    interface WorkView : BaseView {

        fun showData(data: ArrayList<WorkInfo>)

        fun showLoadEnd()

        /**
         * By default, a null message is shown as an empty string.
         */
        fun showError(message: String?) {
            showToast(message ?: "")
        }
    }
}

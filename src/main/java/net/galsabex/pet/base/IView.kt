/*
 * Only showToast needs an implementation; showError, showFail and showMessage forward to it unless
 * overridden.
 */
package net.galsabex.pet.base

/**
 * View contract of the coroutine presenters (IPresenter / BasePresenter3).
 */
interface IView {

    fun showToast(message: String? = null)

    fun showError(message: String? = null) = showToast(message)

    fun showFail(message: String? = null) = showToast(message)

    fun showMessage(message: String? = null) = showToast(message)
}

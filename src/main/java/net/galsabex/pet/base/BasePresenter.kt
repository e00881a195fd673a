/*
 * Contract for presenters bound to a BaseView: attach a view, then detach it.
 */
package net.galsabex.pet.base

interface BasePresenter <in T : BaseView> {

    fun <T : BaseView> attachView(view: T)

    fun detachView()

}

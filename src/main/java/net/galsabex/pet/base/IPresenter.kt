/*
 * Presenter contract: attach an IView and a Context, later detach.
 */
package net.galsabex.pet.base

import android.content.Context

interface IPresenter <in T : IView> {

    fun <T : IView> attachView(view: T)

    fun attachContext(context: Context)

    fun detachView()

}

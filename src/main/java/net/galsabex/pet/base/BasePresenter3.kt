/*
 * Base presenter that holds its view and Context and runs coroutines in the CoroutineScope passed
 * to its constructor. The owner calls attachView and attachContext before use and detachView when
 * done. Only this class can set view and context.
 */
package net.galsabex.pet.base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

open class BasePresenter3<T : IView>(private val scope: CoroutineScope) : IPresenter<T>,
    CoroutineScope {

    /**
     * The context is taken from the given scope, so coroutines launched on this presenter end when
     * that scope is cancelled.
     */
    override val coroutineContext: CoroutineContext by scope::coroutineContext

    protected var view: T? = null
        private set
    protected var context: Context? = null
        private set

    override fun detachView() {
        // After detaching, view is null; work finishing later must check for it.
        if (view != null) view = null
    }

    override fun <V : IView> attachView(view: V) {
        this.view = view as T
    }

    override fun attachContext(context: Context) {
        this.context = context
    }


}

package net.galsabex.pet.base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

open class BasePresenter3<T : IView>(private val scope: CoroutineScope) : IPresenter<T>,
    CoroutineScope {

    /**
     * Coroutines share the caller's scope, so cancelling that scope cancels them.
     */
    override val coroutineContext: CoroutineContext by scope::coroutineContext

    private var view: T? = null
    private var context: Context? = null

    override fun detachView() {
        // After detaching, getView returns null; work finishing later must check for it.
        if (view != null) view = null
    }

    override fun <T : IView> attachView(view: T) {
        this.view = view as T
    }

    override fun attachContext(context: Context) {
        this.context = context
    }

    protected fun getContext(): Context? {
        return context
    }

    protected fun getView(): T? {
        return view
    }


}

/*
 * Base Android Service that acts as the view for its own presenter and runs coroutines on the main
 * thread. In onCreate, the subclass's initPresenter is expected to call setPresenter. The service
 * then attaches itself as both view and Context. onDestroy cancels the coroutines before detaching
 * the view.
 */
package net.galsabex.pet.base

import android.app.Service
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class BasePresenterService<T : IPresenter<*>> : Service(), CoroutineScope, IView {


    /**
     * A getter rather than a stored value, so it reads scope only after construction, even though
     * scope is declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    private var presenter: T? = null

    protected fun setPresenter(presenter: T) {
        this.presenter = presenter
    }

    protected fun getPresenter(): T? {
        return presenter
    }

    protected abstract fun initPresenter()

    override fun onCreate() {
        super.onCreate()
        // If initPresenter never calls setPresenter, presenter stays null and the two attach calls
        // are skipped.
        initPresenter()
        presenter?.attachView(this)
        presenter?.attachContext(this)
    }

    override fun onDestroy() {
        cancel()
        presenter?.detachView()
        super.onDestroy()
    }

    override fun showToast(info: String?) {
        info?.let {
            ToastUtils.showLong(info)
        }
    }

}

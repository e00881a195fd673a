/*
 * Base activity for presenter-driven screens: onCreate sets the subclass layout, runs initView,
 * attaches the presenter as both view and context, then runs initData, and onDestroy detaches it
 * before the superclass teardown.
 */
package net.galsabex.pet.base

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils

abstract class BaseActivityKt<T : IPresenter<*>?> : BasicActivityKt(), IView {

    protected var presenter: T? = null
    // --------------------------------------Override--------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        // presenter is attached only if a subclass has set it by the end of initView; a presenter
        // assigned in initData is never attached.
        presenter?.attachView(this)
        presenter?.attachContext(this)
        initData()
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    override fun showToast(message: String?) {
        if (message != null) {
            ToastUtils.showLong(message)
        }
    }
}

/*
 * Base activity that sets the subclass layout, gets a ViewModel scoped to this activity for the
 * class returned by getViewModelClass, and then runs initView.
 */
package net.galsabex.pet.base

import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

abstract class BaseViewModelActivity<VM : ViewModel> : BasicActivityKt() {

    protected lateinit var mViewModel: VM

    protected abstract fun getLayoutId():Int

    /**
     * 获取ViewModel Class 类
     *
     * @return 返回 ViewModel Class对象
     */
    protected abstract fun getViewModelClass(): Class<VM>?

    protected open fun showFail(reason: String? = null) {
        // A null reason shows nothing.
        reason?.let {
            Toast.makeText(this, reason, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val viewModelClass = getViewModelClass()
        // When getViewModelClass returns null, mViewModel stays uninitialized and reading it
        // throws, so such subclasses must not use it.
        viewModelClass?.let {
            mViewModel = ViewModelProviders.of(this).get(viewModelClass)
        }
        initView()
    }

    /**
     * 初始化View类
     */
    protected abstract fun initView()
}

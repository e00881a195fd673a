/*
 * Base fragment that inflates the layout from getLayoutId, gets an optional ViewModel, and runs
 * main-thread coroutines until onDestroy. The calls come in this order: onCreate runs initData,
 * onCreateView inflates the layout, and onViewCreated fetches the ViewModel and then calls
 * initView with the inflated view.
 */
package net.galsabex.pet.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModelFragment<VM : ViewModel> : Fragment(), CoroutineScope {


    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    protected lateinit var mViewModel: VM

    private val scope = MainScope()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }


    override fun onDestroy() {
        // Coroutines are cancelled at onDestroy, not onDestroyView, so work launched here can
        // still be running after the view is gone.
        cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vmClass: Class<VM>? = getViewModelClass()
        // When getViewModelClass returns null, mViewModel is never set, and reading it throws
        // UninitializedPropertyAccessException.
        if (vmClass != null) mViewModel = ViewModelProviders.of(this).get(vmClass)

        initView(view)
    }

    protected open fun initData() {


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the view to the fragment machinery; container is used
        // only for layout params.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Subclasses return their ViewModel class here. ViewModelProviders scopes the instance to this
     * fragment, so it survives configuration changes.
     */
    protected open fun getViewModelClass(): Class<VM>? {
        return null
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(view: View)


}

/*
 * Base fragment that ties a presenter, an RxLifecycle binding and a main-thread coroutine scope to
 * the fragment lifecycle. onCreate runs initData and then attaches the presenter, onCreateView
 * inflates the layout from getLayoutId, and onViewCreated hands that view to initView. onDestroy
 * detaches the presenter and cancels the scope, so coroutines launched from this fragment stop
 * with it.
 */
package net.galsabex.pet.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.components.support.RxFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import net.galsabex.pet.ui.user.login.LoginActivity

/**
 * Delegating CoroutineScope to MainScope gives each instance its own scope, and its coroutines run
 * on the main dispatcher.
 */
abstract class BaseFragmentKt<T : BasePresenter<*>?> : RxFragment(), CoroutineScope by MainScope(),BaseView {

    protected var presenter: T? = null
    /**
     * 初始化View
     */
    protected abstract fun initView(view: View)

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 获取当前布局文件
     */
    protected abstract fun getLayoutId():Int

    /**
     * 绑定生命周期直到 DESTROY 事件
     *
     * @return LifecycleTransformer
     */
    override fun<T> bindUntilDestroy(): LifecycleTransformer<T> {
        // Streams composed with this transformer are terminated when the fragment reaches its
        // DESTROY event.
        return bindUntilEvent<T>(FragmentEvent.DESTROY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before any view exists, so it must not touch views; a presenter assigned
        // here is attached on the next line.
        initData()
        presenter?.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(),container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter?.detachView()
        cancel()	//	简单地调用CoroutineScope.cancel或Job.cancel扩展
        super.onDestroy()
    }

    override fun navigateToLogin() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun showToast(message: String) {
        if(message.isNotEmpty()){
            ToastUtils.showLong(message)

        }
    }
}

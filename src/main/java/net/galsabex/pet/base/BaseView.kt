package net.galsabex.pet.base

import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * Presenter-facing view contract; BasicActivity ignores empty messages.
 */
interface BaseView{

    fun showLoading()

    fun dismissLoading()

    /**
     * 显示Toast
     * @param message   展示的信息
     */
    fun showToast(message: String)

    /**
     * 显示提示信息
     * @param message
     */
    fun showMessage(message: String)

    /**
     * 跳转到登录界面
     */
    fun navigateToLogin()

    /**
     * 绑定生命周期
     */
    fun <T> bindUntilDestroy(): LifecycleTransformer<T>

}

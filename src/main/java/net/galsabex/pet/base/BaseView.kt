package net.galsabex.pet.base

import com.blankj.utilcode.util.ToastUtils
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * Presenter-facing view contract; BasicActivity ignores empty messages.
 */
interface BaseView{

    fun showLoading() {}

    fun dismissLoading() {}

    /**
     * 显示Toast
     * @param message   展示的信息
     */
    fun showToast(message: String) = ToastUtils.showLong(message)

    /**
     * 显示提示信息
     * @param message
     */
    fun showMessage(message: String) = showToast(message)

    /**
     * 跳转到登录界面
     */
    fun navigateToLogin()

    /**
     * 绑定生命周期
     */
    fun <T> bindUntilDestroy(): LifecycleTransformer<T>

    /**
     * 绑定生命周期 (the name the presenters use; the Rx activities and fragments have it)
     */
    fun <T> bindToLifecycle(): LifecycleTransformer<T>

    /**
     * 跳转到登录界面 (the names the presenters and CommonUtils use)
     */
    fun goToLogin() = navigateToLogin()

    fun onLoginInvalid() = navigateToLogin()

    fun startLoginActivity() = navigateToLogin()

}

package net.galsabex.pet.ui.release

import net.galsabex.pet.base.IView

/**
 * Description :需要显示发布过程的界面
 */
interface ReleaseProgressView : IView {
    /**
     * 显示发布过程进度
     */
    fun showProgress(progress: Int)

    /**
     * 显示发布结果
     */
    fun showResult(releaseState: Int, message: String?)
}

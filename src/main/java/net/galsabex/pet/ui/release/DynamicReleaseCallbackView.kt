package net.galsabex.pet.ui.release

import net.galsabex.pet.base.IPresenter

/**
 * Description :封装发布动态需要的方法集合
 */
interface DynamicReleaseCallbackView : IPresenter<ReleaseProgressView>

/*
 * Pairs the main screen's view callbacks with its presenter's requests. Every request but
 * openReleaseWithImages returns the coroutine Job it starts, so a caller can cancel or wait on it.
 * MainView implements the contract's three callbacks by forwarding them to its own differently
 * named methods.
 */
package net.galsabex.pet

import androidx.appcompat.app.AppCompatActivity
import com.dorvovex.common.plugin.imagePicker.Image
import kotlinx.coroutines.Job
import net.galsabex.pet.base.IPresenter
import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.Coupon
import net.galsabex.pet.bean.InvitationUser
import net.galsabex.pet.bean.PetRank

/**
 * 主界面契约：MainPresenter 的请求与它回调视图的方法。
 */
interface MainContract {

    interface View : IView {
        fun showRankPetPrize(data: PetRank)
        fun showUserInvite(data: InvitationUser)
        fun showCouponPackage(data: Coupon)
    }

    interface Presenter : IPresenter<View> {
        fun getInitDialogData(): Job
        fun getMsgCount(): Job
        fun getSplashImage(): Job
        fun getUserInfo(): Job
        fun imConnect(): Job
        fun putDeviceInfo(): Job
        fun deleteAllMsgCount(): Job
        fun getAnswerExistence(): Job
        fun checkAppVersion(activity: AppCompatActivity): Job
        fun openReleaseWithImages(images: ArrayList<Image>)
    }
}

/**
 * MainActivityKt 的视图：弹窗方法用它自己的名字，契约的回调转给它们。
 */
interface MainView : MainContract.View {
    fun showPetRank(data: PetRank)
    fun showInvitationScore(data: InvitationUser)
    fun showCoupon(data: Coupon)

    /**
     * With these defaults an implementer of MainView writes only showPetRank, showInvitationScore
     * and showCoupon.
     */
    override fun showRankPetPrize(data: PetRank) = showPetRank(data)
    override fun showUserInvite(data: InvitationUser) = showInvitationScore(data)
    override fun showCouponPackage(data: Coupon) = showCoupon(data)
}

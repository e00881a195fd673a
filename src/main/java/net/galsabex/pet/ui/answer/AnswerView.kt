/*
 * Callbacks for the answer screen: raw JSON strings for info and winners, and share image results.
 */
package net.galsabex.pet.ui.answer

import android.graphics.Bitmap
import net.galsabex.pet.base.BaseView

interface AnswerView : BaseView {
    fun showAnswerInfo(resp: String)
    fun showWinnerList(resp: String)
    fun showInvitationImg(type: Int, inviteImg: Bitmap)
    fun showShareFailed()
}

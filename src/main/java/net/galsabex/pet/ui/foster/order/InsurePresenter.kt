/*
 * Loads pet insurance options for a foster stay and submits an insurance application. getInitData
 * fetches the options for a pet and day count. submitInsure first turns each picture reference
 * into an uploaded picture path through getNetPic, then posts the form through submit. An empty
 * string from getNetPic marks a failed picture and stops the submission. The loading indicator
 * shown at the start is hidden on both branches.
 */
package net.galsabex.pet.ui.foster.order

import android.net.Uri
import android.webkit.URLUtil
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.StorageUtil
import java.util.HashMap

class InsurePresenter(scope: CoroutineScope) : BasePresenter3<InsureView>(scope),
    InsurePresenterContract {

    fun getInitData(petId: String, daysCount: Int) = launch {
        val hashMap = HashMap<String, Any>()
        hashMap["pet_id"] = petId
        hashMap["days_count"] = daysCount
        val detail =
            RetrofitManager.apiService2.getFosterInsureDetail(hashMap
                .apply {
                    RetrofitManager
                        .addCommonParams("3.7.0", "FosterBuyerOrder/insure_details", this)
                }
            )

        val request = RetrofitManager.request(detail, true, context)
        // A nonzero code shows the server message, and a null result shows the view's error with
        // no message.
        request?.apply {
            if (code != 0) view?.showError(message) else view?.showInsureDetail(this)
        } ?: view?.showError()
    }

    fun submitInsure(
        petId: String,
        daysCount: Int,
        insureId: String,
        userName: String,
        idCard: String,
        tel: String,
        petPic: String,
        groupPic: String
    ) = launch {
        view?.showLoading()
        // Both pictures are processed even if the first one fails, so the second upload still
        // runs.
        val petPicPath = getNetPic(petPic)
        val groupPicPath = getNetPic(groupPic)
        if (petPicPath.isNotEmpty() && groupPicPath.isNotEmpty()) {
            submit(petId, daysCount, insureId, userName, idCard, tel, petPicPath, groupPicPath)
        } else {
            view?.hideLoading()
        }
    }

    /**
     * A network URL is returned unchanged. Any other string is parsed as a Uri, copied into a new
     * .jpg cache file and uploaded. The result is the uploaded path, or an empty string when the
     * upload returns nothing.
     */
    private suspend fun getNetPic(imgUrl: String): String {
        if (URLUtil.isNetworkUrl(imgUrl)) {
            return imgUrl
        } else {
            val uri = Uri.parse(imgUrl)
            val file = StorageUtil.copyUriToFile(uri, StorageUtil.createCacheFilePath(".jpg"))
            if (file != null && file.exists()) {
                val imgRequest = RetrofitManager.uploadImage(file, 14)
                return imgRequest?.upfile ?: ""
            } else {
                // When the copy is missing, an error is reported and an empty string is returned,
                // so submitInsure skips the submission.
                view?.showError(
                    App.getInstance()
                        .getString(R.string.foster_tip_pic_not_find)
                )
                return ""
            }
        }
    }

    private suspend fun submit(
        petId: String,
        daysCount: Int,
        insureId: String,
        userName: String,
        idCard: String,
        tel: String,
        petPic: String,
        groupPic: String
    ) {
        val hashMap = HashMap<String, Any>()
        hashMap["pet_id"] = petId
        hashMap["days_count"] = daysCount
        hashMap["insurance_type_id"] = insureId
        hashMap["foster_order_insurance_username"] = userName
        hashMap["foster_order_insurance_identity_card"] = idCard
        hashMap["foster_order_insurance_tel"] = tel
        hashMap["foster_order_insurance_img1"] = petPic
        hashMap["foster_order_insurance_img2"] = groupPic
        val confirm =
            RetrofitManager.apiService2.submitFosterInsure(hashMap.apply {
                RetrofitManager
                    .addCommonParams("3.7.0", "FosterBuyerOrder/insure_confirm", this)
            })
        val submitInsure = RetrofitManager.request(confirm, true, context)
        submitInsure?.let {
            // Only codes 0 and 3 reach the view, as status 1 and status 0. Any other code shows
            // its message as a long toast.
            when (it.code) {
                0 -> view?.showSubmitResult(it.info, 1)
                3 -> view?.showSubmitResult(it.info, 0)
                else -> ToastUtils.showLong(it.message)
            }
        }
        // Runs for every response, including null, so the loading indicator started in
        // submitInsure is closed.
        view?.hideLoading()
    }
}

/*
 * Checks the three ID-card photos and the name and ID number, uploads the photos one at a time,
 * then sends the returned server paths to the authentication endpoint. setAuthData is the entry
 * point. checkImages copies the photos into localImages and starts a chain: uploadImage calls
 * itself for the next slot through the shared imgPosition counter, and the last step calls
 * submitAuth. Every tip, error and result goes back through the WalletView.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.URLUtil
import androidx.collection.SparseArrayCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.UploadImgEntity
import net.galsabex.pet.event.AuthSuccessEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.rx.IoMainTransformer
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.StorageUtil
import net.galsabex.pet.utils.json.GsonHolder
import org.greenrobot.eventbus.EventBus

class IdCardAuthPresenter : BasePresenter2<WalletView>(), WalletPresenter {
    /**
     * trueName and certificate keep the name and ID number from setAuthData until submitAuth sends
     * them as true_name and certificate.
     */
    private var trueName = ""
    private var certificate = ""
    /**
     * Makes submitAuth use the update endpoint instead of the first-time one, and every
     * setAuthData call replaces it.
     */
    private var isUpdate = true
    /**
     * Holds the photo source for each slot as the caller gave it: 0 front, 1 back, 2 hand-held,
     * going by the tips and parameter names each slot is checked against. Each source is either a
     * network URL or a URI string to copy.
     */
    private val localImages by lazy { SparseArrayCompat<String>(3) }
    /**
     * Holds the server path returned for each slot under the same key. A slot holds null when its
     * source was already a network URL, so submitAuth leaves that field out.
     */
    private val images by lazy { SparseArrayCompat<String>(3) }
    /**
     * Marks the slot now in progress and is shared by the asynchronous upload callbacks; the chain
     * depends on it going 0, 1, 2 in order.
     */
    private var imgPosition = 0

    /**
     * The text fields are stored before validation, so they are set even when checkImages stops
     * early.
     */
    override fun setAuthData(images: SparseArrayCompat<String>, name: String, idCard: String, isUpdate: Boolean) {
        trueName = name
        certificate = idCard
        this.isUpdate = isUpdate
        checkImages(images)
    }

    private fun checkImages(images: SparseArrayCompat<String>) {
        // With fewer than three entries, one missing slot is named: no slot 0 gives the front tip,
        // else a present slot 1 means slot 2 is missing (hold tip), else the back tip. For
        // example, keys {0, 2} have size 2 and contain 0 but not 1, so the back tip shows.
        if (images.size() != 3) {
            var resId = R.string.wallet_tip_id_card_negative
            if (!images.containsKey(0)) {
                resId = R.string.wallet_tip_id_card_positive
            } else if (images.containsKey(1)) {
                resId = R.string.wallet_tip_id_card_hold
            }
            view.showMessage(App.getAppContext().getString(resId))
            return
        }
        // With three entries, the first empty one in slot order picks the tip; a result of 0 means
        // every photo is set.
        var resId = 0
        if (images[0].isNullOrEmpty()) {
            resId = R.string.wallet_tip_id_card_positive
        } else if (images[1].isNullOrEmpty()) {
            resId = R.string.wallet_tip_id_card_negative
        } else if (images[2].isNullOrEmpty()) {
            resId = R.string.wallet_tip_id_card_hold
        }
        if (resId > 0) {
            view.showMessage(App.getAppContext().getString(resId))
            return
        }
        view.showLoading()
        // The array is copied so later changes to the caller's array can't affect the chain, which
        // reads localImages by position.
        this.localImages.clear()
        this.localImages.putAll(images)
        imgPosition = 0
        // Starts the chain; each later slot is uploaded only after the previous one has finished.
        uploadImage(this.localImages[imgPosition]!!)
    }

    @SuppressLint("CheckResult")
    private fun uploadImage(imgUrl: String) {
        // An image that is already remote keeps a null result, and the chain moves on at once
        // without a request.
        if (URLUtil.isNetworkUrl(imgUrl)) {
            // 网络图片不用上传
            images.put(imgPosition, null)
            // Slots 0 and 1 move on to the next slot; slot 2 is the last and starts the
            // submission.
            if (imgPosition < 2) {
                uploadImage(localImages[++imgPosition]!!)
            } else {
                submitAuth()
            }
            return
        }

        // A local source is first copied into a new .jpg cache file; if the copy fails, the chain
        // stops here with the upload-fail tip.
        val file = StorageUtil.copyUriToFile(Uri.parse(imgUrl), StorageUtil.createCacheFilePath(".jpg"))
        if (file == null || !file.exists()) {
            // 本地图片不存在
            view.showMessage(App.getAppContext().getString(R.string.wallet_tip_upload_fail))
            return
        }


        ApiClient.getApiService()
            .uploadImage(RetrofitManager.instance.buildFileParts(file), RetrofitManager.instance.buildUploadParams(10))
            .compose(IoMainTransformer.ioMain())
            .compose(view.bindUntilDestroy())
            .subscribe({ ret ->
                val bean = GsonHolder.getGson().fromJson<UploadImgEntity>(ret.string(), UploadImgEntity::class.java)

                // Every response code goes to the expiry handler before the success check, and any
                // non-zero code stops the chain and shows the server's message.
                CommonUtils.instance.handleAuthExpired(view, bean.code)
                if (bean.code == 0) {
                    // The returned server path is stored at the current slot before the counter
                    // moves on.
                    images.put(imgPosition, bean.upfile)

                    if (imgPosition < 2) {
                        uploadImage(localImages[++imgPosition]!!)
                    } else {
                        submitAuth()
                    }

                } else {
                    view.showMessage(bean.message)
                }
            }, object : ErrorLogger() {

                override fun accept(throwable: Throwable?) {
                    super.accept(throwable)
                    // A network or parse failure ends the chain with an empty message once
                    // ErrorLogger has logged it.
                    view.showMessage("")
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun submitAuth() {
        val authParams = HashMap<String, Any>()
        // A missing preference counts as an empty token.
        val token = SPUtils.getInstance().getString("auth_token") ?: ""

        // Without a token nothing is sent, and the user is sent to the login screen.
        if (token.isEmpty()) {
            view.showMessage(App.getAppContext().getString(R.string.base_tip_please_login))
            view.goToLogin()
            return
        }

        authParams["auth_token"] = token

        authParams["true_name"] = trueName
        authParams["certificate"] = certificate
        // Only non-empty paths are sent, so slots skipped as network URLs are left out of the
        // request.
        if (!images[0].isNullOrEmpty()) {
            authParams["certificate_positive"] = images[0] ?: ""
        }
        if (!images[1].isNullOrEmpty()) {
            authParams["certificate_back"] = images[1] ?: ""
        }
        if (!images[2].isNullOrEmpty()) {
            authParams["certificate_hold"] = images[2] ?: ""
        }
        // The update flag chooses between the update path and the first-time authentication path.
        ApiClient.post(
                "3.3.0",
                if (isUpdate) "user/user_authentication_update" else "user/user_authentication",
                authParams,
                view
        ).subscribe({ ret ->
            val bean = GsonHolder.getGson().fromJson<BaseBean>(ret.string(), BaseBean::class.java)
            // The server's message is shown as a toast and loading is dismissed on every reply,
            // whatever the code.
            ToastUtils.showLong(bean.message)
            view.dismissLoading()

            CommonUtils.instance.handleAuthExpired(view, bean.code)

            // Code 0 posts AuthSuccessEvent for other screens and reports success, code 2 forces
            // login, and any other code shows an empty message.
            when (bean.code) {
                0 -> {
                    EventBus.getDefault().post(AuthSuccessEvent())
                    view.onVerified()
                }
                2 -> {
                    view.goToLogin()
                }
                else -> {
                    view.showMessage("")
                }
            }
        }, object : ErrorLogger() {

            override fun accept(throwable: Throwable?) {
                super.accept(throwable)
                view.showMessage("")
            }
        })
    }
}

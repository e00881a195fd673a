/*
 * Collects a real name and ID number through the form of the base screen, then hands them to an
 * upload screen for the card photos. On create, unless the "state" extra is 0, it checks login,
 * shows a loading dialog and fetches any existing authentication info. That info prefills the name
 * and ID fields and puts photo URLs into the upload intent. The same lazily built intent later
 * receives the submitted name and ID, so its extras accumulate. When the upload screen returns
 * RESULT_OK, this screen closes too.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer
import net.galsabex.pet.R
import net.galsabex.pet.bean.AuthenticationInfoData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody

//实名认证
class AuthenticationIDCardActivity : BaseIDCardActivity() {



    /**
     * Set from the "state" extra in onCreate; 0 skips the fetch of existing info, and any other
     * value (1 when the extra is absent) runs it.
     */
    private var state = 0

    override fun getTipText(): String = getString(R.string.wallet_tip_real_name_authentication)

    override fun getTitleText(): String = getString(R.string.wallet_real_name_authentication)

    /**
     * Adds name and ID to the shared uploadIntent, which may already hold photo URLs from the
     * fetch, so both reach the upload screen together.
     */
    override fun submitIdCard(name: String, idCard: String) {
        uploadIntent.putExtra("name", name)
        uploadIntent.putExtra("id_card", idCard)
        startActivityForResult(uploadIntent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK finishes this screen; the requestCode is not checked, so request 100 is
        // not singled out.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = intent.getIntExtra("state", 1)

        if (state == 0) {
            return
        }

        validateAndSubmit()
    }

    @SuppressLint("CheckResult")
    private fun validateAndSubmit() {
        // When not logged in, this shows a toast and opens login, and it returns before the dialog
        // is shown or a request is sent.
        if (!CommonUtils.isLoggedIn()) {
            ToastUtils.showShort(R.string.base_tip_please_login)
            navigateToLogin()
            return
        }

        val dialog = loadingDialog
        dialog.show(supportFragmentManager, "loading_dialog")
        // The map is empty here; ApiClient adds the stored auth_token with the common params.
        val map=HashMap<String,Any>()
        ApiClient.post("3.3.0","user/user_authentication_info",map,this).subscribe(object :Consumer<ResponseBody>{
            override fun accept(value: ResponseBody) {
                // The body is read once with string(), and the parsed code then chooses the path.
                val data=GsonHolder.gson().fromJson<AuthenticationInfoData>(value.string(),AuthenticationInfoData::class.java)
                dismissLoading()
                // This runs for every code before the branches; code 2 also opens login, and since
                // 2 is not 0 the second when shows its message as well.
                CommonUtils.handleAuthExpired(this@AuthenticationIDCardActivity, data.code)
                when (data.code) {
                    2 -> {
                        navigateToLogin()
                    }
                }
                when(data.code){
                    0-> {
                        val authenticationInfo = data.info
                        findViewById<AppCompatEditText>(R.id.et_real_name).setText(authenticationInfo.true_name)
                        findViewById<AppCompatEditText>(R.id.et_id_card).setText(authenticationInfo.certificate)
                        // The stored photo URLs ride along in uploadIntent and are sent with the
                        // name and ID on submit.
                        uploadIntent.putExtra("positive", authenticationInfo.certificate_positive_https)
                        uploadIntent.putExtra("negative", authenticationInfo.certificate_back_https)
                        uploadIntent.putExtra("hold", authenticationInfo.certificate_hold_https)
                    }

                    else-> ToastUtils.showLong(data.message)
                }
            }
        },object :ErrorLogger(){
            // When the request fails, the base logger runs first, then the dialog closes; the
            // fields keep whatever text they had.
            override fun accept(t: Throwable?) {
                super.accept(t)
                dismissLoading()
            }
        })

    }

    /**
     * Created once on first use, so extras from the fetch and from every submit pile up on the
     * same Intent.
     */
    private val uploadIntent by lazy { Intent(this, AuthenticationUploadActivity::class.java) }

    private val loadingDialog by lazy { LoadingNormalDialogFragment() }

    /**
     * The isVisible check skips dismiss when the dialog is not showing, such as after the
     * not-logged-in early return.
     */
    override fun dismissLoading() {
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }
}

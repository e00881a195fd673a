/*
 * Sends the user's real name and ID card number to user/verification_information, and on success
 * opens SetPayPwdActivity so the user can set a pay password. The input form, title and tip come
 * from BaseIDCardActivity through submitIdCard, getTipText and getTitleText. When the pay password
 * screen returns RESULT_OK, this screen passes that result on and closes, so the whole chain
 * finishes together.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer
import net.galsabex.pet.R
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody

class VerifyIDCardActivity:BaseIDCardActivity(){

    private val mLoadingDialog:LoadingNormalDialogFragment by lazy {  LoadingNormalDialogFragment() }

    /**
     * Called by the base class with the entered values; this activity only forwards them to the
     * request.
     */
    override fun submitIdCard(name: String, idCard: String) {
        submitVerification(name,idCard)
    }

    override fun getTipText(): String {
        return  getString(R.string.wallet_tip_verify_id_card_set_password)
    }

    override fun getTitleText(): String {
        return  getString(R.string.wallet_authentication)
    }

    @SuppressLint("CheckResult")
    private fun submitVerification(name: String, idCard: String){
        val authToken = SPUtils.getInstance().getString("auth_token") ?: ""
        // Without a stored token, the user is sent to log in and no request is made.
        if (authToken.isNullOrEmpty() ) {
            ToastUtils.showShort(R.string.base_tip_please_login)//请您先登录
            goToLogin()
            return
        }
        mLoadingDialog.show(supportFragmentManager,"loading_dialog")
        val params:HashMap<String,Any> = HashMap()
        params["auth_token"] = authToken
        params["true_name"] = name
        params["certificate"] = idCard
        ApiClient.request("3.3.0", "user/verification_information",params,this)
            .subscribe(Consumer<ResponseBody> {
                val baseBean = GsonHolder.getGson().fromJson(it.string(), BaseBean::class.java)
                mLoadingDialog.dismiss()
                // Called before the code check, so an expired session is also handled on any
                // non-zero result.
                CommonUtils.handleAuthExpired(this@VerifyIDCardActivity, baseBean.code)
                if (baseBean.code == 0){
                    // Uses request code 100; the reply arrives in onActivityResult.
                    startActivityForResult(Intent(this,SetPayPwdActivity::class.java),100)
                }else{
                    // The server message is shown only on failure; success moves on without a
                    // toast.
                    ToastUtils.showLong(baseBean.message)
                }
            },object: ErrorLogger(){
                override fun accept(e: Throwable?) {
                    super.accept(e)
                    mLoadingDialog.dismiss()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any child that returns RESULT_OK closes this screen.
        if(resultCode == Activity.RESULT_OK){
            //前面正常 释放本页面
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

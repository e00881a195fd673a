/*
 * Shows the user's verified real name and ID number read-only, with a back button and a link to
 * customer service. onCreate inflates the layout and wires the buttons, then loads the data.
 * Loading reads the stored auth_token, posts it to user/user_authentication_info and fills tv_name
 * and tv_number when the code is 0. One lazily created loading dialog is shown before the request
 * and dismissed in both the success and the error callbacks.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.wallet_activity_authentication_info.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.AuthenticationInfoData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.ui.msg.CustomerActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody

/**
 * user/user_authentication_info实名认证信息   3.3.0
 * auth_token: ,//用户登录标识
 */
class AuthenticationInfoActivity:BasicActivity() {

    @SuppressLint("CheckResult")
    private fun loadAuthenticationInfo() {
        val params= HashMap<String, Any>()
        // A missing preference becomes "", so an empty token counts as logged out: toast, open
        // login, and send no request.
        var auth_token = SPUtils.getInstance().getString("auth_token") ?:""
       if(auth_token.isEmpty()){
           ToastUtils.showShort(R.string.base_tip_please_login)
           navigateToLogin()
           return
       }
        loadingDialog.show(supportFragmentManager,"loading_dialog")
        // Unlike the ID card screen, the token is put into the params here.
        params.put("auth_token",auth_token)
        ApiClient.post("3.3.0","user/user_authentication_info",params,this).subscribe(object :Consumer<ResponseBody>{
            override fun accept(value: ResponseBody) {
                val data=GsonHolder.gson().fromJson<AuthenticationInfoData>(value.string(),AuthenticationInfoData::class.java)
                // The dialog is dismissed before the code is examined, so every response path
                // closes it.
                loadingDialog.dismiss()
                val code=data.code
                // This runs for every code; code 2 also opens login and shows the server message.
                CommonUtils.handleAuthExpired(this@AuthenticationInfoActivity, code)
                when(code){
                    0->{
                        var authenticationInfo=data.info
                        tv_name.setText(authenticationInfo.true_name)
                        tv_number.setText(authenticationInfo.certificate)
                    }
                    2->{
                        navigateToLogin()
                        ToastUtils.showLong(data.message)
                    }
                    else->{
                        ToastUtils.showLong(data.message)
                    }
                }
            }
        },object :ErrorLogger(){
            override fun accept(t: Throwable?) {
                super.accept(t)
                // The error path closes the dialog as well; name and number keep their layout
                // text.
                loadingDialog.dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_activity_authentication_info)
        tv_toolbar_title.setText(getString(R.string.wallet_real_name_authentication))
        ib_toolbar_left.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        tv_contact_customer_service.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@AuthenticationInfoActivity,CustomerActivity::class.java))
            }
        })
        // Called last, after setContentView, so the views it fills already exist.
        loadAuthenticationInfo()
    }
    /**
     * One fragment per activity, created on its first show.
     */
    private val loadingDialog by lazy { LoadingNormalDialogFragment() }
}

/*
 * Shows the user settings screen: a list of rows read from a string array, a logout button, and a
 * handler for each row. Row clicks are dispatched by position, so the order of
 * R.array.user_setting_list must match the when branches here and the row-4 handling in
 * SettingAdapter. Logout goes through LogoutPresenter, which reports back through onSignOutSuccess
 * to close the screen. The update row starts a network check whose callbacks hide that row's
 * progress bar and clear the flag that blocks repeated checks.
 */
package net.galsabex.pet.ui.home.user.setting

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.media.image.ImageLoader
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import kotlinx.android.synthetic.main.user_activity_setting.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.bean.UpdateVersionData
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.home.user.setting.address.AddressListActivity
import net.galsabex.pet.ui.msg.CustomerActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.ui.user.userinfo.AccountSecurityActivity
import net.galsabex.pet.ui.web.WebActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.update.UpdateHttpClient
import net.galsabex.pet.utils.json.GsonHolder

class SettingActivity : BaseActivity<LogoutPresenter>(), LogoutView {

    private val adapter = SettingAdapter()

    override fun initViews() {
        // Creates the presenter that onLogoutClicked signs out through.
        mPresenter = LogoutPresenter()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.user_setting)
        findViewById<ImageButton>(R.id.ib_toolbar_left).setOnClickListener {
            finish()
        }
        // The logout button is shown only when a non-empty auth token is stored; a missing key
        // yields the empty default and keeps it hidden.
        val token = SPUtils.getInstance().getString("auth_token", "")
        bt_login_out.visibility = View.GONE
        if (token.isNotEmpty()) {
            bt_login_out.visibility = View.VISIBLE
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_list.layoutManager = manager
        rv_list.adapter = adapter
        val list = resources.getStringArray(R.array.user_setting_list).toList()
        adapter.addData(list)
        // Positions map to: 0 account security or login, 1 addresses, 2 SwitchActivity, 3 privacy,
        // 4 clear cache, 5 about, 6 web page, 7 customer service, 8 update check; any other
        // position does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    // Row 0 checks login through CommonUtils rather than the stored token used for
                    // the logout button, and sends signed-out users to LoginActivity.
                    if (CommonUtils.isLoggedIn()) {
                        startActivity(Intent(this, AccountSecurityActivity::class.java))
                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                }
                1 -> {
                    startActivity(Intent(this, AddressListActivity::class.java))
                }
                2 -> {
                    startActivity(Intent(this, SwitchActivity::class.java))
                }
                3 -> {
                    startActivity(Intent(this, PrivacyActivity::class.java))
                }
                4 -> {
                    AlertDialogHelper.showDialogWithCallback(
                        getString(R.string.base_notice),
                        getString(R.string.user_tip_clear_cache),
                        object : DialogActionListener {
                            override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                                // Clears both the image loader's disk cache and the video player's
                                // default cache, then rebinds this row so SettingAdapter
                                // recomputes the cache size it shows.
                                ImageLoader.getInstance().clearDiskCache(this@SettingActivity)
                                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().clearAllDefaultCache(this@SettingActivity)
                                adapter.notifyItemChanged(position)
                            }

                            override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                            }
                        },
                        supportFragmentManager,
                        ""
                    )
                }
                5 -> {
                    startActivity(Intent(this, AboutActivity::class.java))
                }
                6 -> {
                    val intent = Intent(this@SettingActivity, WebActivity::class.java)
                    // The page title comes from the clicked row's own text, so the web page header
                    // matches the list label.
                    val tv = view.findViewById<TextView>(R.id.tv_title)
                    intent.putExtra("key_title", tv.text)
                    intent.putExtra("key_url", "https://pm.petshop.example/forward/standard.html")
                    startActivity(intent)
                }
                7 -> {
                    startActivity(Intent(this, CustomerActivity::class.java))
                }
                8 -> {
                    // This check blocks a second update request while one is running; the flag is
                    // set once checkUpdate has started and is cleared by the update callbacks.
                    if (!updating) {
                        val bar = view.findViewById<ProgressBar>(R.id.pb_loading)
                        checkUpdate(bar)
                        updating = true
                    }
                }
                else -> {
                }
            }
        }
        bt_login_out.setOnClickListener {
            onLogoutClicked()
        }
    }

    /**
     * True while an update check is running; it guards row 8 and is reset by onAfter or noNewApp.
     */
    private var updating = false


    private fun onLogoutClicked() {
        // When the "dynamic_release_data" preference is non-empty, sign-out waits for a
        // confirmation dialog, and cancelling it leaves the user logged in; an empty value signs
        // out at once.
        val dynamic_data = SPUtils.getInstance().getString("dynamic_release_data", "")
        if (dynamic_data.isEmpty()) {
            mPresenter?.signOut()
        } else {
            AlertDialogHelper.showDialogWithCallback(
                getString(R.string.base_notice),
                getString(R.string.setting_tip_login_out_delete_dynamic_data),
                object : DialogActionListener {
                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        mPresenter?.signOut()
                    }

                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                    }
                },
                supportFragmentManager,
                "delete_dynamic"
            )
        }
    }

    /**
     * Called by the presenter after sign-out succeeds, so the settings screen closes.
     */
    override fun onSignOutSuccess() {
        finish()
    }

    override fun getLayoutResId(): Int = R.layout.user_activity_setting

    private fun checkUpdate(bar: ProgressBar) {
        // Shows the clicked row's spinner, then posts the installed version name with type "2" to
        // the update endpoint and hides the dialog while the APK downloads.
        bar.visibility = View.VISIBLE
        val params = HashMap<String, String>()
        params["app_version"] = packageManager.getPackageInfo(packageName, 0).versionName
        params["type"] = "2"
        UpdateAppManager.Builder()
            .setActivity(this)
            .setHttpManager(UpdateHttpClient())
            .setUpdateUrl("https://papi.petshop.example/")
            .setPost(true)
            .setParams(params)
            .setTopPic(R.drawable.img_update_app_yellow)
            .setThemeColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .hideDialogOnDownloading()
            .build()
            .checkNewApp(object : UpdateCallback() {
                override fun parseJson(json: String): UpdateAppBean {
                    val updateAppBean = UpdateAppBean()
                    // Maps the server reply: code 0 means an update is available and any other
                    // code means none, while constraint 1 marks the update as mandatory. For
                    // example, code 0 with constraint 1 gives update "Yes" and a forced update,
                    // and code 3 gives "No".
                    val info = GsonHolder.getGson().fromJson(json, UpdateVersionData::class.java)
                    updateAppBean.setUpdate(if (info.code == 0) "Yes" else "No")
                    updateAppBean.setNewVersion(info.info.new_version)
                    updateAppBean.setApkFileUrl(info.info.apk_file_url)
                    updateAppBean.setUpdateLog(info.info.update_log)
                    updateAppBean.setConstraint(info.info.constraint == 1)
                    return updateAppBean
                }

                // Resets the flag and the spinner when the check finishes, so the row can be
                // tapped again.
                override fun onAfter() {
                    updating = false
                    bar.visibility = View.GONE
                }

                override fun noNewApp(update: String) {
                    // With no newer version, this also tells the user that the app is already
                    // current.
                    bar.visibility = View.GONE
                    updating = false
                    ToastUtils.showShort(R.string.base_tip_app_is_newed)
                }

                override fun onBefore() {

                }
            })
    }
}

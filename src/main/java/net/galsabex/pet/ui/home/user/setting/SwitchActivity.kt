/*
 * Shows and edits the user's message switches. One Switch object holds the current values. It is
 * filled by initData, bound to the layout and changed whenever a switch button toggles or
 * PlaySettingActivity returns a result. Every change uploads all six values in one request. On
 * code 0 the server's values are saved to SPUtils, copied into the Switch object and redrawn on
 * the buttons. Other codes and request errors show a message.
 */
package net.galsabex.pet.ui.home.user.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.blankj.utilcode.util.SPUtils

import io.reactivex.functions.Consumer

import java.io.IOException

import okhttp3.ResponseBody

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.Switch
import net.galsabex.pet.bean.SwitchData
import net.galsabex.pet.databinding.UserActivitySwitchBinding
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.weight.switchbutton.EasySwitchButton

class SwitchActivity : BasicActivity() {
    private lateinit var binding: UserActivitySwitchBinding
    /**
     * Source of every upload. Listeners change it before uploading, and a successful reply
     * overwrites it.
     */
    private val switchData = Switch()

    /**
     * Each of the five buttons writes 1 or 0 into its own field and uploads the full state at
     * once. Quick toggles therefore start separate requests, and each reply redraws the buttons.
     */
    private fun setListeners() {
        findViewById<EasySwitchButton>(ViewIds.bt_system_msg).setOnCheckedChangedListener(object : EasySwitchButton.OnCheckedChangedListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                switchData.system = if (checked) 1 else 0
                uploadSwitch()
            }
        })
        findViewById<EasySwitchButton>(ViewIds.bt_comment_msg).setOnCheckedChangedListener(object : EasySwitchButton.OnCheckedChangedListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                switchData.comment = if (checked) 1 else 0
                uploadSwitch()
            }
        })
        findViewById<EasySwitchButton>(ViewIds.bt_collect_msg).setOnCheckedChangedListener(object : EasySwitchButton.OnCheckedChangedListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                switchData.collect = if (checked) 1 else 0
                uploadSwitch()
            }
        })
        findViewById<EasySwitchButton>(ViewIds.bt_attention_msg).setOnCheckedChangedListener(object : EasySwitchButton.OnCheckedChangedListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                switchData.like = if (checked) 1 else 0
                uploadSwitch()
            }
        })
        findViewById<EasySwitchButton>(ViewIds.bt_push_msg).setOnCheckedChangedListener(object : EasySwitchButton.OnCheckedChangedListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                switchData.propell = if (checked) 1 else 0
                uploadSwitch()
            }
        })
        findViewById<TextView>(ViewIds.tv_play_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The current play value goes out as the position extra. The choice comes back
                // through onActivityResult as the pos extra.
                val intent = Intent(this@SwitchActivity, PlaySettingActivity::class.java)
                intent.putExtra("position", switchData.play)
                startActivityForResult(intent, 100)
            }
        })
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.user_function_switch)
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // The first draw happens before setListeners runs, so no listener is attached yet when
        // these statuses are set.
        switchData.initData()
        showStatus(switchData)
    }

    @SuppressLint("CheckResult")
    private fun uploadSwitch() {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val userId = SPUtils.getInstance().getString("user_id", "")
        val map = HashMap<String, Any>()
        map.put("auth_token", token)
        map.put("user_id", userId)
        map.put("system", switchData.system)
        map.put("comment", switchData.comment)
        map.put("collect", switchData.collect)
        map.put("like", switchData.like)
        map.put("propell", switchData.propell)
        // play is sent with every upload even though no button here shows it; only
        // PlaySettingActivity changes it.
        map.put("play", switchData.play)


        ApiClient.sendRequest("setting/set_switch", map, this)
                .subscribe(object : Consumer<ResponseBody> {
                    @Throws(IOException::class)
                    override fun accept(e: ResponseBody) {
                        val switchData = GsonHolder.getGson().fromJson(e.string(), SwitchData::class.java)
                        val code = switchData.code
                        // handleAuthExpired sees every code, including 0, before the when
                        // branches.
                        CommonUtils.handleAuthExpired(this@SwitchActivity, code)
                        when (code) {
                            0 -> {
                                // The persisted values come from the server reply, not from what
                                // was sent.
                                SPUtils.getInstance().put("switch_system", switchData.switch.system)
                                SPUtils.getInstance().put("switch_comment", switchData.switch.comment)
                                SPUtils.getInstance().put("switch_collect", switchData.switch.collect)
                                SPUtils.getInstance().put("switch_like", switchData.switch.like)
                                SPUtils.getInstance().put("switch_propel", switchData.switch.propell)
                                SPUtils.getInstance().put("switch_play", switchData.switch.play)
                                // Copying the reply in means later uploads start from the server's
                                // values.
                                this@SwitchActivity.switchData.setData(switchData.switch)
                                // Redraws from the reply, so the buttons follow the server's
                                // values even where they differ from the toggle.
                                showStatus(switchData.switch)
                            }
                            else -> showMessage(switchData.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        showMessage(getString(R.string.base_error_do_something_fail))
                    }
                })
    }

    /**
     * Any RESULT_OK is taken as a play choice, whatever the requestCode. A missing pos extra
     * becomes -1 and is still uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switchData.play = data.getIntExtra("pos", -1)
                uploadSwitch()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first because initViews and setListeners look up views by id.
        // binding.switch is then set to the same Switch object the listeners change.
        binding = DataBindingUtil.setContentView(this, R.layout.user_activity_switch)
        initViews()
        setListeners()
        binding.switch = switchData
    }

    /**
     * Only the five button fields are drawn; play has no button on this screen.
     */
    private fun showStatus(s: Switch) {
        findViewById<EasySwitchButton>(ViewIds.bt_system_msg).setStatus(s.system == 1)
        findViewById<EasySwitchButton>(ViewIds.bt_comment_msg).setStatus(s.comment == 1)
        findViewById<EasySwitchButton>(ViewIds.bt_collect_msg).setStatus(s.collect == 1)
        findViewById<EasySwitchButton>(ViewIds.bt_attention_msg).setStatus(s.like == 1)
        findViewById<EasySwitchButton>(ViewIds.bt_push_msg).setStatus(s.propell == 1)
    }
}

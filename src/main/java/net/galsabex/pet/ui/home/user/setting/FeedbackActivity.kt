/*
 * Sends typed feedback to "setting/feedback" and closes on success. submit trims and checks the
 * text, adds the report extras only when "is_report" is true, then posts. handleResponse parses
 * the reply, lets CommonUtils react to the code, shows the server message, and on code 0 sets
 * RESULT_OK and finishes.
 */
package net.galsabex.pet.ui.home.user.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import io.reactivex.functions.Consumer
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody

/**
 * Free-text feedback, from customer service, or as the "other" reason of a report: then the extras
 * is_report, id (what is reported) and type (4 music, 7 post) go along, and a sent report returns
 * RESULT_OK so the report screen closes too.
 */
class FeedbackActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_feedback)
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.msg_feedback)
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        findViewById<TextView>(ViewIds.tv_submit).setOnClickListener { submit() }
    }

    @SuppressLint("CheckResult")
    private fun submit() {
        val content = findViewById<EditText>(ViewIds.et_content).text.toString().trim()
        // Spaces alone trim to empty, so "   " shows the hint and nothing is sent.
        if (content.isEmpty()) {
            showToast(getString(R.string.msg_feedback_hint))
            return
        }
        val map = HashMap<String, Any>()
        map["content"] = content
        if (intent.getBooleanExtra("is_report", false)) {
            // A missing id is sent as an empty string, and a missing type as 0.
            map["id"] = intent.getStringExtra("id") ?: ""
            map["type"] = intent.getIntExtra("type", 0)
        }
        // A transport error only shows a generic failure toast and keeps the screen open for
        // another try.
        ApiClient.request("setting/feedback", map, this).subscribe(
                Consumer<ResponseBody> { response -> handleResponse(response.string()) },
                Consumer { showToast(getString(R.string.base_error_do_something_fail)) })
    }

    private fun handleResponse(json: String) {
        val baseBean = GsonHolder.gson.fromJson(json, BaseBean::class.java)
        // This runs before the toast for every code, including 0.
        CommonUtils.handleAuthExpired(this, baseBean.code)
        showToast(baseBean.message)
        if (baseBean.code == 0) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

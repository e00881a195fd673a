/*
 * Report screen for music that follows the dynamic report flow. The reason goes to
 * Report/music_report_add through the ApiClient call that also takes "1.1.1", keyed by music_id,
 * and feedback opens with type 4.
 */
package net.galsabex.pet.ui.dialog.report

import android.annotation.SuppressLint
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import io.reactivex.functions.Consumer
import net.galsabex.pet.R
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.home.user.setting.FeedbackActivity
import okhttp3.ResponseBody

class ReportMusicActivity : BaseReportActivity() {
    override val toolbarTitle: String
        get() = getString(R.string.music_report)

    override fun openFeedback() {
        val feedbackIntent = Intent(this, FeedbackActivity::class.java)
        feedbackIntent.putExtra("is_report", true)
        feedbackIntent.putExtra("id", targetId)
        feedbackIntent.putExtra("type", 4)
        startActivityForResult(feedbackIntent, 100)

    }

    @SuppressLint("CheckResult")
    override fun submitReport(position: Int, description: String) {
        val authToken = SPUtils.getInstance().getString("auth_token", "")
        val map = HashMap<String, Any>()
        map["music_id"] = targetId
        // Unlike the dynamic report, item_type is the zero-based row index, so the first reason
        // sends 0.
        map["item_type"] = position
        map["description"] = description
        map["auth_token"] = authToken
        // A failed request shows only a generic toast. The server reply, success or not, is judged
        // by handleResponse.
        ApiClient.getInstance("1.1.1", "Report/music_report_add", map, this)
                .subscribe(
                        Consumer<ResponseBody> { response -> handleResponse(response.string()) },
                        Consumer {
                            showToast(getString(R.string.base_error_do_something_fail))
                        })
    }

    override val typesArrayRes: Int
        get() = R.array.music_report_type
}

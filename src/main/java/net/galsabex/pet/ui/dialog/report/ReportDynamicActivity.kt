/*
 * Report screen for a dynamic post. The chosen reason is posted to Report/report_add with the
 * saved auth token, and the last row opens feedback in report mode with type 7 for this target.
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

class ReportDynamicActivity : BaseReportActivity() {

    override val toolbarTitle: String
        get() = getString(R.string.report)

    override fun openFeedback() {
        val feedbackIntent = Intent(this, FeedbackActivity::class.java)
        feedbackIntent.putExtra("is_report", true)
        feedbackIntent.putExtra("id", targetId)
        feedbackIntent.putExtra("type", 7)
        // The request code 100 is not checked on return, because the base class closes on any OK
        // result.
        startActivityForResult(feedbackIntent, 100)
    }

    @SuppressLint("CheckResult")
    override fun submitReport(position: Int, description: String) {
        val authToken = SPUtils.getInstance().getString("auth_token", "")
        val map = HashMap<String, Any>()
        map["auth_token"] = authToken
        map["works_video_id"] = targetId
        // item_type is the row index plus one, so the first reason sends 1.
        map["item_type"] = position + 1
        map["description"] = description
        // handleResponse judges the reply body, while a request error only toasts a generic
        // failure.
        ApiClient.getInstance("Report/report_add", map, this).subscribe(
                Consumer<ResponseBody> { response -> handleResponse(response.string()) },
                Consumer {
                    showToast(getString(R.string.base_error_do_something_fail))
                })
    }

    override val typesArrayRes: Int
        get() = R.array.dynamic_report_type;
}

/*
 * Bottom dialog for reporting a video whose id arrives in the fragment arguments. Each of the six
 * report options sends a request carrying its option number and matching string, "other" opens
 * FeedbackActivity instead, and cancel just dismisses. Requests run on an io thread, deliver
 * results on the main thread, and are bound to the hosting activity's lifecycle. The dialog closes
 * after a report only when the server answers with code 0. It keeps its own view cache, overriding
 * the base cache methods.
 */
package net.galsabex.pet.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseDialogFragmentKt
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.rx.IoMainTransformer
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.ui.home.user.setting.FeedbackActivity

class ReportDialogFragmentKt : BaseDialogFragmentKt() {
    /**
     * Argument key callers must use when passing the video id in the fragment's arguments.
     */
    val videoIdKey = "video_id"

    private var videoId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_report, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or missing bundle yields an empty string, so videoId is never null.
        videoId = arguments?.getString(videoIdKey, "") ?: ""
        // Each cast expects a TextView with that id in dialog_report; if the id is absent,
        // findCachedView returns null and the cast throws.
        RxView.clicks(findCachedView(R.id.base_cancel) as TextView).subscribe { dismiss() }
        RxView.clicks(findCachedView(R.id.report_1) as TextView).subscribe { submitReport(1, getString(R.string.report_1)) }
        RxView.clicks(findCachedView(R.id.report_2) as TextView).subscribe { submitReport(2, getString(R.string.report_2)) }
        RxView.clicks(findCachedView(R.id.report_3) as TextView).subscribe { submitReport(3, getString(R.string.report_3)) }
        RxView.clicks(findCachedView(R.id.report_4) as TextView).subscribe { submitReport(4, getString(R.string.report_4)) }
        RxView.clicks(findCachedView(R.id.report_5) as TextView).subscribe { submitReport(5, getString(R.string.report_5)) }
        RxView.clicks(findCachedView(R.id.report_6) as TextView).subscribe { submitReport(6, getString(R.string.report_6)) }
        RxView.clicks(findCachedView(R.id.other) as TextView).subscribe { openFeedback() }
    }

    private fun openFeedback() {
        val intent = Intent(activity, FeedbackActivity::class.java)
        intent.putExtra("is_report", true)
        intent.putExtra("id", videoId)
        intent.putExtra("type", 7)
        startActivity(intent)
        // The dialog closes right after launching the feedback screen.
        dismiss()
    }

    @SuppressLint("CheckResult")
    private fun submitReport(reportType: Int, description: String) {
        // Read from SharedPreferences; if no token is stored, an empty string is sent.
        val token = SPUtils.getInstance().getString("auth_token", "")
        val param = HashMap<String, Any>()
        param["works_video_id"] = videoId
        param["item_type"] = reportType
        param["description"] = description
        param["auth_token"] = token
        // Combines the version "1.0.0", the endpoint path and the parameters into the request map.
        val signParam = RetrofitManager.getParam("1.0.0", "Report/report_add", param)
        ApiClient.getService()
            .request(signParam)
            .compose(IoMainTransformer.ioMain())
            .compose((activity as BasicActivity).bindToLifecycle())
            .subscribe({ body ->
                val entity = GsonHolder.gson.fromJson(body.string(), BaseBean::class.java)
                // The server message is shown on success and failure alike; only code 0 dismisses,
                // so a failed report leaves the options open to try again.
                ToastUtils.showLong(entity.message)
                if (entity.code == 0) {
                    dismiss()
                }
            }, { e -> ToastUtils.showLong(e.toString()) })
    }

    /**
     * Separate from the base class's private viewCache, which these overrides never touch.
     */
    private var viewCache2: HashMap<Int, View?>? = null

    /**
     * Same lazy lookup as the base version, but stored in viewCache2.
     */
    override fun findCachedView(key: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        val cachedView = viewCache2?.get(key)
        if (cachedView != null) {
            return cachedView
        } else {
            val view = view ?: return null
            viewCache2?.let {
                it[key] = view.findViewById(key)
                return it[key]
            }
        }
        return null
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    /**
     * super.onDestroyView already calls the overridden clearViewCache, so the second call finds an
     * empty map.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Shared report screen that lists report reasons from a string array and, on tap, either submits
 * the chosen reason or opens feedback. Subclasses supply the reasons, the title, the submit call
 * and the feedback launch. Server replies go through handleResponse, and an OK result from
 * feedback closes the screen.
 */
package net.galsabex.pet.ui.dialog.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.dialog_activity_report_type.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder.gson

abstract class BaseReportActivity : BasicActivity() {
    /**
     * 被投诉ID
     */
    protected lateinit var targetId: String

    /**
     * 投诉类型
     */
    abstract val typesArrayRes: Int

    /**
     * 头部标题
     */
    abstract val toolbarTitle: String

    /**
     * 点击最后一项时，打开意见反馈
     */
    abstract fun openFeedback()

    /**
     * The auth-expiry check runs on every reply before branching. Code 0 shows the message and
     * closes the screen; any other code only toasts it, which leaves the list open for another
     * try.
     */
    protected fun handleResponse(json: String) {
        val baseBean = gson.fromJson(json, BaseBean::class.java)
        CommonUtils.handleAuthExpired(this, baseBean.code)
        when (baseBean.code) {
            0 -> {
                showMessage(baseBean.message)
                finish()
            }
            else -> {
                showToast(baseBean.message)
            }
        }
    }

    private val adapter = ReportAdapter()

    /**
     * 提交所选投诉类型
     */
    @SuppressLint("CheckResult")
    abstract fun submitReport(position: Int, description: String)

    private fun initViews() {
        ib_toolbar_left.setOnClickListener { v -> finish() }
        tv_toolbar_title.text = toolbarTitle

        rv_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_list.adapter = adapter
        // 数组转换成集合
        val types = resources.getStringArray(typesArrayRes).toList()
        // Rows keep the array order, so a row's position is the index passed to submitReport.
        adapter.setNewData(types)
        // The last row opens feedback. Every other row submits at once with an empty description.
        adapter.setOnItemClickListener { _, _, position ->
            if (position == adapter.itemCount - 1) {
                openFeedback()
            } else {
                submitReport(position, "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity_report_type)
        // This is set before initViews, so targetId is ready before any tap. A missing extra
        // becomes an empty string.
        this.targetId = intent.getStringExtra("id") ?: ""
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any OK result closes the screen, whatever the request code, so finishing feedback also
        // ends the report.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}

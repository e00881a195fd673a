/*
 * Lets the user report a foster family by loading a list of report reasons, picking one and
 * submitting it with optional detail text. getData fills the adapter once when initData runs; taps
 * on a row or its checkbox go to selectReason, which stores the data index in the adapter and
 * redraws the old and new rows. The toolbar's right button calls toOk, which posts reason_id, the
 * footer's text and family_id, then closes the screen only when the server answers code 0.
 */
package net.galsabex.pet.ui.foster.family

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.launch
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListActivity
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.FosterReportData
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.KeyboardUtil

class FosterReportActivity : BaseListActivity<BasePresenter3<IView>>() {
    private val adapter = FosterReportAdapter()
    private lateinit var mFamilyId: String
    private lateinit var mHeadView: View
    private lateinit var mFooterView: View

    override fun getLayoutId() = R.layout.foster_activity_report

    override fun initData() {
        super.initData()
        findViewById<ImageButton>(R.id.ib_toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_toolbar_title).text =
            getString(R.string.foster_report)
        findViewById<Button>(R.id.bt_toolbar_right).run {
            text = getString(R.string.base_ok)
        }
        findViewById<Button>(R.id.bt_toolbar_right).setOnClickListener {
            toOk()
        }
        // A missing extra becomes an empty string, which is still sent as family_id on submit.
        mFamilyId = intent.getStringExtra("family_id") ?: ""
        // Pull-to-refresh is disabled, so the reasons are fetched only once, from initData.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).run {
            isEnabled = false
        }
        mHeadView = LayoutInflater.from(this)
            .inflate(
                R.layout.foster_layout_report_head, adapter.headerLayout, false
            )

        mFooterView = LayoutInflater.from(this)
            .inflate(
                R.layout.foster_layout_report_footer, adapter.headerLayout, false
            )
        adapter.addHeaderView(mHeadView)
        adapter.addFooterView(mFooterView)
        // The adapter registers the checkbox as a child click view, so checkbox taps arrive here
        // rather than as item clicks; both paths select the same reason.
        adapter.setOnItemChildClickListener { _, _, position ->
            selectReason(position)
        }
        adapter.setOnItemClickListener { _, _, position ->
            selectReason(position)
        }
        findViewById<RecyclerView>(R.id.rv_list).run {
            adapter = this@FosterReportActivity.adapter
        }
        getData()
    }

    private fun getData() =
        launch {
            val response = RetrofitManager.instance.apiService2.fosterGetReport(
                RetrofitManager.instance.addCommonParams("3.4.0","FosterFamily/report_reason_foster_data")
            )
            // A null result shows the empty view; a non-null result with a nonzero code only shows
            // its message and does not load any reasons.
            val data: FosterReportData? =
                RetrofitManager.instance.request(response, true, this@FosterReportActivity)
            if (data != null) {
                if (data.code != 0) {
                    showToast(data.message)
                } else {
                    loadData(adapter, data.list)
                }
            }else{
                mHelper.showEmpty(emptyText, null)
            }
        }

    private fun toOk() =
        launch {
            // Nothing to submit until reasons are loaded and one is selected
            if (adapter.data.isEmpty() || adapter.selectedPosition < 0) return@launch
            val paramsMap = hashMapOf<String, Any>()
            // selectedPosition is a data index, so the item is read directly without a header
            // offset.
            paramsMap["reason_id"] = adapter.data[adapter.selectedPosition].reason_id
            val text = mFooterView.findViewById<AppCompatEditText>(R.id.et_report).text.toString()
            paramsMap["reason_detail"] = text
            paramsMap["family_id"] = mFamilyId
            val response = RetrofitManager.instance.apiService2.getBase(
                RetrofitManager.instance.addCommonParams("3.4.0","FosterFamily/add_foster_report", paramsMap)
            )

            val bean: BaseBean? =
                RetrofitManager.instance.request(response, true, this@FosterReportActivity)
            // The server message is shown whatever the code; only code 0 closes the activity, so
            // after a failed submit the selection and typed text stay in place.
            if (bean != null) {
                ToastUtils.showShort(bean.message)
                if (bean.code==0) {
                    finish()
                }
            }


        }

    /**
     * Header views shift adapter positions, so both notifications add headerLayoutCount. For
     * example, with one header, switching from reason 0 to reason 2 redraws adapter rows 3 and 1;
     * a lastPosition of -1 means there was no earlier pick, so only the new row is redrawn.
     */
    private fun selectReason(position: Int) {
        val lastPosition = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        if (lastPosition != -1) {
            adapter.notifyItemChanged(lastPosition + adapter.headerLayoutCount)
        }
    }


    /**
     * Every touch is passed to KeyboardUtil first, so it can hide the soft keyboard before the
     * event is dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        KeyboardUtil.hideKeyboardOnTouch(ev,this)
        return super.dispatchTouchEvent(ev)
    }

}

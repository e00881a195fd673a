/*
 * Lets the user rate a foster order by choosing satisfied or dissatisfied, picking labels from the
 * matching list, writing text and submitting it to Evaluate/add_evaluate. onCreate reads the order
 * id, and initViews then wires the label grid, the toolbar, the two satisfaction toggles and the
 * label clicks before loadData fetches both label lists into labelData. Labels show only after a
 * satisfaction toggle is tapped, because loadData only stores the result and the toggle swaps that
 * list into the adapter. A successful submit posts OrderRefreshEvent and closes the screen.
 */
package net.galsabex.pet.ui.foster.order

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.plugin.itemDecoration.GridItemDecoration

import kotlinx.coroutines.launch

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds.bt_toolbar_right
import net.galsabex.pet.ViewIds.et_comment
import net.galsabex.pet.ViewIds.ib_toolbar_left
import net.galsabex.pet.ViewIds.iv_dissatisfied
import net.galsabex.pet.ViewIds.iv_satisfied
import net.galsabex.pet.ViewIds.rv_list
import net.galsabex.pet.ViewIds.tv_toolbar_title
import net.galsabex.pet.ViewIds.v_dissatisfied
import net.galsabex.pet.ViewIds.v_line
import net.galsabex.pet.ViewIds.v_satisfied
import net.galsabex.pet.base.BasicActivityKt
import net.galsabex.pet.bean.FosterCommentLabelData
import net.galsabex.pet.event.OrderRefreshEvent
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.ui.foster.order.adapter.CommentOrderAdapter
import net.galsabex.pet.utils.KeyboardUtil
import net.galsabex.pet.utils.json.GsonHolder

import org.greenrobot.eventbus.EventBus

class CommentOrderActivity : BasicActivityKt() {

    /**
     * Created on first use, then the same instance is shown and dismissed on every submit.
     */
    private val loadingDialogLazy by lazy { LoadingNormalDialogFragment() }

    /**
     * Holds an empty string when the "order_id" extra is missing, and it is sent to the server as
     * is.
     */
    private lateinit var orderId: String
    private val adapter = CommentOrderAdapter()
    /**
     * Starts as the default object and is replaced only when the label request returns non-null,
     * so toggles tapped earlier use the default lists.
     */
    private var labelData = FosterCommentLabelData()
    // 0 = nothing chosen yet, 1 = satisfied, 2 = dissatisfied
    private var satisfiedType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foster_activity_comment)
        orderId = intent.getStringExtra("order_id") ?: ""
        initViews()
    }

    private fun initViews() {
        // The labels are laid out two per row.
        findViewById<RecyclerView>(rv_list).layoutManager = GridLayoutManager(this, 2)
        val itemDecoration = GridItemDecoration(this, false)
        itemDecoration.setHorizontalDivider(
            ContextCompat.getDrawable(
                App.getApplication(),
                R.drawable.space_p_2
            )
        )
        itemDecoration.setVerticalDivider(
            ContextCompat.getDrawable(
                App.getApplication(),
                R.drawable.space_p_2
            )
        )
        findViewById<RecyclerView>(rv_list).addItemDecoration(
            itemDecoration
        )
        findViewById<ImageButton>(ib_toolbar_left).setOnClickListener { finish() }
        findViewById<TextView>(tv_toolbar_title).text = getString(R.string.foster_comment_order)
        findViewById<Button>(bt_toolbar_right).text = getString(R.string.base_submit)
        findViewById<Button>(bt_toolbar_right).setOnClickListener {
            // Runs in a coroutine so the network request can suspend without blocking the UI
            // thread.
            launch {
                val content = findViewById<AppCompatEditText>(et_comment).text.toString()
                // Only an empty string is rejected, so whitespace-only text still passes.
                if (content.isEmpty()) {
                    ToastUtils.showShort(R.string.foster_tip_please_input_comment_content)
                    return@launch
                }
                if (satisfiedType == 0) {
                    ToastUtils.showShort(R.string.foster_tip_please_choose_comment_label)
                    return@launch
                }
                // The dialog is shown only after both checks, so the early returns never leave it
                // open.
                getLoadingDialog().show(supportFragmentManager, "loading_dialog")
                val labelList = mutableListOf<Any?>()
                // Selected positions index the list currently in the adapter, so they are mapped
                // to that list's lable_id values.
                adapter.getSelectedPositions().forEach {
                    labelList.add(adapter.data[it].lable_id)
                }
                val params = hashMapOf<String, Any>()
                params["auth_token"] = SPUtils.getInstance().getString("auth_token", "")
                // The ids are sent as one JSON array string, not as separate fields.
                params["lable_ids"] = GsonHolder.getInstance().toJson(labelList)
                params["order_id"] = orderId
                params["content"] = content
                params["is_satisfied"] = satisfiedType
                val result =
                    RetrofitManager.instance.request(
                        RetrofitManager.instance.getApiService2().getBase(params.apply {
                            // Inside apply, so the shared parameters for this endpoint and version
                            // are added before getBase receives the map.
                            RetrofitManager.instance.addCommonParams(
                                "3.4.0",
                                "Evaluate/add_evaluate",
                                params
                            )
                        }), true, this@CommentOrderActivity
                    )
                // On a null result there is no toast and the screen stays open, but the dialog is
                // still dismissed below.
                if (result != null) {
                    ToastUtils.showShort(result.message)
                    // Code 0 means success, and only then do listeners get the refresh event and
                    // the screen close.
                    if (result.code == 0) {
                        EventBus.getDefault().post(OrderRefreshEvent())
                        finish()
                    }
                }
                getLoadingDialog().dismiss()
            }
        }
        // The divider stays hidden until a chosen toggle has at least one label.
        findViewById<View>(v_line).visibility = View.GONE
        initSatisfactionButtons()
        // Tapping a label toggles it: a selected one is removed, and a new one is added only while
        // the count is below getSpanCount(). For example, with a span count of 2 and two labels
        // already selected, a third tap shows the limit toast.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getSelectedPositions().contains(position)) {
                adapter.getSelectedPositions().remove(position)
                // Adapter rows include headers, so the data position is shifted by
                // headerLayoutCount; with one header, data position 0 is row 1.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                return@setOnItemClickListener
            }
            if (adapter.getSelectedPositions().size == adapter.getSpanCount()) {
                ToastUtils.showShort(R.string.foster_tip_label_max_num)
                return@setOnItemClickListener
            }
            adapter.getSelectedPositions().add(position)
            adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        }
        findViewById<RecyclerView>(rv_list).adapter = adapter
        loadData()
    }

    private fun initSatisfactionButtons() {
        // Choosing dissatisfied sets type 2, swaps the highlight, and clears the old selection,
        // because its positions pointed into the other list.
        findViewById<View>(v_dissatisfied).setOnClickListener {
            satisfiedType = 2
            findViewById<View>(v_dissatisfied).setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
            findViewById<AppCompatImageView>(iv_dissatisfied).setImageResource(R.drawable.ic_dissatisfied_sel_2x)
            findViewById<View>(v_satisfied).setBackgroundResource(R.drawable.bg_rectangle_stroke_black)
            findViewById<AppCompatImageView>(iv_satisfied).setImageResource(R.drawable.ic_satisfied_nor_2x)
            adapter.getSelectedPositions().clear()
            findViewById<View>(v_line).visibility = if (labelData.unsatisfied.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            adapter.setNewData(labelData.unsatisfied)
        }
        // Mirrors the dissatisfied handler with type 1 and the satisfied list.
        findViewById<View>(v_satisfied).setOnClickListener {
            satisfiedType = 1
            findViewById<View>(v_satisfied).setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
            findViewById<AppCompatImageView>(iv_satisfied).setImageResource(R.drawable.ic_satisfied_sel_2x)
            findViewById<View>(v_dissatisfied).setBackgroundResource(R.drawable.bg_rectangle_stroke_black)
            findViewById<AppCompatImageView>(iv_dissatisfied).setImageResource(R.drawable.ic_dissatisfied_nor_2x)
            adapter.getSelectedPositions().clear()
            findViewById<View>(v_line).visibility = if (labelData.satisfied.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            adapter.setNewData(labelData.satisfied)
        }
    }

    private fun getLoadingDialog() = loadingDialogLazy

    /**
     * Only stores the fetched lists; the adapter gets data when a toggle is tapped.
     */
    private fun loadData() = launch {
        val params = hashMapOf<String, Any>()
        params["auth_token"] = SPUtils.getInstance().getString("auth_token", "")
        val result =
            RetrofitManager.instance.request(
                RetrofitManager.instance.getApiService2().getFosterCommentLabel(params.apply {
                    RetrofitManager.instance.addCommonParams(
                        "3.4.0",
                        "Evaluate/get_evaluate_lable_all",
                        params
                    )
                }), true, this@CommentOrderActivity
            )
        if (result != null) {
            labelData = result
        }
    }

    /**
     * Every touch is first passed to KeyboardUtil, and normal dispatch then continues unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        KeyboardUtil.hideKeyboardOnTouch(ev, this)
        return super.dispatchTouchEvent(ev)
    }
}

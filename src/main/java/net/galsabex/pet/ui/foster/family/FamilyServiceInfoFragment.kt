/*
 * Shows a foster family's service details in a list and routes taps in that list to other screens.
 * The host calls setDetail to pass the detail to FamilyServiceInfoAdapter and to choose, through
 * isBanMode, which time screen a tap on the time title opens. EventBus is registered in initView
 * and unregistered in onDestroyView, so comment deletions reach onMessageEvent only while the view
 * exists. When a time screen launched here returns RESULT_OK, the host FosterFamilyActivity is
 * asked for getLocation.
 */
package net.galsabex.pet.ui.foster.family

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.foster_fragment_service_info.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseFragmentKt
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.FosterFamilyDetail
import net.galsabex.pet.event.CommentIdHolder
import net.galsabex.pet.ui.web.WebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 服务信息
 */
class FamilyServiceInfoFragment : BaseFragmentKt<BasePresenter2<BaseView>>() {

    private var isBanMode = false// 是否是设置不可用时间模式
    /**
     * openBanTime passes this code to startActivityForResult, and onActivityResult checks for it,
     * so both must use this field.
     */
    private val requestCode = 200
    private val adapter = FamilyServiceInfoAdapter(mutableListOf())
    private var familyId = ""

    override fun initData() {
        familyId = arguments?.getString("family_id") ?: ""
    }

    fun getAdapterData(): MutableList<MultiItemEntity> {
        return adapter.data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass, so a cancelled time screen or a result for another request is
        // ignored. A host that is not FosterFamilyActivity is ignored too.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            when (activity) {
                is FosterFamilyActivity -> {
                    (activity as FosterFamilyActivity).getLocation()
                }
            }
        }
    }

    @Subscribe
    fun onMessageEvent(commentIdHolder: CommentIdHolder) {
        val foster_evaluate_id = commentIdHolder.commentId
        // The event is dropped silently when no detail is set yet or no evaluation has the id. A
        // match is removed from the detail's foster_evaluate list and from the adapter's data, so
        // the two stay in step before the full redraw.
        val detail = adapter.fosterFamilyDetail ?: return
        val foundComment = detail.foster_evaluate.firstOrNull {
            it.foster_evaluate_id == foster_evaluate_id
        } ?: return
        detail.foster_evaluate.remove(foundComment)
        adapter.data.remove(foundComment)
        adapter.notifyDataSetChanged()
    }

    override fun initView(view: View) {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_map, R.id.tv_address, R.id.tv_distance -> openMap()
                R.id.tv_look_all_comment -> refreshLocation()
                R.id.tv_title_time -> openBanTime()
            }
        }

        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = adapter
        EventBus.getDefault().register(this)
    }

    private fun openMap() {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("key_title", getString(R.string.foster_family_address))
        intent.putExtra("key_url", adapter.fosterFamilyDetail?.foster_family_user_info?.map_h5_url)
        startActivity(intent)
    }

    private fun refreshLocation() {
        when (activity) {
            is FosterFamilyActivity -> {
                (activity as FosterFamilyActivity).showCommentTab()
            }
        }
    }

    private fun openBanTime() {
        // In ban mode the editable FosterBanTimeActivity opens, otherwise FosterTimeActivity opens
        // with clickable false. Both get the same ban_date and family_id extras, and
        // FosterBanTimeActivity reads ban_date as a list of strings.
        val intent = if (isBanMode) {
            Intent(activity, FosterBanTimeActivity::class.java)
        } else {
            Intent(activity, FosterTimeActivity::class.java).putExtra("clickable", false)
        }
        intent.putExtra("ban_date", adapter.fosterFamilyDetail?.bind_days)
        intent.putExtra("family_id", familyId)
        startActivityForResult(intent, requestCode)
    }

    fun setDetail(data: FosterFamilyDetail, isBanMode: Boolean) {
        adapter.fosterFamilyDetail = data
        adapter.notifyDataSetChanged()
        // isBanMode is read only when the time title is tapped, so setting it after the redraw
        // does not change what is drawn.
        this.isBanMode = isBanMode
    }

    override fun getLayoutId(): Int {
        return R.layout.foster_fragment_service_info
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}

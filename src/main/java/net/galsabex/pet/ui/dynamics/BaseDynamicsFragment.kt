/*
 * Shows a paged feed of dynamics in a RecyclerView and handles the taps, likes, comments, follows
 * and autoplaying videos inside it. Each Dynamics is flattened by buildItems into a group of rows
 * (head, optional media, footer, hot comments), with one ad row that may be spliced in after the
 * second group on a refresh. refresh and loadNextPage set page and call the subclass's loadPage,
 * which is expected to call loadDynamics. The response then reaches showDynamics,
 * onRequestFinished or the failure path, and isRefreshing tells them whether to replace or append.
 * EventBus events from other screens are applied to the item at adapter.currentPosition, which
 * every click handler records before acting.
 */
package net.galsabex.pet.ui.dynamics

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseFragment
import net.galsabex.pet.bean.BaseDynamicMultipleItem
import net.galsabex.pet.bean.DynamicItemAD
import net.galsabex.pet.bean.DynamicItemComment
import net.galsabex.pet.bean.DynamicItemFoot
import net.galsabex.pet.bean.DynamicItemHead
import net.galsabex.pet.bean.DynamicItemImg
import net.galsabex.pet.bean.DynamicItemVideo
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.bean.DynamicsAD
import net.galsabex.pet.bean.DynamicsListData
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.DynamicIdHolder
import net.galsabex.pet.event.IdHolder
import net.galsabex.pet.event.ItemIdHolder
import net.galsabex.pet.event.TagIdFlag
import net.galsabex.pet.event.UserCount
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment
import net.galsabex.pet.ui.dialog.ShareDynamicDialogFragment
import net.galsabex.pet.ui.dynamics.info.DynamicInfoActivity
import net.galsabex.pet.ui.dynamics.info.VideoFullPlayActivity
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.video.BasicVideoPlayer
import net.galsabex.pet.video.SimpleSmallVideoPlayer
import net.galsabex.pet.video.VideoManager
import net.galsabex.pet.weight.switchbutton.EasySwitchButton
import com.dorvovex.common.media.loading.StatusLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses supply loadPage and may add request parameters or react to raw results. The layout,
 * adapter and event registration are all set up in initView, so no method touching statusHelper or
 * the list may run before it.
 */
abstract class BaseDynamicsFragment : BaseFragment<DynamicsPresenterImpl>(), DynamicsView {
    private lateinit var statusHelper: StatusLayout
    /**
     * True from refresh until a response or error arrives; it blocks overlapping refreshes and
     * makes showDynamics replace the list instead of appending.
     */
    private var isRefreshing = false
    /**
     * 1-based page number sent as current_page. It is set to 1 by refresh, increased by
     * loadNextPage and stepped back by onNextPageFailed.
     */
    private var page = 1
    protected var hostActivity: FragmentActivity? = null
        private set
    private lateinit var layoutManager: LinearLayoutManager
    private val adapter = BaseDynamicsAdapter(ArrayList())
    private val scrollListener = MyRvOnScrollListener()
    private val mShareDialog by lazy { ShareDynamicDialogFragment(this) }
    private val mPreviewImageDialog by lazy { PreviewImageDialogFragment() }
    /**
     * Time in milliseconds of the last media tap, used by onDoubleClick to pair two taps.
     */
    private var lastClickTime = 0L
    /**
     * Runs the delayed autoplay; its callbacks are cleared on pause and when the fragment becomes
     * invisible.
     */
    private val handler = Handler()

    /**
     * Turns each dynamic into a run of rows: a head, then a video row for pub_type 1 or an image
     * row for pub_type 2 (other types get no media row), then a footer, then one row per hot
     * comment. For example, a dynamic with three hot comments yields head, media, footer, then
     * comments marked FIRST, NORMAL and LAST. A dynamic with one comment gets a single SINGLE
     * comment, and one with none adds no comment rows and a footer with hasComment false.
     */
    private fun buildItems(list: List<Dynamics>): MutableList<BaseDynamicMultipleItem> {
        val newList = ArrayList<BaseDynamicMultipleItem>()
        list.forEachIndexed { index, dynamics ->
            newList.add(DynamicItemHead(dynamics))
            when (dynamics.pub_type) {
                1 -> newList.add(DynamicItemVideo(dynamics))
                2 -> newList.add(DynamicItemImg(dynamics))
            }
            val footer = DynamicItemFoot(dynamics)
            footer.hasComment = dynamics.hot_comment_list.isNotEmpty()
            newList.add(footer)
            var resItem: DynamicItemComment
            // -1 for an empty list, so the loop below does not run; 0 means exactly one comment.
            val lastDynamicPosition = dynamics.hot_comment_list.lastIndex
            dynamics.hot_comment_list.forEachIndexed { commentIndex, comment ->
                resItem = DynamicItemComment(dynamics, comment)
                if (lastDynamicPosition == 0) {
                    resItem.status = resItem.STATUS_SINGLE
                } else {

                    when (commentIndex) {
                        0 -> resItem.status = resItem.STATUS_FIRST
                        lastDynamicPosition -> resItem.status = resItem.STATUS_LAST
                        else -> resItem.status = resItem.STATUS_NORMAL
                    }
                }
                newList.add(resItem)
            }
            /*广告插在第二条动态之后*/
            if (index == 1) {
                // Records the row count after the second dynamic's group. For example, two image
                // dynamics with no comments give 3 rows each, so the ad goes at index 6. With
                // fewer than two dynamics, insertPosition keeps whatever value it last had.
                insertPosition = newList.size
            }
        }
        return newList
    }

    /**
     * A like state set on another screen: it is applied through the footer of the group that holds
     * the clicked row, without animation.
     */
    @Subscribe()
    fun onMessageEvent(event: TagIdFlag) {
        // -1 means no row has been clicked yet, so there is no item to match the event against.
        if (adapter.currentPosition == -1) {
            return
        }
        val dynamicId = (adapter.data[adapter.currentPosition] as BaseDynamicMultipleItem).dynamic.id
        if (dynamicId == event.id) {
            updateLoveState(adapter.findGroupFooterPosition(adapter.currentPosition), event.isChecked, false)
        }
    }


    /**
     * The dynamic with this id is gone elsewhere, so its whole group is removed from the list when
     * it is the one last clicked.
     */
    @Subscribe()
    fun onMessageEvent(event: DynamicIdHolder) {
        if (adapter.currentPosition == -1) {
            return
        }
        val dynamicId = (adapter.data[adapter.currentPosition] as BaseDynamicMultipleItem).dynamic.id
        if (dynamicId == event.dynamicId) {
            adapter.removeDynamicGroup(adapter.currentPosition)
        }
    }

    /**
     * A comment was added to the clicked dynamic elsewhere: the stored count goes up by one and
     * the visible footer is updated.
     */
    @Subscribe()
    fun onMessageEvent(event: IdHolder) {
        if (adapter.currentPosition == -1) {
            return
        }
        val dynamic = (adapter.data[adapter.currentPosition] as BaseDynamicMultipleItem).dynamic
        if (dynamic.id == event.id) {
            val currentPosition = adapter.currentPosition
            dynamic.commnet_count = dynamic.commnet_count.plus(1)
            updateCommentCount(currentPosition, dynamic.commnet_count)
        }
    }

    /**
     * A comment was removed from the clicked dynamic elsewhere: the stored count goes down by one
     * and the visible footer is updated.
     */
    @Subscribe()
    fun onMessageEvent(event: ItemIdHolder) {
        if (adapter.currentPosition == -1) {
            return
        }
        val dynamic = (adapter.data[adapter.currentPosition] as BaseDynamicMultipleItem).dynamic
        if (dynamic.id == event.id) {
            val currentPosition = adapter.currentPosition
            dynamic.commnet_count = dynamic.commnet_count.minus(1)
            updateCommentCount(currentPosition, dynamic.commnet_count)
        }
    }

    /**
     * Copies the shield value from the event onto the clicked dynamic's author when the user ids
     * match; no row is redrawn here.
     */
    @Subscribe()
    fun onMessageEvent(event: UserCount) {
        if (adapter.currentPosition == -1) {
            return
        }
        val dynamic = (adapter.data[adapter.currentPosition] as BaseDynamicMultipleItem).dynamic
        if (dynamic.user_info.user_id == event.userId) {
            dynamic.user_info.is_shield = event.count
        }
    }

    override fun getMPriHandler2(): Int {
        return R.layout.dynamics_fragment
    }

    /**
     * hostActivity is captured here for use as the Context of every Intent the fragment starts.
     */
    override fun initData() {
        hostActivity = getActivity()
        presenter = DynamicsPresenterImpl()
    }

    /**
     * Empties the list without touching page or the status view.
     */
    protected fun clearData() {
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Hook called by loadDynamics after the paging keys are set, so subclasses can add or
     * overwrite parameters.
     */
    protected open fun addRequestParams(params: HashMap<String, Any>) {}

    /**
     * Must start the request for the current page, normally by calling loadDynamics.
     */
    protected abstract fun loadPage()

    protected fun getAdapter(): BaseDynamicsAdapter { return adapter }

    protected fun getPage(): Int {
        return page
    }

    /**
     * Does nothing until the view with the swipe layout exists. The full-page loading state is
     * shown only when the list is empty; otherwise the old rows stay visible under the spinner.
     * The video under this feed's tag is released before the new rows arrive.
     */
    fun refresh() {
        if (view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list) != null) {
            if (isRefreshing) {
                return
            }
            isRefreshing = true
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list)?.isRefreshing = true
            view?.findViewById<RecyclerView>(ViewIds.rv_list)?.smoothScrollToPosition(0)
            page = 1
            if (adapter.itemCount == 0) {
                statusHelper.showLoading()
            }
            loadPage()
            VideoManager.releaseByKey(BaseDynamicsAdapter.videoTag())
        }
    }

    /**
     * Receives every parsed response before its code is checked, including failed ones.
     */
    protected open fun onDynamicsLoaded(data: DynamicsListData) {}

    /**
     * Kept false while paused so a refresh that finishes in the background does not start video
     * playback.
     */
    private var isResumed = true

    override fun onDestroy() {
        super.onDestroy()
        VideoManager.releaseByKey(BaseDynamicsAdapter.videoTag())
    }

    override fun onDestroyView() {
        // Unregisters here because registration happens in initView, so each view creation is
        // paired with one removal.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Drops any pending autoplay so a video cannot start after the fragment is paused.
        handler.removeCallbacksAndMessages(null)
        VideoManager.getAllManagers()[BaseDynamicsAdapter.videoTag()]?.pauseVideo(BaseDynamicsAdapter.videoTag())
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onVisible() {
        super.onVisible()
        // Waits 300 ms before picking a video, giving the list time to lay out after becoming
        // visible.
        handler.postDelayed({ scrollListener.playVisibleVideo() }, 300)
    }

    override fun onInvisible() {
        super.onInvisible()
        VideoManager.getAllManagers()[BaseDynamicsAdapter.videoTag()]?.pauseVideo(BaseDynamicsAdapter.videoTag())
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Wires the swipe refresh, layout manager, adapter, load-more and click listeners, then loads
     * the first page. The EventBus registration comes last, after refresh() has been called.
     */
    override fun initView(view: View) {
        statusHelper = StatusLayout(view.findViewById<View>(ViewIds.v_page_status))
        view.findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            refresh()
        }
        layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(ViewIds.rv_list).layoutManager = layoutManager
        view.findViewById<RecyclerView>(ViewIds.rv_list).adapter = adapter
        view.findViewById<RecyclerView>(ViewIds.rv_list).recycledViewPool.run {
            // Raises the number of recycled views kept per view type so that scrolling reuses more
            // rows.
            setMaxRecycledViews(4, 6)
            setMaxRecycledViews(5, 6)
            setMaxRecycledViews(1, 6)
            setMaxRecycledViews(2, 6)
            setMaxRecycledViews(6, 6)
            setMaxRecycledViews(7, 2)
        }
        adapter.fragmentManager = fragmentManager

        // Asks the adapter to start loading the next page before the user reaches the very last
        // row.
        adapter.setPreLoadNumber(15)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadNextPage() }, view.findViewById(ViewIds.rv_list))
        view.findViewById<RecyclerView>(ViewIds.rv_list).addOnScrollListener(scrollListener)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.currentPosition = position
            openDynamicInfo(position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            adapter.currentPosition = position
            when (view.id) {
                R.id.v_user -> {
                    openUserInfo(position)
                }
                R.id.tv_attention -> {
                    followUser(position)
                }
                R.id.tv_content -> {
                    openDynamicInfo(position)
                }
                R.id.tv_hot_comment -> {
                    openDynamicInfo(position)
                }
                R.id.v_image_pet_bg -> {
                    openPetInfo(position)
                }
                R.id.v_video_pet_bg -> {
                    openPetInfo(position)
                }
                R.id.iv_like -> {
                    toggleLike(position)
                }
                R.id.iv_comment -> {
                    openComments(position)
                }
                R.id.iv_forward -> {
                    openShareDialog(position)
                }
                R.id.iv_enlarge -> {
                    openMedia(position)
                }
                // Taps on media areas only count when two arrive close together, so they like the
                // dynamic rather than open it.
                R.id.iv_play_bg -> {
                    onDoubleClick(position)
                }
                R.id.cb_img -> {
                    onDoubleClick(position)
                }
                R.id.thumb -> {
                    onDoubleClick(position)
                }
                R.id.sbMute -> {
                    toggleMute(view)
                }
            }
        }
        refresh()
        EventBus.getDefault().register(this)
    }


    /*打开图片预览或视频播放页*/
    private fun openMedia(it: Int) {
        val data = adapter.data.get(it) as BaseDynamicMultipleItem
        when (data) {
            is DynamicItemImg -> {
                // Returns early so that a second tap cannot add the same dialog fragment again.
                if (mPreviewImageDialog.isAdded) return
                val mutableListOf: ArrayList<String> = ArrayList()
                for (data in data.dynamic.images_list) {
                    mutableListOf.add(data.image_url)
                }
                val bundle = Bundle()
                bundle.putStringArrayList(this.mPreviewImageDialog.imageArgKey, mutableListOf)
                bundle.putInt(this.mPreviewImageDialog.positionArgKey, data.imgPos)

                this.mPreviewImageDialog.arguments = bundle
                this.fragmentManager?.let {
                    this.mPreviewImageDialog.show(it, "preview_image")
                    // Commits the show at once so isAdded is already true if another tap arrives
                    // immediately.
                    it.executePendingTransactions()
                }
            }
            is DynamicItemVideo -> {
                adapter.currentPosition = it
                startActivity(Intent(hostActivity, VideoFullPlayActivity::class.java).apply {
                    putExtra("dynamic", data.dynamic)
                })
            }
        }
    }

    /**
     * Also passes show_comment true, so the detail screen opens the same way as openComments but
     * without the analytics call or the canShowDynamics check.
     */
    private fun openDynamicInfo(position: Int) {
        val dynamic = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
        startActivity(Intent(hostActivity, DynamicInfoActivity::class.java).apply {
            putExtra("dynamic", dynamic)
            putExtra("show_comment", true)
        })
    }

    /**
     * Row index for the ad row, set by buildItems; -1 means no slot has been found.
     */
    private var insertPosition = -1
    /**
     * Banners from the latest successful response, replaced on every code 0 reply.
     */
    private val banners = ArrayList<DynamicsAD>()
    /**
     * On a refresh, replaces all rows, adds the ad row if there are banners and the slot is within
     * 0..size (equal to size appends it at the end), re-enables load-more and schedules autoplay
     * when resumed. Otherwise the rows are appended and the load-more spinner is ended.
     */
    open fun showDynamics(resultList: List<Dynamics>) {

        statusHelper.restore()
        if (isRefreshing) {
            page = 1
            isRefreshing = false
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list)?.isRefreshing = false
            val dynamics = buildItems(resultList)
            if (!banners.isEmpty() && insertPosition in 0..dynamics.size) {
                val dynamicsAD =  DynamicItemAD()
                dynamicsAD.adList.addAll(banners)
                dynamics.add(insertPosition, dynamicsAD)
            }
            adapter.setNewData(dynamics)
            adapter.setEnableLoadMore(true)
            if (isResumed)
                handler.postDelayed({ scrollListener.playVisibleVideo() }, 300)
        } else {
            adapter.addData(buildItems(resultList))
            adapter.loadMoreComplete()
        }
    }

    /**
     * Called when the server reports that no data remains for the request. It stops load-more for
     * good and shows the empty state with a retry only when no data rows exist apart from header
     * views.
     */
    open fun onRequestFinished() {
        adapter.loadMoreEnd()
        isRefreshing = false
        if (view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list) != null) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list)?.isRefreshing = false
            if (adapter.itemCount - adapter.headerLayoutCount == 0) {
                statusHelper.showEmpty(View.OnClickListener { refresh() })
            }
        }
    }

    /**
     * Login and visibility are checked before any state changes. A double tap on an already liked
     * dynamic only replays the animation with no request. Any other call sends the like request
     * and flips the local state at once, without waiting for the reply: is_love 0 becomes liked
     * and is_love 1 becomes unliked.
     */
    private fun updateLove(position: Int, fromDoubleClick: Boolean) {
        AnalyticsUtil.trackDynamicsLike()
        if (!CommonUtils.isLoggedIn()) {
            goToLogin()
            return
        }
        val dynamics = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
        if (!CommonUtils.canShowDynamics(dynamics)) return
        if (fromDoubleClick && dynamics.is_love == 1) {
            updateLoveState(position, true, true)
        } else {
            presenter?.likeDynamics(dynamics.id, dynamics.user_info.user_id, position)
            updateLoveState(position, dynamics.is_love == 0, true)
        }
    }

    /**
     * Sends the follow request with the row position; the row is redrawn later through
     * onItemChanged.
     */
    private fun followUser(position: Int) {
        if (CommonUtils.isLoggedIn()) {
            val dynamics = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
            presenter?.followUser(dynamics.user_info.user_id, position)
        } else {
            goToLogin()
        }

    }

    private fun openComments(position: Int) {
        AnalyticsUtil.trackDynamicsComment()
        val dynamics = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
        if (!CommonUtils.canShowDynamics(dynamics)) return
        startActivity(Intent(hostActivity, DynamicInfoActivity::class.java).apply {
            putExtra("dynamic", dynamics)
            putExtra("show_comment", true)
        })
    }

    /**
     * The author is passed as a JSON string made by the shared Gson instance rather than as a
     * parcelable.
     */
    private fun openUserInfo(position: Int) {
        AnalyticsUtil.trackDynamicsPraise()
        startActivity(Intent(hostActivity, UserInfoActivity::class.java).apply {
            val dynamics = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
            val userInfo = GsonHolder.getGson().toJson(dynamics.user_info)
            putExtra("user_info", userInfo)
        })
    }

    private fun openPetInfo(position: Int) {
        AnalyticsUtil.trackDynamicsProfileEdit()
        startActivity(Intent(hostActivity, PetDynamicsActivity::class.java).apply {
            val dynamics = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
            putExtra("pet", dynamics.pet_info)
        })
    }

    /**
     * Reuses the single lazily created share dialog, loaded with the tapped dynamic each time.
     */
    private fun openShareDialog(position: Int) {
        AnalyticsUtil.trackDynamicsForward()
        val dynamics = (adapter.getData()[position] as BaseDynamicMultipleItem).dynamic
        if (!CommonUtils.canShowDynamics(dynamics)) return
        this.fragmentManager?.let {
            mShareDialog.setDynamic(dynamics).show(it, "dynamic_share")
        }
    }


    /**
     * Only acts when the row at position is a footer, so callers must pass a footer position.
     * Liking increases love_count only when is_love was 0, so liking twice leaves 5 at 6 rather
     * than 7. Unliking always sets is_love to 0 and subtracts one, so 6 becomes 5.
     */
    open fun updateLoveState(
        position: Int,
        loveThisDynamics: Boolean,
        animated: Boolean
    ) {
        val baseDynamicsItem = adapter.getData()[position] as BaseDynamicMultipleItem
        if (baseDynamicsItem is DynamicItemFoot) {
            val item = baseDynamicsItem.dynamic
            if (loveThisDynamics) {
                if (item.is_love == 0) {
                    item.is_love = 1
                    item.love_count = item.love_count + 1
                }
            } else {
                item.is_love = 0
                item.love_count = item.love_count - 1
            }
            baseDynamicsItem.refreshData()
            refreshItemView(position, animated)
        }

    }

    /**
     * Header views sit before the data rows in RecyclerView positions, so their count is added. An
     * off-screen row has no holder and is left for normal binding.
     */
    private fun refreshItemView(position: Int, animated: Boolean) {
        val viewHolder = view?.findViewById<RecyclerView>(ViewIds.rv_list)
                ?.findViewHolderForAdapterPosition(adapter.headerLayoutCount + position)
        if (viewHolder is BaseDynamicsAdapter.MyViewHolder) {
            viewHolder.updateLikeState(position, animated)
        }
    }

    /**
     * The count is shown on the group's footer, which the adapter finds from any row in that
     * group.
     */
    private fun updateCommentCount(position: Int, replyCount: Int) {
        val groupFooterPosition = adapter.findGroupFooterPosition(position)
        val viewHolder = view?.findViewById<RecyclerView>(ViewIds.rv_list)
                ?.findViewHolderForAdapterPosition(groupFooterPosition + adapter.headerLayoutCount)
        if (viewHolder is BaseDynamicsAdapter.MyViewHolder) {
            viewHolder.setCommentCount(replyCount)
        }
    }

    /**
     * Reads the stored auth token; when needToken is true and no token is stored, it goes to the
     * error path with an empty message and no request. requestPage is captured before the call so
     * a late failure can tell whether page has changed since.
     */
    @SuppressLint("CheckResult")
    protected fun loadDynamics(
        apiVersion: String,
        url: String,
        needToken: Boolean
    ) {
        val authToken = SPUtils.getInstance().getString("auth_token", "")
        if (needToken) {
            if (authToken.isEmpty()) {
                showMessage("")
                return
            }
        }
        val params = HashMap<String, Any>()
        if (authToken.isNotEmpty()) params["auth_token"] = authToken
        val requestPage = page
        params["current_page"] = page
        // Fixed page size of 10 dynamics per request.
        params["item_count"] = 10
        addRequestParams(params)
        ApiClient.get(apiVersion, url, params, this).subscribe(
                Consumer<ResponseBody> {
                    // The body is read as a string and parsed into DynamicsListData on the
                    // response callback.
                    val data = GsonHolder.getGson().fromJson(
                            it.string(),
                            DynamicsListData::class.java
                    )

                    onDynamicsLoaded(data)

                    val code = data.code
                    // Expired-login handling runs for every code before the branching below.
                    CommonUtils.handleAuthExpired(this, code)
                    when (code) {
                        0 -> {
                            banners.clear()
                            banners.addAll(data.topic_banner)
                            showDynamics(data.list)
                        }
                        2, 3 -> {
                            onRequestFinished()
                        }
                        else -> {
                            // Any code other than 0, 2 or 3 is a failure: a load-more page is
                            // rolled back, then the message is shown.
                            onNextPageFailed(requestPage)
                            showMessage(data.message)
                        }
                    }


                },
                object : ErrorLogger() {
                    override fun accept(throwable: Throwable?) {
                        super.accept(throwable)
                        onNextPageFailed(requestPage)
                        showMessage("")
                    }
                }
        )
    }

    /**
     * Increments page before loading, so onNextPageFailed can step it back if the request fails.
     */
    private fun loadNextPage() {
        page++
        loadPage()
    }

    /**
     * Steps back only for pages after the first, and only if no refresh or later load has changed
     * page since. For example, a failed request for page 3 while page is still 3 sets page to 2
     * and shows the adapter's load-more failure; if a refresh has set page to 1 meanwhile, nothing
     * is changed.
     */
    protected fun onNextPageFailed(requestPage: Int) {
        if (requestPage > 1 && page == requestPage) {
            page--
            adapter.loadMoreFail()
        }
    }

    /**
     * Also serves as the error path, stopping the refresh spinner and showing a retry error view
     * when the list has no data rows.
     */
    override fun showMessage(msg: String) {
        super<BaseFragment>.showMessage(msg)
        isRefreshing = false
        if (view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list) != null) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srl_list)?.isRefreshing = false
            if (adapter.itemCount - adapter.headerLayoutCount == 0) {
                statusHelper.showError(View.OnClickListener { refresh() })
            }
        }
    }

    /**
     * Type 0 is the follow result for the row at position; other types are ignored. Only a visible
     * holder is updated.
     */
    override fun onItemChanged(type: Int, position: Int) {
        when (type) {
            0 -> {
                val viewHolder = view?.findViewById<RecyclerView>(ViewIds.rv_list)
                        ?.findViewHolderForAdapterPosition(adapter.headerLayoutCount + position)
                if (viewHolder is BaseDynamicsAdapter.MyViewHolder) {
                    viewHolder.followUser(position)
                }
            }
        }
    }

    private fun toggleLike(position: Int) {
        updateLove(position, false)
    }

    /**
     * Flips the global feed mute flag, saves it under is_mute, applies it to the playing feed
     * video and sets the switch to show sound on when not muted.
     */
    private fun toggleMute(view: View) {
        AppState.isFeedMuted = !AppState.isFeedMuted
        SPUtils.getInstance().put("is_mute", AppState.isFeedMuted)
        VideoManager.getAllManagers()[BaseDynamicsAdapter.videoTag()]?.setNeedMute(AppState.isFeedMuted)
        if (view is EasySwitchButton)
            view.setStatus(!AppState.isFeedMuted)
    }

    /**
     * The first tap only records its time. A second tap within 300 ms likes through the group's
     * footer. For example, taps at 1000 and 1200 ms trigger a like, while taps at 1000 and 1400 ms
     * do not. A third tap 200 ms after the second counts again.
     */
    private fun onDoubleClick(position: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > 300) {
            lastClickTime = currentTimeMillis
            return
        }
        lastClickTime = currentTimeMillis
        updateLove(adapter.findGroupFooterPosition(position), true)
    }

    /**
     * Pauses the feed video when its row leaves the visible range and starts the first fully
     * visible player when scrolling stops or the layout changes.
     */
    inner class MyRvOnScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Last minus first visible position, so it is one less than the number of visible rows. It
         * stays 0 until the first onScrolled call, so only child 0 is checked before then.
         */
        private var visibleCount = 0
        private var firstVisible = -1
        private var lastVisible = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playVisibleVideo()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            super.onScrolled(recyclerView, dx, dy)
            firstVisible = layoutManager.findFirstVisibleItemPosition()
            lastVisible = layoutManager.findLastVisibleItemPosition()
            visibleCount = lastVisible - firstVisible
            // Reads the position of the row that is playing under this feed's tag; a negative
            // value means nothing is playing.
            val playPosition = VideoManager.getAllManagers()[BaseDynamicsAdapter.videoTag()]?.getPlayPosition()
            if (playPosition != null && playPosition >= 0) {
                if (VideoManager.getAllManagers()[BaseDynamicsAdapter.videoTag()]?.getPlayTag() == BaseDynamicsAdapter.videoTag() &&
                        (playPosition < firstVisible || playPosition > lastVisible)) {
                    VideoManager.getAllManagers()[BaseDynamicsAdapter.videoTag()]?.pauseVideo(BaseDynamicsAdapter.videoTag())
                }
            }
            // RecyclerView also calls onScrolled with a dy of 0 when the visible range changes
            // after a layout pass, which happens, for example, when new data is bound without a
            // scroll.
            if (dy == 0) {
                playVisibleVideo()
            }
        }


        /**
         * Scans the attached children from the top and stops at the first player whose whole
         * height is on screen. It starts that player only when its state is 0 or 7; any other
         * state leaves it alone. When no player is fully visible, the feed's video is released
         * instead.
         */
        fun playVisibleVideo() {
            if (visibleCount >= 0)
                for (i in 0..visibleCount) {
                    if (layoutManager.getChildAt(i) != null) {
                        val item = layoutManager.getChildAt(i)
                        val videoPlayer = item?.findViewById<SimpleSmallVideoPlayer>(R.id.video_player)

                        if (videoPlayer != null) {

                            val rect = Rect()
                            videoPlayer.getLocalVisibleRect(rect)

                            /*完全可见的播放器在空闲(0)或状态7时开始播放*/
                            if (rect.top == 0 && rect.bottom == videoPlayer.height) {
                                if (videoPlayer.currentState == 0 || videoPlayer.currentState == 7) {
                                    videoPlayer.setVideoTouchListener(playerListener)
                                    videoPlayer.setActivityAtPresent(activity)
                                    videoPlayer.startPlayWithNetCheck()

                                }
                                return
                            }
                        }
                    }

                }
            VideoManager.releaseByKey(BaseDynamicsAdapter.videoTag())
        }

        /**
         * Only the double-tap callback does anything here: it likes the dynamic the same way as a
         * double tap on the cover.
         */
        private val playerListener = object : BasicVideoPlayer.VideoTouchListener {
            override fun onProgress(x: Int, y: Int, deltaX: Int, deltaY: Int) {

            }

            override fun onClickUi(player: GSYVideoPlayer?, type: Int) {

            }

            override fun onDoubleTap(player: GSYVideoPlayer?, position: Int) {
                updateLove(adapter.findGroupFooterPosition(position), true)
            }

        }

    }
}

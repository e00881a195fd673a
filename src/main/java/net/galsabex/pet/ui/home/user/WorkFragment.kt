/*
 * Shows a three-column grid of works that a WorkPresenter loads page by page, and hands the loaded
 * list to VideoActivity when an item is tapped. initView reads the arguments (type, tag, position
 * and ids). loadData then asks for page 1, and loadMore asks for later pages, choosing topic,
 * music or general loading by the host activity. The presenter replies through showData,
 * showLoadEnd or showError, which update the shared paging state in refreshing, pageNumber and
 * pageEnd. EventBus events that match this fragment's tag set which page is on top (topLevel),
 * change or clear the target user, trigger reloads, or patch counts on one item.
 */
package net.galsabex.pet.ui.home.user

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.user_fragment_work.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseFragment
import net.galsabex.pet.constant.AppConstants
import net.galsabex.pet.event.FragmentRefreshEvent
import net.galsabex.pet.event.HeUserEvent
import net.galsabex.pet.event.PageChangeEvent
import net.galsabex.pet.event.PageSelectEvent
import net.galsabex.pet.event.RefreshEvent
import net.galsabex.pet.event.RefreshFollowEvent
import net.galsabex.pet.event.TabScrollEvent
import net.galsabex.pet.event.WorkCountEvent
import net.galsabex.pet.ui.he.HeActivity
import net.galsabex.pet.ui.home.user.bean.WorkInfo
import net.galsabex.pet.ui.home.user.petInfo.PetInfoActivity
import net.galsabex.pet.ui.music.MusicWorksActivity
import net.galsabex.pet.ui.topic.TopicWorksActivity
import net.galsabex.pet.ui.video.VideoActivity
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.weight.SpaceItemDecoration
import com.dorvovex.common.widget.loading.RefreshHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WorkFragment : BaseFragment<WorkPresenter>(), WorkContract.WorkView {
    override fun initPresenter() {
        presenter= WorkPresenter()
    }
    private lateinit var mLoadHelper: RefreshHelper
    /**
     * Set in loadData by comparing targetId with the stored user id, and read only to pick the
     * analytics event name on item click.
     */
    private var mine = false//是否是自己
    /**
     * Set by showLoadEnd and cleared by loadData. While it is true, loadMore does nothing, and its
     * value is passed to VideoActivity as page_end.
     */
    private var pageEnd = false
    private var sortType = ""
    private var topicId = ""
    private var musicId = ""
    private var musicStart = ""
    private var musicEnd = ""
    private var videoId = ""
    val keyType = "type"
    val keyTag = "tag"
    val keyId = "id"
    val keyTopicId = "topic_id"
    val keyPosition = "position"
    val keyMusicId = "music_id"
    val keyMusicStart = "music_start"
    val keyMusicEnd = "music_end"
    val keyVideoId = "video_id"
    /**
     * typeOwn and typeVideo share the value 1, and typeCollect and typeHot share 2, so what a type
     * value means depends on where the fragment is hosted.
     */
    val typeDefault = 0
    val typeOwn = 1
    val typeCollect = 2
    val typeVideo = 1
    val typeHot = 2
    val typeNew = 3
    private var type = typeDefault
    private var tag = ""
    private var targetId = ""
    private var position = 0
    private lateinit var mAdapter: WorkRvAdapter
    private var pageNumber = 1
    /**
     * True from loadData until its showData or showError. It tells showData to replace the list
     * rather than append to it, and tells showError whether to roll back pageNumber.
     */
    private var refreshing = false
    /**
     * Whether this fragment's position is the selected page. initView sets it true only for
     * position 0, and PageSelectEvent updates it.
     */
    private var topLevel = false

    override fun getLayoutId(): Int = R.layout.user_fragment_work

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        //以下页面在创建时直接加载第一页数据
        if (tag == "net.galsabex.pet.ui.home.user.UserFragment" && type == typeDefault//作品收藏和我的作品
                || activity is PetInfoActivity//个人作品
                || activity is TopicWorksActivity//话题作品
                || activity is MusicWorksActivity//音乐作品
                || topLevel && activity is HeActivity//他人作品
        )
            loadData()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onMessageEvent(event: FragmentRefreshEvent) {
        if (tag == event.tag) {
            // On the UserFragment tag an empty target means the current user, so the stored user
            // id is filled in before loading.
            if (targetId.isEmpty() && tag == "net.galsabex.pet.ui.home.user.UserFragment") {
                targetId = SPUtils.getInstance().getString(AppConstants.KEY_USER_ID, "")
            }
            loadData()
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshFollowEvent) {
        if (tag == "net.galsabex.pet.ui.home.user.UserFragment") {
            // Clears the target and the list. A later FragmentRefreshEvent or RefreshEvent fills
            // targetId again from the stored user id.
            targetId = ""
            mAdapter.setNewData(ArrayList())
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshEvent) {
        if (tag == "net.galsabex.pet.ui.home.user.UserFragment") {
            targetId = SPUtils.getInstance().getString(AppConstants.KEY_USER_ID, "")
        }
        // Only the page that is on top reloads, though every page on the UserFragment tag gets its
        // targetId reset.
        if (topLevel)
            loadData()
    }

    @Subscribe
    fun onMessageEvent(event: WorkCountEvent) {
        // Patches only the first item whose video id matches, then returns. For example, a love
        // count of 10 with loveCount 1 becomes 11, and is_love becomes 1.
        mAdapter.data.forEach {work->
            if (work.video_info.works_video_id == event.videoId) {
                work.video_info.works_love_count += event.loveCount
                work.video_info.works_commnet_count += event.commentCount
                work.video_info.works_forward_count+=event.forwardCount
                // A loveCount of 1 marks the item as liked and -1 marks it as not liked; other
                // values change the count but leave the liked flag as it is.
                if(event.loveCount == 1)
                    work.video_info.is_love = 1
                else if(event.loveCount == -1)
                    work.video_info.is_love = 0
                mAdapter.notifyItemChanged(mAdapter.data.indexOf(work))
                return
            }
        }
    }

    /**
     * 查看他人详情时数据输出
     */
    @Subscribe
    fun onMessageEvent(event: HeUserEvent) {
        // Takes the new user id and empties the list. The list then has no items, so the next
        // PageSelectEvent for the top page loads it.
        if (tag == "net.galsabex.pet.ui.he.HeFragment") {
            targetId = event.userId
            mAdapter.setNewData(ArrayList())
        }
    }

    @Subscribe
    fun onMessageEvent(event: PageSelectEvent) {
        if (tag == event.tag) {
            // Each page compares its own position with the selected one, so exactly the matching
            // page becomes topLevel.
            topLevel = position == event.position
            if (topLevel) {
                // Only the top page reports whether it has items, so other listeners know if the
                // tab has content.
                val haveData = mAdapter.itemCount > 0
                EventBus.getDefault().post(TabScrollEvent(tag, type, haveData))
            }
            // A page-1 load is already running, so a second one is not started.
            if (refreshing)
                return
            // Without forceLoad, a load happens only when this page is on top and empty. With
            // forceLoad it reloads whenever no load is running.
            if (!event.forceLoad) {
                if (!topLevel)
                    return
                if (mAdapter.itemCount != 0)
                    return
            }
            loadData()
        }
    }

    @Subscribe
    fun onMessageEvent(event: PageChangeEvent) {
        // Only a PageChangeEvent of type 5 for this tag fetches the next page, and only on the
        // selected page.
        if (tag == event.tag && event.type == 5 && topLevel)
            loadMore()
    }

    override fun initView(view: View) {
        if (arguments != null) {
            type = arguments!!.getInt(keyType, typeDefault)
            tag = arguments!!.getString(keyTag, "")
            position = arguments!!.getInt(keyPosition, 0)
            // Position 0 starts as the top page, matching the initial topLevel check in
            // onViewCreated.
            topLevel = position == 0
            // Hot and new lists are music lists, so they take the music id, its start and end
            // points, and a video id instead of a user id.
            if (type == typeNew || type == typeHot) {
                musicId = arguments!!.getString(keyMusicId, "")//音乐id
                musicStart = arguments!!.getString(keyMusicStart, "")//声音开始点
                musicEnd = arguments!!.getString(keyMusicEnd, "")//声音结束点
                videoId = arguments!!.getString(keyVideoId, "")//视频id
            } else {
                targetId = arguments!!.getString(keyId, "")
            }
            // Under TopicWorksActivity the topic id is read. Otherwise targetId is read from the
            // id argument.
            if (activity is TopicWorksActivity)
                topicId = arguments!!.getString(keyTopicId,"")
            else
                targetId = arguments!!.getString(keyId, "")
        }
        if (type == typeHot) {
            sortType = "hot"
        } else if (type == typeNew) {
            sortType = "new"
        }
        // The adapter is built after targetId is resolved, so it receives the final id.
        mAdapter = WorkRvAdapter(this, type, targetId)
        val layoutManager = GridLayoutManager(activity, 3)
        layoutManager.setOrientation(1)
        rv_list.layoutManager = layoutManager
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(SpaceItemDecoration(4))
        // Records an analytics event picked by list type and by whether the target is the current
        // user, then opens the tapped item.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == typeHot || type == typeNew)
                MobclickAgent.onEvent(context, "yyzp_zp")
            else {
                if (mine) {
                    if (type == typeOwn)
                        MobclickAgent.onEvent(context, "my_xh")
                    else
                        MobclickAgent.onEvent(context, "my_zjzp")
                } else {
                    if (type == typeOwn)
                        MobclickAgent.onEvent(context, "grzy_xhzp")
                    else
                        MobclickAgent.onEvent(context, "grzy_grzp")
                }
            }
            openVideo(position)
        }
        // Scrolling near the end calls loadMore, which stops once pageEnd is set.
        mAdapter.setOnLoadMoreListener({ loadMore() }, rv_list)
        mLoadHelper = RefreshHelper(rv_list)
    }

    private fun openVideo(itemPosition: Int) {
        val intent = Intent(activity, VideoActivity::class.java)
        // The whole current list goes across as JSON in AppConstants.videoListJson. The intent
        // carries only the tag, the item position and page_end.
        AppConstants.videoListJson = GsonHolder.getGson().toJson(mAdapter.data)
        intent.putExtra(keyTag, tag)
        intent.putExtra(keyPosition, itemPosition)
        intent.putExtra("page_end", pageEnd)
        startActivity(intent)
    }

    private fun loadData() {
        // An empty targetId matches only when no user id is stored, since the stored id defaults
        // to an empty string.
        mine = targetId == SPUtils.getInstance().getString(AppConstants.KEY_USER_ID, "")
        //通知其他fragment滚动
        EventBus.getDefault().post(TabScrollEvent(tag, type, false))
        mLoadHelper.showLoading()
        // Marks the next showData as a replacement and allows paging again after an earlier end of
        // list.
        refreshing = true
        pageEnd = false
        when{
            activity is TopicWorksActivity->{
                // All three branches ask for page 1. pageNumber itself is reset only when the data
                // arrives in showData.
                presenter?.loadTopicWorks(1,type,topicId)
            }
            activity is MusicWorksActivity->{
                presenter?.loadMusicWorks(1,sortType,musicId,musicStart,musicEnd,videoId)
            }
            else->{
                presenter?.loadWorks(1,position,targetId,tag)
            }
        }
    }

    private fun loadMore() {
        if (pageEnd)
            return
        // pageNumber is raised before the request and lowered again in showError on failure, so a
        // failed page is asked for again on the next scroll.
        pageNumber++
        when{
            activity is TopicWorksActivity->{
                presenter?.loadTopicWorks(pageNumber,type,topicId)
            }
            activity is MusicWorksActivity->{
                presenter?.loadMusicWorks(pageNumber,sortType,musicId,musicStart,musicEnd,videoId)
            }
            else->{
                presenter?.loadWorks(pageNumber,position,targetId,tag)
            }
        }
    }

    /**
     * After a refresh, pageNumber returns to 1 and load more is enabled again. Otherwise the page
     * is appended and the load-more spinner is closed.
     */
    override fun showData(data: ArrayList<WorkInfo>) {
        mLoadHelper.hideLoading()
        if (refreshing) {
            pageNumber = 1
            refreshing = false
            mAdapter.setEnableLoadMore(true)
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
            mAdapter.loadMoreComplete()
        }
        // Reports whether the list now has items, using the same event that loadData and
        // PageSelectEvent post.
        EventBus.getDefault().post(TabScrollEvent(tag, type, mAdapter.itemCount > 0))
    }

    override fun showLoadEnd() {
        mAdapter.loadMoreEnd()
        // From now on loadMore returns at once, until loadData clears this flag.
        pageEnd = true
    }

    override fun showError(message: String?) {
        super.showError(message)
        // A failed page-1 load leaves pageNumber as it is and only clears refreshing, so the next
        // page load is unaffected.
        if (!refreshing)
            pageNumber--
        refreshing = false
        // The retry button always reloads from page 1, whichever request failed.
        mLoadHelper.setRetryListener(View.OnClickListener { loadData() })
    }
}

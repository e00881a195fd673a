/*
 * Shows a topic's works in a three-column grid, loading them page by page through TopicPresenter
 * with the topic id and this screen's tag. Results come back through showWorkList and
 * onLoadMoreEnd. onCreate and pull-to-refresh request page 1. The adapter's load-more and a
 * PageChangeEvent of type 5 carrying this tag request the next page. EventBus events also update
 * love, comment and forward counts and follow flags on items already in the list. Opening an item
 * stores the whole list as JSON in AppConstants.videoListJson, then starts VideoActivity with this
 * tag, the position and the end flag.
 */
package net.galsabex.pet.ui.topic

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListActivity
import net.galsabex.pet.constant.AppConstants
import net.galsabex.pet.event.FollowChangeEvent
import net.galsabex.pet.event.PageChangeEvent
import net.galsabex.pet.event.WorkCountEvent
import net.galsabex.pet.ui.home.user.bean.WorkInfo
import net.galsabex.pet.ui.video.VideoActivity
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.weight.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TopicActivity : BaseListActivity<TopicPresenter>(), TopicContract.TopicView {

    private lateinit var mTopicId: String
    private lateinit var mTitle: String
    /**
     * The tag goes with every load request and every VideoActivity launch, and it is compared with
     * PageChangeEvent.tag, so only page requests carrying this exact string are answered.
     */
    private val tag = "net.galsabex.pet.ui.topic.TopicActivity"
    private val adapter = TopicVideoRvAdapter()
    /**
     * Set once the presenter reports the last page; handed to the video screen as "page_end".
     */
    private var mPageEnd = false

    override fun initView() {
        super.initView()
        // Loads call presenter through ?., so while it is null a load request is skipped without
        // error.
        presenter = TopicPresenter()
        // Both extras are needed: the fields are non-null Strings, so a missing "topic_id" or
        // "title" fails at these assignments.
        mTopicId = intent.getStringExtra("topic_id")
        mTitle = intent.getStringExtra("title")
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.base_format_topic_title, mTitle)
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(SpaceItemDecoration(4))
        // A click logs the "ht_zp" analytics event before opening the video screen at that
        // position.
        adapter.setOnItemClickListener { _, _, position ->
            MobclickAgent.onEvent(this,"ht_zp")
            openVideo(position)
        }
        adapter.setOnLoadMoreListener({ loadNextPage() }, findViewById<RecyclerView>(R.id.rv_list))
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener { loadFirstPage() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutManager = GridLayoutManager(this, 3)
        // Orientation 1 is RecyclerView.VERTICAL, so the three columns scroll downward.
        layoutManager.setOrientation(1)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        loadFirstPage()
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        MobclickAgent.onPageStart("htzp_pv")
        super.onResume()
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("htzp_pv")
        super.onPause()
    }


    @Subscribe
    fun onMessageEvent(event: PageChangeEvent) {
        // Only page requests addressed to this screen load the next page
        if (tag == event.tag) {
            when (event.type) {
                // Type 5 is the only type acted on; every other type is ignored.
                5 -> loadNextPage()
            }
        }
    }

    @Subscribe
    fun onMessageEvent(event: WorkCountEvent) {
        // Only the first item with a matching video id is changed, and the loop then breaks. The
        // event values are deltas: a love count of 10 with loveCount 1 becomes 11.
        for (info in adapter.data) {
            if (info.video_info.works_video_id == event.videoId) {
                info.video_info.works_love_count += event.loveCount
                info.video_info.works_commnet_count += event.commentCount
                info.video_info.works_forward_count += event.forwardCount
                // A love delta of 1 marks the item as loved and -1 clears the mark; other deltas
                // change the count but leave the flag as it is.
                if (event.loveCount == 1) {
                    info.video_info.is_love = 1
                } else if (event.loveCount == -1) {
                    info.video_info.is_love = 0
                }
                // indexOf gives the item's position, so only that row is redrawn.
                adapter.notifyItemChanged(adapter.data.indexOf(info))
                break
            }
        }
    }

    @Subscribe
    fun onMessageEvent(event: FollowChangeEvent){
        // There is no break, so every item by that user gets the new follow flag.
        for (info in adapter.data) {
            if (event.userId == info.user_info.user_id) {
                info.user_info.is_follow = event.isFollow
            }
        }
    }

    private fun loadFirstPage() {
        onAdapterEmpty(adapter)
        // Clearing the end flag lets a refreshed list report more pages to the video screen again.
        mPageEnd = false
        presenter?.loadWorks(1, mTopicId, tag)
    }

    private fun loadNextPage() {
        // The page number is raised before the request, so after page 1 the next call asks for
        // page 2.
        page++
        presenter?.loadWorks(page, mTopicId, tag)
    }


    override fun showWorkList(data: ArrayList<WorkInfo>) {
        loadData(adapter, data)
    }

    override fun onLoadMoreEnd() {
        // This flag reaches VideoActivity only through openVideo.
        mPageEnd = true
        onLoadMoreEnd(adapter)
    }

    private fun openVideo(position: Int) {
        val intent = Intent(this, VideoActivity::class.java)
        // The current list is handed over to the video screen as JSON
        AppConstants.videoListJson = GsonHolder.gson.toJson(adapter.data)
        intent.putExtra("tag", tag)
        intent.putExtra("position", position)
        intent.putExtra("page_end", mPageEnd)
        startActivity(intent)
    }

}

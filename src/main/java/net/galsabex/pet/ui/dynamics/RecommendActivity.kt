/*
 * Shows recommended videos one per screen. PagerSnapHelper snaps a vertical list, and the player
 * of the fully visible item starts each time scrolling settles. Page 1 comes from initData or
 * pull-to-refresh and replaces the list; load-more raises page and appends the result. The
 * presenter sends its answers back through showRecommendList and hideLoading. The players are
 * paused, resumed and released with the activity lifecycle under the adapter's className key.
 */
package net.galsabex.pet.ui.dynamics

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseActivityKt
import net.galsabex.pet.bean.RecommendEntity
import net.galsabex.pet.ui.my.UserInfoActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder
import net.galsabex.pet.video.SimpleVideoPlayer
import net.galsabex.pet.video.VideoManager

/**
 * 推荐视频：整屏竖向翻页 (index/recommend through RecommendPresenter2, rows by RecommendAdapter)
 */
class RecommendActivity : BaseActivityKt<RecommendPresenter2>(), RecommendView {

    private val adapter = RecommendAdapter()
    private val layoutManager by lazy { LinearLayoutManager(this) }
    /**
     * This is the page of the latest request. showRecommendList reads it to choose between
     * replacing and appending, so it must be set before each request.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.dynamics_activity_recommend

    override fun initView() {
        presenter = RecommendPresenter2(this)
        findViewById<View>(ViewIds.iv_back).setOnClickListener { finish() }
        val rv = findViewById<RecyclerView>(ViewIds.rv_list)
        rv.layoutManager = layoutManager
        // Snapping to one item per screen is what makes the first completely visible item the
        // right one to play.
        PagerSnapHelper().attachToRecyclerView(rv)
        rv.adapter = adapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playVisibleVideo()
            }
        })
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            // Refresh resets to page 1, so the answer replaces the list instead of being appended.
            page = 1
            presenter?.getData(adapter, page)
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // page is raised before the request, so showRecommendList appends the answer.
            page++
            presenter?.getData(adapter, page)
        }, rv)
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                // Opens the author's profile with user_info serialized to JSON under "user_info".
                R.id.iv_user_head -> startActivity(Intent(this, UserInfoActivity::class.java)
                        .putExtra("user_info", GsonHolder.gson.toJson(bean.user_info)))
                R.id.iv_like -> toggleLove(bean, position)
            }
        }
    }

    override fun initData() {
        presenter?.getData(adapter, page)
    }

    private fun toggleLove(bean: RecommendEntity.ListBean, position: Int) {
        // A logged-out user is sent to login and nothing changes. Otherwise the request is sent
        // and the heart flips locally right away without waiting for the answer; for example,
        // is_love 1 becomes 0.
        if (!CommonUtils.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        presenter?.addLove(bean.video_info.works_video_id, bean.user_info.user_id, position)
        bean.video_info.is_love = if (bean.video_info.is_love == 1) 0 else 1
        adapter.refreshItem(position)
    }

    private fun playVisibleVideo() {
        // Returns quietly when no item is fully visible. In that case the index is -1 and
        // findViewByPosition returns null.
        val view = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition()) ?: return
        view.findViewById<SimpleVideoPlayer>(ViewIds.video_item_player)?.startPlayLogic()
    }

    override fun showRecommendList(list: List<RecommendEntity.ListBean>) {
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isRefreshing = false
        if (page == 1) {
            adapter.setNewData(list.toMutableList())
            // Posted so the first player starts only after the new rows have been laid out.
            findViewById<RecyclerView>(ViewIds.rv_list).post { playVisibleVideo() }
        } else {
            adapter.addData(list)
            // An appended page ends the load-more spinner. hideLoading instead ends load-more for
            // good.
            adapter.loadMoreComplete()
        }
    }

    /**
     * Also stops the refresh and marks load-more as ended, so no further pages are requested.
     */
    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).isRefreshing = false
        adapter.loadMoreEnd()
    }

    override fun onPause() {
        super.onPause()
        // The manager is looked up under the adapter's className, the same key released in
        // onDestroy. A missing manager is skipped.
        VideoManager.getAllManagers()[adapter.className]?.pauseVideo(adapter.className)
    }

    override fun onResume() {
        super.onResume()
        VideoManager.getAllManagers()[adapter.className]?.resumeVideo(adapter.className)
    }

    override fun onDestroy() {
        VideoManager.releaseByKey(adapter.className)
        super.onDestroy()
    }
}

/*
 * Shows one tab of selectable music, chosen by the "type" argument as "hot", "collection" or
 * "local", and lets the user preview, favourite and pick a track. Remote tabs page through the
 * presenter: loadMore and reload set the page and ask for a list, and the presenter answers
 * through showMusicList, showEmptyView or showMessage; the local tab reads its list directly.
 * Tapping a row toggles a single selected item and its preview in a shared AsyncPlayer. Choosing a
 * track stops the preview, copies or downloads the file, posts a MusicCount event and finishes the
 * hosting MusicStoreActivity.
 */
package net.galsabex.pet.ui.music

import android.media.AsyncPlayer
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorvovex.common.media.getCachePath
import com.dorvovex.common.media.loading.StatusLayout
import com.dorvovex.common.media.playSound
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.music_fragment_list.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseFragment
import net.galsabex.pet.bean.Music
import net.galsabex.pet.callback.ResultCallback
import net.galsabex.pet.event.MusicCount
import net.galsabex.pet.ui.dialog.LoadingDialogFragment
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.ProgressFileDownloader
import net.galsabex.pet.utils.StorageUtil
import org.greenrobot.eventbus.EventBus

class MusicListFragment : BaseFragment<MusicListPresenter>(), MusicView {

    /**
     * Bundle key for the tab type, exposed through attachPresenter so MusicStoreActivity writes
     * the argument under the same key that initView reads.
     */
    private val keyType = "type"

    /**
     * Private forwarding helpers; adapter listeners, retry handlers and the download callback
     * reach instance methods through them.
     */
    companion object {

        private fun deliverMusic(host: MusicListFragment, music: Music) = host.postMusicResult(music)

        private fun requestMore(fragment: MusicListFragment) = fragment.loadMore()

        private fun retry(fragment: MusicListFragment) = fragment.reload()

        private fun loadingDialogOf(host: MusicListFragment) = host.mLoadingDialog

        private fun dispatchChildClick(host: MusicListFragment, view: View, position: Int) =
                host.onChildClicked(view, position)

        private fun dispatchItemClick(host: MusicListFragment, position: Int) =
                host.selectItem(position)
    }

    private val adapter = MusicListAdapter()

    /**
     * Adapter index of the selected row, or -1 when none; selectItem keeps at most one row
     * selected and uses this to clear the old row and stop its preview.
     */
    private var selectedPosition = -1

    //音频播放器
    private val mMusicPlayer by lazy { AsyncPlayer(null) }

    /**
     * 1-based page of the remote list; showMusicList replaces the data when it is 1 and appends
     * otherwise.
     */
    private var page = 1

    private lateinit var mLoadHelper: StatusLayout

    private val mLoadingDialog by lazy { LoadingDialogFragment() }
    /**
     * Set by showEmptyView once there is nothing more, so loadMore stops asking; cleared when a
     * fresh first page arrives.
     */
    private var loadingMore = false

    /**
     * Advances the page before asking the presenter, so the next showMusicList sees a page above 1
     * and appends. The local tab has no branch here, so scrolling it never pages.
     */
    private fun loadMore() {
        if (loadingMore) return
        page++
        when (adapter.sourceType) {
            "hot" -> presenter?.loadSysMusicList(page)
            "collection" -> presenter?.loadFollowMusicList(page)
        }
    }

    /**
     * Restarts from page 1 with the loading view shown. For "local" the list is read synchronously
     * from the device, load-more is ended because there is no paging, and the loading view is
     * restored at once; remote tabs restore it in showMusicList.
     */
    private fun reload() {
        page = 1
        mLoadHelper.showLoading()
        when (adapter.sourceType) {
            "hot" -> presenter?.loadSysMusicList(page)
            "collection" -> presenter?.loadFollowMusicList(page)
            "local" -> {
                adapter.setNewData(CommonUtils.instance.loadLocalMusic(context!!))
                adapter.loadMoreEnd()
                mLoadHelper.restore()
            }
        }
    }

    /**
     * Leaving the tab clears the selected row's flag and stops any preview, so audio does not keep
     * playing behind another tab.
     */
    override fun onInvisible() {
        adapter.getItem(selectedPosition)?.selected = false
        adapter.notifyItemChanged(selectedPosition)
        playPreview(false, "")
    }

    override fun onVisible() {
        super.onVisible()
        // Remote tabs refetch page 1 each time they become visible; the local tab loads once in
        // initView.
        if (adapter.sourceType != "local") {
            reload()
        }
    }

    override fun getLayoutId(): Int = R.layout.music_fragment_list

    override fun initPresenter() {
        presenter = MusicListPresenter()
    }

    /**
     * Returns the argument key, not a presenter.
     */
    fun attachPresenter() = keyType

    override fun showEmptyView() {
        adapter.loadMoreEnd()
        // Blocks later scroll events from advancing the page. The empty view with its retry action
        // appears only when no rows are shown; rows from earlier pages stay visible.
        loadingMore = true
        if (adapter.itemCount == 0) mLoadHelper.showEmpty(View.OnClickListener { retry(this@MusicListFragment) })
    }

    override fun onDestroyView() {
        playPreview(false, "")
        super.onDestroyView()
    }

    /**
     * Logs a per-tab analytics event, then clears the selection and stops the preview before
     * producing a usable file.
     */
    private fun useMusic(music: Music) {
        when (adapter.sourceType) {
            "hot" -> MobclickAgent.onEvent(activity, "qk_rmyy")
            "collection" -> MobclickAgent.onEvent(activity, "qk_wdsc")
            "local" -> MobclickAgent.onEvent(activity, "qk_bdyy")
        }

        music.selected = false
        playPreview(false, "")
        // Local tracks are copied from their URI into the music cache, and the copied path and a
        // saved cover replace the originals before delivery; a null copy shows a not-found toast
        // instead. Remote tracks are downloaded first.
        if (adapter.sourceType == "local") {
            StorageUtil.copyUriToMusicCache(music.music_url)?.let {
                music.music_url = it.path
                music.music_image_32 = adapter.saveCoverToFile(music)
                postMusicResult(music)
            } ?: let {
                ToastUtils.showShort(R.string.base_error_not_find_music)
            }
        } else {
            downloadMusic(music)
        }
    }

    /**
     * Called after a favourite change: updates is_follow on the row at position and redraws only
     * that row.
     */
    override fun updateFollowState(follow: Int, position: Int) {
        adapter.getItem(position)?.apply {
            is_follow = follow
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Tapping the selected row toggles it and starts or stops its preview. Tapping another row
     * first deselects and silences the previous one, then selects and plays the new one; e.g. with
     * row 2 selected, tapping row 5 redraws row 2 as unselected, stops audio, and plays row 5's
     * music_url.
     */
    private fun selectItem(position: Int) {
        if (selectedPosition == position) {
            adapter.getItem(selectedPosition)?.apply {
                selected = !selected
                adapter.notifyItemChanged(selectedPosition)
                playPreview(selected, music_url)
            }
        } else {
            if (selectedPosition != -1) {
                adapter.getItem(selectedPosition)?.selected = false
                adapter.notifyItemChanged(selectedPosition)
                playPreview(false, "")
            }
            selectedPosition = position
            adapter.getItem(selectedPosition)?.let {
                adapter.getItem(selectedPosition)?.selected = true
                adapter.notifyItemChanged(selectedPosition)
                playPreview(true, it.music_url)
            }
        }
    }

    override fun initView(view: View) {
        arguments?.apply {
            // A missing key gives an empty type, which matches no branch, so such a tab never
            // loads.
            adapter.sourceType = getString(keyType, "")
        }
        with(rv_list) {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = this@MusicListFragment.adapter
        }
        mLoadHelper = StatusLayout(rv_list)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            dispatchItemClick(this@MusicListFragment, position)
        }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            dispatchChildClick(this@MusicListFragment, view, position)
        }
        // Load-more requests are bound to rv_list and go through requestMore to loadMore.
        adapter.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                   requestMore(this@MusicListFragment)
                },
                rv_list
        )

        // Only the local tab loads here; remote tabs load in onVisible.
        if (adapter.sourceType == "local") reload()
    }

    override fun showMusicList(data: MutableList<Music>) {
        mLoadHelper.restore()

        // Page 1 resets loadingMore, replaces the data and re-enables load-more, undoing an
        // earlier showEmptyView; later pages append and mark the load finished.
        if(page == 1) {
            loadingMore = false
            adapter.setNewData(data)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(data)
            adapter.loadMoreComplete()
        }
    }

    /**
     * Sends the chosen track with the host activity's tag, then closes the store; the host must be
     * a MusicStoreActivity for the cast to hold.
     */
    private fun postMusicResult(music: Music) {
        EventBus.getDefault().post(MusicCount(music, (activity as MusicStoreActivity).attachPresenter()))
        activity?.finish()
    }

    override fun showMessage(message: String) {
        super<BaseFragment>.showMessage(message)
        // Besides the base message, shows the error view, whose click reloads from page 1.
        mLoadHelper.showError(View.OnClickListener { retry(this@MusicListFragment) })
    }

    private fun onChildClicked(view: View, position: Int) {
        adapter.getItem(position)?.let {
            when (view.id) {
                R.id.rl_use_this_music -> useMusic(it)
                R.id.iv_collection -> {
                    when (adapter.sourceType) {
                        "hot" -> MobclickAgent.onEvent(activity, "qk_rmyy_sc")
                        "collection" -> MobclickAgent.onEvent(activity, "qk_wdsc_qxsc")
                    }
                    // is_follow 1 means already followed, so the request removes the favourite;
                    // any other value adds it. The position lets updateFollowState redraw the row.
                    presenter?.addOrRemoveFollow(it.is_follow != 1, it.music_id, position)
                }
                else -> {}
            }
        }
    }

    /**
     * Starting needs an attached context, while stopping does not; all previews share the one
     * lazily created player.
     */
    private fun playPreview(play: Boolean, url: String) {
        if (play) {
            context?.apply {
                playSound(mMusicPlayer, this, Uri.parse(url), true)
            }
        } else {
            mMusicPlayer.stop()
        }
    }

    /**
     * Nothing happens without a fragment manager. Otherwise the loading dialog shows while the
     * file downloads into the cache path; progress updates the dialog, an error dismisses it with
     * a toast, and a non-empty path replaces music_url and delivers the track, while an empty path
     * only dismisses.
     */
    private fun downloadMusic(music: Music) {
        fragmentManager?.let { fm ->
            mLoadingDialog.show(fm, "loading_dialog")
            ProgressFileDownloader(music.music_url, getCachePath(), StorageUtil.getMusicCacheFileName(),
                    object : ResultCallback {
                        override fun onIntResult(progress: Int) {
                            loadingDialogOf(this@MusicListFragment).updateProgress(progress)
                        }

                        override fun onError() {
                            loadingDialogOf(this@MusicListFragment).dismiss()
                            ToastUtils.showLong(App.getApplication().getString(R.string.base_tip_download_music_fail))
                        }

                        override fun onStringResult(filePath: String) {
                            loadingDialogOf(this@MusicListFragment).dismiss()
                            if (filePath.isNotEmpty()) {
                                music.music_url = filePath
                                deliverMusic(this@MusicListFragment, music)
                            }
                        }
                    }).start()
        }
    }
}

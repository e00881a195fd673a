/*
 * Shows the home feed of dynamics and, above it, a header that tracks a pending release stored
 * under the "dynamic_release_data" preference key. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy reads state codes from intents with the release-service action and
 * turns them into progress, failure or clearing of that header. The header's retry and more
 * buttons, the resume dialog in lazyLoad and the more-dialog listener either start the release
 * service or call abandonRelease, which stops the service, empties the stored data and removes the
 * header. When page 1 loads, a pet-ranking header is shown only if the response carries a banner
 * URL.
 */
package net.galsabex.pet.ui.dynamics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.image.ImageLoaderFactory

import kotlinx.android.synthetic.main.dynamics_head_pet_ranking.view.*
import kotlinx.android.synthetic.main.dynamics_head_progress.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import net.galsabex.pet.R
import net.galsabex.pet.bean.DynamicReleaseEntity
import net.galsabex.pet.bean.DynamicsListData
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.DynamicReleasedEvent
import net.galsabex.pet.event.DynamicsRefreshEvent
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.DynamicMoreDialogFragment
import net.galsabex.pet.ui.foster.rank.PetRankActivity
import net.galsabex.pet.ui.release.DynamicReleaseService
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder

class HomeDynamicsFragment : BaseDynamicsFragment() {
    /**
     * Built once on first use and reused, so every state change edits the same header view;
     * insertProgressHeader looks for its vHeadProgress id to avoid adding it twice.
     */
    private val mProgressView by lazy {
        createProgressView()
    }
    private val mPetRankingView by lazy {
        createPetRankingView()
    }
    /**
     * A single dialog instance with one listener, shown again on each tap of the more button.
     */
    private val mMoreDialog by lazy {
        DynamicMoreDialogFragment().setListener(MoreDialogListener())
    }
    private val mHomeBroadcastReceiver by lazy {
        HomeBroadcastReceiver()
    }
    /**
     * Only intents with this exact action reach HomeBroadcastReceiver.
     */
    private val mIntentFilter by lazy {
        val filter = IntentFilter()
        filter.addAction("net.galsabex.pet.ui.release.DynamicReleaseService")
        filter
    }
    /**
     * The same explicit intent is passed to startService and stopService, so both address the one
     * DynamicReleaseService component.
     */
    private val mReleaseService by lazy {
        Intent(hostActivity, DynamicReleaseService::class.java)
    }

    private fun createPetRankingView(): View {
        return View.inflate(hostActivity, R.layout.dynamics_head_pet_ranking, null).apply {
            clRoot.setOnClickListener {
                openPetRank()
            }
        }
    }

    private fun createProgressView(): View {
        return View.inflate(hostActivity, R.layout.dynamics_head_progress, null).apply {
            iv_retry.setOnClickListener {
                startReleaseService()
            }
            iv_more.setOnClickListener {
                // fragmentManager is null while the fragment is not attached, and then the tap
                // does nothing.
                fragmentManager?.let {
                    mMoreDialog.show(it, "more_dialog")
                }
            }
        }
    }

    private fun showRetryState() {
        with(mProgressView) {
            tv_msg.text = getString(R.string.dynamics_tip_not_upload_please_retry)
            tv_msg.visibility = View.VISIBLE
            pb_progress.visibility = View.GONE
            iv_retry.visibility = View.VISIBLE
            iv_more.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the progress header in its retry state from the stored release data; does nothing when
     * the header is already present or nothing is stored.
     */
    private fun insertProgressHeader() {
        //已存在的项不重复插入
        if (getAdapter().headerLayout?.findViewById<View?>(R.id.vHeadProgress) != null) {
            return
        }
        val data = SPUtils.getInstance().getString("dynamic_release_data", "")
        if (data.isEmpty()) {
            return
        }
        val dynamicReleaseEntity = GsonHolder.getGson().fromJson(data, DynamicReleaseEntity::class.java)
        // A pub_type of 1 takes the thumbnail from video_path; any other value takes the first
        // entry of images.
        val imgUrl = if (dynamicReleaseEntity.pub_type == 1) {
            dynamicReleaseEntity.video_path
        } else {
            dynamicReleaseEntity.images[0]
        }
        ImageLoaderFactory.create(mProgressView).load(imgUrl, mProgressView.iv_img)
        showRetryState()
        // Inserting at headerLayoutCount places the header after any headers already present, such
        // as the pet-ranking header, and the list then scrolls to the top.
        getAdapter().setHeaderView(mProgressView, getAdapter().headerLayoutCount)
        view?.findViewById<RecyclerView>(R.id.rv_list)?.smoothScrollToPosition(0)
    }

    private fun showUploadError() {
        // The service is stopped before the header switches to the error text with retry and more
        // buttons.
        hostActivity?.stopService(mReleaseService)
        with(mProgressView) {
            tv_msg.text = getString(R.string.dynamics_tip_upload_error)
            tv_msg.visibility = View.VISIBLE
            pb_progress.visibility = View.GONE
            iv_retry.visibility = View.VISIBLE
            iv_more.visibility = View.VISIBLE
        }
    }

    private fun openPetRank() {
        startActivity(Intent(activity, PetRankActivity::class.java))
    }

    private fun startReleaseService() {
        hostActivity?.startService(mReleaseService)
    }

    /**
     * Offers to resume an interrupted release once per app start. The flag is cleared before
     * the stored data is read, so the prompt is not shown again after that.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        // Both a logged-in user and the offer flag are needed; returning here leaves the flag set,
        // so a later lazyLoad can still make the offer.
        if (!CommonUtils.isLoggedIn() || !AppState.offerReleaseResume) {
            return;
        }
        AppState.offerReleaseResume = false
        val data = SPUtils.getInstance().getString("dynamic_release_data", "")
        if (data.isEmpty()) {
            return
        }
        // The header is added before the dialog is shown; continuing starts the service,
        // abandoning removes the header again through abandonRelease.
        insertProgressHeader()
        fragmentManager?.let {
            AlertDialogHelper.showDialogWithOkCancel(
                "",
                getString(R.string.dialog_tip_upload),
                getString(R.string.dialog_continue),
                getString(R.string.dialog_abandon),
                object :
                    DialogActionListener {
                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        startReleaseService()
                    }

                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                        abandonRelease()
                    }
                },
                fragmentManager = it,
                tag = "abandon_dialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the registration
        // against the host activity is undone in onDestroy.
        hostActivity?.let { ContextCompat.registerReceiver(it, mHomeBroadcastReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED) }
    }

    override fun onDestroy() {
        hostActivity?.unregisterReceiver(mHomeBroadcastReceiver)
        // Destroying the fragment also stops any release still running.
        hostActivity?.stopService(mReleaseService)
        super.onDestroy()
    }

    override fun onVisible() {
        super.onVisible()
        AnalyticsUtil.setCurrentPageName(HomeDynamicsFragment::class.java.name)
    }

    override fun loadPage() {
        loadDynamics("3.7.2", "moments/home", false)
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsRefreshEvent) {
        refresh()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(HomeDynamicsFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(HomeDynamicsFragment::class.java.name)
    }

    override fun onDynamicsLoaded(data: DynamicsListData) {
        // Only the first page touches the ranking header: it is removed, then re-added at position
        // 0 when banner_url is non-empty. With an empty banner_url it stays removed and its fields
        // are not filled.
        if (getPage() == 1) {
            getAdapter().removeHeaderView(mPetRankingView)
            if (data.banner_url.isNotEmpty()) {
                getAdapter().addHeaderView(mPetRankingView, 0)
            } else {
                return
            }
            mPetRankingView.run {
                tvTime.text = data.time
                tvPrize.text = data.prize_name
                ImageLoaderFactory.create(this).load(data.banner_url, ivPetRankingBg)
            }
        }
    }

    fun abandonRelease() {
        hostActivity?.stopService(mReleaseService)
        // An empty string makes later insertProgressHeader and lazyLoad calls return early, since
        // both treat empty data as nothing pending.
        SPUtils.getInstance().put("dynamic_release_data", "")
        getAdapter().removeHeaderView(mProgressView)
    }

    inner class MoreDialogListener : DynamicMoreDialogFragment.DynamicMoreListener {
        /**
         * Asks for confirmation: the positive button puts the header back into its retry state,
         * the negative one abandons the release.
         */
        override fun onAbandon() {
            fragmentManager?.let {
                AlertDialogHelper.showDialogWithOkCancel(
                    "",
                    getString(R.string.dialog_tip_abandon),
                    getString(R.string.base_cancel),
                    getString(R.string.dialog_abandon_bt),
                    object :
                        DialogActionListener {
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            showRetryState()
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                            abandonRelease()
                        }
                    },
                    fragmentManager = it,
                    tag = "abandon_dialog")
            }
        }

        override fun onRetry() {
            startReleaseService()
        }

        override fun onLater() {
            showRetryState()
        }
    }

    inner class HomeBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // 0: progress update, 1: clear the pending release, 2: upload failed
                val state = getIntExtra("release_state", -1)
                // Any other value, including the -1 default when the extra is missing, is ignored.
                when (state) {
                    0 -> {
                        val progress = getIntExtra("progress", -1)
                        // A missing progress extra reads as -1 and leaves the header unchanged.
                        if (progress != -1) {
                            onDoubleClick(progress)
                        }
                    }
                    1 -> {
                        abandonRelease()
                    }
                    2 -> {
                        showUploadError()
                    }
                }
            }
        }
    }

    /**
     * Ensures the header exists, then replaces the retry state set by insertProgressHeader with
     * the progress bar alone, set to the given value.
     */
    fun onDoubleClick(progress: Int) {
        insertProgressHeader()
        with(mProgressView) {
            pb_progress.visibility = View.VISIBLE
            iv_retry.visibility = View.GONE
            iv_more.visibility = View.GONE
            tv_msg.visibility = View.GONE
            pb_progress.progress = progress
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DynamicReleasedEvent) {
        // A finished release clears the stored data and header before the feed reloads.
        abandonRelease()
        refresh()
    }
}

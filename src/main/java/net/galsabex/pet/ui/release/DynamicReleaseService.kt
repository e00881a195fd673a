/*
 * Runs a dynamic post release as a started service that cannot be bound, and reports progress and
 * outcome as broadcasts with action net.galsabex.pet.ui.release.DynamicReleaseService. Each start
 * command broadcasts progress 0 and then asks the presenter to start the release, which reports
 * back through showProgress and showResult.
 */
package net.galsabex.pet.ui.release

import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import net.galsabex.pet.base.BasePresenterService
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.DynamicReleasedEvent
import org.greenrobot.eventbus.EventBus

class DynamicReleaseService : BasePresenterService<DynamicReleasePresenter>(), ReleaseProgressView {

    companion object {}

    /**
     * 显示发布过程进度
     */
    override fun showProgress(progress: Int) {
        val intent = Intent()
        intent.action = "net.galsabex.pet.ui.release.DynamicReleaseService"
        // release_state 0 marks a progress update, and receivers read the value from progress.
        intent.putExtra("release_state", 0)
        intent.putExtra("progress", progress)
        sendBroadcast(intent)
    }

    /**
     * 显示发布结果
     */
    override fun showResult(releaseState: Int, message: String?) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
        // The service stops itself on every result before it sends the final broadcast.
        stopSelf()
        val intent = Intent()
        intent.action = "net.galsabex.pet.ui.release.DynamicReleaseService"
        intent.putExtra("release_state", releaseState)
        intent.putExtra("release_message", message)
        sendBroadcast(intent)
        // Only state 1 posts DynamicReleasedEvent on the default EventBus.
        if (releaseState == 1) EventBus.getDefault().post(DynamicReleasedEvent())
    }

    override fun initPresenter() {
        setPresenter(DynamicReleasePresenter(this))
        // The release resume offer is switched off whenever the release presenter is created.
        AppState.offerReleaseResume = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showProgress(0)
        // With no presenter set, the release never starts, but progress 0 has already been
        // broadcast.
        getPresenter()?.startRelease()
        return super.onStartCommand(intent, flags, startId)
    }
}

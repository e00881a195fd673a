/*
 * Shows the hot-ranking feed of dynamics and reloads it whenever a refresh or release-finished
 * event arrives; it keeps no release header of its own.
 */
package net.galsabex.pet.ui.dynamics

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import net.galsabex.pet.event.DynamicReleasedEvent
import net.galsabex.pet.event.DynamicsRefreshEvent
import net.galsabex.pet.utils.AnalyticsUtil

class HotDynamicsFragment : BaseDynamicsFragment() {
    override fun onVisible() {
        super.onVisible()
        AnalyticsUtil.setCurrentPageName(HotDynamicsFragment::class.java.name)
    }

    override fun loadPage() {
        loadDynamics("2.0.0", "moments/hot_rank", false)
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsRefreshEvent) {

        refresh()
    }

    /**
     * Runs on the main thread, while the refresh handler above uses EventBus's default posting
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DynamicReleasedEvent) {

        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

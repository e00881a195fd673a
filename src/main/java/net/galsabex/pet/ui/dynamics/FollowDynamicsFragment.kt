/*
 * Dynamics feed of followed accounts that loads from moments/follow. It sends logged-out users to
 * login when shown and reloads on a refresh event. It reattaches its presenter on an attach event
 * and reports page start and end to analytics on resume and pause.
 */
package net.galsabex.pet.ui.dynamics

import net.galsabex.pet.event.DynamicsAttachEvent
import net.galsabex.pet.event.DynamicsRefreshEvent
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import org.greenrobot.eventbus.Subscribe

class FollowDynamicsFragment:BaseDynamicsFragment() {

    override fun onVisible() {
        super.onVisible()
        if (!CommonUtils.isLoggedIn()){
            goToLogin()
        }
        // The page name is set even when login has just been opened.
        AnalyticsUtil.setCurrentPageName(FollowDynamicsFragment::class.java.name)
    }

    override fun loadPage() {
        loadDynamics("2.0.0","moments/follow",true)
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsRefreshEvent) {
        refresh()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(FollowDynamicsFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(FollowDynamicsFragment::class.java.name)
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsAttachEvent) {
        presenter?.attachView(this)
    }
}

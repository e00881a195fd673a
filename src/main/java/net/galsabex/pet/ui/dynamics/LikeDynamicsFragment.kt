/*
 * Liked-moments tab. loadPage asks the base class to load "moments/love" at API "2.0.0". When the
 * tab becomes visible, a logged-out user is sent to login. A DynamicsUpdateEvent reloads the list,
 * and a DynamicsReattachEvent re-binds the presenter to this fragment. onResume and onPause
 * bracket the analytics page timing.
 */
package net.galsabex.pet.ui.dynamics

import net.galsabex.pet.event.DynamicsReattachEvent
import net.galsabex.pet.event.DynamicsUpdateEvent
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils
import org.greenrobot.eventbus.Subscribe

class LikeDynamicsFragment : BaseDynamicsFragment() {

    override fun loadPage() {
        loadDynamics("2.0.0", "moments/love", true)
    }

    override fun onVisible() {
        super.onVisible()
        if (!CommonUtils.isLoggedIn()) {
            goToLogin()
        }
        AnalyticsUtil.setCurrentPageName(LikeDynamicsFragment::class.java.name)

    }

    @Subscribe
    fun onMessageEvent(event: DynamicsUpdateEvent) {
        refresh()
    }

    @Subscribe
    fun onMessageEvent(event: DynamicsReattachEvent) {
        presenter?.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart( LikeDynamicsFragment::class.java.name )
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd( LikeDynamicsFragment::class.java.name )
    }
}

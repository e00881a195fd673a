/*
 * Shows the privacy settings page: its back button closes it, and tapping the title row opens
 * ShieldActivity, the blocked-user list.
 */
package net.galsabex.pet.ui.home.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.View

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity

/**
 * Privacy settings (settings row 3): the list of blocked users (ShieldActivity).
 */
class PrivacyActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_privacy)
        findViewById<View>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        // The tv_title view acts as the row that leads to ShieldActivity; nothing is passed along.
        findViewById<View>(ViewIds.tv_title).setOnClickListener {
            startActivity(Intent(this, ShieldActivity::class.java))
        }
    }
}

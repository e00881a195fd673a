/*
 * Shows the About page: a back button, and the installed version name read from the package
 * manager and prefixed with "V".
 */
package net.galsabex.pet.ui.home.user.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity

/**
 * About (settings row 5): the app and its version.
 */
class AboutActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_about)
        findViewById<View>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        // The version comes from this app's own package info, fetched with flags 0.
        findViewById<TextView>(ViewIds.tv_version).text =
            "V" + packageManager.getPackageInfo(packageName, 0).versionName
    }
}

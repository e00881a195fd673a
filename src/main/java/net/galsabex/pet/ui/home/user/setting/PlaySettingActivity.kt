/*
 * Lists three auto-play options, marks the current one, and returns the one tapped.
 */
package net.galsabex.pet.ui.home.user.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity

/**
 * Picks the auto-play mode for SwitchActivity: gets the current one as extra "position" and returns
 * the chosen one as extra "pos" (1 always, 2 only on WiFi, 3 never, as Switch.play).
 */
class PlaySettingActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_play_setting)
        findViewById<View>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        val options = listOf(ViewIds.tv_always_auto_play, ViewIds.tv_wifi_auto_play, ViewIds.tv_not_auto_play)
        // Without the extra, option 2 (WiFi only) is marked.
        val current = intent.getIntExtra("position", 2)
        options.forEachIndexed { index, id ->
            val option = findViewById<TextView>(id)
            // Options are numbered index + 1, so current 3 selects the third row, not-auto-play; a
            // value outside 1..3 marks none.
            option.isSelected = index + 1 == current
            option.setOnClickListener {
                // Leaving with the toolbar back button sets no result.
                setResult(Activity.RESULT_OK, Intent().putExtra("pos", index + 1))
                finish()
            }
        }
    }
}

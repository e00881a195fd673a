/*
 * Shows the music report submit layout and attaches a new SubmitPresenter when the base activity
 * asks for one.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.R
import net.galsabex.pet.base.BaseActivity

class ReportMusicSubmitActivity : BaseActivity<SubmitPresenter>(), SubmitView {
    override fun initPresenter() {
        presenter = SubmitPresenter()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.music_activity_report_submit
    }
}

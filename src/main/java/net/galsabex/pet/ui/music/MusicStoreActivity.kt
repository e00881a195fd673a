/*
 * Hosts the music store: three MusicListFragment tabs, "hot", "local" and "collection", behind a
 * tab indicator, with page analytics started on resume and ended on pause. The "tag" intent extra
 * is kept and read back by a fragment, which sends it in the MusicCount event with the chosen
 * track.
 */
package net.galsabex.pet.ui.music

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.music_activity_store.*
import net.galsabex.pet.R
import net.galsabex.pet.adapter.TabFragmentAdapter
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils

class MusicStoreActivity : BaseActivity<MusicListViewPresenter>(), MusicListView {
    private fun createTabFragment(type: String): MusicListFragment {
        val fragment = MusicListFragment()
        fragment.arguments = Bundle().apply {
            // The type goes under the key the fragment exposes, matching what its initView reads.
            putString(fragment.attachPresenter(), type)
        }
        return fragment
    }

    override fun initViews() {
        presenter = MusicListViewPresenter()
    }

    override fun getLayoutResId() = R.layout.music_activity_store

    override fun initData() {
        // Defaults to -1 when the extra is missing; it is read before any tab exists, so every
        // result carries it.
        tag = intent.getIntExtra("tag", -1)
        tv_toolbar_title.text = getString(R.string.music_store)
        ib_toolbar_left.setOnClickListener { finish() }

        // Titles and fragments are matched by index, so both lists must keep the same order.
        val tabs = arrayListOf(R.string.music_tab_hot, R.string.music_tab_local, R.string.music_tab_collection)

        val fragList = ArrayList<Fragment>().apply {
            add(createTabFragment("hot"))
            add(createTabFragment("local"))
            add(createTabFragment("collection"))
        }
        CommonUtils.instance.setupTabIndicator(iv_tab, view_pager, TabFragmentAdapter(supportFragmentManager, tabs, fragList))
    }

    private var tag = -1
    fun attachPresenter() = tag

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(MusicStoreActivity::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(MusicStoreActivity::class.java.name)
    }
}

/*
 * Shows one pet's dynamics. The PetInfo from the "pet" extra goes to a PetDynamicsFragment and
 * sets the toolbar title. Leaving through the toolbar back button checks the fragment's
 * petInfoUpdated flag to decide whether to return the fragment's petInfo to the caller.
 */
package net.galsabex.pet.ui.dynamics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.dynamics_activity_pet.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.utils.AnalyticsUtil

/**
 * 宠物动态页面
 * */
class PetDynamicsActivity : BasicActivity() {

    /**
     * Kept as a field, so closeWithResult reads the same instance that was committed to the
     * container.
     */
    private val mFm: PetDynamicsFragment by lazy {
        PetDynamicsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamics_activity_pet)
        // 统计
        AnalyticsUtil.setCurrentPageName(PetDynamicsActivity::class.java.name)
        initViews()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.trackPageEnd(PetDynamicsActivity::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.trackPageStart(PetDynamicsActivity::class.java.name)
    }

    private fun initViews() {
        // 设置返回点击
        ib_toolbar_left.setOnClickListener {
            closeWithResult()
        }
        val pet = intent.getSerializableExtra("pet")
        // If the extra is absent or not a PetInfo, neither the title nor the fragment is set.
        if (pet is PetInfo) {
            tv_toolbar_title.text =
                getString(R.string.dynamics_format_title_dynamics, pet.pet_name)
            val bundle = Bundle()
            // The pet is stored under the fragment's previewDialog key, so the activity and
            // fragment use the same name.
            bundle.putSerializable(mFm.previewDialog, pet)
            mFm.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.fragment, mFm)
                .commitAllowingStateLoss()
        }
    }

    private fun closeWithResult() {
        val isPraised = mFm.petInfoUpdated
        // The result is RESULT_OK with a "pet" extra only when petInfoUpdated is true.
        // Otherwise the activity finishes with the default canceled result.
        if (isPraised) {
            val intent = Intent()
            intent.putExtra("pet", mFm.petInfo)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

}

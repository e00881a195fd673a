package net.galsabex.pet.ui.home.user.petInfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import com.dorvovex.common.image.ImageLoaderFactory

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.abs

import kotlinx.android.synthetic.main.user_activity_pet_info.*

import net.galsabex.pet.R
import net.galsabex.pet.base.BaseActivity
import net.galsabex.pet.event.FragmentRefreshEvent
import net.galsabex.pet.event.PetInfoEvent
import net.galsabex.pet.event.TabScrollEvent
import net.galsabex.pet.ui.home.user.WorkFragment
import net.galsabex.pet.ui.home.user.bean.PetInfo
import net.galsabex.pet.ui.home.user.pet.PetInformationActivity
import net.galsabex.pet.utils.AppUtils
import net.galsabex.pet.utils.DateUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PetInfoActivity : BaseActivity<PetInfoPresenter>(), PetInfoView {
    companion object {}

    override fun createPresenter(): PetInfoPresenter {
        return PetInfoPresenter()
    }

    private var isHePet: Boolean = false//是否是他人宠物
    private lateinit var workFragment: WorkFragment

    private lateinit var petId: String
    private lateinit var tag: String
    override fun initView() {
        AppUtils.setAppBarExpanded(app_bar_layout, false)
        isHePet = intent.getBooleanExtra("is_he_pet", false)
        petId = intent.getStringExtra("id") ?: ""
        val petInfo = PetInfo()
        petInfo.pet_id = petId
        petInfo.pet_img = intent.getStringExtra("pet_img") ?: ""
        petInfo.pet_name = intent.getStringExtra("pet_name") ?: ""
        petInfo.pet_type_name = intent.getStringExtra("pet_type_name") ?: ""
        bindPetInfo(petInfo)

        tag = if (isHePet) "hePetInfoActivity" else "myPetInfoActivity"
        if (!isHePet) {
            iv_toolbar_right_b.setImageResource(R.drawable.ic_edit)
            ll_toolbar_right_b.setOnClickListener {
                startActivityForResult(Intent(this, PetInformationActivity::class.java).putExtra("id", petId), 100)
            }
        }
        ll_toolbar_left.setOnClickListener { finish() }
        v_toolbar_bg.alpha = 0f
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            tv_toolbar_title.alpha = if (appBarLayout.totalScrollRange == 0) 0f else abs(i) / appBarLayout.totalScrollRange.toFloat()
        })
        workFragment = WorkFragment().apply {
            val bundle = Bundle()
            bundle.putInt(keyType, typeDefault)
            bundle.putString(keyTag, this@PetInfoActivity.tag)
            bundle.putString(keyId, petId)
            bundle.putInt(keyPosition, 0)
            arguments = bundle
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fm_work, workFragment)
            commit()
        }
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_pet_info
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onMessageEvent(petInfoEvent: PetInfoEvent) {
        if (petInfoEvent.tag == this.tag) {
            val petInfo = petInfoEvent.petInfo
            bindPetInfo(petInfo)
        }
    }

    @Subscribe
    fun onMessageEvent(tabScrollEvent: TabScrollEvent) {
        if (tabScrollEvent.tag == this.tag) {
            if (!tabScrollEvent.isExpanded)
                tv_toolbar_title.alpha = 0f
            AppUtils.setAppBarExpanded(app_bar_layout, tabScrollEvent.isExpanded)
        }
    }


    private fun bindPetInfo(petInfo: PetInfo) {
        ImageLoaderFactory.create(this).load(petInfo.pet_img, iv_head)
        tv_name.text = petInfo.pet_name
        tv_toolbar_title.text = petInfo.pet_name
        tv_type.text = getString(R.string.user_format_pet_type, petInfo.pet_type_name, petInfo.pet_variety)
        if (petInfo.pet_gender == "1") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.drawable.ic_sex_woman)
        } else if (petInfo.pet_gender == "2") {
            iv_sex.visibility = View.VISIBLE
            iv_sex.setImageResource(R.drawable.ic_sex_man)
        } else iv_sex.visibility = View.GONE

        if (petInfo.pet_birthday != -1L) {
            tv_birthday.visibility = View.VISIBLE
            var date = TimeUtils.millis2String(petInfo.pet_birthday * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
            date += "  " + DateUtils.getAge(date, "yyyy-MM-dd")
            tv_birthday.text = date
        } else tv_birthday.visibility = View.INVISIBLE
        tv_work_title.text = getString(R.string.user_format_work_num, petInfo.video_cont)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                EventBus.getDefault().post(FragmentRefreshEvent(tag))
            }
            35 -> {
                finish()
            }
        }

    }

}

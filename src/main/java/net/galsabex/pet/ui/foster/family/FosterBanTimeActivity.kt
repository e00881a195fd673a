/*
 * Lets a foster family pick the days it is unavailable on a multi-select calendar and save them.
 * onCreate reads the current days and the family id from the intent. setupCalendar then preselects
 * those days and sends each chosen date to toggleBanDate, which edits the list in memory. Save
 * posts the whole list as a JSON string. On success the screen returns RESULT_OK, which the
 * calling fragment checks against its request code.
 */
package net.galsabex.pet.ui.foster.family

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.braveren.calendar.adapter.CalendarMultipleAdapter
import com.braveren.calendar.model.CalendarConfig
import net.galsabex.pet.utils.json.GsonHolder
import kotlinx.android.synthetic.main.foster_activity_time.*
import kotlinx.coroutines.launch
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivityKt
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.RetrofitManager

/**
 * 不可用时间设置界面
 */
class FosterBanTimeActivity : BasicActivityKt() {

    private lateinit var mFamilyId: String
    private lateinit var mBanDateList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foster_activity_time)
        // Missing extras fall back to an empty list and an empty id, so both lateinit fields are
        // set before any listener can fire.
        mBanDateList = intent.getStringArrayListExtra("ban_date") ?: arrayListOf()
        mFamilyId = intent.getStringExtra("family_id") ?: ""
        ib_toolbar_left.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = getString(R.string.foster_time)
        bt_toolbar_right.text = getString(R.string.foster_save)
        bt_toolbar_right.setOnClickListener {
            saveBanDate(mFamilyId, GsonHolder.getInstance().toJson(mBanDateList))
        }
        setupCalendar()
    }

    private fun setupCalendar() {
        vCalendar.setCalendarAdapter(CalendarMultipleAdapter(this@FosterBanTimeActivity))
        vCalendar.setOnCalendarChooseListener { date ->
            toggleBanDate(date.toString())
        }
        // 将ArrayList<String>转换为ArrayList<Int>
        val banDays = arrayListOf<Int>().apply {
            // toInt runs on every entry before preselecting, so each stored day string must parse
            // as an integer.
            for (date in mBanDateList) {
                add(date.toInt())
            }
        }

        vCalendar.setConfig(
            CalendarConfig.builder().apply {
                pastDisabled(true)
                mondayFirst(false)
                titleColor("#333333")
                titlePattern("yyyy.MM")
                weekColor("#000000")
                dayColor("#333333")
                todayColor("#00ff00")
                disabledColor("#CCCCCC")
                selectedBackgroundColor("#FF5A00")
                selectedColor("#FFFFFF")
                rangeColor("#FF5A00")
                monthCount(3)
                selectedDates(banDays)
            }.build()
        )
        vCalendar.setDateClickable(true)
    }

    private fun toggleBanDate(date: String) {
        // A date already in the list is removed and any other date is appended, so choosing the
        // same day twice leaves the list unchanged.
        if (mBanDateList.contains(date)) {
            mBanDateList.remove(date)
        } else {
            mBanDateList.add(date)
        }
    }

    private fun saveBanDate(familyId: String, days: String) = launch {
        val params = HashMap<String, Any>()
        params["family_id"] = familyId
        // days holds the full list serialized by Gson, not only the changes, so each save sends
        // the complete set.
        params["days"] = days
        val response = RetrofitManager.request(
            RetrofitManager.apiService2.getBase(params.apply {
                RetrofitManager.addCommonParams("3.4.0", "FosterFamily/bind_days", this)
            }),
            true,
            this@FosterBanTimeActivity
        ) as BaseBean?
        response?.run {
            ToastUtils.showShort(message)
            if (code == 0) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}

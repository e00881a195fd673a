/*
 * Lists the reasons for reporting a music item, taken from a string array resource, and sends the
 * chosen reason to the server. The screen reads the "music_id" extra in onCreate before it sets up
 * the list. Tapping the fifth reason opens the feedback screen so the user can write a reason. Any
 * other reason posts a report that uses its list position as the type, with an empty description.
 * The screen closes after a successful report, or when the feedback screen returns RESULT_OK.
 */
package net.galsabex.pet.ui.music

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.music_activity_report_type.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.home.user.setting.FeedbackActivity
import net.galsabex.pet.utils.AppUtils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody

class ReportMusicTypeActivity : BasicActivity() {

    private val adapter = ReportMusicTypeAdapter()
    private var musicId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_report_type)
        // The extra must be present, because musicId is a non-null String and a null extra fails
        // here.
        musicId = intent.getStringExtra("music_id")
        setupViews()
    }

    private fun setupViews() {
        ll_toolbar_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        tv_toolbar_title.setText(getString(R.string.music_report))
        // Orientation 1 is vertical, not reversed.
        rv_list.setLayoutManager(LinearLayoutManager(this, 1, false))
        rv_list.setAdapter(this.adapter)
        val res = getResources()
        val dataList = res.getStringArray(R.array.music_report_type)
        // Each row's position equals its index in the resource array, and that index is sent as
        // item_type.
        adapter.setNewData(dataList.asList())
        this.adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // the fifth entry asks for a written reason
                if (position == 4) {
                    openFeedback()
                } else {
                    // The position is sent as the type, so tapping the third reason sends
                    // item_type 2.
                    submitReport(position, "")
                }
            }
        })
    }

    /**
     * Sends the report together with the auth token from preferences. On success the body is
     * parsed as a BaseBean, and a checkCode result of 0 shows the message and closes the screen;
     * any other result shows the server message in a toast. A failure shows the throwable's text.
     * The returned subscription is not kept, and the CheckResult suppression silences the lint
     * warning about that.
     */
    @SuppressLint("CheckResult")
    private fun submitReport(itemType: Int, description: String) {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map: MutableMap<String, Any> = HashMap()
        map["music_id"] = this.musicId
        map["item_type"] = itemType
        map["description"] = description
        map["auth_token"] = token
        ApiClient.post("1.1.1", "Report/music_report_add", map, this).subscribe(object : Consumer<ResponseBody> {
            override fun accept(response: ResponseBody?) {
                // Assumes a non-null body; string() reads the body once.
                val bean = GsonHolder.gson().fromJson(response!!.string(), BaseBean::class.java)
                if (AppUtils.helper.checkCode(this@ReportMusicTypeActivity, bean.code) == 0) {
                    this@ReportMusicTypeActivity.showMessage(bean.message)
                    this@ReportMusicTypeActivity.finish()
                } else {
                    ToastUtils.showShort(bean.message)
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable?) {
                this@ReportMusicTypeActivity.showMessage(throwable.toString())
            }
        })
    }

    /**
     * Opens the feedback screen in report mode, passing this music id, type 4 and request code
     * 100.
     */
    private fun openFeedback() {
        val intent = Intent(this, FeedbackActivity::class.java)
        intent.putExtra("is_report", true)
        intent.putExtra("id", this.musicId)
        intent.putExtra("type", 4)
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any RESULT_OK closes the screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}

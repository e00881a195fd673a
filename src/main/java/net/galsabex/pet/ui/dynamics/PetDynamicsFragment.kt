/*
 * Shows one pet's header card above a paged list of that pet's dynamics. The header is first bound
 * from the PetInfo passed in the fragment arguments. Each page load posts to the pet/dynamic
 * endpoint, and a successful response replaces petInfo and rebinds the header before the list goes
 * to the base class. Editing opens PetInformationActivity for a result, and the JSON it returns
 * replaces petInfo in the same way.
 */
package net.galsabex.pet.ui.dynamics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorvovex.common.image.ImageLoaderFactory
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.dynamics_layout_pet_head.view.*
import net.galsabex.pet.R
import net.galsabex.pet.bean.PetDynamicsData
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.home.user.pet.PetInformationActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.ConstellationUtils
import net.galsabex.pet.utils.json.GsonHolder

/**
 * 宠物实时动态
 */

class PetDynamicsFragment : BaseDynamicsFragment() {

    /**
     * 布局View
     */
    private lateinit var petView: View

    /**
     * 上一次刷新页面的时候，是否修改了宠物信息
     */
    var petInfoUpdated: Boolean = false
        /**
         * Only this class sets it: onActivityResult sets it to true after an edit returns
         * RESULT_OK, and no shown code sets it back to false.
         */
        private set

    /**
     * 传递的Bundle数据的key
     */
    val previewDialog = "pet"

    override fun initData() {
        super.initData()
        // The key is the previewDialog value. A missing or non-PetInfo value leaves the default
        // empty PetInfo in place.
        val bean = arguments?.getSerializable(previewDialog)

        if (bean is PetInfo) {
            petInfo = bean
        }
    }

    /**
     * 加载页面
     */
    override fun loadPage() {
        // Reads the current petInfo, so once a page response has replaced it, later pages use the
        // ids from that response.
        requestDynamics(petInfo.pet_id, petInfo.user_id, getPage())
    }

    /**
     * 宠物信息
     */
    var petInfo = PetInfo()
        private set

    /**
     * 绑定宠物信息总数
     */
    private fun bindPetViews() {
        petView.ib_delete.visibility = View.GONE
        ImageLoaderFactory.create(this).loadCircle(petInfo.pet_img,petView.iv_head)
        //宠物的名字
        petView.tv_name.text = petInfo.pet_name
        //宠物性别
        when (petInfo.pet_gender) {
            // Gender 1 shows the woman icon and 2 shows the man icon, and any other value hides
            // the icon. Each branch sets visibility again because this method runs more than once.
            1 -> {
                //雌
                petView.iv_sex.visibility = View.VISIBLE
                petView.iv_sex.setImageResource(R.mipmap.ic_sex_woman_sel_2x)

            }
            2 -> {
                //雄
                petView.iv_sex.visibility = View.VISIBLE
                petView.iv_sex.setImageResource(R.mipmap.ic_sex_man_sel_2x)
            }
            else -> petView.iv_sex.visibility = View.GONE
        }
        //类型+品种
        petView.tv_type.text = getString(R.string.my_format_pet_type_birthday,
                petInfo.pet_type_name, petInfo.pet_variety)

        // -1 means the pet has no birthday. In that case tv_birthday keeps whatever text it
        // already had, including text from an earlier bind.
        if (petInfo.pet_birthday != (-1L)) {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            // pet_birthday is in seconds, so it is scaled to milliseconds. For example, 86400
            // becomes 86,400,000 ms, one day after the epoch, and is formatted in the device time
            // zone.
            val birthday = TimeUtils.millis2String(petInfo.pet_birthday * 1000, format)
            // The constellation is derived from the formatted text, so this pattern must match the
            // one used above.
            val constellation = ConstellationUtils.getConstellation(birthday, "yyyy-MM-dd")
            petView.tv_birthday.text = SpanUtils()
                    .append(birthday + " ")
                    .append(constellation).setBold()
                    .create()
        }

        val mId = SPUtils.getInstance().getString("user_id", "")
        // The edit button is shown only when a user id is stored, it matches the pet's owner and
        // is_show is 1; an empty stored id always hides it, even if petInfo.user_id is also
        // empty.
        if (mId.isNotEmpty() && petInfo.user_id == mId && petInfo.is_show == 1) {
            petView.ib_edit.visibility = View.VISIBLE
            petView.ib_edit.setOnClickListener { onEditClicked() }
        } else {
            petView.ib_edit.visibility = View.GONE
        }

        //宠物实时动态
        petView.tv_title_dynamic_num.text = getString(R.string.dynamics_format_title_pet_dynamics_num,
                petInfo.video_cont)
    }

    /**
     * 编辑宠物信息按钮
     */
    private fun onEditClicked() {
        activity?.let {
            val intent = Intent(it, PetInformationActivity::class.java)
            intent.putExtra("id", petInfo.pet_id)
            // Request code 100 links this launch to the branch in onActivityResult that reads the
            // edited pet back.
            startActivityForResult(intent, 100)
        }

    }

    /**
     * 回调返回
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    val result = data?.getStringExtra("pet")
                    // The edited pet arrives as a JSON string under the "pet" extra. It replaces
                    // petInfo entirely before the header is rebound.
                    petInfo = GsonHolder.getInstance().fromJson(result, PetInfo::class.java)
                    bindPetViews()
                    petInfoUpdated = true

                }
            }
        }
    }

    /**
     * Shows or hides the card links and the arrow together. The only shown call, in initView,
     * hides them.
     */
    private fun onDoubleClick(vis: Int) {
        //变成4的原因是需要保证长度+高度不变
        petView.v_line_item_pet.visibility = if (vis == View.GONE) View.INVISIBLE else vis
        petView.tv_look_pet_card.visibility = vis
        petView.tv_bind_pet_card.visibility = vis
        petView.iv_arrow.visibility = vis
    }

    override fun initView(view: View) {
        super.initView(view)
        // petView must be assigned here before bindPetViews runs, because that method dereferences
        // the lateinit field.
        petView = LayoutInflater.from(activity).inflate(R.layout.dynamics_layout_pet_head,
                getAdapter().headerLayout)
        bindPetViews()
        getAdapter().addHeaderView(petView)

        onDoubleClick(View.GONE)
    }

    /**
     * 动态请求
     * @param petId String
     * @param userId String
     * @param page Int
     */
    @SuppressLint("CheckResult")
    private fun requestDynamics(petId: String?, userId: String?, page: Int) {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map = HashMap<String, Any?>()
        // The token is sent only when one is stored. An empty stored value leaves the key out of
        // the request.
        if (token.isNotEmpty()) map["auth_token"] = token
        map["current_page"] = page
        map["item_count"] = 10
        map["pet_id"] = petId
        map["user_id"] = userId

        ApiClient.post("2.0.0", "pet/dynamic", map, this).subscribe({
            val response = it.string()
            //加载的每页数据
            val dynamicsData = GsonHolder.getInstance().fromJson<PetDynamicsData>(response,
                    PetDynamicsData::class.java)
            // This runs before the code switch, so an expired login is handled even when its code
            // also lands in the failure branch.
            CommonUtils.handleAuthExpired(this, dynamicsData.code)
            when (dynamicsData.code) {
                // Codes 0 and 3 both carry data, and the header is refreshed from pet_info on
                // every page. An empty list also ends paging.
                0, 3 -> {
                    petInfo = dynamicsData.pet_info
                    bindPetViews()

                    showDynamics(dynamicsData.list)
                    if (dynamicsData.list.size == 0) {
                        onRequestFinished()
                    }
                }

                // Code 2 means nothing more is left to load, so paging stops without changing the
                // list.
                2 ->
                    //数据全部加载完成
                    onRequestFinished()
                else -> {
                    // Any other code marks this page as failed and shows the server's message.
                    onNextPageFailed(page)
                    showMessage(dynamicsData.message)
                }
            }
        }, object : ErrorLogger() {
            // Network and parsing errors are logged by the parent first. The page is then marked
            // failed, as with an unknown code, but with an empty message.
            override fun accept(e: Throwable?) {
                super.accept(e)
                onNextPageFailed(page)
                showMessage("")

            }
        })
    }


}

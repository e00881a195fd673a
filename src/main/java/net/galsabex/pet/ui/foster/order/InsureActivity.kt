/*
 * Lets the user choose an insurance plan for a foster order, fill in the policy holder's details
 * and photos, and hand the choice back to the calling screen as the activity result. initData
 * wires the clicks and calls loadInsureDetail, which asks InsurePresenter for data by pet id and
 * day count. Results come back through the InsureView callbacks: showInsureDetail fills the form,
 * and showToast switches to an error state that offers a retry. Four checkboxes in mCheckBoxList
 * act as one single-choice group, each tagged with its plan id, and selectedInsureTypeId holds the
 * current pick. submitInsure either finishes early or validates the form before passing it to the
 * presenter.
 */
package net.galsabex.pet.ui.foster.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatCheckBox

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.media.ImagePicker
import com.dorvovex.common.media.isValidIdCard
import com.dorvovex.common.media.loading.StatusLayout

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.foster_activity_insure.*

import net.galsabex.pet.R
import net.galsabex.pet.base.BaseActivityKt
import net.galsabex.pet.bean.FosterInsure
import net.galsabex.pet.bean.FosterInsureDetailData
import net.galsabex.pet.bean.FosterSubmitInsureInfo
import net.galsabex.pet.event.PetCount
import net.galsabex.pet.ui.dialog.ImageTypeDialog
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.ui.home.user.pet.PetInformationActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AvatarLayoutHelper

import org.greenrobot.eventbus.EventBus

class InsureActivity : BaseActivityKt<InsurePresenter>(), InsureView {

    /**
     * Request codes for the pet-information screen and the two photo slots. The photo codes are
     * also stored in imageRequestCode to mark which slot is being filled.
     */
    private val petInfoRequestCode = 100
    private val petPicRequestCode = 101
    private val groupPicRequestCode = 102
    /**
     * Each extra is read once, on first use. A missing extra gives an empty pet id, zero days, or
     * true for is_default, which makes the first plan preselected.
     */
    private val mPetId: String by lazy {
        intent.getStringExtra("pet_id") ?: ""
    }
    private val mDays: Int by lazy {
        intent.getIntExtra("days_count", 0)
    }
    private val mIsDefault: Boolean by lazy {
        intent.getBooleanExtra("is_default", true)
    }
    private val mLoadingDialog by lazy {
        LoadingNormalDialogFragment()
    }
    private val mImageTypeDialog by lazy {
        ImageTypeDialog()
    }
    /**
     * Wraps scrollView in loading, error and content states. It must be created in initView before
     * loadInsureDetail first uses it.
     */
    private lateinit var mHelper: StatusLayout
    /**
     * Each photo field holds either the server URL from the detail data or the string form of a
     * freshly picked Uri. An empty value blocks submitInsure.
     */
    private var petPicUrl: String = ""
    private var groupPicUrl: String = ""
    /**
     * This stays empty until a checkbox is bound as checked or the user taps an option.
     */
    private var selectedInsureTypeId: String = ""
    /**
     * The order A, B, C, Not gives positions 0 to 3. These positions match insurance_list indexes
     * and the arguments to selectInsureOption.
     */
    private val mCheckBoxList: ArrayList<AppCompatCheckBox> = arrayListOf()
    /**
     * This is only set when the pet is not allowed insurance. It is the message shown by the
     * reasons dialog.
     */
    private var alertTips = ""
    override fun getLayoutId(): Int {
        return R.layout.foster_activity_insure
    }

    override fun initView() {
        presenter = InsurePresenter(this)
        mHelper = StatusLayout(scrollView)
    }

    /**
     * Stays at -1 until a photo slot is tapped, so onImagePicked ignores any result that arrives
     * before then.
     */
    private var imageRequestCode = -1

    override fun initData() {
        tv_toolbar_title.text = getString(R.string.foster_choose_insure)
        ib_toolbar_left.setOnClickListener {
            finish()
        }
        ivEdit.setOnClickListener {
            openPetInformation()
        }
        vViewReasons.setOnClickListener {
            dorvoVexNotInsureReasons()
        }
        ivPetPic.setOnClickListener {
            showImageTypeDialog(petPicRequestCode)
        }
        ivGroupPic.setOnClickListener {
            showImageTypeDialog(groupPicRequestCode)
        }
        tvOk.setOnClickListener {
            submitInsure()
        }
        vInsureA.setOnClickListener {
            //选择保险A
            selectInsureOption(0)
        }
        vInsureB.setOnClickListener {
            //选择保险B
            selectInsureOption(1)
        }
        vInsureC.setOnClickListener {
            //选择保险C
            selectInsureOption(2)
        }
        vInsureNot.setOnClickListener {
            //选择不买保险
            selectInsureOption(3)
        }
        // vDoNotInsure is shown over the options when insurance is not allowed. Its empty listener
        // consumes taps so the options beneath cannot be chosen.
        vDoNotInsure.setOnClickListener {
            //看不见保险按钮时背景框点击的空事件
        }
        mCheckBoxList.add(cbInsureA)
        mCheckBoxList.add(cbInsureB)
        mCheckBoxList.add(cbInsureC)
        mCheckBoxList.add(cbInsureNot)
        // The checkboxes must be in the list before loading, because showInsureDetail binds them
        // by index.
        loadInsureDetail()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled or failed result is ignored. The requestCode picks the source of the Uri:
        // the picker's result data or the camera Uri. imageRequestCode, set when the dialog was
        // opened, picks which photo slot receives it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == petInfoRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    //编辑宠物信息后返回，刷新保险界面
                    loadInsureDetail()
                }
            } else if (requestCode == petPicRequestCode) {
                //选择相册图片
                onImagePicked(ImagePicker.getUri(data))
            } else if (requestCode == groupPicRequestCode) {
                //拍摄图片
                onImagePicked(ImagePicker.cameraUri)
            }
        }
    }

    override fun showLoading() {
        mLoadingDialog.show(supportFragmentManager, "loading_dialog")
    }

    override fun showInsureDetail(data: FosterInsureDetailData) {
        // Returns the status layout to its content from the loading or error state.
        mHelper.restore()
        EventBus.getDefault().post(
            PetCount(
                data.pet_info.pet_id,
                data.pet_info.is_insure_allow
            )
        )
        // A value of 1 means insurance is allowed. Any other value shows the reasons link and the
        // blocking overlay, and submitInsure then just closes the screen.
        if (data.pet_info.is_insure_allow == 1) {
            gViewReasons.visibility = View.GONE
            vDoNotInsure.visibility = View.GONE
        } else {
            alertTips = data.alert_tips
            gViewReasons.visibility = View.VISIBLE
            vDoNotInsure.visibility = View.VISIBLE
        }
        val imageLoader = ImageLoaderFactory.create(this)
        imageLoader.loadCircle(data.pet_info.pet_img, ivPetHead)
        tvPetName.text = data.pet_info.pet_name
        tvPetType.text = getString(R.string.foster_format_pet_variety,data.pet_info.pet_variety)
        val gender = if (data.pet_info.pet_gender == 1) {
            R.string.foster_female
        } else {
            R.string.foster_male
        }
        //0未接种疫苗；1已接种疫苗
        val isImmune = if (data.pet_info.is_immune == 1) {
            R.string.foster_immune_yes
        } else {
            R.string.foster_immune_no
        }
        // pet_birthday is treated as seconds and multiplied by 1000 to get milliseconds.
        val birthday = TimeUtils.millis2String(
            data.pet_info.pet_birthday * 1000,
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.CHINA
            )
        )
        tvPetInfo.text = getString(
            R.string.foster_format_insure_pet_info,
            getString(gender),
            getString(isImmune),
            birthday,
            data.pet_info.age
        )
        tvFamilyBear.text =
            getString(R.string.foster_format_family_bear, data.foster_seller_premium)
        // A list with fewer than four entries leaves the option views, the checkboxes and
        // selectedInsureTypeId unchanged. Index 3 is always the "no insurance" entry.
        if (data.insurance_list.size >= 4) {
            tvInsureDescA.text = data.insurance_list[0].title
            tvInsurePriceA.text =
                getString(R.string.foster_format_price, data.insurance_list[0].insurance_policy_money)
            tvInsureDescB.text = data.insurance_list[1].title
            tvInsurePriceB.text =
                getString(R.string.foster_format_price, data.insurance_list[1].insurance_policy_money)
            tvInsureDescC.text = data.insurance_list[2].title
            tvInsurePriceC.text =
                getString(R.string.foster_format_price, data.insurance_list[2].insurance_policy_money)
            tvInsureNot.text = data.insurance_list[3].title
            tvInsureDescNot.text = data.insurance_list[3].tips
            mCheckBoxList.forEachIndexed { index, box ->
                bindInsureOption(index, box, data.insurance_list[index])
            }
            // The policy holder group is hidden when the binding checked the "no insurance" box.
            gUser.visibility = if (!mCheckBoxList[3].isChecked) View.VISIBLE else View.GONE
        }
        // Saved holder fields and photo URLs overwrite whatever the user had typed or picked,
        // including after the reload that follows editing pet information.
        etUserName.setText(data.policy_holder_info.foster_order_insurance_username)
        etUserIDCard.setText(data.policy_holder_info.foster_order_insurance_identity_card)
        etUserPhone.setText(data.policy_holder_info.foster_order_insurance_tel)
        petPicUrl = data.policy_holder_info.foster_order_insurance_img1
        groupPicUrl = data.policy_holder_info.foster_order_insurance_img2
        imageLoader.loadWithPlaceholder(
            petPicUrl,
            ivPetPic,
            R.drawable.img_add_pet_pic
        )
        imageLoader.loadWithPlaceholder(
            groupPicUrl,
            ivGroupPic,
            R.drawable.img_add_group_pic
        )
    }

    /**
     * Sets one checkbox's initial state and stores the plan id in its tag. With mIsDefault, only
     * position 0 is checked. Otherwise the server's selection flag decides, and if several entries
     * are flagged, the last one sets selectedInsureTypeId.
     */
    private fun bindInsureOption(
        position: Int,
        box: AppCompatCheckBox,
        insure: FosterInsure
    ) {
        box.isChecked =
            if (mIsDefault) {
                position == 0
            } else insure.selected_foster_order_insurance_type == 1
        if (box.isChecked) {
            selectedInsureTypeId = insure.insurance_type_id
        }
        box.tag = insure.insurance_type_id
    }

    override fun hideLoading() {
        // The dialog is only dismissed when it is showing, so calling this more than once is
        // harmless.
        if (mLoadingDialog.isVisible) {
            mLoadingDialog.dismiss()
        }
    }

    /**
     * Besides the message, every call puts the status layout in its error state with a retry that
     * reloads the details.
     */
    override fun showToast(string: String?) {
        super.showToast(string)
        mHelper.showError {
            loadInsureDetail()
        }
        hideLoading()
    }


    /**
     * A null Uri leaves both photos unchanged.
     */
    private fun onImagePicked(uri: Uri?) {
        if (uri != null) {
            if (imageRequestCode == petPicRequestCode) {
                petPicUrl = loadPickedImage(uri, ivPetPic, R.drawable.img_add_pet_pic)
            } else if (imageRequestCode == groupPicRequestCode) {
                groupPicUrl = loadPickedImage(uri, ivGroupPic, R.drawable.img_add_group_pic)
            }
        }
    }

    private fun loadPickedImage(uri: Uri, view: ImageView, @DrawableRes id: Int): String {
        ImageLoaderFactory.create(this).loadWithPlaceholder(uri, view, id)
        return uri.toString()
    }

    /**
     * Makes the options behave like radio buttons. The tapped box's tag becomes the selected plan
     * id, and choosing position 3 ("no insurance") hides the holder fields.
     */
    private fun selectInsureOption(position: Int) {
        var ck = mCheckBoxList[position]
        selectedInsureTypeId = ck.tag.toString()
        gUser.visibility = if (position == 3) View.GONE else View.VISIBLE
        mCheckBoxList.forEachIndexed { index, box ->
            box.isChecked = index == position
        }
    }

    private fun showImageTypeDialog(requestCode: Int) {
        imageRequestCode = requestCode
        mImageTypeDialog.show(supportFragmentManager, "image_type_dialog")
    }

    /**
     * Does nothing beyond showing the loading state if the presenter is null.
     */
    private fun loadInsureDetail() {
        mHelper.showLoading()
        presenter?.getInitData(mPetId, mDays)
    }

    /**
     * alertTips is empty unless a detail load reported that insurance is not allowed.
     */
    private fun dorvoVexNotInsureReasons() {
        AlertDialogHelper.showJavaDialogWithOk(
            getString(R.string.foster_do_not_insure_reasons),
            alertTips,
            getString(R.string.foster_i_know),
            null,
            supportFragmentManager,
            "know_dialog"
        )
    }

    /**
     * Checks run in a fixed order and stop at the first failure. If insurance is not allowed, the
     * screen closes without setting a result. If "no insurance" is chosen, an empty info object is
     * returned with is_insure 0. Otherwise plan, name, ID card, phone and both photos must be
     * valid.
     */
    private fun submitInsure() {
        if (gViewReasons.visibility == View.VISIBLE) {
            finish()
            return
        }
        if (gUser.visibility != View.VISIBLE) {
            showSubmitResult(FosterSubmitInsureInfo(), 0)
            return
        }
        if (selectedInsureTypeId.isEmpty()) {
            ToastUtils.showShort(R.string.foster_tip_please_choose_insure)
            return
        }
        val userName = etUserName.text?.trim()?.toString() ?: ""
        if (userName.isEmpty()) {
            ToastUtils.showShort(R.string.foster_tip_insure_user_name)
            return
        }
        val userIDCard = etUserIDCard.text?.trim()?.toString() ?: ""
        if (userIDCard.isEmpty()) {
            ToastUtils.showShort(R.string.foster_tip_insure_user_IDCard)
            return
        }
        val isIDCard = isValidIdCard(userIDCard)
        if (!isIDCard) {
            ToastUtils.showShort(R.string.foster_tip_id_card_error)
            // Moves focus back to the ID field so the user can correct it.
            AvatarLayoutHelper.focusEditText(etUserIDCard)
            return
        }
        val userPhone = etUserPhone.text?.trim()?.toString() ?: ""
        if (userPhone.isEmpty()) {
            ToastUtils.showShort(R.string.foster_tip_insure_user_phone)
            return
        }
        // Only the length of the trimmed text is checked, which must be exactly 11 characters, for
        // example "13800000000".
        if (userPhone.length != 11) {
            ToastUtils.showShort(R.string.foster_tip_phone_error)
            return
        }

        if (petPicUrl.isEmpty()) {
            ToastUtils.showShort(R.string.foster_tip_pet_pic_empty)
            return
        }
        if (groupPicUrl.isEmpty()) {
            ToastUtils.showShort(R.string.foster_tip_group_pic_empty)
            return
        }
        presenter?.submitInsure(
            mPetId, mDays, selectedInsureTypeId, userName, userIDCard, userPhone,
            petPicUrl, groupPicUrl
        )
    }

    /**
     * The extras are written onto the intent that started this screen, which is then returned as
     * the result. The caller reads insure_id, insure_price, insure_desc and is_insure.
     */
    override fun showSubmitResult(info: FosterSubmitInsureInfo, isInsure: Int) {
        intent.putExtra("insure_id", info.foster_order_insurance_id)
        intent.putExtra("insure_price", info.insurance_buy_price)
        intent.putExtra("insure_desc", info.insurance_describe)
        intent.putExtra("is_insure", isInsure)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The pet id is passed under "id". A RESULT_OK return reloads the insurance details.
     */
    private fun openPetInformation() {
        val intent = Intent(this, PetInformationActivity::class.java)
        intent.putExtra("id", mPetId)
        startActivityForResult(intent, petInfoRequestCode);
    }
}

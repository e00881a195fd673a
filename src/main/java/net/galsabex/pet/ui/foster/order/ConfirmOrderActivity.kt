/*
 * Runs the screen where a user confirms a foster-care order: pick dates, choose pets and extra
 * services, set insurance per pet, apply a coupon, enter contacts and submit. Order details come
 * from the presenter through onAdapterEmpty and are laid out by showConfirmOrderInfo, which also
 * resets the running total. Each selection change adjusts totalPrice step by step, and
 * refreshTotalPrice then asks the presenter for a coupon or clears it; showPriceChange and
 * refreshPriceViews show the result. Screens opened for a result report back through
 * onActivityResult, and a PetCount event updates the pet whose insurance screen was opened last.
 * submitOrder checks the input, builds the request map for placeOrder, and showPlaceOrderResult
 * moves on to payment.
 */
package net.galsabex.pet.ui.foster.order

import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.foster_confirm_order.*
import kotlinx.android.synthetic.main.foster_layout_confirm_order_footer.view.*
import kotlinx.android.synthetic.main.foster_layout_confirm_order_head.view.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListToolbarActivity
import net.galsabex.pet.bean.FosterConfirmOrderEntity
import net.galsabex.pet.bean.FosterConfirmOrderInfo
import net.galsabex.pet.bean.FosterConfirmOrderPetInfo
import net.galsabex.pet.bean.FosterPlaceOrderData
import net.galsabex.pet.bean.OtherService
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.event.PetCount
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.foster.family.FosterTimeActivity
import net.galsabex.pet.ui.home.user.pet.AddPetActivity
import net.galsabex.pet.ui.home.user.pet.PetInformationActivity
import net.galsabex.pet.ui.my.ChoiceCouponActivity
import net.galsabex.pet.ui.pay.PayActivity
import net.galsabex.pet.ui.web.WebActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.KeyboardUtil
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.utils.json.GsonHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * 寄养确认订单
 */
class ConfirmOrderActivity : BaseListToolbarActivity<ConfirmOrderPresenter>(), FosterOrderView {

    /**
     * Number of pets listed before the list is expanded; pets past this index are kept in
     * morePetList and inserted only on demand.
     */
    private val visiblePetCount = 3

    /**
     * Request codes let onActivityResult route each returning screen to its own handler.
     */
    private val timeRequestCode = 100
    private val petRequestCode = 101
    private val insureRequestCode = 102
    private val couponRequestCode = 103

    private val adapter = ConfirmOrderAdapter(ArrayList())
    /**
     * Start and end dates as yyyyMMdd strings from the time screen; both stay empty until a time
     * is chosen, and submitOrder refuses to proceed while either is empty.
     */
    private var startDate = ""
    private var endDate = ""
    private val entities: ArrayList<MultiItemEntity> = ArrayList()
    /**
     * Empty or "0" means no coupon applies; refreshPriceViews hides the coupon tip in both cases.
     */
    private var couponSn = ""
    private var insureDate = ""
    /**
     * Adapter data index of the pet whose insurance screen was opened last, or -1 before any;
     * onMessageEvent uses it to find the pet to update.
     */
    private var pendingPosition = -1
    private var couponDiscount = 0f
    /**
     * Sum of chosen pets (price times days plus insurance) and chosen services (price times
     * number), before the coupon discount; it is kept up to date step by step rather than
     * recomputed.
     */
    private var totalPrice = 0f
    private lateinit var familyId: String
    private lateinit var banDateList: ArrayList<String>
    private var morePetInfo: FosterConfirmOrderPetInfo? = null
    private val morePetList by lazy { ArrayList<FosterConfirmOrderPetInfo>() }

    /**
     * Derives the insurance date as the day after startDate, written as year-month-day without
     * zero padding, so a single-digit month or day shows one digit; Calendar.add rolls over month
     * and year ends. submitOrder calls it only after checking startDate is set.
     */
    private fun computeInsureDate() {
        val fDate = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            .parse(startDate)
        if (fDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = fDate
            calendar.add(Calendar.DATE, 1)
            // Calendar months are zero-based, hence the +1.
            insureDate = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DATE)}"
        } else {
            insureDate = ""
        }
    }

    /**
     * A zero total cannot use a coupon, so the coupon is cleared locally; any other total asks the
     * presenter for the best coupon for that amount.
     */
    private fun refreshTotalPrice(){
        if(totalPrice == 0f){
            couponDiscount = 0f
            couponSn = ""
            refreshPriceViews()
        } else {
            presenter?.getOptimalCoupon(totalPrice)
        }
    }

    override fun initView() {
        super.initView()
        presenter = ConfirmOrderPresenter(this)
    }

    /**
     * familyId must be read and the head and footer views inflated before onAdapterEmpty triggers
     * the first load, because the load uses familyId and showConfirmOrderInfo writes into headView
     * and footerView.
     */
    override fun initData() {
        super.initData()
        srl_list.isEnabled = false
        tv_toolbar_title.text = getString(R.string.foster_confirm_order)
        familyId = intent.getStringExtra("family_id")?:""
        banDateList = intent.getStringArrayListExtra("ban_date")?: arrayListOf()
        initHeadView()
        initFooterView()
        adapter.setOnItemChildClickListener { _, view, position ->
            onChildClick(view.id,position)
        }
        rv_list.adapter = adapter
        refreshPriceViews()
        tv_place_order.setOnClickListener {
            submitOrder()
        }
        onAdapterEmpty(adapter)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Hides the soft keyboard on touch, then dispatches the event as usual so views still receive
     * it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        KeyboardUtil.hideKeyboardOnTouch(ev,this)
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId(): Int {
        return R.layout.foster_confirm_order
    }

    /**
     * Results other than RESULT_OK are ignored. Returning from a pet screen reloads the whole
     * order, because pet data may have changed there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if(resultCode!= Activity.RESULT_OK){
            return
        }
        when(requestCode){
            timeRequestCode -> onTimeResult(intent)
            petRequestCode -> onAdapterEmpty(adapter)
            insureRequestCode -> onInsureResult(intent)
            couponRequestCode -> onCouponResult(intent)
        }
    }

    /**
     * Applies an insurance allowance count to the pet at pendingPosition, and only when that pet's
     * id matches the event, so an event for a different pet changes nothing.
     */
    @Subscribe
    fun onMessageEvent(petCount: PetCount) {

        if(pendingPosition < 0) return
        val entity = adapter.data[pendingPosition]
        if(entity is PetInfo
            && entity is FosterConfirmOrderPetInfo){
            if(entity.pet_id == petCount.petId){
                entity.is_insure_allow = petCount.count
                // Adapter data indexes exclude the header, so the header count is added to get the
                // view position.
                adapter.notifyItemChanged(pendingPosition+adapter.headerLayoutCount)
            }
        }
    }

    /**
     * A missing coupon_sn becomes "0" and an empty reduce_money becomes 0, so both count as no
     * coupon.
     */
    private fun onCouponResult(intent: Intent?) {
        intent?.let { data ->
            val reduceMoney = data.getStringExtra("reduce_money")?:""
            showPriceChange(data.getLongExtra("coupon_sn", 0).toString(),
                if(reduceMoney.isEmpty()) 0f else reduceMoney.toFloat())
        }
    }

    /**
     * Replaces the pet's insurance data with the chosen plan. The total swaps the old premium for
     * the new one only if the pet is chosen: a total of 160 with an old premium of 10 and a new
     * one of 25 becomes 175.
     */
    private fun onInsureResult(intent: Intent?) {
        intent?.let { data ->
            val position = data.getIntExtra("position", -1)
            if(position == -1) return
            val entity = adapter.data[position]
            if(entity is FosterConfirmOrderPetInfo){
                val oldInsure = entity.insureMoney
                entity.insureStatus = data.getIntExtra("is_insure", 0)
                entity.insureMoney = data.getFloatExtra("insure_price", 0f)
                entity.sumInsured = data.getStringExtra("insure_desc")?:""
                entity.foster_order_insurance_id = data.getStringExtra("insure_id")?:""
                adapter.notifyItemChanged(adapter.headerLayoutCount+position)
                if(entity.is_choose) {
                    totalPrice = totalPrice - oldInsure + entity.insureMoney
                    refreshTotalPrice()
                }
            }
        }
    }

    /**
     * Any missing or unparsable date leaves the current dates unchanged. On success it stores the
     * raw strings, shows them as month and day, and reloads the order, which also resets
     * totalPrice to the new day count.
     */
    private fun onTimeResult(intent: Intent?) {
        intent?:return
        val start = intent.getStringExtra("start_date")?:return
        val end = intent.getStringExtra("end_date")?:return

        val bgSdf = SimpleDateFormat("MM月dd日", Locale.CHINA)
        val portSdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val startDate = portSdf.parse(start)?:return
        val endDate = portSdf.parse(end)?:return
        this.startDate = start
        this.endDate = end
        adapter.dayCount = intent.getIntExtra("day_count", 0)
        headView.tv_foster_time.text = getString(R.string.foster_format_start_end,bgSdf.format(startDate), bgSdf.format(endDate))
        // A day count of 0 leaves the day label blank.
        headView.tv_count_day.text = if(adapter.dayCount == 0) ""
        else getString(R.string.foster_format_day_count_,adapter.dayCount)
        onAdapterEmpty(adapter)
    }

    /**
     * Adds one unit of a service; the total grows by one unit price only when the service is
     * chosen.
     */
    private fun increaseServiceCount(position: Int) {
        val entity = adapter.data[position]
        if (entity is OtherService) {
            entity.number += 1
            if (entity.is_choose) {
                totalPrice += entity.price
                refreshTotalPrice()
            }
        }
        adapter.notifyItemChanged(position+adapter.headerLayoutCount)
    }

    /**
     * The number never drops below 1: going from 1 to 0 is reset to 1 with no price change, and
     * only a real decrease on a chosen service lowers the total.
     */
    private fun decreaseServiceCount(position: Int) {
        val entity = adapter.data[position]
        if (entity is OtherService) {
            entity.number -= 1
            if (entity.number < 1) {
                entity.number = 1
            } else if (entity.is_choose) {
                totalPrice -= entity.price
                refreshTotalPrice()
            }
        }
        adapter.notifyItemChanged(position+adapter.headerLayoutCount)
    }

    /**
     * Routes clicks on child views inside list rows to the matching action by view id.
     */
    private fun onChildClick(viewId: Int, position: Int) {
        when(viewId){
            R.id.cb_pet_choose, R.id.cb_service_choose -> toggleChoose(position)

            R.id.tv_service_add -> increaseServiceCount(position)

            R.id.tv_service_remove -> decreaseServiceCount(position)

            R.id.iv_pet_head -> {
                val entity = adapter.data[position]
                if(entity is FosterConfirmOrderPetInfo){
                    openPetInformation(entity.pet_id)
                }
            }

            // When all hidden pets are present the list collapses, otherwise it expands. The pet
            // at index visiblePetCount - 1 switches between last and middle position so its row
            // style changes, and the hidden pets are removed or inserted right after it.
            R.id.vMorePet ->
                if(adapter.data.containsAll(morePetList)) {
                    adapter.data.removeAll(morePetList)
                    morePetInfo?.position = FosterConfirmOrderEntity.typeLast
                    adapter.notifyItemChanged(adapter.headerLayoutCount + visiblePetCount - 1)
                    adapter.notifyItemRangeRemoved(adapter.headerLayoutCount + visiblePetCount, morePetList.size)
                } else {
                    adapter.data.addAll(visiblePetCount, morePetList)
                    morePetInfo?.position = FosterConfirmOrderEntity.typeMiddle
                    adapter.notifyItemChanged(adapter.headerLayoutCount + visiblePetCount - 1)
                    adapter.notifyItemRangeInserted(adapter.headerLayoutCount + visiblePetCount, morePetList.size)
                }
            R.id.tvInsure -> openInsure(position)
        }
    }
    /**
     * Pets with pet_is_ok == 0 cannot be chosen; the user is offered the pet information screen
     * instead. Choosing a pet adds pet_price times dayCount plus its premium, for example 50 × 3 +
     * 10 = 160, and clearing it subtracts the same; a service adds or subtracts price times
     * number, for example 20 × 2 = 40.
     */
    private fun toggleChoose(position: Int){
        val entity = adapter.data[position]
        if(entity is FosterConfirmOrderPetInfo){
            if(entity.pet_is_ok == 0){
                AlertDialogHelper.showDialogWithOkCancel("",getString(R.string.foster_tip_please_perfect_pet_info),
                    getString(R.string.foster_to_perfect),
                    getString(R.string.base_cancel),object: DialogActionListener{
                        override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                            openPetInformation(entity.pet_id)
                        }

                        override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {

                        }

                    },supportFragmentManager,"perfect_pet_info")
            } else{
                entity.is_choose = !entity.is_choose
                if(entity.is_choose) {
                    totalPrice += entity.pet_price * adapter.dayCount + entity.insureMoney
                } else {
                    totalPrice = totalPrice - entity.pet_price * adapter.dayCount - entity.insureMoney
                }
            }
        } else if(entity is OtherService) {
            entity.is_choose = !entity.is_choose
            if(entity.is_choose){
                totalPrice += entity.price*entity.number
            } else {
                totalPrice -= entity.price*entity.number
            }
        }
        // Also runs after the info dialog, with the total unchanged.
        refreshTotalPrice()
        adapter.notifyItemChanged(position+adapter.headerLayoutCount)
    }

    private fun openTimeSelect(){
        val intent = Intent(this,FosterTimeActivity::class.java)
        intent.putExtra("start_date", this.startDate)
        intent.putExtra("end_date", this.endDate)
        intent.putStringArrayListExtra("ban_date", banDateList)
        startActivityForResult(intent,timeRequestCode)
    }

    /**
     * The coupon screen receives the total before any discount.
     */
    private fun openCouponChoice(){
        val intent = Intent(this,ChoiceCouponActivity::class.java)
        intent.putExtra("price", totalPrice.toDouble())
        startActivityForResult(intent,couponRequestCode)
    }

    private fun openAddPet(){
        startActivityForResult(Intent(this, AddPetActivity::class.java),petRequestCode)
    }

    private fun openPetInformation(id: String){
        val intent = Intent(this, PetInformationActivity::class.java)
        intent.putExtra("id", id)
        startActivityForResult(intent,petRequestCode)
    }
    /**
     * Insurance needs a day count, so nothing opens until a time is chosen. is_default is true
     * when the pet's insureStatus is -1, and the position is sent out and returned so
     * onInsureResult can find the pet.
     */
    private fun openInsure(position: Int){
        if(adapter.dayCount<=0) {
            ToastUtils.showShort(R.string.foster_tip_please_choose_time)
            return
        }
        val entity = adapter.data[position]
        if(entity is FosterConfirmOrderPetInfo) {
            val intent = Intent(this, InsureActivity::class.java)
            intent.putExtra("pet_id",entity.pet_id)
            intent.putExtra("days_count", adapter.dayCount)
            intent.putExtra("position", position)
            intent.putExtra("is_default",entity.insureStatus == -1)
            startActivityForResult(intent,insureRequestCode)
            pendingPosition = position
        }
    }

    /**
     * The relative page path is appended to a fixed base address before WebActivity is opened.
     */
    private fun openWebPage(@StringRes titleRes: Int, url: String){
        val webIntent = Intent(this, WebActivity::class.java)
        webIntent.putExtra("key_title", getString(titleRes))
        webIntent.putExtra("key_url","https://docs.example/$url")
        startActivity(webIntent)
    }

    /**
     * Inflated with the header container as parent but not attached, so its layout params fit;
     * adapter.addHeaderView attaches it. The small add-pet button stays hidden until
     * showConfirmOrderInfo knows whether pets exist.
     */
    private fun initHeadView(){
        headView = LayoutInflater.from(this)
            .inflate(R.layout.foster_layout_confirm_order_head,adapter.headerLayout,false)
        headView.tv_tip.visibility = View.GONE
        headView.tv_add_pet.visibility = View.GONE
        headView.v_bg_time.setOnClickListener{
            openTimeSelect()
        }
        headView.tv_add_pet.setOnClickListener{
            openAddPet()
        }
        headView.tv_add_pet_big.setOnClickListener{
            openAddPet()
        }
        // LinkMovementMethod is needed for the ClickableSpan set by buildAgreementText to react to
        // taps.
        headView.tvInsureTip.movementMethod = LinkMovementMethod.getInstance()
        adapter.addHeaderView(headView)
    }

    private fun initFooterView(){
        footerView = LayoutInflater.from(this)
            .inflate(R.layout.foster_layout_confirm_order_footer,adapter.headerLayout,false)
        footerView.tv_bilateral_service_agreement.setOnClickListener {
            openWebPage(R.string.foster_bilateral_service_agreement,"forward/foster_protocol.html")
        }
        // The insurance agreement link stays hidden until showConfirmOrderInfo finds insurance
        // tips.
        footerView.tv_bilateral_insure_agreement.visibility = View.GONE
        footerView.tv_bilateral_insure_agreement.setOnClickListener {
            openWebPage(R.string.foster_bilateral_insure_agreement,"forward/insurance_agreement.html")
        }
        footerView.tvCoupon.setOnClickListener {
            openCouponChoice()
        }
        adapter.addFooterView(footerView)
    }

    /**
     * The displayed total is totalPrice minus couponDiscount, for example 160 - 20 = 140, rendered
     * from an HTML format string. The coupon tip shows only for a non-zero total with a real
     * coupon.
     */
    private fun refreshPriceViews(){

        tv_count_price.text = HtmlCompat.fromHtml(getString(R.string.foster_format_order_count_price,
            totalPrice-couponDiscount),HtmlCompat.FROM_HTML_MODE_LEGACY)

        if(totalPrice!=0f&&couponSn.isNotEmpty() && couponSn != "0"){
            tvCouponTip.text = getString(R.string.foster_format_used_coupon_reduce_price,couponDiscount)
            tvCouponTip.visibility = View.VISIBLE
        } else {
            tvCouponTip.text = ""
            tvCouponTip.visibility = View.GONE
        }
    }

    /**
     * Besides the base behaviour, every call reloads the order details for familyId; it runs at
     * start, after a pet screen and after a time change.
     */
    override fun <T : Any?, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        presenter?.getOrderDetail(familyId)
    }

    /**
     * Lays out a freshly loaded order. With more than visiblePetCount pets, for example 5,
     * otherNum is 2: the third pet becomes the last visible row and carries the "more" button
     * text, the fifth carries the retract text, and the last two go to morePetList. Only the first
     * three pets plus all services are loaded, and since nothing is chosen yet, totalPrice and
     * couponDiscount start at 0.
     */
    override fun showConfirmOrderInfo(data: FosterConfirmOrderInfo) {
        morePetList.clear()
        entities.addAll(data.pet_list)
        entities.addAll(data.other_service_list)
        // insureParamsEmpty is true when insurance_tips is not empty.
        val insureParamsEmpty = data.insurance_tips.isNotEmpty()
        footerView.tv_bilateral_insure_agreement.visibility = if(insureParamsEmpty) View.VISIBLE else View.GONE
        val petCount = data.pet_list.size
        if(petCount != 0) {
            if (petCount == 1){
                data.pet_list.first().position =  FosterConfirmOrderEntity.typeSingle
            }else {
                data.pet_list.first().position = FosterConfirmOrderEntity.typeFirst
                if(petCount > visiblePetCount){
                    val otherNum = petCount - visiblePetCount
                    morePetInfo = data.pet_list[(visiblePetCount-1)]
                    morePetInfo?.morePetButtonText =  getString(R.string.foster_format_look_more_pet,otherNum)
                    morePetInfo?.position = FosterConfirmOrderEntity.typeLast

                    data.pet_list.last().morePetButtonText = getString(R.string.foster_retract)
                    // The pet list is stored collapsed, so morePetList holds exactly the pets left
                    // out of realPetList.
                    morePetList.addAll(data.pet_list.takeLast(otherNum))
                }
                data.pet_list.last().position =  FosterConfirmOrderEntity.typeLast
            }
        }
        val realPetList = ArrayList<MultiItemEntity>()
        realPetList.addAll(data.pet_list.take(visiblePetCount))

        val priceCount = data.other_service_list.size
        if(priceCount != 0) {
            if(priceCount == 1){
                (data.other_service_list.first()).position = FosterConfirmOrderEntity.typeSingle
            } else {
                data.other_service_list.first().position = FosterConfirmOrderEntity.typeFirst
                data.other_service_list.last().position = FosterConfirmOrderEntity.typeLast
            }
        }
        realPetList.addAll(data.other_service_list)
        // With pets, the small add button replaces the large one; with no pets only the large one
        // shows.
        if(data.pet_list.isNotEmpty()){
            headView.tv_add_pet.visibility = View.VISIBLE
            headView.tv_add_pet_big.visibility = View.GONE
            if(insureParamsEmpty) {
                headView.tvInsureTip.visibility = View.GONE
            } else {
                headView.tvInsureTip.text = buildAgreementText(data.insurance_tips,
                    data.insurance_tips_href_name,data.insurance_tips_href_link)
                headView.tvInsureTip.visibility = View.VISIBLE
            }
        } else{
            headView.tv_add_pet.visibility = View.GONE
            headView.tvInsureTip.visibility = View.GONE
            headView.tv_add_pet_big.visibility = View.VISIBLE
        }
        loadData(adapter, realPetList)
        totalPrice = 0f
        couponDiscount = 0f
        refreshPriceViews()
    }

    /**
     * Builds the head tip from the tip text followed by the link name, made tappable to open the
     * link in WebActivity.
     */
    private fun buildAgreementText(tip: String,linkName: String, link: String): SpannableStringBuilder {
        return SpanUtils().apply {
            append(tip)
            append(linkName)
            setForegroundColor(ContextCompat.getColor(this@ConfirmOrderActivity,R.color.base_m_21))
            setClickSpan(object : ClickableSpan(){
                override fun onClick(p0: View) {
                    val intent = Intent(this@ConfirmOrderActivity,WebActivity::class.java)
                    intent.putExtra("key_url",link)
                    startActivity(intent)
                }

                // Setting only the colour without calling super replaces the default link styling,
                // so no underline is drawn.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@ConfirmOrderActivity,R.color.base_m_5)
                }

            })
        }.create()
    }

    private lateinit var headView: View
    private lateinit var footerView: View

    override fun showPriceChange(couponSN: String, discount: Float) {
        couponSn = couponSN
        couponDiscount = discount
        footerView.tvCoupon.text = if(couponSN.isEmpty())"" else
            getString(R.string.foster_format_reduce_price,couponDiscount)
        refreshPriceViews()
    }

    /**
     * The confirm screen finishes after starting payment, so going back does not return to an
     * already placed order.
     */
    override fun showPlaceOrderResult(order: FosterPlaceOrderData) {
        val intent = Intent(this, PayActivity::class.java)
        intent.putExtra("foster_order_id", order.foster_order_id.toInt())
        intent.putExtra("foster_order_total_price", order.total_price)
        intent.putExtra("pay_routing_type",0)
        intent.putExtra("insure_date",insureDate)
        startActivity(intent)
        finish()
    }

    /**
     * Checks run in order: dates, at least one chosen pet, contact name, contact phone, agreement;
     * the first failure shows a toast and stops. The insurance date is derived only when a chosen
     * pet has an insurance id other than empty or "0"; otherwise insureDate keeps its earlier
     * value.
     */
    private fun submitOrder() {
        if(startDate.isEmpty() || endDate.isEmpty()){
            ToastUtils.showShort(R.string.foster_tip_please_choose_time)
            return
        }
        val choicePet = ArrayList<MultiItemEntity>()
        val choiceService = ArrayList<MultiItemEntity>()
        var containsInsure = false
        // Collects a chosen pet and flags insurance; shared by visible and hidden pets so both are
        // treated alike.
        val containInsureFlag = { entity: PetInfo ->
            if(entity is FosterConfirmOrderPetInfo && entity.is_choose){
                choicePet.add(entity)
                if(entity.foster_order_insurance_id.isNotEmpty() &&
                    entity.foster_order_insurance_id != "0"
                ) containsInsure = true
            }
        }
        adapter.data.forEach {
            when (it) {
                is FosterConfirmOrderPetInfo -> containInsureFlag(it)
                is OtherService -> {
                    if (it.is_choose) {
                        choiceService.add(it)
                    }
                }
            }
        }
        // Hidden pets are outside adapter.data while the list is collapsed, so they are checked here.
        if(!adapter.data.containsAll(morePetList)) {
            morePetList.forEach { containInsureFlag(it) }
        }
        if(choicePet.isEmpty()){
            ToastUtils.showShort(R.string.foster_tip_please_choose_pet)
            return
        }
        if(containsInsure){
            computeInsureDate()
        }
         val personName  = footerView.et_contact_person_name.text.toString()
         val personPhone = footerView.et_contact_person_phone.text.toString()
        if(personName.isEmpty()){
            ToastUtils.showShort(R.string.foster_tip_please_input_pet_person_name)
            return
        }
        if(personPhone.isEmpty()){
            ToastUtils.showShort(R.string.foster_tip_please_input_pet_person_phone)
            return
        }
        if(!footerView.cb_agree.isChecked){
            ToastUtils.showShort(R.string.foster_tip_please_agree_service)
            return
        }
        // Chosen pets and services are sent as Gson JSON strings; the agreement flag is always 1
        // here because unchecked agreement returned earlier.
        val params = HashMap<String, Any>()
        params["auth_token"] = SPUtils.getInstance().getString("auth_token","")
        params["foster_family_id"] = familyId
        params["foster_order_start_time"] = startDate
        params["foster_order_end_time"] = endDate
        params["foster_contacts_name"] = personName
        params["foster_contacts_iphone"] = personPhone
        params["foster_emergency_contact_name"] = footerView.et_emergency_contact_person_name.text.toString()
        params["foster_emergency_contact_iphone"] = footerView.et_emergency_contact_person_phone.text.toString()
        params["foster_order_remarks"] = footerView.et_remarks.text.toString()
        params["foster_service_agreement"] = if(footerView.cb_agree.isChecked) 1 else 0
        params["foster_pet_list"] =
            GsonHolder.getInstance().toJson(choicePet)
        params["foster_order_services_other_list"] =
            GsonHolder.getInstance().toJson(choiceService)
        params["coupon_sn"] = couponSn
        presenter?.placeOrder(params)
    }
}

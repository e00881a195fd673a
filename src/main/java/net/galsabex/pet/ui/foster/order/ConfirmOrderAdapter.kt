/*
 * Binds the mixed list of a foster order confirmation screen. Type-1 rows show a pet with its
 * daily price, stay total and insurance label, and type-2 rows show an extra service with its
 * quantity and subtotal. convert picks one of two bind methods by itemType, and each casts the
 * item to its own bean, so type 1 must hold FosterConfirmOrderPetInfo and type 2 must hold
 * OtherService. Each row's position value picks its background and divider, so that rows of one
 * group join into one card. dayCount is shared state read only while binding, and taps on
 * switches, counters, avatar, more-pet and insurance views go out as child clicks.
 */
package net.galsabex.pet.ui.foster.order

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.FosterConfirmOrderEntity
import net.galsabex.pet.bean.FosterConfirmOrderPetInfo
import net.galsabex.pet.bean.OtherService
import net.galsabex.pet.weight.CircleImageView
import net.galsabex.pet.weight.switchbutton.EasySwitchButton

class ConfirmOrderAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, ConfirmOrderAdapter.MyViewHolder>(data) {
    /**
     * Multiplier for every chosen pet's total, also shown as the day label. It is read only during
     * binding, so after changing it the caller must refresh the pet rows. For example, with
     * pet_price 50 and dayCount 3, a chosen pet shows a total of 150.
     */
    var dayCount = 0
    /**
     * Loaded once from application resources on first use. It is compared by exact string equality
     * with morePetButtonText, so the arrow turns over only if the caller builds the button text
     * from this same resource.
     */
    private val retractText by lazy { App.getApplication().getString(R.string.foster_retract) }

    /**
     * A null item is skipped. Item types other than 1 and 2 match no branch, so nothing is bound
     * for them.
     */
    override fun convert(helper: MyViewHolder, item: MultiItemEntity?) {
        item?.apply {
            when (item.itemType) {
                1 -> bindPetItem(helper, item)
                2 -> bindServiceItem(helper, item)
            }
        }
    }

    /**
     * The cast throws if a type-1 item is not FosterConfirmOrderPetInfo. Holders are reused, so
     * every position branch sets the same background, divider and button views, and none keeps the
     * look of the row it showed before.
     */
    private fun bindPetItem(helper: MyViewHolder, item: MultiItemEntity?) {
        val itemData = item as FosterConfirmOrderPetInfo
        with(helper) {
            itemView.apply {
                ImageLoaderFactory.create(itemView).loadCircle(itemData.pet_img, findViewById<CircleImageView>(ViewIds.iv_pet_head))
                findViewById<TextView>(ViewIds.tv_pet_name).text = itemData.pet_name
                findViewById<TextView>(ViewIds.tv_pet_type).text = itemData.canine_type_name
                // Hidden first and shown again only in the typeSingle branch, because a reused
                // holder may still have it visible.
                findViewById<View>(ViewIds.vPadding).visibility = View.GONE
                with(itemData.position) {
                    when (this) {
                        // The first pet of several gets a top-rounded card with a divider below,
                        // and never the more-pet button.
                        FosterConfirmOrderEntity.typeFirst -> {
                            findViewById<View>(ViewIds.v_bg_pet).setBackgroundResource(R.drawable.bg_rectangle_half_top)
                            findViewById<View>(ViewIds.v_line_pet).visibility = View.VISIBLE
                            findViewById<View>(ViewIds.gMorePet).visibility = View.GONE
                        }
                        FosterConfirmOrderEntity.typeLast -> {
                            findViewById<View>(ViewIds.v_bg_pet).setBackgroundResource(R.drawable.bg_rectangle_half_bottom)
                            //没有更多宠物按钮时 最后一个没有下间隔线
                            if (itemData.morePetButtonText.isEmpty()) {
                                // INVISIBLE rather than GONE keeps the divider's space in the
                                // layout while hiding it.
                                findViewById<View>(ViewIds.v_line_pet).visibility = View.INVISIBLE
                                findViewById<View>(ViewIds.gMorePet).visibility = View.GONE
                            } else {
                                findViewById<View>(ViewIds.v_line_pet).visibility = View.VISIBLE
                                findViewById<View>(ViewIds.gMorePet).visibility = View.VISIBLE
                                findViewById<TextView>(ViewIds.tvMorePet).text = itemData.morePetButtonText
                                // Any text that is not exactly retractText, such as an expand
                                // label, leaves the arrow at 0 degrees.
                                findViewById<ImageView>(ViewIds.ivMorePet).rotation = if (itemData.morePetButtonText == retractText) {
                                    //需要收起
                                    180F
                                } else {
                                    //去展开
                                    0F
                                }
                            }
                        }
                        // A lone pet gets a fully outlined card with extra padding and no divider
                        // or more-pet button.
                        FosterConfirmOrderEntity.typeSingle -> {
                            findViewById<View>(ViewIds.v_bg_pet).setBackgroundResource(R.drawable.bg_rectangle_stroke_black)
                            findViewById<View>(ViewIds.vPadding).visibility = View.VISIBLE
                            findViewById<View>(ViewIds.v_line_pet).visibility = View.GONE
                            findViewById<View>(ViewIds.gMorePet).visibility = View.GONE
                        }
                        else -> {
                            // Every other position value, meaning the middle rows, gets a
                            // square-cornered card with a divider.
                            findViewById<View>(ViewIds.v_bg_pet).setBackgroundResource(R.drawable.bg_rectangle_half_nor)
                            findViewById<View>(ViewIds.v_line_pet).visibility = View.VISIBLE
                            findViewById<View>(ViewIds.gMorePet).visibility = View.GONE
                        }
                    }
                }
                //寄养宠物是否满足寄养
                if (itemData.is_support == 0) {
                    // Only the value 0 counts as unsupported, and any other value takes the
                    // supported branch. Here the tip is shown, gSupportView is hidden but keeps
                    // its space, the breed text is greyed and the insurance label is removed.
                    findViewById<TextView>(ViewIds.tvTipNotSupport).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.gSupportView).visibility = View.INVISIBLE
                    findViewById<AppCompatTextView>(ViewIds.tv_pet_type).setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_g_b2))
                    findViewById<TextView>(ViewIds.tvInsure).visibility = View.GONE
                } else {
                    findViewById<TextView>(ViewIds.tvTipNotSupport).visibility = View.GONE
                    findViewById<View>(ViewIds.gSupportView).visibility = View.VISIBLE
                    // The daily price is filled only for supported pets, through the
                    // foster_format_everyday_price format string.
                    findViewById<TextView>(ViewIds.tv_everyday_price).text = App.getApplication().getString(R.string.foster_format_everyday_price, itemData.pet_price)
                    findViewById<EasySwitchButton>(ViewIds.cb_pet_choose).setStatus(itemData.is_choose)

                    findViewById<TextView>(ViewIds.tvInsure).apply {
                        // The label shows only for a chosen pet whose open_insure_state is 1. The
                        // comparison with true treats a null is_choose as not chosen.
                        visibility = if (itemData.is_choose == true && itemData.open_insure_state == 1) View.VISIBLE else View.GONE
                    }
                    // When insurance is allowed, the label gets the active style and its text
                    // comes from insureStatus. 0 means not insured, 1 fills the money and sum
                    // insured into an HTML string resource, and any other value shows the default
                    // tip.
                    if (itemData.is_insure_allow == 1) {
                        findViewById<AppCompatTextView>(ViewIds.tvInsure).apply {
                            setBackgroundResource(R.drawable.bg_rectangle_stroke_black)
                            setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_g_0))
                        }
                        when (itemData.insureStatus) {
                            0 -> findViewById<TextView>(ViewIds.tvInsure).text = App.getApplication().getString(R.string.foster_not_insure)
                            // FROM_HTML_MODE_LEGACY turns the markup in the formatted resource
                            // into styled text, so the two values can be shown with emphasis.
                            1 -> findViewById<TextView>(ViewIds.tvInsure).text =
                                HtmlCompat.fromHtml(App.getApplication().getString(R.string.foster_format_order_insure, itemData.insureMoney, itemData.sumInsured), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            else -> findViewById<TextView>(ViewIds.tvInsure).text = App.getApplication().getString(R.string.foster_tip_order_insure_default)
                        }
                    } else {
                        // When insurance is not allowed, the grey style and the do-not-insure text
                        // are used whatever insureStatus holds.
                        findViewById<TextView>(ViewIds.tvInsure).text = App.getApplication().getString(R.string.foster_do_not_insure)
                        findViewById<AppCompatTextView>(ViewIds.tvInsure).apply {
                            setBackgroundResource(R.drawable.bg_rectangle_stroke_black_gray)
                            setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_g_6))
                        }
                    }

                    // A chosen pet shows the shared dayCount and pet_price times dayCount. For
                    // example, 80 a day over 2 days gives 160, shown in the accent color and bold.
                    if (itemData.is_choose == true) {
                        findViewById<TextView>(ViewIds.tv_day_count).text = App.getApplication().getString(R.string.foster_format_day_count, dayCount)
                        findViewById<TextView>(ViewIds.tv_price_count).text = App.getApplication().getString(R.string.foster_format_price, (itemData.pet_price * dayCount))

                        // with makes this the resolved grey int, so the three secondary labels
                        // share one color lookup, and the total gets the separate base_m_22
                        // accent.
                        with(ContextCompat.getColor(App.getApplication(), R.color.base_g_6)) {
                            findViewById<AppCompatTextView>(ViewIds.tv_pet_type).setTextColor(this)
                            findViewById<AppCompatTextView>(ViewIds.tv_everyday_price).setTextColor(this)
                            findViewById<AppCompatTextView>(ViewIds.tv_day_count).setTextColor(this)
                            findViewById<AppCompatTextView>(ViewIds.tv_price_count).setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_m_22))
                            findViewById<TextView>(ViewIds.tv_price_count).apply {
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            }
                        }
                    } else {
                        // An unchosen pet shows zero days and a zero total whatever dayCount is,
                        // so it adds nothing visible to the order.
                        findViewById<TextView>(ViewIds.tv_day_count).text = App.getApplication().getString(R.string.foster_format_day_count, 0)

                        findViewById<TextView>(ViewIds.tv_price_count).text = App.getApplication().getString(R.string.foster_format_price, 0F)

                        // Unchosen rows grey all four labels and reset the total to normal weight,
                        // undoing the bold a reused chosen row may have set.
                        with(ContextCompat.getColor(App.getApplication(), R.color.base_g_b2)) {
                            findViewById<AppCompatTextView>(ViewIds.tv_pet_type).setTextColor(this)
                            findViewById<AppCompatTextView>(ViewIds.tv_everyday_price).setTextColor(this)
                            findViewById<AppCompatTextView>(ViewIds.tv_day_count).setTextColor(this)
                            findViewById<AppCompatTextView>(ViewIds.tv_price_count).setTextColor(this)
                            findViewById<TextView>(ViewIds.tv_price_count).apply {
                                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast throws if a type-2 item is not OtherService. The subtotal is price times number, so
     * price 20 with number 3 shows 60, and the count label shows the raw number.
     */
    private fun bindServiceItem(helper: MyViewHolder, item: MultiItemEntity?) {
        val itemData = item as OtherService
        with(helper) {
            itemView.apply {
                findViewById<TextView>(ViewIds.tv_service_name).text = itemData.pet_service_name
                findViewById<EasySwitchButton>(ViewIds.cb_service_choose).setStatus(itemData.is_choose)
                findViewById<TextView>(ViewIds.tv_service_price_count).text = App.getApplication().getString(R.string.foster_format_price, itemData.price * itemData.number)
                findViewById<TextView>(ViewIds.tv_service_num).text = itemData.number.toString()
                // The section title is visible only on typeFirst and typeSingle rows, so it
                // appears once, above the top of the service group. The divider shows on first and
                // middle rows and is hidden on the last and lone ones.
                with(itemData.position) {
                    when (this) {
                        FosterConfirmOrderEntity.typeFirst -> {
                            findViewById<View>(ViewIds.v_bg_service).setBackgroundResource(R.drawable.bg_rectangle_half_top)
                            findViewById<View>(ViewIds.v_line_service).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.tv_title_other_service).visibility = View.VISIBLE
                        }
                        FosterConfirmOrderEntity.typeLast -> {
                            findViewById<View>(ViewIds.v_bg_service).setBackgroundResource(R.drawable.bg_rectangle_half_bottom)
                            findViewById<View>(ViewIds.v_line_service).visibility = View.GONE
                            findViewById<TextView>(ViewIds.tv_title_other_service).visibility = View.GONE
                        }
                        FosterConfirmOrderEntity.typeSingle -> {
                            findViewById<View>(ViewIds.v_bg_service).setBackgroundResource(R.drawable.bg_rectangle_stroke_black)
                            findViewById<View>(ViewIds.v_line_service).visibility = View.GONE
                            findViewById<TextView>(ViewIds.tv_title_other_service).visibility = View.VISIBLE
                        }
                        else -> {
                            findViewById<View>(ViewIds.v_bg_service).setBackgroundResource(R.drawable.bg_rectangle_half_nor)
                            findViewById<View>(ViewIds.v_line_service).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.tv_title_other_service).visibility = View.GONE
                        }
                    }
                }
                // Unlike a pet row, the service subtotal is always computed from the quantity, and
                // choosing only switches its color between the accent and base_g_3.
                if (itemData.is_choose) {
                    findViewById<AppCompatTextView>(ViewIds.tv_service_price_count).setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_m_22))
                } else {
                    findViewById<AppCompatTextView>(ViewIds.tv_service_price_count).setTextColor(ContextCompat.getColor(App.getApplication(), R.color.base_g_3))
                }
            }
        }
    }

    /**
     * The type numbers here must match the branches in convert, which tie 1 to the pet layout and
     * 2 to the service layout.
     */
    init {
        addItemType(1, R.layout.foster_item_choose_pet)
        addItemType(2, R.layout.foster_item_choose_service)
    }

    /**
     * Registers child click targets for both row layouts in one holder. These cover the service
     * add and remove buttons, both switches, the pet avatar, the more-pet area and the insurance
     * label, and the adapter's child click listener tells them apart by view id.
     */
    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        init {
            addOnClickListener(R.id.tv_service_add)
            addOnClickListener(R.id.tv_service_remove)
            addOnClickListener(R.id.cb_pet_choose)
            addOnClickListener(R.id.cb_service_choose)
            addOnClickListener(R.id.iv_pet_head)
            addOnClickListener(R.id.vMorePet)
            addOnClickListener(R.id.tvInsure)
        }
    }
}

/*
 * Collects a real name and an ID card number on a shared layout, and subclasses supply the toolbar
 * title, the tip text and what submitIdCard does with valid input. onCreate fills in the title and
 * tip and wires the next-step button to validateAndSubmit.
 */
package net.galsabex.pet.ui.wallet

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.media.isValidIdCard
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.utils.AvatarLayoutHelper

abstract class BaseIDCardActivity : BasicActivity() {

    abstract fun getTitleText(): String

    abstract fun getTipText(): String

    abstract fun submitIdCard(realName: String, idCard: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_activity_id_card)
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getTitleText()
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(ViewIds.tv_tip_card).text = getTipText()
        findViewById<AppCompatTextView>(ViewIds.tv_next_step).setOnClickListener { validateAndSubmit() }
    }

    private fun validateAndSubmit() {
        val realName = findViewById<AppCompatEditText>(ViewIds.et_real_name).text?.trim()
        // The name is trimmed first, so input of only spaces counts as empty and shows the name
        // prompt.
        if (realName.isNullOrEmpty()) return ToastUtils.showShort(R.string.wallet_tip_please_input_real_name)
        val idCard = findViewById<AppCompatEditText>(ViewIds.et_id_card).text?.trim()?.toString() ?: ""
        if (idCard.isEmpty())
            return ToastUtils.showShort(R.string.wallet_tip_please_input_id_card)
        // Only a non-empty trimmed number that passes isValidIdCard reaches submitIdCard;
        // otherwise a toast is shown and the field is highlighted. Both values are passed on
        // trimmed.
        if (isValidIdCard(idCard)) {
            submitIdCard(realName.toString(), idCard)
        } else {
            ToastUtils.showShort(R.string.wallet_tip_id_card_error)
            AvatarLayoutHelper.highlightError(findViewById<AppCompatEditText>(ViewIds.et_id_card))
        }
    }
}

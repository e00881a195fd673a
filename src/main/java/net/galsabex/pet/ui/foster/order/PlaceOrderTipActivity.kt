/*
 * Shows the notice after an order is placed, optionally with an insure date inserted into the
 * waiting text. Its link opens FosterOrderDetailActivity for the same order and closes this
 * notice.
 */
package net.galsabex.pet.ui.foster.order

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import net.galsabex.pet.R
import net.galsabex.pet.ViewIds.ib_toolbar_left
import net.galsabex.pet.ViewIds.tv_look_order
import net.galsabex.pet.ViewIds.tv_toolbar_title
import net.galsabex.pet.ViewIds.tv_waiting_for_confirmation
import net.galsabex.pet.base.BasicActivity

class PlaceOrderTipActivity : BasicActivity() {

    private lateinit var orderId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foster_activity_tip)
        orderId = intent.getStringExtra("order_id") ?: ""
        val insureDate = intent.getStringExtra("insure_date") ?: ""
        // With no insure date, the layout's own waiting text is kept.
        if (insureDate.isNotEmpty()) {
            findViewById<AppCompatTextView>(tv_waiting_for_confirmation).text =
                getString(
                    R.string.foster_format_order_insure_success_waiting_for_confirmation,
                    insureDate
                )
        }
        findViewById<ImageButton>(ib_toolbar_left).setOnClickListener { finish() }
        findViewById<TextView>(tv_toolbar_title).text = getString(R.string.base_notice)
        findViewById<AppCompatTextView>(tv_look_order).setOnClickListener { openOrderDetail() }
    }

    private fun openOrderDetail() {
        val intent = Intent(this, FosterOrderDetailActivity::class.java)
        // The order id must be a decimal integer string, because toInt throws
        // NumberFormatException otherwise, including for the empty default.
        intent.putExtra("foster_order_id", orderId.toInt())
        startActivity(intent)
        // The notice closes, so going back from the detail screen skips it.
        finish()
    }
}

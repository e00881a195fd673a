/*
 * Data class holding insurance price, description and id; equality and copy cover all three, and
 * the id defaults to the string "0", not an empty string.
 */
package net.galsabex.pet.bean

data class FosterSubmitInsureInfo(
        /**
         * insurance_buy_price
         */
        var insurance_buy_price: Float = 0f,
        /**
         * insurance_describe
         */
        var insurance_describe: String = "",
        /**
         * foster_order_insurance_id
         */
        var foster_order_insurance_id: String = "0"
)

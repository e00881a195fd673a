/*
 * Data class of label fields; lable_id defaults to "-1" while the rest start empty or zero.
 */
package net.galsabex.pet.bean

data class Label(
        var name: String = "",
        var number: Int = 0,
        var is_satisfied: String = "",
        var lable_id: String = "-1"
)

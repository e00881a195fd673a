/*
 * The whole string must match the pattern: pet_01 passes, pet 01 fails on its space, and null
 * fails.
 */
package net.galsabex.pet.utils.jpush

/**
 * 极光推送别名校验：非空，只含字母、数字、汉字和 _!@#$&*+=.|
 */
object AliasValidator {
    private val pattern = Regex("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$")

    fun isValid(alias: String?): Boolean {
        return !alias.isNullOrEmpty() && pattern.matches(alias)
    }
}

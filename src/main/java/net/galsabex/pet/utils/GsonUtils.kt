/*
 * Thin wrappers over GsonHolder.gson. fromJson with a Class loses generic type arguments, and Gson
 * returns null for null or empty input.
 */
package net.galsabex.pet.utils

import net.galsabex.pet.utils.json.GsonHolder

/**
 * JSON reading and writing through the app's one Gson instance (GsonHolder).
 */
object GsonUtils {

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = GsonHolder.gson.fromJson(json, type)

    @JvmStatic
    fun toJson(src: Any?): String = GsonHolder.gson.toJson(src)

    @JvmStatic
    fun toJson3(src: Any?): String = toJson(src)
}

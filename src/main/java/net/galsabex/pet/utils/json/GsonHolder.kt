/*
 * Holds one shared Gson under several static accessors for Java callers, and String.json() parses
 * with it into the reified type's class.
 */
package net.galsabex.pet.utils.json

import com.google.gson.Gson

/**
 * The app's one Gson instance.
 */
object GsonHolder {

    @JvmField
    val gson: Gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun getInstance(): Gson = gson
}

inline fun <reified T> String.json(): T = GsonHolder.gson.fromJson(this, T::class.java)

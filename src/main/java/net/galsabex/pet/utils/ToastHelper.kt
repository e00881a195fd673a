package net.galsabex.pet.utils

import android.content.Context
import com.dorvovex.common.log.Logger

object ToastHelper {
    fun showToast(context: Context, count: Int) {
        try {
            j.a.a.c_2.a(context, count)
        } catch (e: j.a.a.b) {
            Logger.instance.logError(e.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

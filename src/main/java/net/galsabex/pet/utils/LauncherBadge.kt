/*
 * Sets the launcher icon's badge number through ShortcutBadger and never throws. A
 * ShortcutBadgeException, raised when the badge can't be applied, is logged with its message; any
 * other exception is only printed.
 */
package net.galsabex.pet.utils

import android.content.Context
import com.dorvovex.common.log.Logger
import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.ShortcutBadger

object LauncherBadge {
    fun setCount(context: Context, count: Int) {
        try {
            ShortcutBadger.applyCountOrThrow(context, count)
        } catch (e: ShortcutBadgeException) {
            Logger.instance.logError(e.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

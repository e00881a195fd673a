/*
 * Handles expired logins. validateCode switches to the main thread and, for the two
 * session-expired codes, clears the stored session, opens the login screen and posts a
 * LogoutEvent.
 */
package net.galsabex.pet.utils

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.galsabex.pet.event.LogoutEvent
import net.galsabex.pet.ui.user.login.LoginActivity
import org.greenrobot.eventbus.EventBus

fun navigateToLogin(context: Context?) {
    // With a null context no activity is started.
    context?.run {
        startActivity(Intent(context, LoginActivity::class.java))
    }
}

suspend fun validateCode(context: Context?,code: Int){
    // Runs on the main dispatcher, so the activity launch and the EventBus post happen on the UI
    // thread; the caller suspends until they finish.
    withContext(Dispatchers.Main){
        // 4040 / 4041: login is no longer valid
        if (code == 4040 || code == 4041) {
            CommonUtils.clearUserSession()
            navigateToLogin(context)
            EventBus.getDefault().post(LogoutEvent())
        }
    }
}

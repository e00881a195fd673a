/*
 * Both fields hold the same AppSession object, so either name reaches the same IM state.
 */
package app.im

/**
 * Older entry name of the IM session: ImManager.AppSession and ImManager.session are [AppSession].
 */
object ImManager {

    @JvmField
    val AppSession: app.im.AppSession = app.im.AppSession

    @JvmField
    val session: app.im.AppSession = app.im.AppSession

    fun logout() = IM.logout()
}

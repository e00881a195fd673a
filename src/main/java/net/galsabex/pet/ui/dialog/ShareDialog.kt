/*
 * Creates its base fragment with a new MainScope and re-exposes the base's argument key names
 * under other names. Each alias holds the same value as the key it copies.
 */
package net.galsabex.pet.ui.dialog

import kotlinx.coroutines.MainScope

/**
 * The post share dialog (ShareDynamicDialogFragment) for callers that build it without a scope
 * and fill its arguments under these key names.
 */
class ShareDialog : ShareDynamicDialogFragment(MainScope()) {
    val videoIdKey = keyId
    val videoUrlKey = keyVideoDownloadUrl
    val coverKey = keyImage
    val nickNameKey = keyTitle
    val describeKey = keyDescribe
    val userIdKey = keyUserId
    val showDeleteKey = keyIsShowDel
    val shieldKey = keyIsShield
    val officialKey = keyIsOfficial
}

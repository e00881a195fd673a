/*
 * Share-image dialog that only sets shareType 13 for its base class.
 */
package net.galsabex.pet.ui.dialog

import kotlinx.coroutines.CoroutineScope

class InvitationDialogFragment(scope: CoroutineScope) : BaseShareImageDialogFragment(scope) {
    init {
        shareType = 13
    }
}

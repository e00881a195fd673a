/*
 * Share-image dialog for foster invitations; it passes the scope to its base and sets share type
 * 22.
 */
package net.galsabex.pet.ui.foster.family

import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.ui.dialog.BaseShareImageDialogFragment

class FosterInvitationDialog(scope: CoroutineScope) : BaseShareImageDialogFragment(scope) {
    init {
        setShareType(22)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

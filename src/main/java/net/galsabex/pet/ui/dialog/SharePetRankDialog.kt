/*
 * Narrows the link share dialog of ShareLinkDialogFragment to two function icons, with names taken
 * from its own string array; all other behaviour is inherited.
 */
package net.galsabex.pet.ui.dialog

import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.R

class SharePetRankDialog(coroutineScope: CoroutineScope) : ShareLinkDialogFragment(coroutineScope) {

    override fun getFunctionIcons(): List<Int> {
        return listOf(
            R.drawable.ic_share_weixin,
            R.drawable.ic_share_friends_circle
        )
    }

    override fun getFunctionNames(): List<String> {
        return resources.getStringArray(R.array.dialog_share_pet_rank).asList()
    }
}

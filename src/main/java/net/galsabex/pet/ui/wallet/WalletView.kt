/*
 * View contract declaring a single callback, onVerified, beyond BaseView.
 */
package net.galsabex.pet.ui.wallet

import net.galsabex.pet.base.BaseView

interface WalletView : BaseView{
    fun onVerified()
}

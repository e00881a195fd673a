package net.galsabex.pet.ui.wallet

import net.galsabex.pet.base.BasePresenter

/**
 * Wallet presenter bound to a WalletView; it adds nothing beyond BasePresenter.
 */
interface WalletPresenter : BasePresenter<WalletView>

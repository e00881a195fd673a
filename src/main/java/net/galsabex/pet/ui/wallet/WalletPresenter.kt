/*
 * Presenter contract for WalletView, adding one call that submits images, name, ID number and
 * update flag.
 */
package net.galsabex.pet.ui.wallet

import androidx.collection.SparseArrayCompat
import net.galsabex.pet.base.BasePresenter

/**
 * Wallet presenter bound to a WalletView.
 */
interface WalletPresenter : BasePresenter<WalletView> {
    fun setAuthData(images: SparseArrayCompat<String>, name: String, idCard: String, isUpdate: Boolean)
}

/*
 * Callbacks the presenter uses to show the fetched addresses or drop a deleted row.
 */
package net.galsabex.pet.ui.home.user.setting.address

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.ReceivingAddress

interface AddressListView : IView {
    fun showAddressList(data: MutableList<ReceivingAddress>)

    fun removeAddress(position: Int)
}

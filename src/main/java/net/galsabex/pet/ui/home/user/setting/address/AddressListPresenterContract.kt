/*
 * Presenter contract for the address list screen, bound to AddressListView.
 */
package net.galsabex.pet.ui.home.user.setting.address

import net.galsabex.pet.base.IPresenter

interface AddressListPresenterContract : IPresenter<AddressListView>

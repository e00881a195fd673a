/*
 * Loads and deletes the user's receiving addresses through the second API service and reports the
 * results to AddressListView. Both calls run as coroutines in the scope given to the constructor.
 * Each reads auth_token from shared preferences, using an empty string if it is absent, and adds
 * the common parameters for its route. Both treat a null result from RetrofitManager.request as a
 * failure.
 */
package net.galsabex.pet.ui.home.user.setting.address

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.ReceivingAddressListData
import net.galsabex.pet.network.RetrofitManager

class AddressListPresenter(scope: CoroutineScope) : BasePresenter3<AddressListView>(scope),
    AddressListPresenterContract {

    fun getAddressList() = launch {
        val token = SPUtils.getInstance().getString("auth_token", "")

        val params = HashMap<String, Any>()
        params["auth_token"] = token

        val zRequest = RetrofitManager.getApiService2().getReceivingAddressList(
            RetrofitManager.addCommonParams("2.0.0", "user/address_list", params)
        )
        // On a null result the view shows its generic error and no list is loaded.
        val response = RetrofitManager.request<ReceivingAddressListData>(zRequest, true, context) ?: kotlin.run {
            view?.showError()
            return@launch
        }
        // Only code -1 is treated as an error here; every other code is shown as a list.
        when (response.code) {
            -1 -> view?.showError(response.message)
            else -> view?.showAddressList(response.list)
        }
    }

    fun deleteAddress(id: String, position: Int) = launch {
        val token = SPUtils.getInstance().getString("auth_token", "")

        val params = HashMap<String, Any>()
        params["auth_token"] = token
        params["id"] = id

        val zRequest = RetrofitManager.getApiService2().getBase(
            RetrofitManager.addCommonParams("2.0.0", "user/del_address", params)
        )
        // A null result ends the delete silently, so the row stays.
        val response = RetrofitManager.request<BaseBean>(zRequest, true, context) ?: return@launch
        // Success here means code 0, unlike the list call, which treats only -1 as failure; any
        // other code shows the server message as a toast and keeps the row.
        when (response.code) {
            0 -> view?.removeAddress(position)
            else -> ToastUtils.showShort(response.message)
        }
    }
}

/*
 * Coroutine presenter that fetches a pet list and deletes a pet, reporting results to a
 * PetListView. Each call launches in the scope given to the constructor. It fills a parameter map,
 * has RetrofitManager add common parameters for the endpoint and version, then awaits
 * RetrofitManager.request. Result codes pick between the view's success and failure callbacks.
 */
package net.galsabex.pet.ui.my

import android.annotation.SuppressLint
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.MyPetListData
import net.galsabex.pet.network.RetrofitManager

@SuppressLint("CheckResult")
class MyPetListPresenter(scope: CoroutineScope) : BasePresenter3<PetListView>(scope),PetListPresenter {
    override fun getPetList()= launch{
        // Falls back to an empty string when no user_id has been saved, and the request still goes
        // out with it.
        val userId = SPUtils.getInstance().getString("user_id", "")
        val params = HashMap<String,Any>()
        params["user_id"] = userId
        val service = RetrofitManager.apiService
        // Called before the service call is built, so whatever it adds to params is in the map
        // that call receives.
        RetrofitManager.addCommonParams("1.0.0", "pet/pet_list", params)
        val data: MyPetListData? = RetrofitManager.request(service.getMyPetList(params), true, context)
        // A null result calls showFail with no message, while a non-zero code passes the server
        // message through.
        if (data != null) {
            if (data.code != 0) {
                view?.showFail(data.message)
            } else {
                view?.showPets(data.list)
            }
        } else {
            view?.showFail()
        }
    }

    override fun deletePet(id: String, position: Int)= launch {
        val params = HashMap<String,Any>()
        params["pet_id"] = id
        val service = RetrofitManager.apiService
        RetrofitManager.addCommonParams("1.0.0", "pet/pet_delete", params)
        val bean: BaseBean? = RetrofitManager.request(service.getBase(params), true, context)
        if (bean != null) {
            if (bean.code==0){
                // On code 0 only the list position is handed back. A null bean reaches no view
                // callback at all.
                view?.showState(position)
            }else{
                view?.showFail(bean.message)
            }
        }
    }
}

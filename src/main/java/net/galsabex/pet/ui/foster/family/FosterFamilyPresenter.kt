/*
 * Loads a foster family's detail for a location and flattens it into the view's multi-type item
 * list before the view renders it. Requests run in the injected coroutine scope. A non-zero code
 * shows the server message as a long toast and leaves the list untouched.
 */
package net.galsabex.pet.ui.foster.family

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.bean.Evaluate
import net.galsabex.pet.bean.FosterFamilyDetail
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.utils.CommonUtils

@SuppressLint("CheckResult")
class FosterFamilyPresenter(scope: CoroutineScope) : BasePresenter3<FosterFamilyView>(scope),
    FosterFamilyContract {

    fun loadFamilyDetail(lng: Double, lat: Double, id: String) = launch {
        val api = HashMap<String, Any>()
        api["longitude"] = lng
        api["latitude"] = lat
        api["family_id"] = id
        RetrofitManager.instance.addCommonParams("3.4.0", "FosterFamily/foster_family_detail", api)
        RetrofitManager.request(RetrofitManager.instance.apiService2.getFosterFamilyDetail(api))?.let {
            CommonUtils.handleAuthCodeNoCallback(it.code)
            if (it.code != 0) {
                ToastUtils.showLong(it.message)
            } else {
                bindDetail(it.data)
            }
        }
    }

    /**
     * Rebuilds items in a fixed order: foster and other services, service divider, ambient
     * entries, ambient divider, evaluations, evaluation divider. No evaluations yields one blank
     * Evaluate, so that section is never empty. Nothing happens when no view is attached.
     */
    private fun bindDetail(detail: FosterFamilyDetail) {
        view?.items?.run {
            clear()
            addAll(detail.foster_service)
            addAll(detail.other_service)
            add(ServiceDividerItem)
            addAll(detail.ambient)
            add(AmbientDividerItem)
            if (detail.foster_evaluate.isEmpty()) {
                add(Evaluate())
            } else {
                addAll(detail.foster_evaluate)
            }
            add(EvaluateDividerItem)
            view?.showDetail(detail)
        }

    }
}

/*
 * Loads one page of foster families for a service type, city and location, and routes the outcome
 * to FosterView. The view is passed to ApiClient.fetchBound along with the request. The response
 * code decides whether the page is appended, shown as a final page or reported through a toast.
 */
package net.galsabex.pet.ui.foster

import android.annotation.SuppressLint
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.FosterFamilyListData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder

@SuppressLint("CheckResult")
class FosterPresenter : BasePresenter2<FosterView>(), FosterPresenterContract {
    fun loadFamilies(type: String, cityCode: String, lat: Double, lng: Double, page: Int) {
        val params = HashMap<String, Any>()
        params["current_page"] = page
        // Page size. The no-more-data check below uses the same 12, so both must change together.
        params["item_count"] = 12
        params["type"] = type
        params["citycode"] = cityCode
        params["lng"] = lng
        params["lat"] = lat
        ApiClient.fetchBound("3.4.0", "FosterFamily/get_foster_family_list", params, view)
                .subscribe(
                        Consumer<ResponseBody> {
                            val data = GsonHolder.getGson().fromJson(it.string(), FosterFamilyListData::class.java)

                            CommonUtils.handleAuthCodeNoCallback(data.code)

                            // Code 0 appends the page. Code 2 marks the end of paging and then
                            // shows the data through showFamilies. Any other code only shows the
                            // server message.
                            when (data.code) {
                                0 -> {
                                    view.appendFamilies(data)
                                    // A short page ends paging: 7 items stop further loads, while
                                    // exactly 12 allow another request.
                                    if (data.list.isEmpty() || data.list.size < 12) {
                                        view.setNoMoreData()
                                    }
                                }

                                2 -> {
                                    view.setNoMoreData()
                                    view.showFamilies(data)
                                }

                                3 -> {
                                    view.showToast(data.message)
                                }

                                else -> {
                                    view.showToast(data.message)
                                }
                            }
                        },
                        object : ErrorLogger() {
                            // Network or parse failures are logged by the parent logger and then
                            // reported to the view as a toast.
                            override fun accept(throwable: Throwable?) {
                                super.accept(throwable)
                                view.showToast("")
                            }

                        }
                )
    }
}

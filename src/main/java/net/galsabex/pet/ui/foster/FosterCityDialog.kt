/*
 * Supplies the city picker with a city list fetched from the server instead of a caller-provided
 * one. Each call to the overridden i starts loadCities, which requests the foster city list,
 * checks the response code, converts each entry to the picker's City model and passes the result
 * to the superclass i.
 */
package net.galsabex.pet.ui.foster

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.zaaach.citypicker.CityPickerDialogFragment
import io.reactivex.functions.Consumer
import net.galsabex.pet.bean.FosterCities
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder

class FosterCityDialog : CityPickerDialogFragment() {
    @SuppressLint("CheckResult")
    fun loadCities() {
        val params = HashMap<String, Any>()
        ApiClient.fetch("3.4.0", "FosterFamily/citys", params)
                .subscribe(Consumer {
                    // The raw body is parsed with the shared Gson instance, and the auth-code
                    // check runs before the success check, so it sees every response code.
                    val data = GsonHolder.getGson().fromJson(it.string(), FosterCities::class.java)
                    CommonUtils.handleAuthCodeNoCallback(data.code)
                    if (data.code != 0) {
                        ToastUtils.showShort(data.message)
                        return@Consumer
                    }
                    val cities = mutableListOf<com.zaaach.citypicker.model.City>()
                    data.list.forEach {
                        // The second constructor argument is left empty; the name, initial and
                        // city code come from the server entry.
                        cities.add(
                                com.zaaach.citypicker.model.City(
                                        it.region_name,
                                        "",
                                        it.initial,
                                        it.citycode
                                )
                        )
                    }
                    super.i(cities)
                }, ErrorLogger())
    }

    // The given list is ignored; the cities are loaded from the server instead.
    override fun i(allHotCities: MutableList<com.zaaach.citypicker.model.City>?) {
        loadCities()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

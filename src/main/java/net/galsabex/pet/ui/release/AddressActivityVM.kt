/*
 * Searches AMap points of interest around a location and publishes each page of results through
 * poiItems. searchPoi sets the shared load state before the query; the listener callback sets it
 * again from the result code and, on success, replaces poiItems with that page's pois. The error
 * block of launch sets NetworkException.
 */
package net.galsabex.pet.ui.release

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.dorvovex.common.exception.AppException
import com.dorvovex.common.media.createLoadState
import com.dorvovex.common.media.launch
import java.util.ArrayList

class AddressActivityVM : ViewModel() {

    val poiItems = MutableLiveData<ArrayList<PoiItem>>()


    fun searchPoi(context: Context, keyWord: String, page: Int, location: AMapLocation) {
        launch({
            createLoadState().value = AppException.ValidationException()
            // A blank keyword is replaced by a single space, so the query never gets an empty
            // string.
            val key = if (keyWord.isEmpty()) {
                " "
            } else {
                keyWord
            }
            val query = PoiSearch.Query(key, "")
            // Results come twelve per page, and the caller picks the page through page.
            query.pageSize = 12
            query.pageNum = page
            val poiSearch = PoiSearch(context, query)
            poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        createLoadState().value = AppException.ServiceException()
                        // A null result leaves poiItems unchanged, although the state has already
                        // been set to ServiceException.
                        result?.apply {
                            poiItems.value = pois
                        }
                    } else {
                        createLoadState().value = AppException.NetworkException()
                    }

                }

                override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

                }
            })
            // Limits the search to a 1000-metre radius around the location; the bound has to be
            // set before searchPOIAsyn starts the query.
            poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(location.latitude, location.longitude), 1000)
            poiSearch.searchPOIAsyn()
        }, {
            createLoadState().value = AppException.NetworkException()
        })
    }

}

/*
 * Shows a paged list of foster families for one city, with a header holding banners and, when the
 * city has no service yet, an apply-progress block. The city comes from a one-shot AMap location
 * fix, or from a city picker whose choice is geocoded into coordinates. onAdapterEmpty is the
 * single reload entry: with no city code it starts locating, and the location callback calls it
 * again once a code is set. Otherwise it asks the presenter for page 1. The presenter answers with
 * appendFamilies for normal list pages or showFamilies when the city is not open.
 */
package net.galsabex.pet.ui.foster

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bigkoo.convenientbanner.ConvenientBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.media.isGpsEnabled
import com.zaaach.citypicker.CityPicker
import kotlinx.android.synthetic.main.foster_fragment.*
import kotlinx.android.synthetic.main.foster_layout_head.view.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListFragment
import net.galsabex.pet.bean.FosterBanner
import net.galsabex.pet.bean.FosterFamily
import net.galsabex.pet.bean.FosterFamilyListData
import net.galsabex.pet.bean.FosterFilter
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.foster.apply.FosterIntroduceActivity
import net.galsabex.pet.ui.foster.family.FosterFamilyActivity
import net.galsabex.pet.ui.web.WebActivity
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.CommonUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class FosterFragment : BaseListFragment<FosterPresenter>(), FosterView, EasyPermissions.PermissionCallbacks{


    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Request code for the system location-settings screen; onActivityResult matches it to retry
     * locating after the user returns.
     */
    private val requestCode = 100
    private val adapter = net.galsabex.pet.ui.foster.FosterAdapter()
    private val locationClient : AMapLocationClient by lazy { AMapLocationClient(App.getApplication()) }
    private val locationOption = AMapLocationClientOption()
    /**
     * city, province and locatedCityCode describe the last successful fix. cityCode is the city
     * actually queried, and it changes when the user picks another city.
     */
    private var city = ""
    private var province = ""
    private var locatedCityCode = ""
    private var cityCode = ""
    /**
     * Starting coordinates, used in queries until a location fix or a geocode result replaces
     * them.
     */
    private var latitude = 39.918006
    private var longitude = 116.580947
    /**
     * familyType and filterIndex hold the current filter choice. They are reused for every page
     * until the filter dialog changes them.
     */
    private var familyType = "all"
    private var filterIndex = 0
    private val banners = arrayListOf<FosterBanner>()
    /**
     * Created on first use; the listener reads the shared filters list, which appendFamilies
     * refills on page 1.
     */
    private val filterDialog : FosterFilterDialogFragment by lazy {
        val dialog = FosterFilterDialogFragment()
        dialog.setListener(object : FosterFilterDialogFragment.FilterSelectionListener{
            override fun getFilters(): List<FosterFilter> {
                return filters
            }

            override fun onFilterSelected(position: Int) {
                filterIndex = position
                familyType = filters.get(position).type
                // Reloading through onAdapterEmpty restarts at page 1 with the new type.
                onAdapterEmpty(adapter)
            }

        })
        return@lazy dialog
    }
    private val filters = arrayListOf<FosterFilter>()
    private val cityPicker : CityPicker by lazy { CityPicker.from(this) }
    private val cityDialog : FosterCityDialog by lazy { FosterCityDialog() }
    /**
     * Lets onResume trigger locating only once, so later resumes never prompt again, even after a
     * failure.
     */
    private var locationRequested = true
    private val geocodeSearch : GeocodeSearch by lazy {
        val geocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                // Only result code 1000 with at least one address counts. Otherwise nothing
                // reloads, and the list keeps the previous city's data while tv_city already shows
                // the new name.
                if (result != null && rCode == 1000) {
                    if (!result.geocodeAddressList.isEmpty()) {
                        // Only the first match is used; its coordinates go into the next query
                        // together with the picked cityCode.
                        val latLonPoint = result.geocodeAddressList[0].latLonPoint
                        latitude = latLonPoint.latitude
                        longitude= latLonPoint.longitude
                        onAdapterEmpty(adapter)
                    }
                }
            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

            }

        })
        return@lazy geocodeSearch
    }

    private lateinit var headView : View
    /**
     * headView is read by showBanners, appendFamilies and showFamilies, so initView must call this
     * before any presenter result can arrive.
     */
    private fun addHeadView() {
        headView = LayoutInflater.from(activity).inflate(R.layout.foster_layout_head, adapter.headerLayout)
        adapter.addHeaderView(headView)
    }

    private fun setupLocation() {
        // One-shot mode means each startLocation call yields one callback. Re-locating always
        // needs another startLocation call, which getLocation and onActivityResult make.
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        locationOption.isOnceLocation = true
        locationClient.setLocationOption(locationOption)
        locationClient.setLocationListener(object : AMapLocationListener{
            override fun onLocationChanged(location: AMapLocation) {
                if (location.errorCode == 0) {
                    // Success fills both codes, so the list switches back to the located city even
                    // after a manual pick.
                    city = location.city
                    locatedCityCode = location.cityCode
                    cityCode = location.cityCode
                    province = location.province
                    latitude = location.latitude
                    longitude = location.longitude
                    tv_city.text = city
                    onAdapterEmpty(adapter)
                    // 132 reports a successful location to the city picker
                    cityPicker.locateComplete(com.zaaach.citypicker.model.LocatedCity(city,province,cityCode), 132)
                    tv_location_fail.visibility = View.GONE
                } else {
                    LogUtils.e("location Error, ErrCode:"
                            + location.errorCode + ", errInfo:"
                            + location.errorInfo)
                    // 321 reports a failed location to the city picker
                    cityPicker.locateComplete(com.zaaach.citypicker.model.LocatedCity("","",""), 321)
                    // Ends the refresh spinner. The failure text appears only when nothing is
                    // listed, so existing results stay visible.
                    locationClient.stopLocation()
                    srl_list.isRefreshing = false
                    showLocationFailure()
                }
            }
        })
    }

    override fun initData() {
        presenter =  FosterPresenter()
    }

    /**
     * The filter and apply icons start hidden; appendFamilies shows them only when page 1 carries
     * labels or is_checked is not 1.
     */
    override fun initView(view: View) {
        super.initView(view)
        tv_location_fail.visibility = View.GONE
        tv_location_fail.setOnClickListener { getLocation() }
        iv_apply_family.setOnClickListener { onApplyFamily() }
        iv_apply_family.visibility = View.GONE
        srl_list.setOnRefreshListener { onAdapterEmpty(adapter) }
        rv_list.adapter = adapter
        // Each load-more request increments page through loadFamilyList.
        adapter.setOnLoadMoreListener({ loadFamilyList() }, rv_list)
        adapter.setOnItemClickListener { _, _, position ->
            openFamilyDetail(position)
        }
        tv_city.setOnClickListener { showCityPicker() }
        iv_filter.visibility = View.GONE
        iv_filter.setOnClickListener { showFilterDialog() }
        addHeadView()
        setupLocation()
    }

    /**
     * Hides any earlier failure text first; getLocation or the location callback show it again if
     * locating fails.
     */
    override fun <T : Any?, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        tv_location_fail.visibility = View.GONE
        if (cityCode.isEmpty()) {
            getLocation()
        } else {
            presenter?.loadFamilies(familyType,cityCode,latitude,longitude,1)
        }
    }

    private fun showCityPicker() {
        // The picker gets a located entry only after a successful fix, built from the located code
        // rather than the picked one.
        var locatedCity : com.zaaach.citypicker.model.LocatedCity? = null
        if (!city.isEmpty()) {
            locatedCity = com.zaaach.citypicker.model.LocatedCity(city, province, locatedCityCode)
        }
        cityPicker.enableAnimation(true)
        cityPicker.setLocatedCity(locatedCity)
        cityPicker.setOnPickListener(object : com.zaaach.citypicker.adapter.OnPickListener {
            override fun onPick(position: Int, data: com.zaaach.citypicker.model.City?) {
                if (data != null) {
                    tv_city.text = data.name
                    cityCode = data.code
                    // Example: located code A, user picks B. The B name is geocoded, and the
                    // geocode listener reloads with B's coordinates. Picking A again clears
                    // cityCode instead, so onAdapterEmpty locates afresh and restores the device
                    // coordinates.
                    if (cityCode != locatedCityCode) {
                        geocodeSearch.getFromLocationNameAsyn(GeocodeQuery(data.name.trim(),"29"))
                    } else {
                        cityCode = ""
                        onAdapterEmpty(adapter)
                    }
                }
            }

            override fun onLocate() {
                getLocation()
            }

            override fun onCancel() {

            }
        })
        cityPicker.show(cityDialog)
    }

    private fun showFilterDialog() {
        // Nothing opens until page 1 of a city has delivered labels. The current index goes in the
        // arguments so the dialog can mark the active filter.
        if (filters.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putInt(filterDialog.positionKey,filterIndex)
            filterDialog.arguments = bundle
            fragmentManager?.let {
                filterDialog.show(it,"filter_dialog")
            }
        }
    }

    private fun showLocationFailure() {
        // Shown only over an empty list, so a failed refresh never hides families already loaded.
        if (adapter.data.isEmpty()) {
            tv_location_fail.visibility = View.VISIBLE
        }
    }

    private fun onApplyFamily() {
        if (CommonUtils.isLoggedIn()) {
            startActivity(Intent(activity,FosterIntroduceActivity::class.java))
        } else {
            startLoginActivity()
        }
    }

    /**
     * loadData adds this page to the adapter. Setup for banners, filters and the apply icon runs
     * only on page 1, so later pages leave them unchanged.
     */
    override fun appendFamilies(data: FosterFamilyListData) {
        loadData(adapter,data.list)
        if (page == 1) {
            // An inflated ViewStub leaves the hierarchy, so a null stub means showFamilies
            // inflated the not-open block earlier and it must be hidden again here.
            if (headView.vs_not_open == null) {
                headView.cl_city_not_open?.visibility = View.GONE
            }
            showBanners(data.banner)
            // Replaced rather than appended, so switching cities never mixes label sets. An empty
            // label list hides the filter icon.
            filters.clear()
            if (data.lable.isNotEmpty()) {
                filters.addAll(data.lable)
                iv_filter.visibility = View.VISIBLE
            } else {
                iv_filter.visibility = View.GONE
            }
            iv_apply_family.visibility = if (data.is_checked == 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * Not-open state: it clears the list and hides the filter. The stub is inflated only once;
     * later calls just show the block again.
     */
    override fun showFamilies(data: FosterFamilyListData) {
        srl_list.isRefreshing = false
        iv_filter.visibility = View.GONE
        adapter.setNewData(null)
        showBanners(data.banner)
        if (headView.vs_not_open != null) {
            headView.vs_not_open?.inflate()
        }
        headView.cl_city_not_open?.visibility = View.VISIBLE
        // Example: adopt_num 3 and num_config 10 give a bar three tenths full and text formatted
        // with 3 and 10.
        headView.pb_progress.max = data.num_config
        headView.pb_progress.progress = data.adopt_num
        headView.tv_progress.text = getString(R.string.foster_format_apply_family_progress,data.adopt_num,data.num_config)
        headView.tv_progress_desc.visibility = if (data.content.isEmpty()) View.GONE else {
            headView.tv_progress_desc.text = data.content
            View.VISIBLE
        }
        // The header apply button mirrors iv_apply_family: hidden when is_checked is 1, otherwise
        // wired to the same login-checked action.
        headView.tv_apply_family.visibility = if (data.is_checked == 1) {
            View.GONE
        } else {
            headView.tv_apply_family.setOnClickListener { onApplyFamily() }
            View.VISIBLE
        }
    }

    override fun setNoMoreData() {
        onLoadMoreEnd(adapter)
    }

    /**
     * page is incremented before the request, and appendFamilies relies on page being 1 to detect
     * the first page.
     */
    private fun loadFamilyList() {
        page += 1
        presenter?.loadFamilies(familyType,cityCode,latitude,longitude,page)
    }

    override fun onRetry() {
        onAdapterEmpty(adapter)
    }

    private fun openFamilyDetail(position: Int) {
        val intent = Intent(activity, FosterFamilyActivity::class.java)
        // Each adapter item is cast to FosterFamily, and only its family_id is passed to the
        // detail screen.
        intent.putExtra("family_id",(adapter.data.get(position) as FosterFamily).family_id)
        startActivity(intent)
    }

    private fun showBanners(banners : List<FosterBanner>) {
        // Kept as a private copy because openBannerLink looks up clicks by position in this list.
        this.banners.clear()
        this.banners.addAll(banners)
        (headView.cbBanner as ConvenientBanner<FosterBanner>).setPages(FosterBannerHolderFactory(),this.banners).setOnItemClickListener { openBannerLink(it) }
        // A single banner turns off page indicators and manual turning, and the chained stopTurning() call
        // is applied. Two or more banners enable indicators and start turning every 4000 ms,
        // unless it is already running.
        if (this.banners.size == 1) {
            headView.cbBanner.setCanLoop(false)
            headView.cbBanner.setPointViewVisible(false).stopTurning()
        } else {
            headView.cbBanner.setCanLoop(true)
            headView.cbBanner.setPointViewVisible(true)
                .setPageIndicator(intArrayOf(R.drawable.banner_circle_tran, R.drawable.banner_circle_white))
            if (!headView.cbBanner.isTurning()) {
                headView.cbBanner.startTurning(4000L)
            }
        }
    }

    private fun openBannerLink(position: Int) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("key_title",banners.get(position).banner_name)
        intent.putExtra("key_url",banners.get(position).banner_link)
        startActivity(intent)
    }

    @AfterPermissionGranted(300)
    private fun getLocation() {
        hostActivity?.let {
            if (EasyPermissions.hasPermissions(it, *locationPermissions)) {
                // With permission but GPS off, it ends the refresh and offers the location
                // settings screen. A toast stands in for the dialog when there is no
                // fragmentManager.
                if (isGpsEnabled()) {
                    locationClient.startLocation()
                } else {
                    showLocationFailure()
                    srl_list.isRefreshing = false
                    fragmentManager?.let {
                        AlertDialogHelper.showDialogWithOkCancel(getString(R.string.base_notice),getString(R.string.base_tip_gps_disable),getString(R.string.base_to_set),getString(R.string.base_cancel),object : DialogActionListener {
                            override fun onPositiveClick(dialog: AlertDialogFragment,view: View) {
                                // The result returns to onActivityResult under requestCode 100,
                                // where locating is retried.
                                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
                            }

                            override fun onNegativeClick(dialog: AlertDialogFragment,view: View) {

                            }

                        },it,"open_gps")
                    } ?: ToastUtils.showShort(R.string.base_tip_gps_disable)
                }
            } else {
                EasyPermissions.requestPermissions(this,getString(R.string.foster_tip_family_list_need_gps_permission),
                        300,*locationPermissions)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Ends the spinner and shows the failure text before CommonUtils handles the denied
     * permissions.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showLocationFailure()
        srl_list.isRefreshing = false
        CommonUtils.requestPermissionsOrToast(this,perms,
            R.string.foster_tip_family_list_need_gps_permission)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions dispatch the granted or denied callbacks and rerun
        // getLocation.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both permission and GPS are checked again here, so locating starts only when the user
        // actually enabled them. Otherwise nothing is shown.
        if (requestCode == this.requestCode || requestCode == 16061) {
            hostActivity?.let {
                if (EasyPermissions.hasPermissions(it, *locationPermissions) && isGpsEnabled()) {
                    locationClient.startLocation()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.foster_fragment
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume without a city starts locating. The flag is cleared first, so a
        // failure is not retried on later resumes.
        if (city.isEmpty() && locationRequested) {
            locationRequested = false
            getLocation()
        }
    }

    override fun onDestroy() {
        // Releases the AMap client before the base teardown; the client already exists because
        // setupLocation created it in initView.
        locationClient.onDestroy()
        super.onDestroy()
    }

}

/*
 * Lets the user pick a nearby place. It asks for location permission, checks that GPS is on, takes
 * one low-power AMap fix and has the view model search points of interest around it, using the
 * search box text and the current page. Results fill a paged list. Tapping an item returns its
 * point, title and city code to the caller and closes the screen. Refresh, the search button and
 * the keyboard search action all reset to page 0 and repeat the permission-to-location path, while
 * load more advances the page first.
 */
package net.galsabex.pet.ui.release

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.exception.AppException
import com.dorvovex.common.media.createLoadState
import com.dorvovex.common.media.isGpsEnabled
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BaseViewModelListActivity
import net.galsabex.pet.base.requestPermissionsWithMessage
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.release.adapter.AddressAdapter
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.weight.EditTextClearable

/**
 * 选择地址页
 */
class AddressActivity : BaseViewModelListActivity<AddressActivityVM>() {
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Request code for the location settings screen; its result triggers a fresh refresh whatever
     * the user chose there.
     */
    private val requestCode = 100
    private val mAdapter: AddressAdapter by lazy { AddressAdapter() }

    // 声明AMapLocationClient对象
    private val mLocationClientDelegate = lazy {
        // Built on first use, after construction, so locationOption declared below is already set
        // when this block reads it.
        AMapLocationClient(App.getAppContext()).apply {
            // 设置定位参数
            setLocationOption(locationOption)
            // 设置定位监听
            setLocationListener {
                // Each successful fix starts a POI search with the current search text and page,
                // so the page must be set before startLocation is called.
                if (it.errorCode == 0) { // 定位成功回调信息，设置相关消息
                    mViewModel.searchPoi(
                        this@AddressActivity,
                        findViewById<EditTextClearable>(ViewIds.etSearch).text.toString(),
                        getPage(),
                        it
                    )
                } else { //显示错误信息ErrCode是错误码，errInfo是错误信息
                    LogUtils.e("location Error, ErrCode:${it.errorCode}, errInfo:${it.errorInfo}")
                    // A failed fix takes the same showFail path, which also rolls back a pending
                    // load-more page.
                    showFail()
                }
            }
        }

    }
    /**
     * The delegate is kept separately so onDestroy can ask isInitialized without creating a
     * client.
     */
    private val mLocationClient: AMapLocationClient by mLocationClientDelegate
    /**
     * Once-only mode gives one callback per startLocation, so every refresh or load more needs a
     * new fix.
     */
    private val locationOption = AMapLocationClientOption().apply {
        // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式
        locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // 设置是否只定位一次
        this.isOnceLocation = true
    }

    /**
     * 获取位置信息
     */
    private fun getLocation() {
        // This only asks for permission. Location itself starts in onPermissionsGranted, after the
        // GPS check.
        requestPermissionsWithMessage(
            message = getString(R.string.release_tip_get_location_permission),
            perms = locationPermissions
        )
    }

    override fun getLayoutId() = R.layout.release_activity_address

    private fun updatePoiList(list: List<PoiItem>) {
        setData(mAdapter, list)
    }

    private fun selectPoi(position: Int) {
        // position indexes the adapter data directly, as supplied by the item click listener.
        val item = mAdapter.data[position]
        val intent = Intent()
        intent.putExtra("point", item.getLatLonPoint())
        intent.putExtra("name", item.getTitle())
        intent.putExtra("city_code", item.getCityCode())
        // The caller reads the extras point, name and city_code when the result is RESULT_OK.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.tv_toolbar_title).text =
            getString(R.string.release_add_location)
        findViewById<RecyclerView>(ViewIds.rv_list).adapter = mAdapter
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener({
            // Advances the page before relocating, and showFail steps it back if that page fails.
            setPage(getPage() + 1)
            getLocation()
        }, findViewById(ViewIds.rv_list))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            selectPoi(position)
        }
        findViewById<SwipeRefreshLayout>(ViewIds.srl_list).setOnRefreshListener {
            onRefresh(mAdapter)
        }
        // Only NetworkException states turn into a failure; any other state is ignored.
        mViewModel.createLoadState().observe(this) {
            handleStatus(it)
        }
        mViewModel.poiItems.observe(this) {
            updatePoiList(it)
        }
        findViewById<TextView>(ViewIds.tvSearch).setOnClickListener {
            onRefresh(mAdapter)
        }
        findViewById<EditTextClearable>(ViewIds.etSearch).setOnEditorActionListener { _, actionId,_ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                onRefresh(mAdapter)
                true
            }else{false}
        }
        // The first load runs as soon as the view is set up, which starts the permission request.
        onRefresh(mAdapter)
    }

    override fun getViewModelClass() = AddressActivityVM::class.java

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from settings restarts from page 0 whether or not GPS was switched on, and the
        // grant path then checks GPS again.
        if (requestCode == this.requestCode) {
            onRefresh(mAdapter)
        }
    }

    override fun onDestroy() {
        // If location never started, the client is skipped instead of being created only to be
        // destroyed.
        if (mLocationClientDelegate.isInitialized()) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
        super.onDestroy()
    }

    override fun showFail(msg: String?) {
        // a failed next page is asked for again when the footer is tapped
        if (mAdapter.isLoading) {
            setPage(getPage() - 1)
            mAdapter.loadMoreFail()
        }
        super.showFail(msg)
    }

    private fun handleStatus(it: AppException) {
        when (it) {
            is AppException.NetworkException -> {
                showFail()
            }
            else -> {}
        }
    }

    /**
     * 获取到定位权限后的处理
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // With GPS off no fix is attempted. The dialog either opens settings, with the result
        // handled in onActivityResult, or fails the load.
        if (!isGpsEnabled()) {
            AlertDialogHelper.instance.showDialogWithOkCancel(
                getString(R.string.base_notice),
                getString(R.string.base_tip_gps_disable),
                getString(R.string.base_to_set), getString(R.string.base_cancel),
                object : DialogActionListener {
                    override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(intent, this@AddressActivity.requestCode)
                    }

                    override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                        showFail()
                    }
                }, supportFragmentManager, "open_gps")
            // startLocation is not reached on this path; only a later refresh retries.
            return
        }
        mLocationClient.startLocation()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        super.onPermissionsDenied(requestCode, perms)
        showFail()
    }

    override fun <T, K : BaseViewHolder> onRefresh(adapter: BaseQuickAdapter<T, K>) {
        super.onRefresh(adapter)
        KeyboardUtils.hideSoftInput(findViewById<EditTextClearable>(ViewIds.etSearch))
        // The page is reset before the location request because the search reads getPage only when
        // the fix arrives.
        setPage(0)
        getLocation()
    }
}

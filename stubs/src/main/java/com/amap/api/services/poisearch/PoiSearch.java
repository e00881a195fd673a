// Stand-in for the AMap search SDK (not served here): no map data here; searchPOIAsyn answers the
// listener on the main thread with success and, on the first page, the one place the location
// stand-in knows (amap.aoiname in amap.city / amap.citycode) at the bound's centre when the keyword is
// blank or part of its name; otherwise an empty result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private int pageSize = 20;
        private int pageNum;
        private final String query;

        public Query(String query, String ctgr) { this.query = query == null ? "" : query.trim(); }

        public int getPageSize() { return pageSize; }
        public void setPageSize(int size) { pageSize = size; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int num) { pageNum = num; }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters) { this.center = center; }
    }

    private OnPoiSearchListener listener;
    private SearchBound bound;

    private final Query query;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public SearchBound getBound() { return bound; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        String name = System.getProperty("amap.aoiname", "西湖风景名胜区");
        if (bound != null && bound.center != null && query.pageNum == 0 && name.contains(query.query)) {
            PoiItem item = new PoiItem("0", bound.center, name, System.getProperty("amap.city", "杭州市"));
            item.setCityCode(System.getProperty("amap.citycode", "0571"));
            item.setCityName(System.getProperty("amap.city", "杭州市"));
            pois.add(item);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(pois), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}

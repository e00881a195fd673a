// Stand-in for the AMap search SDK (not served here): no map data here, so searchPOIAsyn answers
// the listener on the main thread with success and an empty result.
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

        public Query(String query, String ctgr) {}

        public int getPageSize() { return pageSize; }
        public void setPageSize(int size) { pageSize = size; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int num) { pageNum = num; }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {}
    }

    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {}

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public SearchBound getBound() { return bound; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(new ArrayList<>()), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}

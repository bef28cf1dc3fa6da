// Stand-in for the Baidu map SDK's place suggestion search (the SDK and its place service are not served): the
// keyword is matched against a small list of places of its own, in the city asked for, and the places whose
// name holds the keyword come back to the listener on the main thread, as the SDK's answer does.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestionSearch {
    private static final List<SuggestionResult.SuggestionInfo> PLACES = Arrays.asList(
            place("柳州站", "柳州市", "柳南区", 24.3139, 109.3964),
            place("柳州汽车总站", "柳州市", "柳南区", 24.2972, 109.3893),
            place("柳州白莲机场", "柳州市", "柳南区", 24.2142, 109.4006),
            place("五星步行街", "柳州市", "城中区", 24.3298, 109.4179),
            place("柳侯公园", "柳州市", "城中区", 24.3327, 109.4252),
            place("柳州市人民医院", "柳州市", "城中区", 24.3288, 109.4233),
            place("窑埠古镇", "柳州市", "城中区", 24.3127, 109.4372),
            place("柳州市体育中心", "柳州市", "柳东新区", 24.3668, 109.5113),
            place("南宁站", "南宁市", "兴宁区", 22.8262, 108.3240));

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.mKeyword == null || option.mCity == null) {
            throw new IllegalArgumentException("option or keyword or city can not be null");
        }
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        String keyword = option.mKeyword.trim();
        for (SuggestionResult.SuggestionInfo place : PLACES) {
            if (!keyword.isEmpty() && place.key.contains(keyword) && place.city.startsWith(option.mCity)) {
                found.add(place);
            }
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private static SuggestionResult.SuggestionInfo place(String key, String city, String district,
                                                         double latitude, double longitude) {
        return new SuggestionResult.SuggestionInfo(key, city, district, new LatLng(latitude, longitude));
    }
}

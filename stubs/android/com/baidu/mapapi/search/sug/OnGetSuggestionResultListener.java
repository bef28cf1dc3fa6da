// Stand-in for the Baidu map SDK's suggestion listener (see SuggestionSearch).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}

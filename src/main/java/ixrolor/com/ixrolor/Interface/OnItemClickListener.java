/*
 * Declares a callback reporting which view and list position was clicked.
 */
package ixrolor.com.ixrolor.Interface;

import android.view.View;

/**
 * 描述：item点击事件接口
 * <p/>
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}

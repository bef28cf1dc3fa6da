/*
 * Declares a single-method callback that receives the clicked view only.
 */
package ixrolor.com.ixrolor.Interface;

import android.view.View;

public interface ParkListClickListener {
    public void click(View view);
}

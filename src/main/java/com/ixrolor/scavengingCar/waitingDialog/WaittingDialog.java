/*
 * Dialog built from the dialog_waitting layout, with a message that can be changed while it is
 * shown; setIsCanclable switches back-button and outside-touch cancelling together.
 */
package com.ixrolor.scavengingCar.waitingDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixrolor.R;

/**
 * 等待框: 转圈加一行提示文字
 */
public class WaittingDialog extends Dialog {
    private final TextView mTextView;

    public WaittingDialog(Context context, int theme, String text) {
        super(context, theme);
        // setContentView must come before findViewById, or the text view lookup returns null.
        setContentView(R.layout.dialog_waitting);
        mTextView = (TextView) findViewById(R.id.waitting_txt);
        mTextView.setText(text);
    }

    public void setWaittingTxt(String text) {
        mTextView.setText(text);
    }

    public void setIsCanclable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}

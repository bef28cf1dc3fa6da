/*
 * Shows a themed dialog with a title and an editable field filled in with the given text. OK
 * dismisses the dialog and passes the field's current text to the callback; Cancel only dismisses
 * it, and the callback is not called.
 */
package com.ixrolor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrolor.R;

/**
 * 输入对话框: 显示 text 供修改, 点确定后回调输入的文字
 */
public class InputDialog {

    public static void show(Activity activity, String title, String text, final Callback callback) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_input);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        final EditText input = (EditText) dialog.findViewById(R.id.input);
        input.setText(text);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callback receives the text even when it is empty or unchanged, since nothing
                // is checked here.
                callback.call(input.getText().toString());
            }
        });
        dialog.show();
    }
}

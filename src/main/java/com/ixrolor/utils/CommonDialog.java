/*
 * Builds dialogs on the CustomDialogStyle theme. show is a one-shot list picker that hands back
 * the chosen element. confirmPay shows a payment-confirmation dialog at once and returns it, so
 * the caller can fill in and wire up its views.
 */
package com.ixrolor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.adapter.CommonDialogListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用对话框: 列表选择 (show) 和确认收款 (confirmPay)
 */
public class CommonDialog {

    /** 列出 items (各项的 toString), 选中一项后关闭并回调该项 */
    public static void show(Activity activity, String title, final List<?> items, final Callback callback) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_common_list);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        CommonDialogListAdapter adapter = new CommonDialogListAdapter(activity);
        // The adapter gets a copy of the list, while the click handler reads the original by
        // position, so items must not change while the dialog is open or a position may point at a
        // different element.
        adapter.setDataSet(new ArrayList<Object>(items));
        ListView listView = (ListView) dialog.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                callback.call(items.get(position));
            }
        });
        dialog.show();
    }

    /** 确认收款对话框 (已显示): 调用方填写 title, desc1-4, text1-4 并设置 cancel, ok */
    public static Dialog confirmPay(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_confirm_pay);
        dialog.show();
        return dialog;
    }
}

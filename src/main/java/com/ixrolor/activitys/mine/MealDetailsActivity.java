/*
 * Shows the details of one meal voucher and, for a usable voucher, a QR code of its id for
 * scanning. The voucher arrives as a sticky EventBus event: registering in onInit replays the
 * latest posted MealRollData into onDataEvent. onFindViews reads that field, so it relies on the
 * event having been posted before this screen registers. Pressing the scan button builds a popup
 * holding a 500 by 500 QR bitmap; closing the screen clears all sticky events and unregisters.
 */
package com.ixrolor.activitys.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.entity.MealRollData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理餐券详情
 */
public class MealDetailsActivity extends BaseActivity {

    /**
     * Voucher shown on this screen; set only by onDataEvent and read by the view-filling code and
     * the QR code.
     */
    private MealRollData mealRollData;
    private PopupWindow scanPopupWindow;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_meal_details);
        setTitle("餐券详情");
        EventBus.getDefault().register(this);
    }

    /**
     * POSTING delivers on the caller's thread, so a sticky replay during register runs inside
     * onInit; a null event leaves the earlier voucher in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onDataEvent(MealRollData mealRollData) {
        if (mealRollData != null) {
            this.mealRollData = mealRollData;
        }
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        Button button = findViewById(R.id.btn_scanId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanData();
            }
        });
        // Only status 1 (usable) shows the scan button; used and expired vouchers hide it.
        if (mealRollData.getStatus().equals("1")) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        TextView type = findViewById(R.id.type);
        TextView order_time = findViewById(R.id.order_time);
        TextView order_money = findViewById(R.id.order_money);
        TextView order_data = findViewById(R.id.order_data);
        TextView order_content = findViewById(R.id.order_content);
        TextView expire_time = findViewById(R.id.expire_time);
        TextView status = findViewById(R.id.status);

        type.setText(mealRollData.getType_name());
        order_time.setText(mealRollData.getStart_time() + "-" + mealRollData.getEnd_time());
        order_money.setText(mealRollData.getTotal_sum() + "元");
        order_data.setText(mealRollData.getPay_time());
        order_content.setText(mealRollData.getRemark());
        expire_time.setText(mealRollData.getExpired_time());
        // Status 1, 2 and 3 map to usable, used and expired; any other value leaves the layout's
        // text.
        if (mealRollData.getStatus().equals("1")) {
            status.setText("可用");
        } else if (mealRollData.getStatus().equals("2")) {
            status.setText("已使用");
        } else if (mealRollData.getStatus().equals("3")) {
            status.setText("已过期");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all sticky events, not only MealRollData, stops the same voucher from being
        // replayed into the next screen that registers for it.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 二维码
     */
    private void scanData() {
        // A new popup is built on each press and centred over the root layout ll_rm.
        initPopup();
        scanPopupWindow.showAtLocation((View) findViewById(R.id.ll_rm), Gravity.CENTER, 0, 0);
    }

    private void initPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.scan_popupwindow, null);
        scanPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        scanPopupWindow.setTouchable(true);
        scanPopupWindow.setOutsideTouchable(true);
        // The transparent background is set together with outside touch so the popup can be closed
        // by touching outside it.
        scanPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        scanPopupWindow.getContentView().setFocusableInTouchMode(true);
        scanPopupWindow.getContentView().setFocusable(true);
        scanPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, whichever way it was
                // closed.
                backgroundAlpha(1.0f);
            }
        });
        scanPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the first key-down of the menu key while the popup content has
                // focus; other keys pass through.
                return (keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0) && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });


        ImageView scan_img = contentView.findViewById(R.id.scan_img);
        // The QR code encodes the voucher id alone.
        Bitmap bitmap = generateBitmap(mealRollData.getId(), 500, 500);
        scan_img.setImageBitmap(bitmap);

        TextView pop_sure = contentView.findViewById(R.id.pop_sure);
        pop_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanPopupWindow.dismiss();
            }
        });
    }

    /**
     * 生成二维码
     *
     * @param content 内容
     * @param QR_WIDTH 宽度
     * @param QR_HEIGHT 高度
     * @return 二维码图片，失败时为null
     */
    private Bitmap generateBitmap(String content, int QR_WIDTH, int QR_HEIGHT) {
        QRCodeWriter writer = new QRCodeWriter();// 二维码的写对象
        // 生成二维码
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            //转换成二维码矩阵
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);
            int width = QR_WIDTH;
            int height = QR_HEIGHT;
            //二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];
            // Row-major copy: module (x, y) goes to index y*width + x, so for a 500 by 500 code
            // the last pixel is 249999.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // RGB_565 keeps no alpha, so this transparent-black value for set modules
                        // draws as black and unset modules draw white.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width,
                    width, height, Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws; the caller passes this null to setImageBitmap.
        return null;
    }

    /**
     * 设置背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}

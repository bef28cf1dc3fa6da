/*
 * Lets the user either scan a QR code with an embedded capture fragment or type an 11-character
 * number on an on-screen keypad. The two panels swap through onQrInputClick, which flips isInput.
 * Typed digits build up in inputSb and are drawn into the resultContainer cells. A scan success
 * opens MainActivity, while a typed number or a scan failure is returned to the caller through
 * setResult. When the "isNeedBle" extra is true, onCreate asks for Bluetooth to be turned on and
 * onResume closes the activity if it stays off.
 */
package com.ixrolor.scavengingCar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import com.ixrolor.R;

/**
 * 扫一扫二维码
 */
public class ZxingActivity extends AppCompatActivity {
    private CaptureFragment captureFragment;
    /**
     * Names the panel the next onQrInputClick call will show, not the one on screen; it starts
     * false so the first call shows the scanner.
     */
    private boolean isInput = false;

    /**
     * Static, so the torch state is shared by every instance of this activity and outlives any one
     * of them.
     */
    private static boolean isOpen = false;

    ViewGroup resultContainer;

    /**
     * True until the first onResume that finds Bluetooth required but off; that first pass is
     * skipped because the enable request from onCreate may still be on screen.
     */
    boolean isBleFirstChecked = true;
    StringBuilder inputSb;
    BluetoothAdapter mBluetoothAdapter;

    /**
     * Exact length a typed number must have; onSoftClick never lets inputSb grow past it.
     */
    private static final int QRSCAN_STR_LEN = 11;

    ImageView toolbar_img_left;
    TextView toolbar_text_right, toolbar_title;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);

        initToolBar();
        toolbar_img_left = (ImageView) findViewById(R.id.toolbar_img_left);
        toolbar_img_left.setVisibility(View.VISIBLE);
        toolbar_img_left.setImageResource(R.mipmap.fj_zjtou);

        findViewById(R.id.toolbar_img_right).setVisibility(View.GONE);//隐藏右边的按钮

        toolbar_text_right = (TextView) findViewById(R.id.toolbar_txt_right);
        toolbar_text_right.setVisibility(View.VISIBLE);
        toolbar_text_right.setText("使用帮助");

        toolbar_text_right.setVisibility(View.GONE);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        // With isInput false this shows the scan panel and creates the fragment, then sets isInput
        // so the next click switches to manual input.
        onQrInputClick(null);


        if (!getIntent().getBooleanExtra("isNeedBle", false)) {
            return;
        }


        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
        } else {
            // Runs when the adapter is missing or disabled; the answer is checked in onResume, not
            // through an activity result.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    public void onQrInputClick(View view) {
        if (isInput) {
            toolbar_title.setText("输入车编号开锁");
            findViewById(R.id.qrInputLyt).setVisibility(View.VISIBLE);
            findViewById(R.id.qrScanLyt).setVisibility(View.GONE);
        } else {
            toolbar_title.setText("扫码租还车/付费");
            findViewById(R.id.qrInputLyt).setVisibility(View.GONE);
            findViewById(R.id.qrScanLyt).setVisibility(View.VISIBLE);

            // The fragment is created and attached once and reused each time the scan panel is
            // shown again.
            if (captureFragment == null) {
                captureFragment = new CaptureFragment();
                // 为二维码扫描界面设置定制化界面

                CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
                captureFragment.setAnalyzeCallback(analyzeCallback);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

            }
        }

        isInput = !isInput;

    }

    public void onLightClick(View view) {

        // An ImageView caller only has its icon swapped; any other view is treated as a container
        // holding openLightImg and openLightTxt.
        if (view instanceof ImageView) {

            if (!isOpen) {
                CodeUtils.isLightEnable(true);
                isOpen = true;
                ((ImageView) view).setImageResource(R.mipmap.qr_img_light);
            } else {
                CodeUtils.isLightEnable(false);
                isOpen = false;
                ((ImageView) view).setImageResource(R.mipmap.qr_img_light_);
            }
            return;
        }
        ImageView openligtImg = (ImageView) view.findViewById(R.id.openLightImg);
        TextView openLightTxt = (TextView) view.findViewById(R.id.openLightTxt);

        if (!isOpen) {
            CodeUtils.isLightEnable(true);
            isOpen = true;
            openligtImg.setImageResource(R.mipmap.qr_img_light);
            openLightTxt.setText("关闭手电筒");
        } else {
            CodeUtils.isLightEnable(false);
            isOpen = false;
            openligtImg.setImageResource(R.mipmap.qr_img_light_);
            openLightTxt.setText("打开手电筒");
        }

    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // A decoded code starts MainActivity with result_type 1 and the raw text, instead of
            // returning a result to the caller.
            Intent resultIntent = new Intent(ZxingActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            ZxingActivity.this.startActivity(resultIntent);
            ZxingActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // Failure returns RESULT_OK with result_type 2 and an empty string, so callers must
            // check result_type rather than the result code.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            ZxingActivity.this.setResult(RESULT_OK, resultIntent);
            ZxingActivity.this.finish();
        }
    };


    public void onSoftOkClick(View view) {
        if (inputSb == null || inputSb.equals("")) {
            Toast.makeText(this, "请输入完整的编号!", Toast.LENGTH_LONG).show();
            return;
        }
        // Only a complete number is accepted, for example 10 typed characters gives the toast and
        // keeps the activity open.
        if (inputSb.length() != QRSCAN_STR_LEN) {
            Toast.makeText(this, "请输入完整的编号!", Toast.LENGTH_LONG).show();
            return;
        }
        // The sn parameter wraps the typed number so the caller receives result_type 1 in the same
        // shape as a scanned address.
        String strInputSb = "www.scooter-co.example?type=2&sn="+inputSb.toString();
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", strInputSb);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();

    }

    public void onSoftClick(View view) {
        if (resultContainer == null) {
            resultContainer = (ViewGroup) findViewById(R.id.resultContainer);
        }

        TextView resultTv;
        if (inputSb == null) {
            inputSb = new StringBuilder();
        }
        // Each key carries its character in its tag, and the delete key carries "del"; a delete on
        // an empty buffer does nothing.
        String tag = view.getTag().toString();
        if (tag.equals("del")) {
            if (inputSb.length() != 0) {
                inputSb.delete(inputSb.length() - 1, inputSb.length());
            }
        } else {
            inputSb.append(tag);
        }

        // With 11 characters already typed, pressing "5" makes 12, so the new character is removed
        // and the display is left unchanged.
        if (inputSb.length() > QRSCAN_STR_LEN) {

            inputSb.delete(inputSb.length() - 1, inputSb.length());
            return;
        }

        // Every cell is cleared first so a deleted character does not stay on screen.
        for (int i = 0; i < resultContainer.getChildCount(); i++) {
            ((TextView) ((ViewGroup) resultContainer.getChildAt(i)).getChildAt(0)).setText("");

        }

        for (int i = 0; i < inputSb.length(); i++) {

            // Requires the container to have at least 11 child groups, each with a TextView as its
            // first child.
            resultTv = (TextView) ((ViewGroup) resultContainer.getChildAt(i)).getChildAt(0);
            resultTv.setText(inputSb.charAt(i) + "");
        }


    }

    public void initToolBar() {

        // The translucent status bar and tint apply only from API 19 upward.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 自定义颜色
            tintManager.setTintColor(Color.alpha(250));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bluetooth counts as fine when it is not required or the adapter is on; a null adapter
        // with Bluetooth required falls to the else branch.
        if (!getIntent().getBooleanExtra("isNeedBle", false) || mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            isBleFirstChecked = true;
        } else {
            // The first resume after onCreate comes before the user answers the enable request.
            // Only a later resume with Bluetooth still off shows the toast and closes the
            // activity.
            if (isBleFirstChecked) {
                isBleFirstChecked = false;
                return;
            }
            Toast.makeText(this, "请开启蓝牙!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

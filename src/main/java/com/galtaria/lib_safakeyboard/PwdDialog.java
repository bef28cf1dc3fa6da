/*
 * Shows the same masked numeric pad as a bottom-anchored Dialog: the field receives only '.'
 * placeholders while each pressed digit is pushed to a KbGuardJNILib instance. The constructors
 * build the whole UI at once through initWindow; initialize must then create the library, and
 * until it does every library-backed method returns 0, -1, null or false or does nothing. onStart
 * clears the library each time the dialog shows and dismiss empties the field. The full-length
 * callback dismisses and then notifies a Java listener or, when flag is non-zero, JavaScript in
 * the WebView.
 */
package com.galtaria.lib_safakeyboard;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaria.secsuite.keyboardguard.KbGuardJNILib;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 密码输入框
 */

public class PwdDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private LayoutInflater layoutInflater;
    private View rootView;
    private LinearLayout rootLayout;

    private PwdEidtTextCoustonView pwdEditText;
    private ImageView closeImage;

    private editPwdClickListener editPwdClickListener;
    private reachMaxLengthListener reachMaxLengthListener;
    private TextView editPwdText;

    private KbGuardJNILib kbGuardJNILib; //控件库
    private WebView webView;
    /**
     * 0 routes events to the Java listeners; any other value sends javascript: URLs to webView,
     * which must then have been set through setWebView.
     */
    private int flag;
    private boolean touchSoundEnabled; //是否开启按键音
    private SoundPool soundPool;
    private int soundId; //按键音
    private boolean initialized = false; //是否初始化
    /**
     * Caps the field through a LengthFilter and sets the library's minimum and maximum length, six
     * by default.
     */
    private int maxLength = 6; //初始化:输入框长度
    private boolean disorderKeyboard; //是否乱序
    private Context context;

    // 定义数字数组
    private static final Integer[] keyIds = new Integer[] {
            R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8,
            R.id.key_9, R.id.key_0
    };

    /**
     * Static, so one array is shared by every PwdDialog; the key keyIds[i] shows and inputs
     * keyLabels[i].
     */
    private static String[] keyLabels = new String[] {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
    };


    /**
     * 设置软件盘按钮点击监听
     *
     */
    public void setEditPwdClickListener(PwdDialog.editPwdClickListener editPwdClickListener){
        this.editPwdClickListener = editPwdClickListener;
    }

    /**
     * 设置输入框达到最大长度监听
     *
     */
    public void setReachMaxLengthListener(PwdDialog.reachMaxLengthListener reachMaxLengthListener){
        this.reachMaxLengthListener = reachMaxLengthListener;
    }

    /**
     * 构造方法
     * @param context

     */
    public PwdDialog(Context context) {
        super(context);
        this.context = context;
        // The views exist as soon as the dialog is constructed, before onCreate runs.
        initWindow();
    }
    public PwdDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each show: dismiss already emptied the field, so the library's copy is cleared
        // to match.
        clear(); //输入框在关闭时已清空,重新弹出时同步清空控件库中的密码
    }

    /**
     * 创建弹窗
     *
     */
    @JavascriptInterface
    @TargetApi(4)
    public void initWindow()
    {
        Window window = getWindow();

        // FLAG_SECURE keeps this dialog window's content out of screenshots and non-secure
        // displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //对模拟器进行拦截
        if (KeyboardUtils.isRunningInEmualtor()) {
            // Ends the whole app process when the emulator check reports true.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        //初始化键盘点击声音
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        // load decodes asynchronously, so the first clicks may be silent until the sample is
        // ready.
        soundId = soundPool.load(context,R.raw.dtmf, 1);

        //创建dialog
        layoutInflater = LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.poppwdinput,null);
        // setContentView gives the view match-parent window layout params, so getLayoutParams
        // below is non-null; the width is then forced to the screen width in pixels.
        setContentView(rootView);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);
        // Bottom gravity plus the slide animation make the dialog appear as a bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_popw);

        //关闭按钮
        closeImage = (ImageView) rootView.findViewById(R.id.img_close);
        // The close icon goes through onClick, whose img_close branch dismisses.
        closeImage.setOnClickListener(this);

        // Keys are bound once at construction; unlike the pop-up view, they are not rebound on
        // each show.
        bindKeys(rootView);

        editPwdText = (TextView) rootView.findViewById(R.id.tv_edit_pwd);
        editPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag 0 calls the Java listener if set; any other value calls popEditPwdClick in
                // the page.
                if (flag==0){
                    if (editPwdClickListener!=null){
                        editPwdClickListener.editPwdClick();
                    }
                }else{
                    webView.loadUrl("javascript:popEditPwdClick()");
                }
            }
        });

        pwdEditText = (PwdEidtTextCoustonView) rootView.findViewById(R.id.imePasswordEdit);
        pwdEditText.setEidtPwdTag(0);
        pwdEditText.setOnFocusChangeListener(this);
        // TYPE_NULL together with the disabled click keeps the system IME away from this field.
        pwdEditText.setInputType(InputType.TYPE_NULL);

        setMaxLength(maxLength);

        pwdEditText.setClickable(false);

        pwdEditText.setOnEidtTextChangeListener(new PwdEidtTextCoustonView.EditTextLengthListener() {
            @Override
            @JavascriptInterface
            public void onEidtTextLengthFull() {
                // Dismisses first, which empties the field, and then notifies; the library keeps
                // the digits until the next onStart, so the listener can still call getEncResult
                // or verify.
                dismiss();
                if (flag == 0){
                    if (reachMaxLengthListener!=null){
                        reachMaxLengthListener.reachMaxLength();
                    }
                }else{
                    webView.loadUrl("javascript:popPwdReachMaxLength()");
                }
            }
        });
    }

    protected void setFlag(int flag){
        this.flag = flag;
    }
    protected void setWebView(WebView webView){
        this.webView = webView;
    }

    /**
     * :初始化键盘顺序,非乱序默认键盘顺序从1-9,0;当为乱序,按钮重新排列
     */
    private void bindKeys(View view)
    {
        if (disorderKeyboard==true){
            List<String> list = Arrays.asList(keyLabels);
            Collections.shuffle(list); // 打乱集合顺序
            // Arrays.asList is backed by keyLabels, so shuffle reorders the shared array in place
            // and toArray writes back into it.
            keyLabels = list.toArray(keyLabels);
        }

        for (int i = 0; i < keyIds.length; ++i)
        {
            Button keyView = (Button) view.findViewById(keyIds[i]);
            keyView.setText(String.format(Locale.getDefault(), "%s", keyLabels[i]));
            keyView.setOnClickListener(this);
        }

        View delView = view.findViewById(R.id.key_del);
        delView.setOnClickListener(this);
    }

    /**
     * 设置键盘点击声音响应
     */
    @Override
    public void onClick(View view)
    {
        if(touchSoundEnabled){
            // Full volume on both channels, priority 0, no loop, normal playback rate.
            soundPool.play(soundId,1, 1, 0, 0, 1);
        }

        int keyId = view.getId();
        if (keyId == R.id.key_del)
        {
            // Removes the dot before the cursor and pops one library digit; with an empty field or
            // the cursor at 0 nothing changes. Example: two dots with the cursor at 2 gives
            // delete(1,2), leaving one dot.
            if (pwdEditText.getText().length() > 0)
            {
                int start = pwdEditText.getSelectionStart();

                if (start > 0)
                {
                    pwdEditText.getText().delete(start - 1, start);
                    deleteChar();
                }
            }
        }else if (keyId ==    R.id.tv_edit_pwd){

        }else if (keyId==R.id.img_close) {
            // The close icon dismisses the dialog, which also empties the field.
            dismiss();
        }else{
            // Any other id is treated as a digit key: the matching label goes to the library.
            int start = pwdEditText.getSelectionStart();

            for(int i = 0; i < keyIds.length; ++i)
            {
                if (keyId == keyIds[i])
                {
                    inputChar(keyLabels[i]);
                }
            }
            // Masking: one '.' per digit, and the real digit is held only by the library.
            pwdEditText.getEditableText().insert(start, ".");
        }
    }

    /**
     * 清除输入框中的数据
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // The field is emptied after the window closes; the library is cleared later, in onStart.
        pwdEditText.setText("");
    }

    /**
     * 键盘背景
     */
    protected void setNumKeyBg(int resid){
        // 0 is ignored; only the ten digit keys change, not delete.
        if (resid!=0)
            for (int i = 0; i < keyIds.length; i++) {
                int keyid = keyIds[i];
                final Button keyView = (Button) rootView.findViewById(keyid);
                keyView.setBackgroundResource(resid);
            }
    }

    /**
     * 键盘字体控制
     */
    protected void setNumKeyTextColor(int resid){
        if (resid!=0)
            for (int i = 0; i < keyIds.length; i++) {
                int keyid = keyIds[i];
                final Button keyView = (Button) rootView.findViewById(keyid);
                // resid must name a color resource, which is resolved through the dialog's
                // context.
                keyView.setTextColor(context.getResources().getColor(resid));
            }
    }

    /**设置输入框最大长度*/
    private void setMaxLength(int length) {
        // A negative length is ignored, while 0 would block all input.
        if (length < 0)
            return;
        pwdEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                length) });
    }

    /**获取输入框输入的值的长度*/
    public int getPwdlength() {
        if (!initialized)
            return 0;
        // Length as counted by the library, not the number of dots in the field.
        return kbGuardJNILib.getLength();
    }

    /**清除输入框中值*/
    public void clear(){
        // Clears only the library's copy; the dots are emptied by dismiss.
        if (initialized)
            kbGuardJNILib.setPwdEidtextClear();
    }

    public boolean initialize(KbGuradAttr kbGuardAttr) {
        // null returns false; once initialized, later calls return true and keep the first
        // library. Unlike the pop-up variant it neither changes the key order nor reapplies the
        // length filter.
        if (null == kbGuardAttr) {
            return false;
        }
        if (initialized) {
            return true;
        }
        kbGuardJNILib = new KbGuardJNILib(context, kbGuardAttr.name);
        // Min and max are both maxLength (6), so the library is set up for exactly six digits.
        kbGuardJNILib.setMinLength(maxLength);
        kbGuardJNILib.setMaxLength(maxLength);
        initialized = true;
        return true;
    }

    public void onDestroy() {
        if (initialized)
            kbGuardJNILib.dispose();
        // initWindow always creates the pool, so it is released without a null check.
        soundPool.release();
        initialized = false;
    }

    /**
     * 设置字典过滤
     * @param filter   过滤内容
     */
    public void setDictionaryFilter(String filter) {
        if (!initialized)
            return;
        kbGuardJNILib.setDictFilter(filter);
    }

    /**
     * 校验
     * @return       校验结果,未初始化时返回-1
     */
    public int verify() {
        // -1 marks an uninitialized dialog; any other value comes from the library.
        if (!initialized)
            return -1;
        return kbGuardJNILib.verify();
    }

    /**
     * 获取返回结果
     * @return 返回结果
     * @throws UnsupportedEncodingException
     */
    public String getEncResult() throws UnsupportedEncodingException {
        if (!initialized)
            return null;
        return kbGuardJNILib.getEncResult();
    }

    /**
     * 设置验证正则表达式
     * @param regex
     */
    public void setRegex(String regex) {
        if (!initialized)
            return;
        kbGuardJNILib.setRegex(regex);
    }

    /**
     * 设置密钥
     * @param publicKeyBase64 密钥
     */
    public boolean setpublicKeyDER(String publicKeyBase64) {
        if (!initialized)
            return false;
        return kbGuardJNILib.setpublicKeyDER(publicKeyBase64);
    }

    /**
     * 设置授权
     * @param license
     * @return 是否成功
     */
    public boolean setLicense(String license) {
        if (!initialized)
            return false;
        return kbGuardJNILib.setLicense(license);
    }

    /**
     * 设置加密算法
     * @param algoritMode 加密算法
     */
    public void setAlgorithmMode(int algoritMode){
        if (!initialized)
            return;
        kbGuardJNILib.setAlgorithmMode(algoritMode);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**点击对应按钮，可输入对应数值，接口调用*/
    private void inputChar(String digit){
        // Before initialize the digit is not recorded anywhere.
        if (!initialized)
            return;
        kbGuardJNILib.pushPwdChar(digit);
    }

    /**点击删除按钮，可删除已经输入字体，接口调用*/
    private void deleteChar(){
        if (!initialized)
            return;
        // Pops one digit from the library for each dot removed in onClick.
        kbGuardJNILib.popPwdChar();
    }

    public long getVersion() {
        if (!initialized)
            return -1L;
        return kbGuardJNILib.getVersion();
    }

    public String getChecksum(int state) {
        if (!initialized)
            return null;
        return kbGuardJNILib.getChecksum(state);
    }

    public void setNonce(String nonce) {
        if (!initialized)
            return;
        kbGuardJNILib.setNonce(nonce);
    }

    public String getLastErrorCode() {
        if (!initialized)
            return null;
        return kbGuardJNILib.getLastErrorCode();
    }

    public String getKbProtocol() {
        if (!initialized)
            return null;
        return kbGuardJNILib.getKbProtocol();
    }

    public boolean syncKBProtocol(String protocolArg) {
        if (!initialized)
            return false;
        return kbGuardJNILib.syncKBProtocol(protocolArg);
    }

    /**
     * 是否开启按键音
     * @param tuchSound 是否开启按键音,true打开,false关闭
     */
    public  void setIsopenTuchSund(boolean tuchSound){
        this.touchSoundEnabled = tuchSound;
    }

    /**
     * 替换按键声音,支持外部传入声音文件进行替换
     * @param resId
     */
    public void setTouchMusic(int resId){
        // 0 keeps the current sound; otherwise the old sample is unloaded before the new id
        // replaces soundId.
        if (resId!=0){
            soundPool.unload(soundId);
            soundId = soundPool.load(context,resId, 1);
        }
    }

    /**
     * 键盘按钮按下属性: 1: 数字键盘按钮按下之后样式修改
     * @param btDownProp
     */
    public void setKeyboardBtDownProp(int btDownProp) {
        // The selector background is applied for any value; only 1 also sets black text.
        setNumKeyBg(R.drawable.key_bg_color_selector);
        if (btDownProp == 1) {
            setNumKeyBg(R.drawable.key_bg_color_selector);
            setNumKeyTextColor(R.color.black);
        }
    }

    /**输入框达到最大长度监听接口*/
    public interface reachMaxLengthListener{
        public void reachMaxLength();
    }

    /**软键盘点击按钮监听*/
    public interface editPwdClickListener{
        public void editPwdClick();
    }

}

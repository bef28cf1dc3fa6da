/*
 * Builds a numeric password pad for an Activity, either as a bottom PopupWindow
 * (show_keyboard_by_pop, default true) or inflated inline into this LinearLayout. The edit field
 * only ever receives '.' placeholders, while each real digit is pushed to a KbGuardJNILib
 * instance. initWindow must run first, and only the AttributeSet constructor calls it; initialize
 * must then create the library, and until then every library-backed method returns 0, -1, null or
 * false or does nothing. Key presses flow through onClick into inputChar and deleteChar, and the
 * field's full-length callback closes the pop-up and notifies a Java listener or, when flag is
 * non-zero, JavaScript in the WebView.
 */
package com.galtaria.lib_safakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class PopupPwdInputWindow extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private LayoutInflater layoutInflater;
    private View rootView;
    private PopupWindow popupWindow;
    private PwdEidtTextCoustonView pwdEditText;
    private ImageView closeImage;
    private Activity activity;
    private Context context;
    /**
     * When true, bindKeys shuffles keyLabels before labelling the keys; initialize sets it from
     * the attribute object's kbdRandom.
     */
    private boolean disorderKeyboard; //是否乱序

    private editPwdClickListener editPwdClickListener;
    private reachMaxLengthListener reachMaxLengthListener;
    private TextView editPwdText;
    private closeBtnListener closeBtnListener;

    private KbGuardJNILib kbGuardJNILib; //控件库
    private WebView webView;
    /**
     * 0 routes events to the Java listeners; any other value sends them as javascript: URLs to
     * webView, which must then have been set through setWebv.
     */
    private int flag;
    /**
     * Checked on every key click; when true the loaded click sound plays before the key is
     * handled.
     */
    private boolean isopenTuchSund;
    private SoundPool soundPool;
    /**
     * Id returned by SoundPool.load; setTouchMusic unloads it and stores the replacement.
     */
    private int soundId;
    /**
     * Gate for every kbGuardJNILib call: set by initialize, cleared by onDestroy.
     */
    private boolean initialized = false; //是否初始化
    /**
     * Used both as the field's LengthFilter cap and as the library's minimum and maximum length,
     * so with 6 the field stops at six dots.
     */
    private int maxLength = 6; //初始化:输入框长度

    // 定义数字数组
    private static final Integer[] keyIds = new Integer[] {
            R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8,
            R.id.key_9, R.id.key_0
    };

    /**
     * Parallel to keyIds: the key keyIds[i] shows and inputs keyLabels[i]. It is not final because
     * a shuffle rewrites it, and onClick looks the pressed label up here, so a shuffled pad still
     * sends the digit printed on the key.
     */
    private String[] keyLabels = new String[] {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
    };


    /**
     * 设置软件盘按钮点击监听
     *
     */
    public void setEditPwdClickListener(PopupPwdInputWindow.editPwdClickListener editPwdClickListener){
        this.editPwdClickListener = editPwdClickListener;
    }

    /**
     * 设置输入框达到最大长度监听
     *
     */
    public void setReachMaxLengthListener(PopupPwdInputWindow.reachMaxLengthListener reachMaxLengthListener){
        this.reachMaxLengthListener = reachMaxLengthListener;
    }

    /**
     * 设置输入框右上角位置 关闭按钮监听
     *
     */
    public void setOnCloseBtnClick(PopupPwdInputWindow.closeBtnListener closeBtnListener){
        this.closeBtnListener = closeBtnListener;
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public PopupPwdInputWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor builds the views; an instance made with the Context-only
        // constructor has no rootView or pwdEditText.
        initWindow(attrs);
    }

    public PopupPwdInputWindow(Context context) {
        super(context);
    }

    /**
     * 创建弹窗
     * @param attrs
     */
    @JavascriptInterface
    @TargetApi(4)
    public void initWindow(AttributeSet attrs)
    {
        this.context = getContext();

        // The cast requires the view to be created with an Activity context, otherwise it throws
        // ClassCastException.
        activity = (Activity)context;

        Window window = activity.getWindow();

        // FLAG_SECURE keeps the host window's content out of screenshots and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //对模拟器进行拦截
        if (KeyboardUtils.isRunningInEmualtor()) {
            // Ends the whole app process, not just this view, when the emulator check reports
            // true.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        //初始化键盘点击声音
        soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
        // load decodes asynchronously, so a click right after creation may play nothing until the
        // sample is ready.
        soundId = soundPool.load(context,R.raw.dtmf,1);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PopupPwdInputWindow);

        if (typedArray != null)
        {
            // The attribute defaults to true, so a layout that omits it gets the pop-up mode.
            if (typedArray.getBoolean(R.styleable.PopupPwdInputWindow_show_keyboard_by_pop,true)){
                layoutInflater = LayoutInflater.from(context);
                // Inflated without a parent: in pop-up mode the keys live in the PopupWindow, not
                // in this LinearLayout, and showWindow binds them later.
                rootView = layoutInflater.inflate(R.layout.poppwdinput,null);

                //初始化弹窗参数
                popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.animation);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setOutsideTouchable(true);
                // Focusable plus outside-touchable lets a touch outside the pop-up dismiss it,
                // which runs the dismiss listener below.
                popupWindow.setFocusable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //弹窗消失时,解除背景阴暗
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        // Undoes the 0.4 dimming from showWindow and then empties the dots; the
                        // library's digits are cleared only at the next showWindow, so they can
                        // still be read after a full-length close.
                        lp.alpha = 1f;
                        activity.getWindow().setAttributes(lp);
                        pwdEditText.setText("");
                    }
                });

                //关闭按钮
                closeImage = (ImageView) rootView.findViewById(R.id.img_close);
                closeImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeWindow();
                    }
                });

            }else {

                //和dialog同样显示底部,只可嵌套在其他布局中,无法自己弹出全屏显示
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with this as the root, so the pad becomes a child of this layout and is
                // bound at once; there is no PopupWindow, so closeWindow and isWindowShowing
                // return false in this mode.
                rootView = inflater.inflate(R.layout.poppwdinput_two, this);

                bindKeys(rootView);

                closeImage = (ImageView) rootView.findViewById(R.id.img_close);
                closeImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is hidden here; hiding the inline pad is left to the
                        // closeBtnListener, if one is set.
                        if (closeBtnListener!=null){
                            closeBtnListener.onCloseBtnClick();
                        }
                    }
                });

            }
        }

        editPwdText = (TextView) rootView.findViewById(R.id.tv_edit_pwd);
        editPwdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same routing as the full-length callback: flag 0 calls the Java listener if set,
                // and any other value calls popEditPwdClick in the page.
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
        // TYPE_NULL together with the disabled click keeps the system IME away from this field;
        // text reaches it only through the key handlers.
        pwdEditText.setInputType(InputType.TYPE_NULL);

        // Caps the visible field at maxLength characters, six by default.
        setMaxLength(maxLength);

        pwdEditText.setClickable(false);

        pwdEditText.setOnEidtTextChangeListener(new PwdEidtTextCoustonView.EditTextLengthListener() {
            @Override
            @JavascriptInterface
            public void onEidtTextLengthFull() {
                // Closes the pop-up before notifying, so the listener runs with the window
                // dismissed and the field emptied while the library still holds the digits.
                closeWindow();
                if (flag == 0){
                    if (reachMaxLengthListener!=null){
                        reachMaxLengthListener.reachMaxLength();
                    }
                }else{
                    webView.loadUrl("javascript:popPwdReachMaxLength()");
                }
            }
        });
		// Returns the TypedArray to the framework; it must not be read after this.
		typedArray.recycle();
    }

    protected void setFlag(int flag){
        this.flag = flag;
    }
    protected void setWebv(WebView webView){
        this.webView = webView;
    }

    /**
     * :初始化键盘顺序,非乱序默认键盘顺序从1-9,0;当为乱序,按钮重新排列
     */
    private void bindKeys(View view)
    {
        // Arrays.asList is a view backed by keyLabels, so shuffle reorders the array itself, and
        // toArray copies back into that same array because it is large enough. With the flag on,
        // each call, including every showWindow, gives a fresh order.
        if (disorderKeyboard==true){
            List<String> list = Arrays.asList(keyLabels);
            Collections.shuffle(list); // 打乱集合顺序
            keyLabels = list.toArray(keyLabels);
        }

        for (int i = 0; i < keyIds.length; ++i)
        {
            // Example: after a shuffle to 7,2,9,... the key key_1 shows 7 and key_2 shows 2.
            Button keyView = (Button) view.findViewById(keyIds[i]);
            keyView.setText(String.format(Locale.getDefault(), "%s", keyLabels[i]));
            keyView.setOnClickListener(this);
        }

        View delView = view.findViewById(R.id.key_del);
        // The delete key keeps its own label and place; only the ten digit keys are relabelled.
        delView.setOnClickListener(this);
    }

    /**
     * 设置键盘点击声音响应
     */
    @Override
    public void onClick(View view)
    {
        if(isopenTuchSund==true){
            // Full volume on both channels, priority 0, no loop, normal playback rate.
            soundPool.play(soundId,1, 1, 0, 0, 1);
        }

        int keyId = view.getId();
        if (keyId == R.id.key_del)
        {
            // Removes the dot before the cursor and pops one digit from the library; with an empty
            // field or the cursor at 0 nothing changes. Example: three dots with the cursor at 3
            // gives delete(2,3), leaving two dots and one popPwdChar.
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

        }else{
            // Any id not handled above is treated as a digit key.
            int start = pwdEditText.getSelectionStart();

            for(int i = 0; i < keyIds.length; ++i)
            {
                if (keyId == keyIds[i])
                {
                    inputChar(keyLabels[i]);
                }
            }
            // Masking: the field gets one '.' per digit while the real digit is kept only by the
            // library.
            pwdEditText.getEditableText().insert(start, ".");
        }
    }

    /**
     * 关闭键盘窗口
     */
    public  boolean closeWindow() {
        // Returns true only when a showing pop-up was dismissed; it returns false in inline mode
        // or when the pop-up is already hidden.
        if(popupWindow!=null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * 显示键盘窗口:(显示弹窗时，背景阴暗)
     */
    public void showWindow(){
        // Already showing: return before the keys are reshuffled or the library is cleared.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                return;
            }
        }
        activity = (Activity)getContext();
        // Hides the system IME so it does not cover the pop-up.
        KeyboardUtils.hideSystemKeyboard(pwdEditText);
        if (activity !=null && !activity.isFinishing()) {
            try {
                ColorDrawable dw = new ColorDrawable(0);
                popupWindow.setBackgroundDrawable(dw);
                View parent = activity.getWindow().findViewById(android.R.id.content);

                bindKeys(rootView);
                // A PopupWindow needs the Activity's window token; a live binder shows that the
                // window it belongs to still exists.
                if (parent != null && parent.getWindowToken() != null) {
                    if (parent.getWindowToken().isBinderAlive()) {
                        // Clearing here rather than on dismiss keeps the entered digits available
                        // to callers between a close and the next show.
                        clear(); //输入框在关闭时已清空,重新弹出时同步清空控件库中的密码
                        // Anchored at the bottom-left of the content view, 3 px from the left, at
                        // the full width set in initWindow.
                        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 3, 0);
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        // Dims the Activity behind the pop-up; the dismiss listener sets alpha
                        // back to 1.
                        lp.alpha = 0.4f;
                        activity.getWindow().setAttributes(lp);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 键盘背景控制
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
                // resid must name a color resource; getColor resolves it to a packed color value.
                keyView.setTextColor(getResources().getColor(resid));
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
        // Clears only the library's copy; the dots are emptied separately by the pop-up's dismiss
        // listener.
        if (initialized)
            kbGuardJNILib.setPwdEidtextClear();
    }

    /** 键盘窗口是否正在显示 */
    public Boolean isWindowShowing(){
        if(popupWindow != null && popupWindow.isShowing()){
            return true;
        }
        return false;
    }

    public boolean initialize(KbGuradAttr kbGuardAttr) {
        // Returns false only for a null argument; a later call returns true without re-reading the
        // attributes, so the first call's name and kbdRandom stay in force.
        if (null == kbGuardAttr) {
            return false;
        }
        if (initialized) {
            return true;
        }
        // Sets the shuffle flag and rebinds the keys at once, so rootView must already exist.
        this.setDisorderKeyBoard(kbGuardAttr.kbdRandom);
        kbGuardJNILib = new KbGuardJNILib(context, kbGuardAttr.name);
        // Min and max are both maxLength (6), so the library is set up for exactly that many
        // digits.
        kbGuardJNILib.setMinLength(maxLength);
        kbGuardJNILib.setMaxLength(maxLength);
        setMaxLength(maxLength);
        initialized = true;
        return true;
    }
    private void setDisorderKeyBoard(boolean b){
        disorderKeyboard = b;
        bindKeys(rootView);
    }

    public void onDestroy() {
        // After this every library-backed method returns its default again.
        if (initialized)
            kbGuardJNILib.dispose();
        if (soundPool != null)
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
        // -1 marks an uninitialized pad; any other value comes from the library.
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
    protected void onDetachedFromWindow() {
        // Dismisses the pop-up first so it does not stay attached to the Activity after this host
        // view leaves the window.
        closeWindow();
        super.onDetachedFromWindow();
    }

    /**
     * Registered on the edit field but does nothing.
     */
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

    //是否打开按键音
    public  void setIsopenTuchSund(boolean b){
        this.isopenTuchSund = b;
    }

    //替换按键音
    public void setTouchMusic(int resId){
        // 0 keeps the current sound; otherwise the old sample is unloaded before the new id
        // replaces soundId.
        if (resId!=0){
            soundPool.unload(soundId);
            soundId = soundPool.load(context,resId, 1);
        }
    }

    //键盘按钮按下属性: 1: 数字键盘按钮按下之后样式修改
    public void setKeyboardBtDownProp(int btDownProp) {
        // Only value 1 has an effect: the digit keys get the selector background and black text.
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

    /**输入框位置关闭按钮监听*/
    public interface closeBtnListener{
        public void onCloseBtnClick();
    }

}

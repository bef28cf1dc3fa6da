/*
 * Implements an on-screen keyboard view with lowercase, locked uppercase, one-shot uppercase, two
 * symbol pages and a number pad, and sends each typed string to a PwdInputEditText through
 * setKeyBoard and deleteKey. The constructors inflate the layout and wire listeners in initViews,
 * then open the lowercase page. applyKeyboardMode picks which panels are visible and sets the mode
 * field, and onClick reads that field to map a pressed key id to its text. Key labels come from
 * mutable arrays that may be shuffled in place, and onClick reads the same arrays, so typed values
 * follow the shuffled labels. onTouch shows key previews and turns taps on the shift key into
 * one-shot or locked uppercase.
 */
package com.galtaria.lib_safakeyboard;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 自定义键盘
 */
public final class SafeFullKeyboard extends FrameLayout implements View.OnClickListener, View.OnTouchListener {


    /**
     * Plays the key click sound from onClick when touchSoundOn is set; its current sample id is
     * held in soundId.
     */
    private SoundPool soundPool;

    /**
     * Popup that shows an enlarged copy of the pressed letter or symbol key; showPreview moves and
     * sizes it and onTouch shows and hides it.
     */
    private TextView previewText;
    /**
     * Letter row containers; their getTop() gives the vertical position of the preview popup for
     * keys in that row.
     */
    private LinearLayout letterRowLayout1, letterRowLayout2, letterRowLayout3;
    /**
     * Symbol row containers, used like the letter rows for placing the preview.
     */
    private LinearLayout symbolLayout1, symbolLayout2, symbolLayout3;
    /**
     * Parent layout of the key most recently pressed, looked up by index in letterLayoutIds or
     * symbolLayoutIds on ACTION_DOWN.
     */
    private LinearLayout currentKeyLayout;


    /**
     * upperLocked is true only when the shift key was tapped twice within 300 ms, which makes
     * toggleUpperCase enter locked uppercase instead of one-shot uppercase.
     */
    private boolean upperLocked, touchSoundOn;
    /**
     * Number of shift taps in the current 300 ms window; the delayed runnable in onTouch resets it
     * to 0.
     */
    private int upperTapCount;
    /**
     * Press preview is shown only while this is 0; any other value from setKeyboardBtDownProp
     * turns it off.
     */
    private int btDownProp;

    /**
     * 当前键盘模式
     */
    private KeyMode mode;

    /**
     * 键盘内所有字母和符号按钮id
     */
    private List<Integer> allKeyIds;

    /**
     * Context given to the constructor, used to load sounds and to convert dp to pixels.
     */
    private Context context;
    /**
     * Letter key ids in row order, 26 entries. letters and letterLayoutIds use the same order, so
     * index i in one array refers to the same key in the others.
     */
    private static final Integer[] letterKeyIds = {

            // 第一行 q w e r t y u i o p
            R.id.key_q, R.id.key_w, R.id.key_e, R.id.key_r, R.id.key_t, R.id.key_y, R.id.key_u, R.id.key_i, R.id.key_o, R.id.key_p,
            // 第二行 a s d f g h j k l
            R.id.key_a, R.id.key_s, R.id.key_d, R.id.key_f, R.id.key_g, R.id.key_h, R.id.key_j, R.id.key_k, R.id.key_l,
            // 第三行 z x c v b n m

            R.id.key_z, R.id.key_x, R.id.key_c, R.id.key_v, R.id.key_b, R.id.key_n, R.id.key_m
    };

    //键盘的各个按钮的父布局id
    private static final Integer[] letterLayoutIds = {
            R.id.ll_q, R.id.ll_w, R.id.ll_e, R.id.ll_r, R.id.ll_t, R.id.ll_y, R.id.ll_u, R.id.ll_i, R.id.ll_o, R.id.ll_p,
            R.id.ll_a, R.id.ll_s, R.id.ll_d, R.id.ll_f, R.id.ll_g, R.id.ll_h, R.id.ll_j, R.id.ll_k, R.id.ll_l,
            R.id.ll_z, R.id.ll_x, R.id.ll_c, R.id.ll_v, R.id.ll_b, R.id.ll_n, R.id.ll_m
    };

    /**
     * Letter for each entry of letterKeyIds. It is shuffled in place when shuffling is on, and
     * onClick reads it by the same index, so a typed letter matches the label on the key.
     */
    private String[] letters = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g",
            "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m"};

    //符号键ID
    private static Integer[] symbolKeyIds = {
            R.id.key_chr_11, R.id.key_chr_12, R.id.key_chr_13, R.id.key_chr_14, R.id.key_chr_15, R.id.key_chr_16, R.id.key_chr_17, R.id.key_chr_18, R.id.key_chr_19, R.id.key_chr_1a, // 1 2 3 4 5 6 7 8 9 0
            R.id.key_chr_21, R.id.key_chr_22, R.id.key_chr_23, R.id.key_chr_24, R.id.key_chr_25, R.id.key_chr_26, R.id.key_chr_27, R.id.key_chr_28, R.id.key_chr_29,            //第二行符号键ID
            R.id.key_chr_2a,
            R.id.key_chr_31, R.id.key_chr_32, R.id.key_chr_33, R.id.key_chr_34, R.id.key_chr_35                                  //第三行符号键ID
    };

    //符号键的父布局id
    private static Integer[] symbolLayoutIds = {
            R.id.ll_chr_11, R.id.ll_chr_12, R.id.ll_chr_13, R.id.ll_chr_14, R.id.ll_chr_15, R.id.ll_chr_16, R.id.ll_chr_17, R.id.ll_chr_18, R.id.ll_chr_19, R.id.ll_chr_1a,
            R.id.ll_chr_21, R.id.ll_chr_22, R.id.ll_chr_23, R.id.ll_chr_24, R.id.ll_chr_25, R.id.ll_chr_26, R.id.ll_chr_27, R.id.ll_chr_28, R.id.ll_chr_29,
            R.id.ll_chr_2a,
            R.id.ll_chr_31, R.id.ll_chr_32, R.id.ll_chr_33, R.id.ll_chr_34, R.id.ll_chr_35
    };

    //两套符号
    private String[] firstSymbol = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-",
            "/", ":", ";", "(", ")", "$", "&", "@", "\"", ".", ",", "?", "!", "'"};

    /**
     * Second symbol page, 25 entries to match symbolKeyIds like firstSymbol. The two arrays are
     * shuffled separately, so keys shared by both pages can sit in different places.
     */
    private String[] secondSymbol = {"[", "]", "{", "}", "#", "%", "^", "*", "+", "=", "_",
            "\\", "|", "~", "<", ">", "€", "£", "¥", "•", ".", ",", "?", "!", "'"};

    //数字键ID
    private static final Integer[] numberKeyIds = {R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_0
    };

    //数字按钮内容
    private String[] numTexts = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};


    //----------------------可设置属性------------------

    //完成按钮
    private OnFinishButtonListener finishButtonEvent;
    private int finishButtonTag;    //0: 关闭键盘，否则回调完成事件

    //是否乱序
    private boolean isShuffle;
    private int symbolKeyCharBg;   //字母符号按钮背景
    private int symbolKeyTextColor;    //字母符号按钮字体颜色

    //键盘背景
    private int keyBoardBg;
    /**
     * Background resource for the shift key in locked uppercase; 0 means the built-in white
     * selector and case-lock icon are used.
     */
    private int uppercaseBg;
    /**
     * Background resource for the shift key in lowercase; 0 means the built-in dark selector and
     * lowercase icon are used.
     */
    private int lowercaseBg;
    /**
     * Background resource for the shift key in one-shot uppercase; 0 means the built-in white
     * selector and icon are used.
     */
    private int uppercaseButRemovePram;
    private final int previewHeight = 200;
    /**
     * Receives typed text, deletions and the close request. It must be set through
     * setPasswordInput before any key is clicked.
     */
    protected PwdInputEditText editText;

    /**
     * Inflates and wires the views, then opens lowercase letters. initViews must run first because
     * setKeyboardType looks up views in the inflated layout.
     */
    protected SafeFullKeyboard(Context context) {
        super(context);
        this.context = context;
        initViews();
        setKeyboardType(0, 0);
    }

    /**
     * Layout-inflation constructor; it sets up the keyboard in the same order as the
     * single-argument one.
     */
    protected SafeFullKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setKeyboardType(0, 0);
    }

    /**
     * 完成键事件
     *
     * @param clickListener
     */
    public void setOnFinishButtonEvent(OnFinishButtonListener clickListener) {
        // Stored listener; onClick calls it for the enter key only when finishButtonTag is not 0.
        finishButtonEvent = clickListener;
    }

    /**
     * Callback run when the enter key is pressed and the finish tag is not 0.
     */
    public interface OnFinishButtonListener {
        void onFinishButtonClick();
    }

    /**
     * Sets the field that receives all key output; onClick uses it for every key that types,
     * deletes or closes.
     */
    protected void setPasswordInput(PwdInputEditText editText) {
        this.editText = editText;
    }


    /**
     * Builds the view tree and registers listeners that do not depend on the mode. Listeners for
     * the letter, symbol and number keys are added later when their labels are set.
     */
    private void initViews() {
        // Up to 10 streams on the system audio stream; the sample loads asynchronously and its id
        // is kept in soundId.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(context, R.raw.dtmf, 1);

        // Clears any children first, so the keyboard layout is the only child of this FrameLayout.
        removeAllViews();
        allKeyIds = new ArrayList<>();
        addView(inflate(this.getContext(), R.layout.keyboard, null));
        previewText = (TextView) findViewById(R.id.txt_preview);
        letterRowLayout1 = (LinearLayout) findViewById(R.id.re1_layout1);
        letterRowLayout2 = (LinearLayout) findViewById(R.id.re1_layout2);
        letterRowLayout3 = (LinearLayout) findViewById(R.id.re1_layout3);
        symbolLayout1 = (LinearLayout) findViewById(R.id.symbol_layout1);
        symbolLayout2 = (LinearLayout) findViewById(R.id.symbol_layout2);
        symbolLayout3 = (LinearLayout) findViewById(R.id.symbol_layout3);
        // Delete key of the number pad; the letter and symbol pages have their own delete keys,
        // registered below.
        findViewById(R.id.key_del).setOnClickListener(this);
        int[] ids = {R.id.key_upper, R.id.key_abc_del, R.id.key_space, R.id.key_enter};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        ((ImageView) findViewById(R.id.key_upper)).setOnTouchListener(this);
        int[] symbolIds = {R.id.key_symbol_del, R.id.key_symbol_2, R.id.key_abc123};
        for (int id : symbolIds) {
            findViewById(id).setOnClickListener(this);
        }
        // allKeyIds holds the 26 letter ids followed by the 25 symbol ids, 51 in all. onTouch
        // checks it to decide when to show or hide the preview, and the bulk styling setters loop
        // over it.
        for (int i = 0; i < letterKeyIds.length; i++) {
            allKeyIds.add(letterKeyIds[i]);
        }
        for (int i = 0; i < symbolKeyIds.length; i++) {
            allKeyIds.add(symbolKeyIds[i]);
        }
    }

    /**
     * 切换符号1/符号2
     */
    private void toggleSymbolMode(KeyMode mode) {
        // 显示符号2
        if (mode == KeyMode.MODE_CHR_1) {
            this.mode = KeyMode.MODE_CHR_2;
            ((Button) findViewById(R.id.key_symbol_2)).setText("123");
            setSymbolKeyTexts(secondSymbol);
        }
        // 显示符号1
        else {
            this.mode = KeyMode.MODE_CHR_1;
            ((Button) findViewById(R.id.key_symbol_2)).setText(getResources().getString(R.string.safe_keyboard_key_symbol));
            setSymbolKeyTexts(firstSymbol);
        }
    }

    /**
     * 设置数字按钮，需要时乱序
     *
     */
    protected void setNumberKeyTexts() {
        if (isShuffle) {
            List<String> list = Arrays.asList(numTexts);
            Collections.shuffle(list);
            list.toArray(numTexts);
        }
        for (int i = 0; i < numberKeyIds.length; i++) {
            int numberKeyId = numberKeyIds[i];
            ((Button) findViewById(numberKeyId)).setText(String.format(Locale.getDefault(), "%s", numTexts[i]));
            ((Button) findViewById(numberKeyId)).setOnClickListener(this);
        }
    }


    /**
     * 设置字母按钮
     *
     * @param abcUp 是否大写
     */
    protected void setLetterKeyTexts(boolean abcUp) {

        if (isShuffle) {
            List<String> list = Arrays.asList(letters);
            Collections.shuffle(list);
            list.toArray(letters);
        }
        for (int i = 0; i < letterKeyIds.length; i++) {
            Button button = (Button) findViewById(letterKeyIds[i]);
            if (abcUp) {
                button.setText(letters[i].toUpperCase());
            } else {
                button.setText(letters[i]);
            }
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
        }
    }

    /**
     * 设置符号按钮
     *
     * @param symbols 符号内容
     */
    protected void setSymbolKeyTexts(String[] symbols) {

        if (isShuffle) {
            List<String> list = Arrays.asList(symbols);
            Collections.shuffle(list);
            list.toArray(symbols);
        }

        for (int i = 0; i < symbolKeyIds.length; i++) {
            Button button = (Button) findViewById(symbolKeyIds[i]);
            button.setText(symbols[i]);
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
        }
    }


    /**
     * Shows one page and sets mode to match: 0 lowercase letters, 1 number pad, 2 first symbol
     * page, 3 locked uppercase letters. Each case sets the four panel visibilities, so exactly the
     * listed panels are shown. Any other value changes nothing.
     */
    private void applyKeyboardMode(int keyMode) {
        switch (keyMode) {
            case 0:
                mode = KeyMode.MODE_ABC_LOW;
                findViewById(R.id.kb_num).setVisibility(GONE);
                findViewById(R.id.kb_abc).setVisibility(VISIBLE);
                findViewById(R.id.kb_symbol).setVisibility(GONE);
                findViewById(R.id.kb_commonkey).setVisibility(VISIBLE);
                // A custom lowercase background replaces the icon; otherwise the built-in selector
                // and lowercase icon are restored.
                if (lowercaseBg != 0) {
                    setKeyBackground(((ImageView) findViewById(R.id.key_upper)), lowercaseBg);
                    ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(null);
                } else {
                    ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(R.drawable.dark_round_bg_selector);
                    ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(getResources().getDrawable(R.mipmap.lowercase));
                }
                ((Button) findViewById(R.id.key_abc123)).setText(getResources().getString(R.string.safe_keyboard_key_num));
                // Recases the current letters before setLetterKeyTexts, which then reshuffles and
                // relabels them when shuffling is on.
                updateLetterCase(false);

                setLetterKeyTexts(false);

                break;
            case 1:
                mode = KeyMode.MODE_NUM;
                findViewById(R.id.kb_num).setVisibility(VISIBLE);
                findViewById(R.id.kb_abc).setVisibility(GONE);
                findViewById(R.id.kb_symbol).setVisibility(GONE);
                findViewById(R.id.kb_commonkey).setVisibility(GONE);

                // The number pad hides the shared bottom row, so only its own keys, including
                // key_del, take input.
                setNumberKeyTexts();

                break;
            case 2:
                mode = KeyMode.MODE_CHR_1;
                findViewById(R.id.kb_num).setVisibility(GONE);
                findViewById(R.id.kb_abc).setVisibility(GONE);
                findViewById(R.id.kb_symbol).setVisibility(VISIBLE);
                findViewById(R.id.kb_commonkey).setVisibility(VISIBLE);
                ((Button) findViewById(R.id.key_symbol_2)).setText(getResources().getString(R.string.safe_keyboard_key_symbol));

                // Entering the symbol page always starts on the first set, and the switch key is
                // labelled to lead to the second.
                setSymbolKeyTexts(firstSymbol);

                ((Button) findViewById(R.id.key_abc123)).setText(getResources().getString(R.string.safe_keyboard_key_abc));
                break;
            case 3:
                mode = KeyMode.MODE_ABC_UP;
                findViewById(R.id.kb_num).setVisibility(GONE);
                findViewById(R.id.kb_abc).setVisibility(VISIBLE);
                findViewById(R.id.kb_symbol).setVisibility(GONE);
                findViewById(R.id.kb_commonkey).setVisibility(VISIBLE);
                ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(R.drawable.white_round_bg_selector);
                ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(getResources().getDrawable(R.mipmap.case_lock));

                // Letters are shown upper case; onClick sends letters[i].toUpperCase() while mode
                // is MODE_ABC_UP.
                setLetterKeyTexts(true);

                ((Button) findViewById(R.id.key_abc123)).setText(getResources().getString(R.string.safe_keyboard_key_num));
                break;
        }
    }

    /**
     * 切换字母/符号键盘
     */
    private void toggleAbcPage() {
        if (mode == KeyMode.MODE_ABC_UP || mode == KeyMode.MODE_ABC_LOW || mode == KeyMode.MODE_ABC_ONELETTERUP) {
            applyKeyboardMode(2);
        } else {
            applyKeyboardMode(0);
        }
    }

    /**
     * 转换大小写键盘
     */
    private void toggleUpperCase() {
        boolean upParams;
        switch (mode) {
            // 大小写
            case MODE_ABC_LOW:
                if (upperLocked) {
                    mode = KeyMode.MODE_ABC_UP;
                    upParams = true;
                    if (uppercaseBg != 0) {
                        setKeyBackground(((ImageView) findViewById(R.id.key_upper)), uppercaseBg);
                        ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(null);
                    } else {
                        ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(R.drawable.white_round_bg_selector);
                        ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(getResources().getDrawable(R.mipmap.case_lock));
                    }
                } else {
                    mode = KeyMode.MODE_ABC_ONELETTERUP;
                    upParams = true;
                    if (uppercaseButRemovePram != 0) {
                        setKeyBackground(((ImageView) findViewById(R.id.key_upper)), uppercaseButRemovePram);
                        ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(null);
                    } else {
                        ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(R.drawable.white_round_bg_selector);
                        ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(getResources().getDrawable(R.mipmap.keyboard_lowercase));
                    }
                }
                break;
            case MODE_ABC_UP:
            case MODE_ABC_ONELETTERUP:
                mode = KeyMode.MODE_ABC_LOW;
                upParams = false;
                if (lowercaseBg != 0) {
                    setKeyBackground(((ImageView) findViewById(R.id.key_upper)), lowercaseBg);
                    ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(null);
                } else {
                    ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(R.drawable.dark_round_bg_selector);
                    ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(getResources().getDrawable(R.mipmap.lowercase));
                }
                break;
            default:
                return;
        }
        // Only recases the existing letters without reshuffling, so keys keep their positions
        // across a case change.
        updateLetterCase(upParams);
    }

    /**
     * Applies a background only for a non-null view and a non-zero resource id, so a zero id
     * leaves the current background in place.
     */
    private void setKeyBackground(View key, int paramsBg) {
        if (key != null && paramsBg != 0) {
            key.setBackgroundResource(paramsBg);
        }
    }


    /**
     * Sets each letter key to letters[i] in the given case, e.g. "q" becomes "Q". Because letters
     * is not reshuffled here, toggling case keeps the layout fixed.
     */
    private void updateLetterCase(boolean toUpper) {
        for (int i = 0; i < letterKeyIds.length; i++) {
            String letter = letters[i];
            String letterToShow = toUpper ? letter.toUpperCase() : letter.toLowerCase();
            TextView letterKey = ((TextView) findViewById(letterKeyIds[i]));
            letterKey.setText(letterToShow);
        }
    }

    /**
     * Handles every key click. The sound plays first, then control keys are matched by id. Any
     * other id is treated as a character key of the current mode and looked up in that mode's id
     * array, and the value at the same index is sent.
     */
    @Override
    public void onClick(View v) {

        // Plays the loaded sample at full volume on both channels, priority 0, no loop and normal
        // rate.
        if (touchSoundOn == true) {
            soundPool.play(soundId, (float) 1.0, (float) 1.0, 0, 0, 1);
        }

        int id = v.getId();

        if (id == R.id.key_space) {
            // Space sends a single space string through the same call as character keys.
            editText.setKeyBoard(" ");

        } else if (id == R.id.key_del || id == R.id.key_abc_del || id == R.id.key_symbol_del) {
            // All three delete keys, one per page, share this handler.
            editText.deleteKey();

        } else if (id == R.id.key_upper) {
            // 大小写切换在onTouch中处理

        } else if (id == R.id.key_abc123) {
            //ABC 按钮
            toggleAbcPage();

        } else if (id == R.id.key_enter) {
            //完成

            if (finishButtonTag == 0) {
                // With tag 0 the enter key asks the input field to close the keyboard; any other
                // tag calls the listener, and does nothing if none is set.
                editText.closeWindow();
            } else {
                if (finishButtonEvent != null) {
                    finishButtonEvent.onFinishButtonClick();
                }
            }

        } else if (id == R.id.key_symbol_2) {
            //符号按钮
            toggleSymbolMode(mode);

        } else {
            // The lookup below scans the whole id array and keeps the last match. Ids are
            // distinct, so each key maps to one index into the array whose labels it shows.
            switch (mode) {
                case MODE_ABC_LOW:
                    int index = -1;
                    for (int i = 0; i < letterKeyIds.length; i++) {
                        if (id == letterKeyIds[i]) {
                            index = i;
                        }
                    }
                    // letters keeps lowercase entries, so lowercase mode sends it unchanged.
                    editText.setKeyBoard(letters[index]);
                    break;

                case MODE_ABC_UP:
                    index = -1;
                    for (int i = 0; i < letterKeyIds.length; i++) {
                        if (id == letterKeyIds[i]) {
                            index = i;
                        }
                    }
                    String letterToShow = letters[index].toUpperCase();
                    editText.setKeyBoard(letterToShow);
                    break;
                // One-shot uppercase: the letter is sent upper case, then the mode falls back to
                // lowercase, the shift key look is restored and the labels are lowercased, so only
                // one letter is capitalised.
                case MODE_ABC_ONELETTERUP:
                    index = -1;
                    for (int i = 0; i < letterKeyIds.length; i++) {
                        if (id == letterKeyIds[i]) {
                            index = i;
                        }
                    }
                    String text = letters[index].toUpperCase();
                    editText.setKeyBoard(text);
                    // Mode must change before the next click; otherwise later letters would also
                    // be sent upper case.
                    mode = KeyMode.MODE_ABC_LOW;

                    if (lowercaseBg != 0) {
                        setKeyBackground(((ImageView) findViewById(R.id.key_upper)), lowercaseBg);
                        ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(null);
                    } else {
                        ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(getResources().getDrawable(R.mipmap.lowercase));
                        ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(R.drawable.dark_round_bg_selector);
                    }
                    updateLetterCase(false);
                    break;
                // Symbol keys are resolved by position in symbolKeyIds against the array of the
                // active page.
                case MODE_CHR_1:
                    index = -1;
                    for (int i = 0; i < symbolKeyIds.length; i++) {
                        if (id == symbolKeyIds[i]) {
                            index = i;
                        }
                    }
                    editText.setKeyBoard(firstSymbol[index]);
                    break;
                case MODE_CHR_2:
                    index = -1;
                    for (int i = 0; i < symbolKeyIds.length; i++) {
                        if (id == symbolKeyIds[i]) {
                            index = i;
                        }
                    }
                    editText.setKeyBoard(secondSymbol[index]);
                    break;
                // Number keys use numTexts, which setNumberKeyTexts shuffled in place, so the sent
                // digit equals the key label.
                case MODE_NUM:
                    index = -1;
                    for (int i = 0; i < numberKeyIds.length; i++) {
                        if (id == numberKeyIds[i]) {
                            index = i;
                        }
                    }
                    editText.setKeyBoard(numTexts[index]);
                    break;

                default:
                    break;
            }
        }

    }


    /**
     * Only calls the superclass; no extra setup happens on attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    // 展示预览
    private void showPreview(int background, View currentRowView, int preLeftDistance, Button key, int btnMargins) {
        int[] location = new int[2];
        key.getLocationOnScreen(location);
        int x = location[0];

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewText.getLayoutParams();
        lp.width = key.getWidth() + btnMargins;
        previewText.setBackgroundResource(background);
        // Top margin is the row's top minus 19 dp, scaled for screen height, so the bubble sits
        // above the row.
        lp.setMargins(x - preLeftDistance, currentRowView.getTop() - DensityUtil.dp2px_HeightAdaptive(context, 19F), 0, 0);
        previewText.setLayoutParams(lp);

    }

    /**
     * Shows previews on press, hides them on release or cancel, and drives the shift key.
     * Returning false lets the view go on handling the event, so onClick still fires for the same
     * touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 字母Key预览效果
                if (btDownProp == 0 && allKeyIds.contains(id)) {
                    Button key = (Button) findViewById(v.getId());

                    // Layout tags tell letter keys (lay1-lay3) from symbol keys (slay1-slay3), and
                    // the tag decides which parallel layout-id array gives the key's parent.
                    if (key.getTag().equals("lay1") || key.getTag().equals("lay2") || key.getTag().equals("lay3")) {
                        // Defaults to 0, so a key missing from the array falls back to the first
                        // entry.
                        int index = 0;
                        for (int i = 0; i < letterKeyIds.length; i++) {
                            if (id == letterKeyIds[i]) {
                                index = i;
                            }
                        }
                        currentKeyLayout = (LinearLayout) findViewById(letterLayoutIds[index]);
                    } else if (key.getTag().equals("slay1") || key.getTag().equals("slay2") || key.getTag().equals("slay3")) {
                        int index = 0;
                        for (int i = 0; i < symbolKeyIds.length; i++) {
                            if (id == symbolKeyIds[i]) {
                                index = i;
                            }
                        }
                        currentKeyLayout = (LinearLayout) findViewById(symbolLayoutIds[index]);
                    }


                    int leftLongsize = (currentKeyLayout.getWidth() - previewText.getWidth()) / 2;

                    // The first and last keys of the two upper rows use left- and right-edge
                    // bubble images with their own offsets and widths; every other key uses the
                    // centered bubble. The third rows use a single centered setting.
                    if (key.getTag().equals("lay1")) {
                        if (id == R.id.key_q) {
                            showPreview(R.mipmap.keyboard_pupbg_l, letterRowLayout1, DensityUtil.dp2px_WidthAdaptive(context, 3.1F), key, DensityUtil.dp2px_WidthAdaptive(context, 32F));
                        } else if (id == R.id.key_p) {
                            showPreview(R.mipmap.keyboard_pupbg_r, letterRowLayout1, DensityUtil.dp2px_WidthAdaptive(context, 28.5F), key, DensityUtil.dp2px_WidthAdaptive(context, 32F));
                        } else {
                            showPreview(R.mipmap.keyboard_pupbg, letterRowLayout1, DensityUtil.dp2px_WidthAdaptive(context, 16.5F), key, DensityUtil.dp2px_WidthAdaptive(context, 33F));
                        }
                    } else if (key.getTag().equals("lay2")) {


                        if (id == R.id.key_a) {
                            showPreview(R.mipmap.keyboard_pupbg_l, letterRowLayout2, DensityUtil.dp2px_WidthAdaptive(context, 3.5F), key, DensityUtil.dp2px_WidthAdaptive(context, 35.5F));
                        } else if (id == R.id.key_l) {
                            showPreview(R.mipmap.keyboard_pupbg_r, letterRowLayout2, DensityUtil.dp2px_WidthAdaptive(context, 32.5F), key, DensityUtil.dp2px_WidthAdaptive(context, 36.5F));
                        } else {
                            showPreview(R.mipmap.keyboard_pupbg, letterRowLayout2, DensityUtil.dp2px_WidthAdaptive(context, 16.5F), key, DensityUtil.dp2px_WidthAdaptive(context, 33F));
                        }
                    } else if (key.getTag().equals("lay3")) {
                        showPreview(R.mipmap.keyboard_pupbg, letterRowLayout3, DensityUtil.dp2px_WidthAdaptive(context, 18.5F), key, DensityUtil.dp2px_WidthAdaptive(context, 37F));
                    } else if (key.getTag().equals("slay1")) {
                        if (id == R.id.key_chr_11) {
                            showPreview(R.mipmap.keyboard_pupbg_l, symbolLayout1, DensityUtil.dp2px_WidthAdaptive(context, 4F), key, DensityUtil.dp2px_WidthAdaptive(context, 33.2F));
                        } else if (id == R.id.key_chr_1a) {
                            showPreview(R.mipmap.keyboard_pupbg_r, symbolLayout1, DensityUtil.dp2px_WidthAdaptive(context, 29.2F), key, DensityUtil.dp2px_WidthAdaptive(context, 32.5F));
                        } else {
                            showPreview(R.mipmap.keyboard_pupbg, symbolLayout1, DensityUtil.dp2px_WidthAdaptive(context, 16.2F), key, DensityUtil.dp2px_WidthAdaptive(context, 32.5F));
                        }
                    } else if (key.getTag().equals("slay2")) {

                        if (id == R.id.key_chr_21) {
                            showPreview(R.mipmap.keyboard_pupbg_l, symbolLayout2, DensityUtil.dp2px_WidthAdaptive(context, 3.2F), key, DensityUtil.dp2px_WidthAdaptive(context, 32F));
                        } else if (id == R.id.key_chr_2a) {
                            showPreview(R.mipmap.keyboard_pupbg_r, symbolLayout2, DensityUtil.dp2px_WidthAdaptive(context, 29F), key, DensityUtil.dp2px_WidthAdaptive(context, 32F));
                        } else {
                            showPreview(R.mipmap.keyboard_pupbg, symbolLayout2, DensityUtil.dp2px_WidthAdaptive(context, 16.2F), key, DensityUtil.dp2px_WidthAdaptive(context, 32.5F));
                        }
                    } else if (key.getTag().equals("slay3")) {
                        showPreview(R.mipmap.keyboard_pupbg, symbolLayout3, DensityUtil.dp2px_WidthAdaptive(context, 21F), key, DensityUtil.dp2px_WidthAdaptive(context, 42F));
                    }
                    // Copies the key's current label, so the preview shows the case and shuffled
                    // position the user sees.
                    previewText.setText(key.getText());
                    previewText.setTextColor(Color.BLACK);
                    previewText.setVisibility(VISIBLE);

                }
                break;
            case MotionEvent.ACTION_UP:
                // 点按大小写按钮
                if (id == R.id.key_upper) {
                    // In locked uppercase a single tap goes straight back to lowercase; no tap
                    // counting is needed.
                    if (mode == KeyMode.MODE_ABC_UP) {
                        toggleUpperCase();
                    } else {
                        // Counts taps. The first tap starts a 300 ms timer. A second tap inside
                        // that window sets upperLocked and toggles at once, e.g. lowercase to
                        // locked uppercase. When the timer fires after a second tap the mode is
                        // already MODE_ABC_UP, so it only resets the count. A lone tap lets the
                        // timer toggle with upperLocked false, giving one-shot uppercase.
                        switch (upperTapCount++) {
                            case 0:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mode != KeyMode.MODE_ABC_UP) {
                                            upperLocked = false;
                                            toggleUpperCase();
                                        }
                                        upperTapCount = 0;
                                    }
                                }, 300);
                                break;
                            case 1:
                                upperLocked = true;
                                toggleUpperCase();
                                break;
                        }
                    }
                } else {
                    // Hides the preview when a letter or symbol key is released.
                    if (allKeyIds.contains(id)) {
                        previewText.setVisibility(GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a drag off the key, also hides the preview so it
                // does not stay on screen.
                if (allKeyIds.contains(id)) {
                    previewText.setVisibility(GONE);
                }
                break;
        }
        return false;
    }


    /*******************************下面是用来辅助可设置属性的设置******************************************/
    protected void setShuffleNeeded(boolean isShuffleNeed) {
        isShuffle = isShuffleNeed;
        if (mode == KeyMode.MODE_ABC_LOW) {
            setLetterKeyTexts(false);
        } else if (mode == KeyMode.MODE_NUM) {
            setNumberKeyTexts();
        } else if (mode == KeyMode.MODE_CHR_1) {
            setSymbolKeyTexts(firstSymbol);
        } else if (mode == KeyMode.MODE_CHR_2) {
            setSymbolKeyTexts(secondSymbol);
        } else if (mode == KeyMode.MODE_ABC_UP) {
            setLetterKeyTexts(true);
        }
    }

    /**
     * Stores the resource id, and for non-zero values sets it as the background of all 51 letter
     * and symbol keys; 0 leaves them unchanged.
     */
    protected void setLetterAndSymbleKeyBg(int paramsId) {
        symbolKeyCharBg = paramsId;
        if (paramsId == 0) {
            return;
        }
        for (int i = 0; i < allKeyIds.size(); i++) {
            findViewById(allKeyIds.get(i)).setBackgroundResource(paramsId);
        }
    }


    /**
     * Sets the background of the ten number keys; 0 leaves them unchanged.
     */
    protected void setNumKeyBg(int paramsId) {
        if (paramsId != 0) {
            for (int i = 0; i < numberKeyIds.length; i++) {
                findViewById(numberKeyIds[i]).setBackgroundResource(paramsId);
            }
        }
    }


    /**
     * Turns the click sound in onClick on or off.
     */
    protected void setIsopenTuchSund(boolean IsopenTuchSund) {
        this.touchSoundOn = IsopenTuchSund;

    }


    protected void setNumKeyTextColor(int paramsId) {
        if (paramsId != 0) {
            for (int i = 0; i < numberKeyIds.length; i++) {
                int id = numberKeyIds[i];
            }
        }

    }

    /**
     * paramsId is a color resource id resolved through getResources().getColor and applied to all
     * letter and symbol keys; 0 leaves them unchanged.
     */
    protected void setLetterAndSymbleKeyTextColor(int paramsId) {
        symbolKeyTextColor = paramsId;
        if (paramsId == 0) {
            return;
        }
        for (int i = 0; i < allKeyIds.size(); i++) {
            ((Button) findViewById(allKeyIds.get(i))).setTextColor(getResources().getColor(paramsId));
        }
    }

    /**
     * Returns the last id passed to setKeyBoardBg, 0 if none was set.
     */
    protected int getKeyBoardBg() {
        return keyBoardBg;
    }


    /**
     * A non-zero id is applied to the letter, symbol, number and content containers, and the
     * number keys and number delete key get transparent selectors. 0 is only stored.
     */
    protected void setKeyBoardBg(int paramsId) {
        keyBoardBg = paramsId;
        if (paramsId != 0) {
            ((RelativeLayout) findViewById(R.id.re1)).setBackgroundResource(paramsId);
            ((RelativeLayout) findViewById(R.id.rl_symbol)).setBackgroundResource(paramsId);
            ((LinearLayout) findViewById(R.id.layoutNum)).setBackgroundResource(paramsId);
            ((LinearLayout) findViewById(R.id.ll_keyboard_content)).setBackgroundResource(paramsId);
            setNumKeyBg(R.drawable.transparent_num_key_bg_color_selector);
            ((ImageView) findViewById(R.id.key_del)).setBackgroundResource(R.drawable.transparent_key_bg_color_selector);
        }
        return;

    }


    /**
     * Stores the lowercase shift background and, when non-zero, applies it at once, removing the
     * icon whatever the current mode.
     */
    protected void setLowercaseKeybg(int paramsId) {
        lowercaseBg = paramsId;
        if (paramsId != 0) {
            ((ImageView) findViewById(R.id.key_upper)).setImageDrawable(null);
            ((ImageView) findViewById(R.id.key_upper)).setBackgroundResource(paramsId);
        }
    }

    /**
     * Only stored; toggleUpperCase applies it on the next switch into locked uppercase.
     */
    protected void setUppercaseKeybg(int paramsId) {
        uppercaseBg = paramsId;
    }

    /**
     * Only stored; toggleUpperCase applies it on the next switch into one-shot uppercase.
     */
    protected void setoneLetterUppercaseKeybg(int paramsId) {
        uppercaseButRemovePram = paramsId;
    }


    /**
     * Removes the backgrounds of the letter and symbol delete keys and shows the given drawable as
     * their image instead; paramsId must name a drawable.
     */
    protected void setLetterDeleteKeyBg(int paramsId) {
        ((ImageView) findViewById(R.id.key_abc_del)).setBackgroundResource(0);
        ((ImageView) findViewById(R.id.key_symbol_del)).setBackgroundResource(0);
        ((ImageView) findViewById(R.id.key_abc_del)).setImageDrawable(getResources().getDrawable(paramsId));
        ((ImageView) findViewById(R.id.key_symbol_del)).setImageDrawable(getResources().getDrawable(paramsId));
    }

    /**
     * Same as the letter version but for the number pad delete key.
     */
    protected void setNumDeleteKeyBg(int paramsId) {
        ((ImageView) findViewById(R.id.key_del)).setBackgroundResource(0);
        ((ImageView) findViewById(R.id.key_del)).setImageDrawable(getResources().getDrawable(paramsId));
    }

    /**
     * type 0 opens letters or symbols by aspect: 0 lowercase, 1 locked uppercase, 2 first symbol
     * page; other aspects keep the current page. Any non-zero type opens the number pad.
     */
    protected void setKeyboardType(int type, int aspect) {

        if (type == 0) {
            if (aspect == 0) {
                applyKeyboardMode(0);
            } else if (aspect == 1) {
                applyKeyboardMode(3);
            } else if (aspect == 2) {
                applyKeyboardMode(2);
            }
        } else {
            applyKeyboardMode(1);
        }
    }

    /**
     * A non-zero downProp turns off press previews in onTouch. The number keys also get the
     * default selector background and the letter and symbol keys black text.
     */
    protected void setKeyboardBtDownProp(int downProp) {
        btDownProp = downProp;

        setNumKeyBg(R.drawable.key_bg_color_selector);
        setNumKeyTextColor(R.color.black);
        setLetterAndSymbleKeyTextColor(R.color.black);


    }

    /**
     * tag 0 makes enter close the keyboard and other values call the finish listener; a null text
     * keeps the current label.
     */
    public void setFinishButtonEventTag(int tag, String text) {
        finishButtonTag = tag;
        if (text != null) {
            ((Button) findViewById(R.id.key_enter)).setText(text);
        }
    }

    /**
     * Id of the sample loaded into soundPool; set in initViews and replaced by setTouchMusic.
     */
    private int soundId;

    /**
     * Unloads the current sample before loading the new one, so only one click sound is held; 0
     * keeps the current sound.
     */
    protected void setTouchMusic(int music) {
        if (music != 0) {
            soundPool.unload(soundId);
            soundId = soundPool.load(context, music, 1);
        }
    }

    /**
     * Page and case states. onClick and toggleUpperCase branch on them, and only the three letter
     * modes lead toggleAbcPage to the symbol page.
     */
    private enum KeyMode {

        MODE_ABC_LOW,
        MODE_ABC_UP,
        /**
         * Uppercase that lasts for one typed letter, then onClick switches back to MODE_ABC_LOW.
         */
        MODE_ABC_ONELETTERUP,
        MODE_CHR_1,
        MODE_CHR_2,

        MODE_NUM
    }
}

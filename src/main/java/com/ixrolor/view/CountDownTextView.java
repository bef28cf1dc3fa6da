/*
 * Text view that, once start is called, disables itself and shows a countdown of the seconds left,
 * updated each second. When the timer ends, it restores the saved text and enables itself again.
 */
package com.ixrolor.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮: start() 后 60 秒内不可点击并显示剩余秒数
 */
public class CountDownTextView extends TextView {

    private static final int SECONDS = 60;

    private CountDownTimer mTimer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A running countdown makes start do nothing, so repeated taps do not stack timers.
        if (mTimer != null) {
            return;
        }
        final CharSequence text = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows 60, e.g. 59,980 ms left gives (59980 + 999) /
                // 1000 = 60.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(text);
                setEnabled(true);
            }
        };
        mTimer.start();
    }
}

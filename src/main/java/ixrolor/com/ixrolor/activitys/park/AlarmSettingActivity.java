/*
 * Shows the alarm preference screen and keeps its controls in step with values stored through the
 * PfUtil singleton. onFindViews first restores each control from its stored key and only then
 * attaches listeners, so restoring state writes nothing back. Every check box falls back to
 * checked when its key is absent, and the duration falls back to 10. After that, each toggle or
 * radio change stores its new value straight away under the same key it was read from.
 */
package ixrolor.com.ixrolor.activitys.park;

import android.support.annotation.IdRes;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.utils.PfUtil;

public class AlarmSettingActivity extends BaseActivity {

    /**
     * New-message alert switches, stored under message.alarm, message.alarm.voice and
     * message.alarm.vibar respectively; the same key must be used in both the read and the write
     * code.
     */
    private CheckBox mMsgNoticeCheckBox;
    private CheckBox mMsgVoiceCheckBox;
    private CheckBox mMsgVibarCheckBox;
    /**
     * Parking-alarm switches. The on/off box uses stop.alarm, while its sound and vibration boxes
     * use the alarm.duration.voice and alarm.duration.vibar keys.
     */
    private CheckBox mStopCheckBox;
    private CheckBox mStopVoiceCheckBox;
    private CheckBox mStopVibarCheckBox;
    private RadioGroup mStopDurationGroup;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_alarm_setting);
        setTitle("提醒设置");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mMsgNoticeCheckBox = (CheckBox) findViewById(R.id.new_msg_notice);
        mMsgVoiceCheckBox = (CheckBox) findViewById(R.id.new_msg_voice);
        mMsgVibarCheckBox = (CheckBox) findViewById(R.id.new_msg_vribate);

        // A single instance is captured by every listener below, so all reads and writes on this
        // screen go through the same store.
        final PfUtil pfUtil = PfUtil.getInstance();

        // The stored values are applied before the listeners are attached. Otherwise these
        // setChecked calls would fire the listeners and rewrite the values just read.
        mMsgNoticeCheckBox.setChecked(pfUtil.getBoolean("message.alarm", true));
        mMsgVoiceCheckBox.setChecked(pfUtil.getBoolean("message.alarm.voice", true));
        mMsgVibarCheckBox.setChecked(pfUtil.getBoolean("message.alarm.vibar", true));

        mMsgNoticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pfUtil.putBoolean("message.alarm", isChecked);
            }
        });

        mMsgVoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pfUtil.putBoolean("message.alarm.voice", isChecked);
            }
        });

        mMsgVibarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pfUtil.putBoolean("message.alarm.vibar", isChecked);
            }
        });

        mStopDurationGroup = (RadioGroup) findViewById(R.id.duration);

        mStopCheckBox = (CheckBox) findViewById(R.id.alarm_notice);
        mStopVoiceCheckBox = (CheckBox) findViewById(R.id.park_voice);
        mStopVibarCheckBox = (CheckBox) findViewById(R.id.park_vribate);

        mStopCheckBox.setChecked(pfUtil.getBoolean("stop.alarm", true));
        mStopVoiceCheckBox.setChecked(pfUtil.getBoolean("alarm.duration.voice", true));
        mStopVibarCheckBox.setChecked(pfUtil.getBoolean("alarm.duration.vibar", true));

        // Any stored value other than 10 or 20 selects the 30 option. For example, a stored 15
        // shows as 30, but 15 stays stored until the user picks an option.
        int duration = pfUtil.getInt("alarm.duration", 10);

        if (duration == 10) {
            mStopDurationGroup.check(R.id.last10);
        } else if (duration == 20) {
            mStopDurationGroup.check(R.id.last20);
        } else {
            mStopDurationGroup.check(R.id.last30);
        }

        // This reverses the mapping above: any checked id other than last10 or last20 stores 30.
        // So this listener only ever writes 10, 20 or 30.
        mStopDurationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.last10) {
                    pfUtil.putInt("alarm.duration", 10);
                } else if (checkedId == R.id.last20) {
                    pfUtil.putInt("alarm.duration", 20);
                } else {
                    pfUtil.putInt("alarm.duration", 30);
                }

            }
        });

        mStopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pfUtil.putBoolean("stop.alarm", isChecked);
            }
        });

        mStopVoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pfUtil.putBoolean("alarm.duration.voice", isChecked);
            }
        });
        mStopVibarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pfUtil.putBoolean("alarm.duration.vibar", isChecked);
            }
        });


    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

}

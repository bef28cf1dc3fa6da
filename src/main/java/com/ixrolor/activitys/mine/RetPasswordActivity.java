/*
 * Resets a password through an SMS code. The get-code button sends the phone number to
 * m_Base.NewValiNo.eg. The submit button checks every field locally and posts the phone number,
 * code and new password to m_User.ChangePWD.eg. Both requests report their outcome only through
 * toasts. The screen stays open after a successful change.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private View mRegView;
    private View mGetCodeView;
    private EditText mPhoneView;
    private EditText mVcodeView;
    private EditText mPasswordView;
    private EditText mPassword2View;

    @Override
    protected void onInit() {
        super.onInit();

        setContentView(R.layout.activity_ret_password);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        final View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The phone field is shared by both actions, so a code requested for one number can be
        // submitted with a different number if the field is edited in between.
        mPhoneView = (EditText) this.findViewById(R.id.phone);
        mVcodeView = (EditText) this.findViewById(R.id.vcode);
        mPasswordView = (EditText) this.findViewById(R.id.new_password);
        mPassword2View = (EditText) this.findViewById(R.id.confirm_password);

        mGetCodeView = this.findViewById(R.id.getcode);
        mGetCodeView.setOnClickListener(this);

        mRegView = this.findViewById(R.id.submit);
        mRegView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

    }

    /**
     * Only checks that the phone field is not empty; its format is left to the server. The other
     * fields play no part in requesting a code.
     */
    private void getCode() {
        String phone = mPhoneView.getText().toString();
        String vcode = mVcodeView.getText().toString();
        String pwd = mPasswordView.getText().toString();
        String pwd2 = mPassword2View.getText().toString();


        if (phone.isEmpty()) {
            this.toast("请输入手机号码");
            return;
        }


        Rest rest = new Rest("m_Base.NewValiNo.eg", this);
        rest.addParam("Mobile", phone);


        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject body, int code, String msg) {
                toast("短信已经发送到您的手机，请注意查收");
            }

            @Override
            public void onFailure(JSONObject body, int error, String msg) {
                // On failure the server's own message is shown as it stands.
                toast(msg);
            }

            @Override
            public void onError() {
                toast("发送短信失败");
            }
        });
    }

    /**
     * Checks run in a fixed order (phone, code, password, password format, confirmation, match),
     * and only the first failing check is reported. For example, "abc12" passes the empty check
     * but fails the format check because it is five characters long.
     */
    private void postData() {
        String phone = mPhoneView.getText().toString();
        String vcode = mVcodeView.getText().toString();
        String pwd = mPasswordView.getText().toString();
        String pwd2 = mPassword2View.getText().toString();


        if (phone.isEmpty()) {
            this.toast("请输入手机号码");
            return;
        }
        if (vcode.isEmpty()) {
            this.toast("请输入验证码");
            return;
        }
        if (pwd.isEmpty()) {
            this.toast("请输入密码");
            return;
        }
        if(!isPassword(pwd)){
            this.toast("密码格式不正确，应为6-16位字母和数字组合");
            return;
        }
        if (pwd2.isEmpty()) {
            this.toast("请输入确认密码");
            return;
        }
        if (!pwd2.equals(pwd)) {
            this.toast("请输入一致的密码");
            return;
        }

        // Only the first password is sent; the confirmation field serves only the local match
        // check.
        Rest rest = new Rest("m_User.ChangePWD.eg", this);
        rest.addParam("MobileNo", phone);
        rest.addParam("ValiNo", vcode);
        rest.addParam("PWD", pwd);

        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject body, int code, String msg) {
                // Success shows a toast and leaves the screen open; the user leaves through the
                // back button.
                toast("修改成功");
            }

            @Override
            public void onFailure(JSONObject body, int error, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("修改失败");
            }
        });
    }

    /**
     * Matches the whole string against 6 to 16 ASCII letters or digits. "abc123" passes, while
     * "abc 123" (space) and a 17-character string fail. All-letter or all-digit strings such as
     * "123456" also pass, since mixing is not required. The pattern is compiled again on every
     * call.
     */
    public boolean isPassword(String pwd){
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode:
                getCode();
                break;
            case R.id.submit:
                postData();
                break;
        }
    }
}

/*
 * Screen that lets the user send a written suggestion to the server. Pressing submit calls
 * feedback(), which rejects empty text with a toast and otherwise sends the text with the session
 * token. On success the screen closes; on failure it shows the server's message, and on error a
 * fixed failure toast.
 */
package ixrolor.com.ixrolor.activitys.service;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity
        implements View.OnClickListener {

    private EditText mContentView;
    private Button mSubmitView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_feedback);
        setTitle("反馈建议");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mContentView = (EditText) findViewById(R.id.content);
        mSubmitView = (Button) findViewById(R.id.submit);
        mSubmitView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

    }

    /**
     * Only an empty string is rejected; text made only of spaces is sent as it is.
     */
    protected void feedback() {
        String content = mContentView.getText().toString();
        if (content.isEmpty()) {
            toast("请填写您的建议");
            return;
        }

        Rest rest = new Rest("m_Suggestion.save.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Suggestion", content);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(final JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT)
                        .show();
                // The screen closes only on success, so after a failed submission the typed text
                // stays in place for another try.
                finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                // Shows the message supplied by the server rather than a fixed text.
                Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onError() {
                Toast.makeText(FeedbackActivity.this, "反馈失败", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            feedback();
        }
    }

}

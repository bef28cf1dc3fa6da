/*
 * Lets the user type a suggestion and send it to the server. onInit sets the layout, and
 * onFindViews styles the status bar, makes the back arrow close the screen and routes
 * submit-button clicks to onClick, which calls feedback. feedback rejects empty text; otherwise it
 * sends the text through Rest and reports the result with a toast, closing the screen only when
 * the request succeeds.
 */
package com.ixrolor.activitys.service;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private Button mSubmitView;
    private EditText mContentView;

    @Override
    protected void onInit() {
        super.onInit();
        // The lookups in onFindViews depend on this layout being set first, because findViewById
        // searches the current content view.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        View statusBarView = findViewById(R.id.statusBarView);
        // Uses the statusBarView placeholder for the status bar area and switches to dark
        // status-bar icons so they stay readable on a light header.
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();

        ImageView back_btn = findViewById(R.id.back_action);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mContentView = findViewById(R.id.content);
        mSubmitView = findViewById(R.id.submit);
        mSubmitView.setOnClickListener(FeedbackActivity.this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }


    protected void feedback() {
        String content = mContentView.getText().toString();
        // Only a zero-length string is rejected, so text made only of spaces is still sent to the
        // server.
        if (content.isEmpty()) {
            toast("请填写您的建议");
            return;
        }

        Rest rest = new Rest("m_Suggestion.save.eg",this);
        rest.addParam("Suggestion", content);
        // Three outcomes are handled separately: success confirms and finishes, onFailure shows
        // the server's own message and keeps the screen open for another try, and onError shows a
        // fixed failure text.
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonResponse, int code, String msg) {
                Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(JSONObject jsonResponse, int code, String msg) {
                Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(FeedbackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit button uses this activity as its listener, because the back arrow has
        // its own anonymous listener.
        if (view.getId() == R.id.submit) {
            feedback();
        }
    }
}

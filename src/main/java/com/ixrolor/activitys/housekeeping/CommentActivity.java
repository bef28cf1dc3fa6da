/*
 * Lets the user rate an appointment for attitude and quality, add a free-text remark and submit
 * all of it in one request. onInit reads the appointment id from the "id" intent extra, and
 * onFindViews sets up the two rating bars and the submit button, which calls comment(). On success
 * the screen closes. On failure or error a message is shown and the screen stays open, so the user
 * can send again.
 */
package com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

public class CommentActivity extends  BaseActivity {

	private RatingBar mAttitudeView;
	private RatingBar mQuilityView;
	private EditText mContentView;
	private Button mSumbitView;
	private String mAppointmentId;

	@Override
	protected void onInit() {
		super.onInit();
		this.setContentView(R.layout.activity_comment);
		mAppointmentId = this.getIntent().getStringExtra("id");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		// 沉浸式状态栏，start
		View statusBarView = this.findViewById(R.id.statusBarView);
		ImmersionBar.with(this)
			.statusBarView(statusBarView)
			.statusBarDarkFont(true)
			.init();
		// 沉浸式状态栏，end
		
		ImageView backView = (ImageView)this.findViewById(R.id.back_action);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentActivity.this.finish();
			}
		});

		mAttitudeView = (RatingBar)this.findViewById(R.id.attitude);
		mQuilityView = (RatingBar)this.findViewById(R.id.quility);
		// A step size of 1.0 allows only whole stars, so the int casts in comment() lose no
		// fraction.
		mAttitudeView.setStepSize(1.0f);
		mQuilityView.setStepSize(1.0f);
		
		mContentView = (EditText)this.findViewById(R.id.content);
		mSumbitView = (Button)this.findViewById(R.id.comment);
		mSumbitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				comment();
			}
		});
	}
	
	protected void comment() {
		Rest rest = new Rest("m_homemaking.evaluate.eg", this);
		rest.addParam("id", mAppointmentId);
		// Each rating is cast to int and sent as text, so a rating of 4.0 is sent as "4".
		float attitude = mAttitudeView.getRating();
		rest.addParam("attitude", "" + (int)attitude);
		rest.addParam("quality", "" + (int)mQuilityView.getRating());
		// The remark is sent as typed, with no length or empty check; an empty field sends an
		// empty string.
		rest.addParam("remark", mContentView.getText().toString());
		rest.get(new HttpCallback() {
			@Override
			public void onFailure(JSONObject data, int statusCode, String message) {
				// A failure shows the server's message as given, while an error shows a fixed
				// text; in both cases the entered ratings and remark are kept.
				CommentActivity.this.toast(message);
			}
			@Override
			public void onError() {
				CommentActivity.this.toast("评论失败");
			}
			@Override
			public void onSuccess(JSONObject data, int statusCode, String message) {
				CommentActivity.this.toast("评论成功");
				// The screen closes only after a successful submit.
				CommentActivity.this.finish();
			}
		});
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
	}

}

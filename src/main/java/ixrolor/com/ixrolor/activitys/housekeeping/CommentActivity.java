/*
 * Lets the user rate an appointment for attitude and quality, add a remark and submit it. The
 * submit button calls comment, which sends the token, appointment id, both ratings and the text.
 * On success it toasts and closes the screen; on failure it shows the server's message, and on
 * error a generic toast, leaving the form open for another try.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

/**
 * 评价服务
 */
public class CommentActivity extends BaseActivity {

	private RatingBar mAttitudeView;
	private RatingBar mQuilityView;
	private EditText mContentView;
	private Button mSumbitView;

	/**
	 * Taken from the "id" extra and sent as the id of the evaluation request.
	 */
	private String mAppointmentId;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_comment);
		setTitle("评价");

		mAppointmentId = getIntent().getStringExtra("id");

	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		mAttitudeView = (RatingBar) findViewById(R.id.attitude);
		mQuilityView = (RatingBar) findViewById(R.id.quility);
		// A step size of 1 keeps ratings whole, so the int casts in comment drop nothing.
		mAttitudeView.setStepSize(1);
		mQuilityView.setStepSize(1);
		mContentView = (EditText) findViewById(R.id.content);
		mSumbitView = (Button) findViewById(R.id.comment);
		mSumbitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				comment();
			}
		});
	}

	protected void comment() {
		String url = "m_homemaking.evaluate.eg";

		Rest rest = new Rest(url);
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.addParam("id", mAppointmentId);
		// The float rating is truncated to an int, so a rating of 4.0 is sent as "4".
		rest.addParam("attitude", (int) mAttitudeView.getRating() + "");
		rest.addParam("quality", (int) mQuilityView.getRating() + "");
		// An empty remark is sent as an empty string.
		rest.addParam("remark", mContentView.getText().toString());

		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state,
					String msg) {
				CommentActivity.this.toast("评论成功");
				finish();
			}

			@Override
			public void onFailure(JSONObject rawJsonObj, int state,
					String msg) {
				CommentActivity.this.toast(msg);
			}

			@Override
			public void onError() {
				CommentActivity.this.toast("评论失败");
			}
		});
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

	}

}

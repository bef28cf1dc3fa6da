/*
 * Shows the signed-in user's profile and lets them change nickname, name, sex and avatar on the
 * server. getUserInfos fetches the profile, caches nickname and avatar in shared preferences and
 * fills the text views. Each edit dialog writes the new text to its view at once, then setProperty
 * sends that one field and, on success, calls getUserInfos again so the labels show the server's
 * values. An avatar change runs capture, onActivityResult, uploadBase64 on a background thread,
 * setAvatarApi with the returned link, and finally getUserInfos. The progress dialog opened before
 * the upload is closed by the upload's failure callbacks or by setAvatarApi's callbacks.
 */
package com.ixrolor.activitys.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.entity.User;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.FileUtils;
import com.ixrolor.utils.GlideLoadEngine;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.InputDialog;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SharedPreferencesUtil;
import com.ixrolor.view.CircularImage;
import com.gyf.immersionbar.ImmersionBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onFindViews and written by the network callbacks below, so the views must be
     * found before getUserInfos delivers a result.
     */
    protected CircularImage mAvatarView;
    protected TextView mNickView;
    protected TextView mNameView;
    protected TextView mSexView;
    protected TextView mMobileView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_user_detail);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        // ImmersionBar sizes the statusBarView placeholder to the status bar and asks for dark
        // status bar icons.
        View statusBar = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBar)
                .statusBarDarkFont(true)
                .init();
        ImageView backView = (ImageView)findViewById(R.id.back_action);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAvatarView = (CircularImage) findViewById(R.id.avatar);
        mNickView = (TextView)findViewById(R.id.nick);
        mNameView = (TextView)findViewById(R.id.name);
        mSexView = (TextView)findViewById(R.id.sex);
        mMobileView = (TextView)findViewById(R.id.mobile);
        LinearLayout avatarLayout = (LinearLayout)findViewById(R.id.llavatar);
        // All five views share this activity's onClick, which picks the action by view id.
        avatarLayout.setOnClickListener(this);
        mNickView.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mSexView.setOnClickListener(this);
        mMobileView.setOnClickListener(this);
    }

    protected void initAvatar(User user) {
        String headimg = user.getHeadimg();
        // relative avatar paths are served from the app server
        if (!headimg.startsWith("http")) {
            headimg = "http://app.example:90/" + headimg;
        }
        Glide.with(this)
                .load(headimg)
                .apply(new RequestOptions()
                .error(R.mipmap.dl_touxiang))
                .into(mAvatarView);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getUserInfos();
    }

    public void getUserInfos() {
        // Wrapping is turned off, and the callback maps the whole received object to a User rather
        // than reading a field out of it.
        Rest rest = new Rest("m_User.UserInfo.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int status, String message) {
                final User user = JsonUtil.jsonStringToObject(jsonObject.toString(),User.class);
                // The raw headimg is cached before initAvatar adds any prefix, so the "avatar"
                // preference holds the server's own value.
                SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(UserDetailActivity.this);
                mSharedPreferencesUtil.putString("nickName", user.getNickName());
                mSharedPreferencesUtil.putString("avatar", user.getHeadimg());

                initAvatar(user);
                mNickView.setText(user.getNickName());
                mNameView.setText(user.getUsername());
                // A sex value ending in "0" shows 男 and any other value shows 女, so "0" gives 男
                // and "1" gives 女. The sex dialog below sends the same codes.
                mSexView.setText(user.getSex().endsWith("0") ? "男" : "女");
                mMobileView.setText(user.getMobile());
            }

            // On failure or error the views keep whatever they showed before.
            @Override
            public void onFailure(JSONObject jsonObject, int status, String message) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dialog prefill values come from the application-wide user object, not from the labels on
        // screen.
        User user = GlobalApplication.getInstance().user;
        switch (view.getId()) {
            case R.id.llavatar:
                capture();
                break;
            case R.id.nick:
                InputDialog.show(UserDetailActivity.this, "昵称", user.getNickName(), new Callback() {
                    @Override
                    public void call(Object o) {
                        String str = o.toString();
                        // The label changes before the server answers. On success getUserInfos
                        // overwrites it with the stored value, and on failure the typed text stays
                        // on screen.
                        mNickView.setText(str);
                        setProperty("m_User.ChangeNickName.eg", "NikeName", str);
                    }
                });
                break;
            case R.id.name:
                InputDialog.show(UserDetailActivity.this, "姓名", user.getUsername(), new Callback() {
                    @Override
                    public void call(Object o) {
                        String str = o.toString();
                        mNameView.setText(str);
                        setProperty("m_User.ChangeName.eg", "Name", str);
                    }
                });
                break;
            case R.id.sex:
                InputDialog.show(UserDetailActivity.this, "性别", user.getSex().endsWith("0") ? "男" : "女", new Callback() {
                    @Override
                    public void call(Object o) {
                        String str = o.toString();
                        mSexView.setText(str);
                        // Text ending in 男 is sent as "0" and anything else as "1", the reverse of
                        // the display rule in getUserInfos.
                        setProperty("m_User.ChangeSex.eg", "Sex", str.endsWith("男") ? "0" : "1");
                    }
                });
                break;
        }
    }

    /**
     * Opens the Matisse picker for images only, with camera capture through the "com.ixrolor"
     * authority. It allows one selection and returns under request code 1, which onActivityResult
     * checks.
     */
    protected void capture() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.ixrolor"))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored. Index 0 is the single path allowed
        // by maxSelectable(1).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final String path = Matisse.obtainPathResult(data).get(0);
            // The local file is previewed right away, before the server has accepted it.
            Glide.with(this).asBitmap().load(path).into(mAvatarView);

             // Bitmap decoding and Base64 encoding inside uploadBase64 run on a new thread instead
             // of the main thread.
             new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadBase64(path);
                }
            }).start();
        }
    }

    /**
     * Posts the image as a Base64 string with Type "2". On success the response's "Message" field
     * is treated as the stored image link and passed to setAvatarApi, which closes the progress
     * dialog. If "Message" is absent, the JSONException is only printed.
     */
    protected void uploadBase64(String filePath) {
        Rest rest = new Rest("m_sys.Base64Upload.eg", this);
        rest.addParam("Type", "2");
        Bitmap bitmap = FileUtils.getBitmapFromUrl(filePath, false);
        String base64Img = FileUtils.imgToBase64(bitmap);
        rest.addParam("base64img", base64Img);
        showProgressDialog();
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int status, String message) {
                try {
                    String link = jsonObject.getString("Message");
                    setAvatarApi(link);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, int status, String message) {
                System.out.println("post file onFailure = " + message);
                hideProgressDialog();
                toast("上传失败" + message);
            }

            @Override
            public void onError() {
                hideProgressDialog();
                toast("上传失败");
            }
        });
    }

    /**
     * Decodes the file at path on the calling thread and shows the bitmap directly, without Glide.
     */
    protected void setUserAvatar(final String path) {
        mAvatarView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * Saves the uploaded link as the user's headimg. Success refetches the profile, so initAvatar
     * reloads the avatar from the server copy and no longer shows the local preview.
     */
    protected void setAvatarApi(final String link) {
        Rest rest = new Rest("m_User.changeHeadimg.eg", this);
        rest.addParam("headimg", link);
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int status, String message) {
                toast("修改头像成功");
                hideProgressDialog();
                getUserInfos();
            }

            @Override
            public void onFailure(JSONObject jsonObject, int status, String message) {
                toast("修改头像失败, " + message);
                hideProgressDialog();
            }

            @Override
            public void onError() {
                toast("修改头像失败");
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends one field=value pair by GET to the given endpoint. Success shows 修改成功 and refetches
     * the profile, failure shows the server's message, and an error shows 修改失败.
     */
    protected void setProperty(String api, String field, String value) {
        Rest rest = new Rest(api, this);
        rest.addParam(field, value);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int status, String message) {
                Toast.makeText(UserDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                getUserInfos();
            }

            @Override
            public void onFailure(JSONObject jsonObject, int status, String message) {
                Toast.makeText(UserDetailActivity.this, message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError() {
                Toast.makeText(UserDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

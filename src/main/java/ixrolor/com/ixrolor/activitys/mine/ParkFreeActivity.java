/*
 * Lets the user photograph proof for a free-parking request and submit it in two server calls.
 * Tapping the image runs capture, which deletes old temp and crop files and starts the camera
 * writing to Constants.DISH_TMP_FILE; onActivityResult then shows the photo and sets mCameraed.
 * Tapping upload runs uploadBase64 on a new thread; it does nothing until a photo exists, posts
 * the file to "m_sys.Base64Upload.eg", builds a file address from the returned "Message", and
 * passes that address to freePark. freePark posts the parking id, lease id and address to
 * "m_Parking.freeCar.eg" and closes the screen on success.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.config.Constants;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.utils.SDcardUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkFreeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImageView;
    private Button mUploadView;
    /**
     * The parking and lease ids come from the "id" and "l_id" extras and are sent unchanged in
     * freePark.
     */
    private String mParkingId;
    private String mLeaseId;
    /**
     * Set only in setUserAvatar once a photo file is found; uploadBase64 refuses to send while it
     * is false.
     */
    boolean mCameraed = false;
    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_park_free);
        setTitle("免费停车");
        mParkingId = getIntent().getStringExtra("id");
        mLeaseId = getIntent().getStringExtra("l_id");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mImageView = (ImageView) findViewById(R.id.camera);
        mUploadView = (Button) findViewById(R.id.upload);
        mImageView.setOnClickListener(this);
        mUploadView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                capture();
                break;
            case R.id.upload:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBase64();
                    }
                }).start();
                break;
        }
    }

    protected void uploadBase64() {
        if (!mCameraed) {
            toast("请先拍照");
            return;
        }
        Rest rest = new Rest("m_sys.Base64Upload.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Type", "1");
        // Sends the photo file the camera wrote to this path as the base64img value.
        rest.addParam("base64img", new File(Constants.DISH_TMP_FILE));
        showProgressDialog();
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    // The server returns the stored file name in "Message", and it is appended to
                    // the fixed file-host address; if the key is missing, the exception is printed
                    // and freePark is not called.
                    String fileName = rawJsonObj.getString("Message");
                    String url = "http://files.example:90/" + fileName;
                    // The progress dialog from the upload is still showing here; freePark shows it
                    // again and hides it when its own call ends.
                    freePark(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                System.out.println("post file onFailure = " + msg);
                hideProgressDialog();
                toast("上传失败" + msg);
            }

            @Override
            public void onError() {
                hideProgressDialog();
                toast("上传失败");
            }
        });
    }

    protected void freePark(String url) {
        Rest rest = new Rest("m_Parking.freeCar.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Parking_id", mParkingId);
        rest.addParam("Filename", url);
        rest.addParam("Lease_id", mLeaseId);
        showProgressDialog();
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                toast("免费停车成功");
                hideProgressDialog();
                finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast("免费停车失败, " + msg);
                hideProgressDialog();
            }

            @Override
            public void onError() {
                toast("免费停车失败");
                hideProgressDialog();
            }
        });
    }

    protected void capture() {
        File tmpFile = new File(Constants.DISH_TMP_FILE);
        // Old temp and crop files are removed first so the exists check in onActivityResult only
        // sees a photo from this capture.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        File cropFile = new File(Constants.DISH_CROP_FILE);
        if (cropFile.exists()) {
            cropFile.delete();
        }

        // When SDcardUtil reports no card, a warning is shown and the camera is not started.
        if (!SDcardUtil.sdcardExists()) {
            Toast.makeText(this, R.string.warning_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }

        // The camera writes the full photo to the temp file through EXTRA_OUTPUT, and request code
        // 200 must match the check in onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        //照片保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        //打开相机，返回200
        startActivityForResult(intent, 200);
    }

    /**
     * Decodes the file at the given path into the preview image and marks a photo as ready for
     * upload.
     */
    protected void setUserAvatar(String value) {
        mCameraed = true;
        mImageView.setImageBitmap(BitmapFactory.decodeFile(value));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 200) {
            // The camera can return OK without having written the file, so the exists check shows
            // a failure toast instead of an empty preview.
            File cropFile = new File(Constants.DISH_TMP_FILE);
            if (cropFile.exists()) {
                setUserAvatar(Constants.DISH_TMP_FILE);
            } else {
                Toast.makeText(this, R.string.instance_bitmap_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

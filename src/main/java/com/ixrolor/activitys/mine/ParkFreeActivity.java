/*
 * Lets the user photograph something with the camera and then files a free-parking request that
 * carries a link to that photo. Tapping the image starts the camera, which writes to
 * Constants.DISH_TMP_FILE. onActivityResult then shows the picture and sets mCameraed. Tapping
 * upload runs uploadBase64 on a new thread. That method posts the file, and on success it calls
 * freePark with a URL built from the response. freePark posts the parking id, the lease id and
 * that URL, and closes the screen once the server accepts. The parking and lease ids come from the
 * launching intent, and mCameraed gates the upload.
 */
package com.ixrolor.activitys.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.config.Constants;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SDcardUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkFreeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImageView;
    private Button mUploadView;
    private String mParkingId;
    private String mLeaseId;
    /**
     * Set to true only in setUserAvatar, after the camera has written the photo file; uploadBase64
     * shows a toast and returns while it is false.
     */
    boolean mCameraed = false;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_park_free);
        this.setTitle("免费停车");
        // Both ids are read once here and sent unchanged by freePark as Parking_id and Lease_id; a
        // missing extra leaves the field null.
        mParkingId = this.getIntent().getStringExtra("id");
        mLeaseId = this.getIntent().getStringExtra("l_id");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mImageView = (ImageView) this.findViewById(R.id.camera);
        mUploadView = (Button) this.findViewById(R.id.upload);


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
                // Each tap starts a separate thread, so repeated taps start separate uploads of
                // the same file.
                final ParkFreeActivity self = this;
                new Thread(new Runnable() {
                    public void run() {
                        self.uploadBase64();
                    }
                }).start();
                break;
        }
    }

    protected void uploadBase64()
    {
        if (!mCameraed) {
            this.toast("请先拍照");
            return ;
        }

        // Sends the camera's output file itself under the key base64img, together with Type "1".
        Rest rest = new Rest("m_sys.Base64Upload.eg", this);
        rest.addParam("Type", "1");
        rest.addParam("base64img", new File(Constants.DISH_TMP_FILE));

        // The dialog is left open on success because freePark shows it again and its callbacks are
        // the ones that hide it.
        this.showProgressDialog();
        rest.post(new HttpCallback(){
            @Override
            public void onSuccess(JSONObject body, int code, String msg) {
                try {
                    // The file's URL is a fixed server prefix followed by the Message field of the
                    // response; a Message of "img/a.jpg" yields the prefix plus "img/a.jpg".
                    String url = "http://lxt.parking.example:90/" + body.getString("Message");
                    freePark(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(JSONObject body, int error, String msg) {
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

    protected void freePark(String url)
    {
        Rest rest = new Rest("m_Parking.freeCar.eg", this);
        rest.addParam("Parking_id", mParkingId);
        rest.addParam("Filename", url);
        rest.addParam("Lease_id", mLeaseId);

        this.showProgressDialog();
        rest.post(new HttpCallback() {

            @Override
            public void onSuccess(JSONObject body, int code, String msg) {
                toast("免费停车成功");
                hideProgressDialog();

                // The screen closes only on success; after a failure it stays open so the user can
                // tap upload again.
                finish();
            }

            @Override
            public void onFailure(JSONObject body, int error, String msg) {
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

    protected void capture()
    {
        // Stale files are deleted first because onActivityResult decides success by whether
        // DISH_TMP_FILE exists, so it can exist only if this capture wrote it.
        File file = new File(Constants.DISH_TMP_FILE);

        if (file.exists()) {
            file.delete();
        }

        File cropFile = new File(Constants.DISH_CROP_FILE);

        if (cropFile.exists()) {
            cropFile.delete();
        }

        // The SD card check runs after the deletions, so old photos are removed even when no
        // capture can start.
        if (!SDcardUtil.sdcardExists()) {
            Toast.makeText(this, R.string.warning_no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }

        // Definition of action camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // Uri.fromFile(file) writes the local path of the photograph to the intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // Request code 200 marks the camera result in onActivityResult
        this.startActivityForResult(intent, 200);
    }

    /**
     * Decodes the captured file at full size into a Bitmap, shows it in the camera ImageView and
     * marks the photo as taken.
     */
    protected void setUserAvatar(String filepath)
    {
        mCameraed = true;

        Bitmap mPicture = BitmapFactory.decodeFile(filepath);
        mImageView.setImageBitmap(mPicture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {// resultCode is not RESULT_OK
            return;
        }

        if (requestCode == 200) {
            // With EXTRA_OUTPUT set, the camera writes to the file rather than returning image
            // data, so the file's existence is what shows that a photo was taken.
            if (new File(Constants.DISH_TMP_FILE).exists()) {
                this.setUserAvatar(Constants.DISH_TMP_FILE);
            } else {
                Toast.makeText(this, R.string.instance_bitmap_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}

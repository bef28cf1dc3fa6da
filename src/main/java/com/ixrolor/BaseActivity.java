/*
 * Base activity. onCreate sets the orientation from an intent extra, removes the title bar,
 * records the activity in the application's list, and then calls four hook methods in a fixed
 * order for subclasses to override. It also routes broadcasts through one inner receiver to an
 * ICommonReceiver, and offers toast, alert and progress-dialog helpers that post to the UI thread.
 * A chooser lets the user take or pick a photo, and both options report back with
 * SELECT_IMAGE_RESULT_CODE. onDestroy removes the activity from the application's list.
 */
package com.ixrolor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.utils.ICommonReceiver;
import com.ixrolor.utils.Log4j;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

    public static final int PICK_IMAGE_ACTIVITY_REQUSET_CODE = 100;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Passed as the request code by both takePhoto and pickPhoto.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 300;

    /**
     * Absolute path of the file the camera is asked to write. takePhoto sets it before starting
     * the camera; pickPhoto leaves it unchanged.
     */
    public String mImagePath;

    public GlobalApplication mApplication;

    /**
     * Actions are added through registerCommonReceiverAction, and the filter is handed to
     * registerReceiver in registerReceiverFilter.
     */
    private IntentFilter mFilter;

    private ICommonReceiver mReceiverImpl;

    private CommonBroadcastReceiver mCommonReceiver;

    protected ProgressDialog mProgressDialog;

    private Toast toast = null;

    /**
     * When bd is null, the intent carries no extras.
     */
    public static void launch(Context context, Class c, Bundle bd) {
        Intent intent = new Intent();
        intent.setClass(context, c);
        if (bd !=null)
        intent.putExtras(bd);
        context.startActivity(intent);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		// If the extra is missing, the default is true, which gives portrait.
		boolean vertScreen = getIntent().getBooleanExtra("vertScreen",true);
		setRequestedOrientation(vertScreen    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// Called before the hooks, so it runs before any content view a subclass sets in them;
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mApplication = (GlobalApplication) getApplication();
		// The matching removal happens in onDestroy.
		mApplication.mActivityList.add(this);
		
		// Receiver and filter exist before the hooks run, so a subclass can add actions and
		// register from onInit.
		mCommonReceiver = new CommonBroadcastReceiver();
		mFilter = new IntentFilter();

        initWindow();
		
		// Hook order: initWindow, onInit, onFindViews, onInitViews. Each is empty in this class.
		onInit();
		
		onFindViews();
		
		onInitViews();
	}
	
	protected void initWindow() {
		
	}
	
	protected void onInit() {
		
	}
	
	protected void onFindViews() {

	}
	
	protected void onInitViews() {
		
	}
	
	protected void registerReceiverFilter() {
		// Registers the single inner receiver with the current filter. Each registration needs a
		// matching unregisterCommonReceiver, and unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		registerReceiver(mCommonReceiver, mFilter);
	}
	
	protected void registerCommonReceiver(ICommonReceiver implr) {
		this.mReceiverImpl = implr;
	}
	
	protected void registerCommonReceiverAction(String action) {
		mFilter.addAction(action);
		if (mReceiverImpl != null) {
			Log4j.e("ERROR: 错误的使用方式，请在调用 registerCommonReceiver 方法之前调用 registerCommonReceiverAction！");
		}
	}
	
	protected void unregisterCommonReceiver() {
		unregisterReceiver(mCommonReceiver);
	}
	
	protected void sendMessage(String action, Bundle bd) {
		Intent i = new Intent(action);
		// The bundle's entries become the broadcast's extras.
		i.putExtras(bd);
		sendBroadcast(i);
	}
	
	public void refresh() {
		// Re-runs only onInitViews; views are not looked up again.
		onInitViews();
	}
			
	private class CommonBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before registerCommonReceiver sets an implementation are
			// dropped.
			if (mReceiverImpl !=null) mReceiverImpl.onReceive(context, intent);
		}
	}
	
	protected void setTitle(String title) {
		// Looks up the view with id title in the current content view.
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(title);
	}
	
    public void toast(final String text) {
        // Posts to the UI thread, so the helper can be called from background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }

        });
    }
    
    public void alert(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	AlertDialog.Builder dlg = new AlertDialog.Builder(BaseActivity.this);
            	dlg.setTitle(R.string.prompt);
            	dlg.setMessage(text);
            	dlg.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					// Empty handler, so the OK button only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
            	
            	dlg.show();
            }
        });
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissal is wrapped in try/catch because the dialog's window may already be gone; any
		// exception is only printed.
		if (mProgressDialog !=null) {
			try {
				mProgressDialog.dismiss();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		mApplication.mActivityList.remove(this);
		super.onDestroy();
	}
	
	public void onBack(View v) {
		finish();
	}
	
	public ProgressDialog getProgressDialog() {
		return this.mProgressDialog;
	}

    public void showProgressDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Indeterminate and cancelable; the new dialog replaces the reference in
                    // mProgressDialog.
                    mProgressDialog = ProgressDialog.show(BaseActivity.this, title, message, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

	public void showProgressDialog() {
		showProgressDialog(false);
	}
	
	public void showProgressDialog(final boolean abort) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // abort decides whether the user can cancel the dialog. The no-argument
                    // overload passes false.
                    mProgressDialog = ProgressDialog.show(BaseActivity.this, "", getString(R.string.pls_wait), true, abort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}

	public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The null check makes repeated hides do nothing. Clearing the field stops
                    // onDestroy from dismissing the same dialog again.
                    if (mProgressDialog!=null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}

    public void showPictureDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's index: 0 is capture, 1 is album. Index 2 (cancel)
                // matches no case, so the chooser just closes.
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickPhoto();
                        break;
                }
            }
        };
        builder.setItems(new String[] { getString(R.string.capture), getString(R.string.album) , getString(R.string.cancel)}, listener);

        builder.create().show();
    }

    private void takePhoto() {
        // The string "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {

            // The data can be stored in the app files directory on external storage
            // getExternalFilesDir() - returns a File representing the app-specific external directory.
            // This directory and its contents will be deleted when the app is uninstalled.

            String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The file name is a timestamp to the second, in the form yyyyMMddHHmmss.jpg, so two
            // captures within the same second get the same name.
            String imageName = "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            File out = new File(dir, imageName);
            mImagePath = out.getAbsolutePath();

            // A file Uri is passed as EXTRA_OUTPUT so the camera writes the full image to
            // mImagePath.
            Uri uri = Uri.fromFile(out);//获取uri
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
        } else {
            Toast.makeText(this, R.string.warning_no_sdcard, Toast.LENGTH_LONG).show();
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);

        // Restricts the picker to image content.
        intent.setType("image/*");// 查看类型
        startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
    }
}

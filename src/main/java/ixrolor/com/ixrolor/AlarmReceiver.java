/*
 * Reacts to the "com.ego.alarm" broadcast by reading two boolean preferences, both defaulting to
 * true when unset. It vibrates for 5 seconds, plays the bundled pizzicato.ogg asset once, or does
 * both.
 */
package ixrolor.com.ixrolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import ixrolor.com.ixrolor.utils.PfUtil;

public class AlarmReceiver extends BroadcastReceiver {

	/* 广播发送消息的Action */
	public static final String ACTION_SEND = "com.ego.alarm";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(ACTION_SEND.equals(action)) {
			Log.i("SendReceiver", "send a message"); // 打印日志
			PfUtil pref = PfUtil.getInstance();
			boolean voice = pref.getBoolean("alarm.duration.voice", true);
			boolean vibar = pref.getBoolean("alarm.duration.vibar", true);
			if(vibar){
				Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(5000);
			}
			if(voice){
				try {
					// Any exception from opening, preparing or starting the player is only
					// printed, and the sound is skipped.
					AssetFileDescriptor afd = context.getAssets().openFd("pizzicato.ogg");
					MediaPlayer mp = new MediaPlayer();
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							// Releasing the player on completion frees its resources after the
							// single play, since looping is off.
							player.release();
						}
					});
					mp.setLooping(false);
					// Preparation is synchronous, so start() runs only after the data source is
					// ready.
					mp.prepare();
					mp.start();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}

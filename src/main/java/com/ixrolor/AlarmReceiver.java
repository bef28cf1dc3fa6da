/*
 * Reacts to the com.ego.alarm broadcast by reading two preferences, then vibrating for five
 * seconds and/or playing a bundled sound once. Both preferences default to true, so a user who
 * never set them gets both alerts.
 */
package com.ixrolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.ixrolor.utils.PfUtil;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_SEND = "com.ego.alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (ACTION_SEND.equals(intent.getAction())) {
            Log.i("SendReceiver", "send a message");

            PfUtil pf = PfUtil.getInstance();
            // The key names must match wherever PfUtil stores these settings. If a key is absent,
            // the default true applies.
            boolean voice = pf.getBoolean("alarm.duration.voice", true);
            boolean vibar = pf.getBoolean("alarm.duration.vibar", true);

            if (vibar) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The duration is in milliseconds: 5000 means five seconds.
                vibrator.vibrate(5000);
            }

            if (voice) {
                try {
                    AssetFileDescriptor afd = context.getAssets().openFd("pizzicato.ogg");
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    // An asset may sit inside the packaged app, so the start offset and length
                    // mark the exact byte range the player reads.
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The descriptor is closed once setDataSource has been given its offset and
                    // length.
                    afd.close();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // The player is released only after it finishes playing. If prepare or
                            // start throws, control goes to the catch below instead.
                            player.release();
                        }
                    });
                    mediaPlayer.setLooping(false);
                    // prepare is synchronous, so it blocks the thread running onReceive until the
                    // sound is ready to play.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}

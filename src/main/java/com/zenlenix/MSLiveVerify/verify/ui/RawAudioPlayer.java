/*
 * Plays raw audio resources through one MediaPlayer, either right away or after the current sound
 * finishes. playRawResource resets the player, loads the resource and starts it once asynchronous
 * preparation completes. release frees the player, and reset creates a new one after release.
 */
package com.zenlenix.MSLiveVerify.verify.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * <p/>
 * 描述：音频播放器
 */
public class RawAudioPlayer {

    private Context    context;
    public MediaPlayer player;

    public RawAudioPlayer(Context context) {
        // The application context is kept, so the Context passed in, such as an Activity, is not
        // held by this object.
        this.context = context.getApplicationContext();

        player = new MediaPlayer();
    }

    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        } else {
            player = new MediaPlayer();
        }
    }

    /**
     * Needs a non-null player. The listener fires once: after starting the queued sound it removes
     * itself, so the end of the queued sound does not trigger it again.
     */
    public void playAfterCompletion(final int resId) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playRawResource(resId);
                player.setOnCompletionListener(null);
            }
        });
    }


    public void playRawResource(int resId) {
        if (player == null) {
            return;
        }
        player.reset();
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has returned.
            afd.close();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

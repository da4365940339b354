/*
 * Keeps at most one MediaPlayer, in mMediaPlayer. play first stops and releases the previous
 * player, then builds a new one for speech and prepares it asynchronously. Playback starts in
 * onPrepared. The listener gets onFinished on completion, on a reported error, or when setting the
 * data source throws. stop detaches the field before releasing the player, so isPlaying reports
 * false from then on. release does the same as stop.
 */
package com.zenverio.android.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.zenverio.goms.appfmk.util.Logger;

import java.io.IOException;

/**
 * 播放一段语音（本地路径或网络地址）。同一时间只播放一段，开始新的一段会先停掉上一段；
 * 播放结束或出错时回调 PlayListener。用完调用 release。
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /** 一段播放结束（或出错停止） */
    public interface PlayListener {
        void onFinished();
    }

    private MediaPlayer mMediaPlayer;

    /** 播放 url（本地路径或 http 地址），异步准备好后开始 */
    public void play(String url, final PlayListener listener) {
        // Releases any earlier player, so there is never more than one at a time.
        stop();
        final MediaPlayer player = new MediaPlayer();
        // Stored before preparing, so a stop or a new play during preparation releases this
        // player.
        mMediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.logError(TAG, "play error " + what + "/" + extra);
                if (listener != null) {
                    listener.onFinished();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion for it.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Logger.logError(TAG, "play " + url + ": " + e.getMessage());
            // The failed player is released and the field cleared before the listener runs, so the
            // listener can start a new play.
            stop();
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /** 是否正在播放 */
    public boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying throws IllegalStateException in some states; that case counts
            // as not playing.
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** 停止当前播放（没有时什么也不做） */
    public void stop() {
        MediaPlayer player = mMediaPlayer;
        // The field is cleared before the player is stopped and released, so isPlaying and later
        // calls no longer use this player.
        mMediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // 还没准备好时 stop 会抛出，直接释放即可
            }
            player.release();
        }
    }

    /** 释放播放器 */
    public void release() {
        stop();
    }
}

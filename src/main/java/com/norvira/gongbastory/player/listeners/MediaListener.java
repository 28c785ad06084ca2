/*
 * Reacts to playback events from Android's `MediaPlayer` and `AudioManager` by driving the shared
 * service in `MusicManager`. Focus losses pause playback, a finished track moves to the next one,
 * and errors are only logged. `MusicManager.getInstance().mService` must be set before any of
 * these callbacks fire, because it is used without a null check.
 */
package com.norvira.gongbastory.player.listeners;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norvira.gongbastory.player.manager.MusicManager;
import com.norvira.gongbastory.utils.LogUtil;

public class MediaListener implements MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnErrorListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Regaining focus does not resume playback; the user has to resume it.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                break;
            // Even a duckable loss pauses instead of lowering the volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                MusicManager.getInstance().mService.pause();
                break;

        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Auto-advance; the service decides what "next" means.
        MusicManager.getInstance().mService.next();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // `extra` is ignored; only the error kind is logged.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                LogUtil.d("ContentValues", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LogUtil.d("ContentValues", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtil.d("ContentValues", "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                LogUtil.d("ContentValues", "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                LogUtil.d("ContentValues", "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                LogUtil.d("ContentValues", "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                LogUtil.d("ContentValues", "MEDIA_ERROR_UNSUPPORTED");
                break;
            default:
                break;
        }
        // Returning false marks the error as unhandled, so `MediaPlayer` then calls
        // `onCompletion`, and a failed track also advances to the next one.
        return false;
    }
}

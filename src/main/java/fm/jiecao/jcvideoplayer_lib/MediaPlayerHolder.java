/*
 * Keeps one shared MediaPlayer and builds a fresh one for each non-empty URL, then prepares it
 * asynchronously. Every player callback becomes a PlaybackEvent posted on the default EventBus, so
 * subscribers follow preparation, completion, buffering, seeking, errors and size changes without
 * touching the player. The holder also keeps the current URL, one saved copy of it, and the last
 * video size the player reported.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

class MediaPlayerHolder implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created on the first getInstance call and kept in a static field for the life of the
     * process.
     */
    private static MediaPlayerHolder instance;
    public MediaPlayer mediaPlayer;
    public String currentUrl = "";
    /**
     * Single backup slot: backupUrl fills it and restoreUrl empties it.
     */
    private String savedUrl = "";
    /**
     * Zero means no size is known yet; resetVideoSize sets both values back to zero.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public MediaPlayerHolder() {
        mediaPlayer = new MediaPlayer();
    }

    public static MediaPlayerHolder getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHolder();
        }
        return instance;
    }


    /**
     * A null or empty URL does nothing and leaves the current player as it is.
     */
    public void prepareMedia(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // The old player is released before it is replaced. Listeners are registered per
                // player, so each one must be set again on the new instance.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(context, Uri.parse(url));
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                // Returns at once; readiness arrives later through onPrepared.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A setDataSource IOException goes through the same path as player errors, so
            // subscribers see one kind of failure event, with MEDIA_ERROR_IO as its extra.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        EventBus.getDefault().post(new PlaybackEvent().setType(366004));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        EventBus.getDefault().post(new PlaybackEvent().setType(366007));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        PlaybackEvent event = new PlaybackEvent().setType(366008);
        // arg1 carries the buffering percentage, from 0 to 100.
        event.arg1 = percent;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        EventBus.getDefault().post(new PlaybackEvent().setType(366009));
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // what goes into arg1 and extra into arg2. Returning true marks the error as handled, so
        // MediaPlayer does not go on to call onCompletion.
        EventBus.getDefault().post(new PlaybackEvent(366005, what, extra, 0, 0, 0));
        return true;
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public void backupUrl() {
        savedUrl = currentUrl;
    }

    /**
     * Clearing the slot means a second restore without a new backup sets currentUrl to "".
     */
    public void restoreUrl() {
        currentUrl = savedUrl;
        savedUrl = "";
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read back from the player rather than taken from the callback arguments.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        EventBus.getDefault().post(new PlaybackEvent().setType(366010));
    }

    public void resetVideoSize() {
        videoWidth = 0;
        videoHeight = 0;
    }
}

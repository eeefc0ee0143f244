/*
 * Checks under Robolectric that MediaPlayerHolder turns media player callbacks into PlaybackEvent
 * posts on the default EventBus. It also checks that an empty url prepares nothing, that url
 * backup and restore round-trip, and that the video size resets. A Recorder is registered before
 * each test and unregistered after it, so it collects every event posted during that test. The
 * shadow main looper is idled so that queued player callbacks fire.
 */
package fm.jiecao.jcvideoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerHolderTest {
    private static final String URL = "http://127.0.0.1/video.mp4";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();

    /**
     * EventBus finds the onEvent method by name; events are kept in arrival order.
     */
    public static class Recorder {
        final List<PlaybackEvent> events = new ArrayList<>();

        public void onEvent(PlaybackEvent event) {
            events.add(event);
        }

        /**
         * Fails unless the newest event has the given type, and throws if no event has arrived
         * yet.
         */
        PlaybackEvent last(int type) {
            PlaybackEvent last = events.get(events.size() - 1);
            assertEquals(type, last.type);
            return last;
        }
    }

    @Before
    public void register() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * Advances the shadowed main looper's clock so that delayed callbacks posted to it run.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playerEventsReachEventBusSubscribers() {
        // Registers a 1000 ms media entry with no preparation delay for the url, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerHolder holder = MediaPlayerHolder.getInstance();
        holder.prepareMedia(context, URL);
        // Kept so that the steps below can drive this player's listeners directly.
        MediaPlayer player = holder.mediaPlayer;
        idleFor(10);
        recorder.last(366004);

        player.start();
        // Idling 1100 ms runs playback past the registered 1000 ms duration before the newest
        // event is checked.
        idleFor(1100);
        recorder.last(366007);

        player.seekTo(500);
        idleFor(10);
        recorder.last(366009);

        // Nothing here makes the shadow trigger buffering or size changes. The listener the holder
        // installed is therefore read from the player's private field and called by hand.
        MediaPlayer.OnBufferingUpdateListener buffering =
                ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(player, 42);
        assertEquals(42, recorder.last(366008).arg1);

        // Set so that the player itself reports 640 x 360, matching the callback arguments.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 360);
        MediaPlayer.OnVideoSizeChangedListener sizeChanged =
                ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        sizeChanged.onVideoSizeChanged(player, 640, 360);
        recorder.last(366010);
        assertEquals(640, holder.videoWidth);
        assertEquals(360, holder.videoHeight);

        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        PlaybackEvent error = recorder.last(366005);
        assertEquals(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.arg1);
        assertEquals(MediaPlayer.MEDIA_ERROR_IO, error.arg2);
        // One event for each of the six steps, so no step posted extra events.
        assertEquals(6, recorder.events.size());
    }

    @Test
    public void emptyUrlPreparesNothing() {
        // The holder is shared, so a player from an earlier test may already be present; the check
        // only needs it unchanged.
        MediaPlayerHolder holder = MediaPlayerHolder.getInstance();
        MediaPlayer player = holder.mediaPlayer;
        holder.prepareMedia(context, "");
        idleFor(10);
        // An empty url must neither replace the player nor post anything.
        assertSame(player, holder.mediaPlayer);
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void urlBackupRoundTripsAndVideoSizeResets() {
        // A fresh holder, not the shared one, keeps this url state apart from the other tests.
        MediaPlayerHolder holder = new MediaPlayerHolder();
        holder.setCurrentUrl("first");
        holder.backupUrl();
        holder.setCurrentUrl("second");
        holder.restoreUrl();
        assertEquals("first", holder.currentUrl);
        // A second restore leaves an empty url, so one backup serves only one restore.
        holder.restoreUrl();
        assertEquals("", holder.currentUrl);

        holder.videoWidth = 640;
        holder.videoHeight = 360;
        holder.resetVideoSize();
        assertEquals(0, holder.videoWidth);
        assertEquals(0, holder.videoHeight);
    }
}

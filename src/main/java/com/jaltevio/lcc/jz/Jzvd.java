/*
 * Drives one video view through a state machine. setUp binds a url, and startVideo builds the
 * media object by reflection plus a TextureView whose surface listener is that object. The media
 * object then calls onPrepared, onAutoCompletion, onError and onVideoSizeChanged to move the state
 * on. Each onState method sets state and starts or stops a main-thread task that refreshes the
 * time labels. The static CURRENT_JZVD is shared by every instance: starting one player resets the
 * previous one, and the static helpers act on it. goOnPlayOnResume acts only on what
 * goOnPlayOnPause recorded in ON_PLAY_PAUSE_TMP_STATE, so the two must be called in that order.
 */
package com.jaltevio.lcc.jz;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.lcc.R;

/**
 * A video player view: the layout of getLayoutId() with a surface container, a start button,
 * a fullscreen button, time labels and top/bottom bars, playing one url through the media class
 * given to setMediaInterface (JZMediaIjk, on android.media.MediaPlayer) onto a TextureView.
 * Only one player plays at a time: CURRENT_JZVD.
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;

    private static final int PROGRESS_INTERVAL = 300;

    /**
     * Set by startVideo and cleared by releaseAllVideos; read by every static helper, by setUp and
     * by onPrepared.
     */
    public static Jzvd CURRENT_JZVD;
    /**
     * Read by JzvdGz when sizing the TextureView; ADAPTER is the only value defined here.
     */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER;
    // every player plays muted while set
    public static boolean silence;
    // the state a paused-by-lifecycle player had, restored by goOnPlayOnResume
    private static int ON_PLAY_PAUSE_TMP_STATE = STATE_IDLE;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;
    /**
     * Must name a class with a public constructor taking a Jzvd, because startVideo builds it by
     * reflection.
     */
    public Class<? extends JZMediaIjk> mediaInterfaceClass = JZMediaIjk.class;
    public JZMediaIjk mediaInterface;
    public TextureView textureView;

    public ImageView startButton;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    /**
     * Bound to the main looper, so the progress task runs on the UI thread and may touch the
     * views.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Only these two states have a media object worth asking; in any other state a tick
            // does nothing but reschedule.
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                // Percent played: 45,000 ms of 180,000 ms gives 25. An unknown duration (0 or
                // less) gives 0 rather than a division by zero.
                int progress = duration <= 0 ? 0 : (int) (position * 100 / duration);
                onProgress(progress, position, duration);
            }
            // The task reposts itself every time; it stops only when an onState method removes it.
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    // where the view sat before going fullscreen
    private ViewGroup normalParent;
    /**
     * Index and params let gotoNormalScreen put the view back into the same slot with the same
     * size.
     */
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the constructor through init, so an override cannot rely on subclass fields
     * being set yet.
     */
    public abstract int getLayoutId();

    public void init(Context context) {
        // Inflates into this view itself; the layout must hold at least start and fullscreen,
        // since their listeners are set right away.
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        textureViewContainer = findViewById(R.id.surface_container);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    public void setUp(String url, String title) {
        // Rebinding the playing view to the same url keeps it playing.
        if (CURRENT_JZVD == this && jzDataSource != null && jzDataSource.containsTheUrl(url)) {
            return;
        }
        // A different url on the playing view first tears down its media and clears CURRENT_JZVD;
        // a view that is not current just takes the new source.
        if (CURRENT_JZVD == this) {
            releaseAllVideos();
        }
        jzDataSource = new JZDataSource(url, title);
        // Leaves the view in STATE_NORMAL with reset labels, ready for startVideo.
        onStateNormal();
    }

    public void setMediaInterface(Class<? extends JZMediaIjk> mediaInterfaceClass) {
        this.mediaInterfaceClass = mediaInterfaceClass;
    }

    /**
     * Stops whatever player is playing and starts this one; playback begins once the surface is
     * ready and the media prepared.
     */
    public void startVideo() {
        // The previous player may be this very view, as on a restart after completion or error, so
        // its old TextureView and media object are freed first.
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
        }
        CURRENT_JZVD = this;
        // A lifecycle pause recorded for the previous player must not carry over to this one.
        ON_PLAY_PAUSE_TMP_STATE = STATE_IDLE;
        try {
            // getConstructor finds only public constructors; a missing or failing one surfaces as
            // IllegalStateException.
            mediaInterface = mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        textureView = new TextureView(getContext());
        // The media object is told about the surface through this listener.
        textureView.setSurfaceTextureListener(mediaInterface);
        // Index 0 puts the video beneath the container's other children, which are drawn after it.
        textureViewContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // State becomes PREPARING at once; the media object moves it on by calling onPrepared or
        // onError.
        onStatePreparing();
    }

    /**
     * Stops playback and frees the player; the view goes back to its normal (not started) look.
     */
    public void reset() {
        // Media goes first so onStateNormal's call to getDuration sees no media and shows a zero
        // total, or JzvdGz's preset.
        releaseMedia();
        onStateNormal();
    }

    // The TextureView goes first, so the surface it hands back is free to release.
    private void releaseMedia() {
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        if (mediaInterface != null) {
            mediaInterface.release();
            mediaInterface = null;
        }
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            // reset alone leaves the static set; clearing it here means the later helpers find no
            // player.
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    /**
     * @return true when a fullscreen player took the back press to leave fullscreen
     */
    public static boolean backPress() {
        // Only a fullscreen current player takes the press; every other case leaves it to the
        // caller.
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == SCREEN_FULLSCREEN) {
            CURRENT_JZVD.gotoNormalScreen();
            return true;
        }
        return false;
    }

    public static void setSilence(boolean silence) {
        Jzvd.silence = silence;
        // Applies at once to the current player; any other player picks up the flag in onPrepared.
        if (CURRENT_JZVD != null && CURRENT_JZVD.mediaInterface != null) {
            CURRENT_JZVD.mediaInterface.setVolume(silence ? 0f : 1f);
        }
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD == null) {
            return;
        }
        int current = CURRENT_JZVD.state;
        // Players with nothing to resume are released outright rather than kept.
        if (current == STATE_AUTO_COMPLETE || current == STATE_NORMAL || current == STATE_ERROR) {
            releaseAllVideos();
        } else if (current == STATE_PLAYING || current == STATE_PAUSE) {
            // Both PLAYING and PAUSE are recorded, but goOnPlayOnResume restarts only PLAYING, so
            // a player the user had paused stays paused.
            ON_PLAY_PAUSE_TMP_STATE = current;
            CURRENT_JZVD.mediaInterface.pause();
            CURRENT_JZVD.onStatePause();
        } else if (current == STATE_PREPARING) {
            // Still preparing, so there is nothing to pause; onPrepared sees this mark and holds
            // the player paused instead of starting it.
            ON_PLAY_PAUSE_TMP_STATE = current;
        }
    }

    public static void goOnPlayOnResume() {
        // Resumed before preparation finished: the mark is dropped so onPrepared starts playback
        // normally.
        if (ON_PLAY_PAUSE_TMP_STATE == STATE_PREPARING) {
            ON_PLAY_PAUSE_TMP_STATE = STATE_IDLE;
        }
        if (CURRENT_JZVD != null && CURRENT_JZVD.state == STATE_PAUSE) {
            // Trace: a pause while PLAYING records PLAYING, and resume finds the view in PAUSE and
            // restarts it. A pause while PREPARING followed by onPrepared leaves PLAYING recorded
            // with the view in PAUSE, so resume starts it too.
            if (ON_PLAY_PAUSE_TMP_STATE == STATE_PLAYING) {
                CURRENT_JZVD.mediaInterface.start();
                CURRENT_JZVD.onStatePlaying();
            }
            // The mark is cleared whether or not playback restarted, so a second resume does
            // nothing.
            ON_PLAY_PAUSE_TMP_STATE = STATE_IDLE;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            // A completed or failed player restarts from scratch through startVideo; a click while
            // PREPARING does nothing.
            if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (state == STATE_PLAYING) {
                mediaInterface.pause();
                onStatePause();
            } else if (state == STATE_PAUSE) {
                mediaInterface.start();
                onStatePlaying();
            }
        } else if (id == R.id.fullscreen) {
            if (screen == SCREEN_FULLSCREEN) {
                gotoNormalScreen();
            } else {
                gotoFullscreen();
            }
        }
    }

    /**
     * Moves this view over the whole window.
     */
    public void gotoFullscreen() {
        // With no Activity in the context chain the call does nothing and screen stays normal.
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        // The view must have a parent here; its slot is saved before removal so it can be restored
        // later.
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        // Removed first because a view can have only one parent, and addView throws for a child
        // that still has one.
        normalParent.removeView(this);
        // The window's decor view holds the whole window, so the player covers it.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScreenFullscreen();
    }

    public void gotoNormalScreen() {
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalLayoutParams);
        normalParent = null;
        setScreenNormal();
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one layer per loop; a chain that ends in a non-wrapper context without
            // meeting an Activity yields null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- called by the media class, on the main thread ----

    public void onPrepared() {
        state = STATE_PREPARED;
        // Volume is applied here as well as in setSilence, since the flag may have changed before
        // this media object existed.
        mediaInterface.setVolume(silence ? 0f : 1f);
        // ON_PLAY_PAUSE_TMP_STATE is static, so only the current player may act on it.
        if (this == CURRENT_JZVD && ON_PLAY_PAUSE_TMP_STATE == STATE_PREPARING) {
            // prepared while the screen was paused: start on goOnPlayOnResume
            ON_PLAY_PAUSE_TMP_STATE = STATE_PLAYING;
            onStatePause();
            return;
        }
        mediaInterface.start();
        onStatePlaying();
    }

    public void onAutoCompletion() {
        // Position is set equal to duration so the labels show the end rather than the last tick's
        // values.
        onProgress(100, getDuration(), getDuration());
        onStateAutoComplete();
    }

    public void onError(int what, int extra) {
        // Media is freed right away; the start button then runs startVideo again from STATE_ERROR.
        releaseMedia();
        onStateError();
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    // ---- states ----

    public void onStateNormal() {
        state = STATE_NORMAL;
        progressHandler.removeCallbacks(progressTask);
        resetProgressAndTime();
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
        resetProgressAndTime();
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        // Removing before posting keeps a single tick chain when onStatePlaying runs twice in a
        // row.
        progressHandler.removeCallbacks(progressTask);
        // post rather than postDelayed, so the labels refresh at once.
        progressHandler.post(progressTask);
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        progressHandler.removeCallbacks(progressTask);
    }

    public void onStateError() {
        state = STATE_ERROR;
        progressHandler.removeCallbacks(progressTask);
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        progressHandler.removeCallbacks(progressTask);
    }

    // ---- progress ----

    public void onProgress(int progress, long position, long duration) {
        currentTimeTextView.setText(JZUtils.stringForTime(position));
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    public void setBufferProgress(int bufferProgress) {
    }

    public void resetProgressAndTime() {
        currentTimeTextView.setText(JZUtils.stringForTime(0));
        // The total comes from getDuration, which is 0 with no media unless a subclass supplies a
        // value.
        totalTimeTextView.setText(JZUtils.stringForTime(getDuration()));
    }

    public long getCurrentPositionWhenPlaying() {
        // Outside PLAYING and PAUSE the media object may be absent or unprepared, so 0 is returned
        // instead.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            return mediaInterface.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return mediaInterface == null ? 0 : mediaInterface.getDuration();
    }

    /**
     * The url (and title) a player plays.
     */
    public static class JZDataSource {
        private final String url;
        public final String title;

        public JZDataSource(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getCurrentUrl() {
            return url;
        }

        /**
         * Takes any object; null or an unequal value gives false, so setUp with a null url never
         * takes the keep-playing path.
         */
        public boolean containsTheUrl(Object url) {
            return url != null && url.equals(this.url);
        }
    }
}

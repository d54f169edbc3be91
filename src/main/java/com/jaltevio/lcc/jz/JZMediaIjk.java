/*
 * Drives one MediaPlayer per Jzvd and can prepare only after the TextureView supplies a surface.
 * The first onSurfaceTextureAvailable saves the texture and calls prepare, which builds the
 * player, routes its callbacks to the Jzvd and starts asynchronous preparation. Later attaches put
 * the saved texture back on the new view. The playback methods wait for the prepared flag, and
 * release frees the player, the surface and the texture together.
 */
package com.jaltevio.lcc.jz;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

/**
 * The media backend of a Jzvd, on android.media.MediaPlayer: prepares the player's url once its
 * TextureView has a surface and reports back to the player on the main thread. The surface is kept
 * when the TextureView is re-attached (going fullscreen and back).
 */
public class JZMediaIjk implements TextureView.SurfaceTextureListener {

    private final Jzvd jzvd;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture savedSurfaceTexture;
    private Surface surface;
    private boolean prepared;

    public JZMediaIjk(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    // callbacks of a released backend are dropped
    private boolean isCurrent() {
        return jzvd.mediaInterface == this;
    }

    private void prepare() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (isCurrent()) {
                jzvd.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (isCurrent()) {
                jzvd.onAutoCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (isCurrent()) {
                jzvd.onError(what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // the completion callback.
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (isCurrent()) {
                jzvd.setBufferProgress(percent);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (isCurrent()) {
                jzvd.onVideoSizeChanged(width, height);
            }
        });
        try {
            // Any failure here, such as a malformed or null current url, reports error 0, 0 and
            // leaves prepared false, so the playback methods stay no-ops.
            mediaPlayer.setDataSource(jzvd.getContext(), Uri.parse(jzvd.jzDataSource.getCurrentUrl()));
            surface = new Surface(savedSurfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            jzvd.onError(0, 0);
        }
    }

    public void start() {
        // A call made before onPrepared is ignored, not queued, so start has to be called again
        // once the player reports it is prepared.
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public long getCurrentPosition() {
        // Returns 0 while not prepared, so callers read 0 ms for both position and duration until
        // onPrepared.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void release() {
        // Cleared first so the getters return 0 at once; each resource is then released and
        // nulled, which makes a second call harmless.
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (savedSurfaceTexture != null) {
            // The texture is freed here because onSurfaceTextureDestroyed returns false. With it
            // nulled, the next attach starts a fresh prepare.
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else {
            // Putting the saved texture on the new view keeps the existing player and its frames,
            // and no new prepare runs.
            jzvd.textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // kept for the next attach; freed in release()
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

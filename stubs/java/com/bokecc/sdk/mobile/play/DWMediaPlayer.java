// Stand-in for the CC video SDK's DWMediaPlayer. No video is fetched or decoded: after
// setVideoPlayInfo and prepareAsync it reports prepared (a 10-minute, 640x360 video), its clock runs
// while started, and it reports completion at the end, so the play screen works.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class DWMediaPlayer extends MediaPlayer {

    /**
     * Fixed at 600000 ms, where android's MediaPlayer reports the length of the loaded media.
     */
    private static final int DURATION = 10 * 60 * 1000;
    /** Time taken to "fetch the play info" before onPrepared. */
    private static final int PREPARE_DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoId;
    private int definition = 10;
    private boolean prepared;
    /** Prepared before an OnPreparedListener was set: it is told when it is set. */
    private boolean preparedUntold;
    private boolean playing;
    private int position;
    private long startedAt;

    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekCompleteListener;

    private final Runnable prepareTask = new Runnable() {
        public void run() {
            prepared = true;
            if (preparedListener == null) {
                preparedUntold = true;
            } else {
                tellPrepared();
            }
        }
    };

    private final Runnable completeTask = new Runnable() {
        public void run() {
            position = DURATION;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(DWMediaPlayer.this);
            }
        }
    };

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        this.videoId = videoId;
    }

    /** Definition names and their codes. */
    public Map<String, Integer> getDefinitions() {
        Map<String, Integer> definitions = new LinkedHashMap<String, Integer>();
        definitions.put("清晰", 10);
        definitions.put("高清", 20);
        return definitions;
    }

    /** Switches the definition; the stand-in has nothing to load, so it is prepared at once. */
    public void setDefinition(Context context, int definition) throws IOException {
        this.definition = definition;
        prepared = true;
    }

    @Override
    public void prepareAsync() {
        handler.removeCallbacks(prepareTask);
        if (TextUtils.isEmpty(videoId)) {
            handler.post(new Runnable() {
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(DWMediaPlayer.this, ErrorCode.INVALID_REQUEST.Value(), 0);
                    }
                }
            });
            return;
        }
        handler.postDelayed(prepareTask, PREPARE_DELAY);
    }

    /**
     * Only checks that a video id was set, whereas android's MediaPlayer loads and parses the
     * media here.
     */
    @Override
    public void prepare() throws IOException {
        if (TextUtils.isEmpty(videoId)) {
            throw new IOException("no video");
        }
        prepared = true;
    }

    private void tellPrepared() {
        preparedUntold = false;
        preparedListener.onPrepared(this);
        // the whole (empty) video counts as buffered
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(this, 100);
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= DURATION) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completeTask, DURATION - position);
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completeTask);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getDuration() {
        return prepared ? DURATION : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (!prepared) {
            return;
        }
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, msec));
        if (wasPlaying) {
            start();
        }
        handler.post(new Runnable() {
            public void run() {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(DWMediaPlayer.this, 100);
                }
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(DWMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public int getVideoWidth() {
        // A fixed 640 once prepared, where android's MediaPlayer gives the width of the loaded
        // video.
        return prepared ? 640 : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? 360 : 0;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        preparedUntold = false;
        playing = false;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        super.release();
    }

    /**
     * The holder is ignored and no frames are drawn, unlike android's MediaPlayer, which shows the
     * video on that surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * The stream type is ignored since no sound is played, unlike android's MediaPlayer, which
     * sends its audio to that stream.
     */
    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        if (listener != null && preparedUntold) {
            handler.post(new Runnable() {
                public void run() {
                    if (preparedUntold && preparedListener != null) {
                        tellPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
}

/*
 * Plays one streamed video full screen. Video, account and resume-position extras come from the
 * launching intent, and the player is prepared asynchronously. Once onPrepared fires, the code
 * seeks to a resume position, starts playback, sizes the surface and starts counting watched time.
 * The prepared flag is shared state that gates the play button, touch toggling and the
 * once-a-second progress updates. The back button, the back key and completion all go through
 * reportPlayTime, which stores the position locally and posts it to a server. Player errors become
 * dialogs through errorHandler.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bokecc.sdk.mobile.demo.util.TimeFormatter;
import com.bokecc.sdk.mobile.demo.view.PopupSelector;
import com.bokecc.sdk.mobile.demo.view.VerticalSeekBar;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * video play activity
 */
public class MediaPlayActivity2 extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    /**
     * Values read from the intent. videoId also keys the locally stored seek record, and lectureId
     * keys the locally stored lecture play time and is sent as courseId.
     */
    private String videoId;
    private String userId;
    private String apiKey;
    private String lectureId;

    /**
     * Created once in startPlayback, re-prepared in onRestart, and released and set to null in
     * onDestroy, so callbacks that can run late check it for null first.
     */
    private com.bokecc.sdk.mobile.play.DWMediaPlayer mediaPlayer;
    private AudioManager audioManager;

    private VerticalSeekBar volumeSeekBar;
    private SeekBar progressSeekBar;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private ImageView playButton;
    private ImageView backButton;
    private ProgressBar bufferProgressBar;
    private TextView videoIdText;
    private TextView playDurationText;
    private TextView totalDurationText;
    private Button screenSizeButton;
    private Button definitionButton;
    private LinearLayout topLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout volumeLayout;

    /**
     * Mirrors the STREAM_MUSIC volume index and is kept in step with the bar by dispatchKeyEvent
     * and volumeChangeListener.
     */
    private int currentVolume;
    private int maxVolume;

    /**
     * prepared turns true in onPrepared and false in startPlayback and surfaceDestroyed; while
     * false, the play button, touch toggling and progress posting do nothing.
     */
    private boolean prepared;
    private boolean shouldPrepare;
    /**
     * Counts onBufferingUpdate calls since playback start or the last user seek; zero means no
     * buffer update has arrived yet, so touches are ignored.
     */
    private int bufferingCount = 0;
    /**
     * Runs progressTask every second from startPlayback; both are cancelled in onDestroy.
     */
    private Timer progressTimer = new Timer();
    private TimerTask progressTask;
    private Handler progressHandler;

    private PopupSelector screenSizePopup;
    /**
     * Index into screenSizeNames; the default of 1 selects the "100%" entry.
     */
    private int screenSizeIndex = 1;
    private PopupSelector definitionPopup;
    private String[] definitionNames;
    private int definitionIndex = 0;
    private Map<String, Integer> definitionMap;
    /**
     * Parsed by computeVideoLayout: an entry containing "%" scales the fitted video size by that
     * percentage, and the first entry, which has none, fills the whole display.
     */
    private final String[] screenSizeNames = new String[]{"满屏", "100%", "75%", "50%"};

    /**
     * Milliseconds: videoDuration is set in onPrepared, playDuration grows by 1000 per playTimer
     * tick while playing, and lastPlayTime is the intent's playTime, consumed once in onPrepared.
     */
    private int videoDuration = 0;
    private int playDuration = 0;
    private int lastPlayTime = 0;
    /**
     * A value of 2 makes completion also call reportFinishLearn; distributionId is sent with that
     * report.
     */
    int whereFrom = 0;
    String distributionId = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.media_play);
        // Order matters: extras must be loaded before startPlayback passes them to
        // setVideoPlayInfo, and views bound before startPlayback writes the title. The popup
        // listener later calls computeVideoLayout, which reads mediaPlayer.
        loadIntentExtras();
        bindViews();
        initHandlers();
        startPlayback();
        initScreenSizePopup();
        RTApplication.videoPlayed = true;
    }

    // 从上一个activity加载数据
    public void loadIntentExtras() {
        // Missing int extras default to 0 and missing strings become null, which overwrites the ""
        // defaults of title and distributionId.
        whereFrom = getIntent().getIntExtra("whereFrom", 0);
        title = getIntent().getStringExtra("title");
        videoId = getIntent().getStringExtra("videoId");
        userId = getIntent().getStringExtra("userId");
        apiKey = getIntent().getStringExtra("apiKey");
        lectureId = getIntent().getStringExtra("lectureId");
        distributionId = getIntent().getStringExtra("distribution_id");
        lastPlayTime = getIntent().getIntExtra("playTime", 0);
    }

    private void bindViews() {
        surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        backButton = (ImageView) findViewById(R.id.backPlayList);

        bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        videoIdText = (TextView) findViewById(R.id.videoIdText);
        playDurationText = (TextView) findViewById(R.id.playDuration);
        totalDurationText = (TextView) findViewById(R.id.videoDuration);
        // Both labels show zero time until onPrepared fills in the total and progressHandler the
        // played time.
        playDurationText.setText(TimeFormatter.formatMillis(0));
        totalDurationText.setText(TimeFormatter.formatMillis(0));

        screenSizeButton = (Button) findViewById(R.id.playScreenSizeBtn);
        definitionButton = (Button) findViewById(R.id.definitionBtn);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's own 0..max index, so bar progress is passed to
        // setStreamVolume unchanged.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setThumbOffset(2);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(volumeChangeListener);

        progressSeekBar = (SeekBar) findViewById(R.id.skbProgress);
        progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);

        // 顶部视频信息(视频id--测试用)部分layout
        topLayout = (LinearLayout) findViewById(R.id.playerTopLayout);

        // 声音控制部分layout
        volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);

        // 底部控制部分layout
        bottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);

        playButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        screenSizeButton.setOnClickListener(clickListener);
        definitionButton.setOnClickListener(clickListener);

        // The prepared and buffering listeners are attached only in surfaceCreated, so onPrepared
        // relies on that callback having run.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        surfaceView.setOnTouchListener(touchListener);

    }

    private void initHandlers() {
        // Created on the main thread, so its views are updated there. A duration of 0 is skipped,
        // which avoids dividing by zero. Example: position 30000, bar max 100, duration 120000
        // gives progress 25.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        long progress = position * progressSeekBar.getMax() / duration;
                        playDurationText.setText(TimeFormatter.formatMillis(mediaPlayer.getCurrentPosition()));
                        progressSeekBar.setProgress((int) progress);
                    }
                }
            }
        };
        // Runs on the Timer's own thread, so it only posts a message. Removing any pending message
        // first keeps at most one update queued.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (prepared) {
                    progressHandler.removeMessages(0);
                    progressHandler.sendEmptyMessage(0);
                }
            }
        };
    }

    private void startPlayback() {
        // Starts immediately and repeats every 1000 ms. A TimerTask can be scheduled only once, so
        // this method must run once per activity.
        progressTimer.schedule(progressTask, 0, 1000);
        prepared = false;
        // 开始视频播放
        mediaPlayer = new com.bokecc.sdk.mobile.play.DWMediaPlayer();
        // Returns the new player to the idle state before listeners and the data source are set.
        mediaPlayer.reset();
        mediaPlayer.setOnErrorListener(this);//设置错误监听
        videoIdText.setText(title);
        try {
            // prepareAsync returns at once; the outcome arrives later through onPrepared or
            // onError. Exceptions here are only logged.
            mediaPlayer.setVideoPlayInfo(videoId, userId, apiKey, this);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException e) {
            // Logged by string concatenation because the exception message may be null.
            Log.e("player error", "" + e);
        } catch (Exception e) {
            Log.e("player error", e.getMessage());
        }
    }

    /**
     * Fed by playTimer once per second after preparation; paused time is not added.
     */
    private Handler playTimeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Each message while playing adds one second, in milliseconds.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                playDuration = playDuration + 1000;
            }
            Logger.debug(TAG, "playDuration:" + playDuration);
        }

    };

    private Timer playTimer = null;
    private Timer hideTimer = null;
    private final int timeoutMillis = 19000;

    /**
     * Stops future ticks and clears the field so onPrepared can create a fresh timer; a second
     * call does nothing.
     */
    public void cancelPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    public void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnPlay:
                    // Taps before preparation are ignored, because pause and start need a prepared
                    // player.
                    if (!prepared)
                        return;
                    // A synchronous prepare runs only when shouldPrepare is set and nothing is
                    // playing; failures are logged and the toggle below still runs.
                    if (shouldPrepare && !mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.prepare(); // 准备播放
                        } catch (IllegalArgumentException e) {
                            Log.e("player error", e.getMessage());
                        } catch (SecurityException e) {
                            Log.e("player error", e.getMessage());
                        } catch (IllegalStateException e) {
                            Log.e("player error", "" + e);
                        } catch (IOException e) {
                            Log.e("player error", "" + e);
                        }
                    }
                    // Toggles playback and swaps the icon to show the action the next tap will
                    // take.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.btn_play);
                    } else {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.btn_pause);
                    }
                    break;
                case R.id.backPlayList:
                    if (mediaPlayer != null) {
                        // Captured before reporting so the report and the local store hold the
                        // latest position; reportPlayTime drops the report when it or
                        // videoDuration is 0.
                        playPosition = mediaPlayer.getCurrentPosition();
                    }
                    reportPlayTime(videoId, playPosition, videoDuration, playDuration);
                    finish();
                    break;
                case R.id.playScreenSizeBtn:
                    screenSizePopup.show(view);
                    break;
                case R.id.definitionBtn:
                    definitionPopup.show(view);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported here but not consumed; super.onKeyDown still performs the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mediaPlayer != null) {
                playPosition = mediaPlayer.getCurrentPosition();
            }
            reportPlayTime(videoId, playPosition, videoDuration, playDuration);
        }

        return super.onKeyDown(keyCode, event);
    }

    // PopupSelector选项初始化
    private void initScreenSizePopup() {
        // The popup opens with screenSizeIndex already selected.
        screenSizePopup = new PopupSelector(this, R.drawable.popdown, screenSizeIndex);
        // 屏幕大小选择按钮文字定义[FULL,100%,75%,50%](分别对应：满屏，视频源大小，视频源大小的75%，视频源大小的50%)
        screenSizePopup.setItems(screenSizeNames);
        screenSizePopup.setOnItemSelectListener(new PopupSelector.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                Toast.makeText(getApplicationContext(),
                        screenSizeNames[position], Toast.LENGTH_SHORT).show();
                // computeVideoLayout also stores the chosen index, so a later onPrepared keeps the
                // user's choice.
                RelativeLayout.LayoutParams layout = computeVideoLayout(position);
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                surfaceView.setLayoutParams(layout);
            }
        });
    }

    /**
     * First fits the video inside the display while keeping its aspect ratio, then applies the
     * chosen label. Example: 1920x1080 display, 1280x720 video: both ratios are 1.5, giving
     * 1920x1080; "75%" then yields 1440x810. A 2560x1440 video divides by 1.333 to 1920x1080, and
     * "50%" yields 960x540.
     */
    private RelativeLayout.LayoutParams computeVideoLayout(int sizeIndex) {
        screenSizeIndex = sizeIndex;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int width;
        int height;
        // An oversized video is divided by the larger ratio so that both sides fit.
        if (videoWidth > screenWidth || videoHeight > screenHeight) {
            float heightRatio = (float) videoHeight / (float) screenHeight;
            float widthRatio = (float) videoWidth / (float) screenWidth;
            float scaleFactor = Math.max(heightRatio, widthRatio);

            width = (int) Math.ceil((float) videoWidth / scaleFactor);
            height = (int) Math.ceil((float) videoHeight / scaleFactor);
        } else {
            // A smaller video grows by the smaller ratio until one side reaches the display edge;
            // ceil rounds up.
            float heightRatio = (float) screenHeight / (float) videoHeight;
            float widthRatio = (float) screenWidth / (float) videoWidth;
            float scaleFactor = Math.min(heightRatio, widthRatio);

            width = (int) Math.ceil((float) videoWidth * scaleFactor);
            height = (int) Math.ceil((float) videoHeight * scaleFactor);
        }

        String screenSize = screenSizeNames[sizeIndex];
        // For "100%" the text before "%" is "100", giving ratio 100. The entry without "%" takes
        // the full display size, ignoring the aspect ratio.
        if (screenSize.indexOf("%") > 0) {
            int ratio = TimeFormatter.parseInt(screenSize.substring(0, screenSize.indexOf("%")));
            // Integer arithmetic truncates: 1920 * 75 / 100 = 1440.
            width = width * ratio / 100;
            height = height * ratio / 100;
        } else {
            width = windowManager.getDefaultDisplay().getWidth();
            height = windowManager.getDefaultDisplay().getHeight();
        }
        return new RelativeLayout.LayoutParams(width, height);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Attaches the display and the listeners; a failure is only logged.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.e("videoPlayer", "error", e);
        }
        Log.i("videoPlayer", "surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Locks the buffer to the new surface size and reattaches the display.
        holder.setFixedSize(width, height);
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The position is read only when prepared, so a surface lost during preparation keeps
            // the previous playPosition for onRestart.
            if (prepared) {
                playPosition = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.pause();
            mediaPlayer.seekTo(0); // 转到首位置
            // Reset returns the player to idle, so onRestart must prepare it again; clearing
            // prepared blocks controls until then.
            mediaPlayer.reset(); // 重置
            prepared = false;
        }
    }

    /**
     * The last non-zero seek target chosen by the user; it is saved per video in onDestroy and on
     * completion, and is the first seek applied in onPrepared.
     */
    private int lastSeekPosition = 0;

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // Seeks run in a fixed order and the last one wins: first the stored seek record, then the
        // position saved in onPause or surfaceDestroyed, then the intent's playTime, used only once. The player is
        // started between the first and second seek.
        String seekRecord = loadSeekPosition(videoId);
        // An empty result, including the "" returned when the player is null, skips this seek. A
        // stored value that is not numeric would throw NumberFormatException.
        if (!StringUtils.isEmpty(seekRecord)) {
            lastSeekPosition = Integer.parseInt(seekRecord);
            this.mediaPlayer.seekTo(Integer.parseInt(seekRecord));
        }
        this.mediaPlayer.start();
        // Non-zero only after onPause, surfaceDestroyed, a back action or a report has stored a
        // position.
        if (playPosition > 0) {
            this.mediaPlayer.seekTo(playPosition);
        }
        // A playTime equal to the full duration is ignored, so a video watched to the end is not
        // resumed at its end. Example: 45000 with duration 600000 seeks to 45000, and zeroing it
        // keeps a later re-prepare from reusing it.
        if (lastPlayTime > 0 && lastPlayTime != this.mediaPlayer.getDuration()) {
            this.mediaPlayer.seekTo(lastPlayTime);
            Logger.debug(TAG, "seek to last playtime:" + lastPlayTime);
            lastPlayTime = 0;
        }

        // Maps definition names to ids; the popup is built from it only while shouldPrepare is
        // false.
        definitionMap = this.mediaPlayer.getDefinitions();
        if (!shouldPrepare) {
            initDefinitionPopup();
        }

        // On completion: report the position, zero the stored lecture time, save a seek record of
        // 0 so the next open starts at the beginning, optionally report finished learning, then
        // close.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (MediaPlayActivity2.this.mediaPlayer != null) {
                    playPosition = MediaPlayActivity2.this.mediaPlayer.getCurrentPosition();
                }
                reportPlayTime(videoId, playPosition, videoDuration, playDuration);

                // 将播放时间清零并保存到本地
                PreferenceUtil.updateLecturePlayTime(MediaPlayActivity2.this,
                        lectureId, 0);
                lastSeekPosition = 0;
                saveSeekPosition(MediaPlayActivity2.this.mediaPlayer);
                if (whereFrom == 2) {
                    reportFinishLearn();
                }
                finish();
            }

        });
        // The video size is known now, so the surface gets its layout for the current screen-size
        // choice.
        bufferProgressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layout = computeVideoLayout(screenSizeIndex);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(layout);
        totalDurationText.setText(TimeFormatter.formatMillis(this.mediaPlayer.getDuration()));
        // Until this is set, videoDuration is 0 and reportPlayTime drops every report.
        videoDuration = this.mediaPlayer.getDuration();
        // onPrepared can run again after onRestart; cancelling the old timer first stops two
        // timers from doubling the watched-time count.
        cancelPlayTimer();
        playTimer = new Timer();
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                playTimeHandler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    private void initDefinitionPopup() {
        definitionPopup = new PopupSelector(this, R.drawable.popup, definitionIndex);
        definitionNames = new String[0];
        // A zero-length array makes toArray allocate one of the right size; the order follows the
        // map's key iteration.
        definitionNames = definitionMap.keySet().toArray(definitionNames);
        definitionPopup.setItems(definitionNames);
        definitionPopup.setOnItemSelectListener(new PopupSelector.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                try {
                    definitionIndex = position;
                    // The name is looked up again in the map and unboxed to the id handed to
                    // setDefinition after a reset; only IOException is caught.
                    int definition = definitionMap
                            .get(definitionNames[position]);
                    mediaPlayer.reset();
                    mediaPlayer.setDefinition(getApplicationContext(), definition);
                    mediaPlayer.start();
                } catch (IOException e) {
                    Log.e("player error", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        // 第一次缓存完成，初始化控制部分
        if (bufferingCount++ == 0) {
            bufferProgressBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // The buffered percent is used as secondary progress directly, which lines up with
        // playback progress when the bar max is 100.
        progressSeekBar.setSecondaryProgress(percent);
    }

    /**
     * 调节音量时同步音量条并显示控制条
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For volume keys, the current stream volume is read and the bar synced. The controls are
        // shown only when prepared, and the event still goes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != volume) {
                currentVolume = volume;
                volumeSeekBar.setProgress(currentVolume);
            }
            if (prepared) {
                setControlsVisible(View.VISIBLE, true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Recomputed on every change, including those from progressHandler, but applied only when
        // the user releases the thumb. Example: duration 600000, progress 25, max 100 gives
        // 150000.
        int seekPosition = 0;

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            seekPosition = mediaPlayer.getDuration() * progress
                    / seekBar.getMax();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            mediaPlayer.seekTo(seekPosition);
            // Resetting the count shows the spinner and hides the bottom bar until the next buffer
            // update reverses both; touches are ignored meanwhile.
            bufferingCount = 0;
            bufferProgressBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            // A seek to 0 leaves the previous record in place.
            if (seekPosition != 0)
                lastSeekPosition = seekPosition;
        }
    };

    VerticalSeekBar.OnVolumeChangeListener volumeChangeListener = new VerticalSeekBar.OnVolumeChangeListener() {

        @Override
        public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(VerticalSeekBar seekBar) {
        }

        /**
         * 当进度条的值改变了的时候触发
         */
        @Override
        public void onProgressChanged(VerticalSeekBar seekBar,
                                      int progress, boolean fromUser) {
            // Flag 0 sets the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                    0);
            currentVolume = progress;
            volumeSeekBar.setProgress(currentVolume);
        }
    };

    /**
     * Tracks whether the overlays are shown, so a tap knows which way to toggle.
     */
    private boolean controlsVisible = false;

    /**
     * 隐藏或者显示视频播放的控制
     */
    private void setControlsVisible(int visibility, boolean isVisible) {
        // Controls cannot be shown or hidden before the player reports a positive duration.
        if (mediaPlayer == null || mediaPlayer.getDuration() <= 0) {
            return;
        }
        controlsVisible = isVisible;
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        volumeLayout.setVisibility(visibility);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Ignored before preparation, for any action other than ACTION_DOWN, and before the
            // first buffer update. It always returns false, so the event is never consumed.
            if (!prepared ||
                    motionEvent.getAction() != MotionEvent.ACTION_DOWN ||
                    bufferingCount == 0) {
                return false;
            }
            // 点击屏幕后，如果控制部分显示，则隐藏;如果控制部分不显示，则显示
            if (controlsVisible) {
                setControlsVisible(View.GONE, false);
            } else {
                setControlsVisible(View.VISIBLE, true);
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // The seek record is saved first, while the player still exists, because
            // saveSeekPosition skips a null player.
            saveSeekPosition(mediaPlayer);

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0); // 转到首位置
            }
            // Listeners are cleared before reset and release, so the player cannot call back into
            // a finishing activity.
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnPreparedListener(null);

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }

        cancelPlayTimer();
        cancelHideTimer();
        // Stops the per-second progress posting; the timer thread ends with cancel.
        progressTask.cancel();
        progressTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Re-prepares after surfaceDestroyed reset the player; onPrepared then seeks to the saved
        // playPosition. Only three exception types are caught here.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setOnErrorListener(this);//设置错误监听
                mediaPlayer.setVideoPlayInfo(videoId, userId, apiKey, this);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                Log.e("player error", e.getMessage());
            } catch (SecurityException e) {
                Log.e("player error", e.getMessage());
            } catch (IllegalStateException e) {
                Log.e("player error", "" + e);
            }
        }
        super.onRestart();
    }

    /**
     * Position in milliseconds, updated by onPause, surfaceDestroyed, back actions, completion and
     * reportPlayTime.
     */
    int playPosition;

    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            // Saved so that a re-prepare after onRestart can seek back.
            playPosition = mediaPlayer.getCurrentPosition();
        }
        super.onPause();
    }

    private Handler errorHandler = new Handler() {
        AlertDialog.Builder dialogBuilder;

        public void handleMessage(android.os.Message msg) {
            // isShow starts true and is cleared for each of the three known codes; a cleared flag
            // opens the dialog, so other codes show nothing.
            boolean isShow = true;
            String message = "";
            if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
                isShow = false;
                message = "无法播放此视频，请检查视频状态";
            } else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
                isShow = false;
                message = "无法播放此视频，请检查网络状态";
            } else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
                isShow = false;
                message = "无法播放此视频，请检查帐户信息";
            }
            if (!isShow) {
                dialogBuilder = new AlertDialog.Builder(
                        MediaPlayActivity2.this);
                // The dialog cannot be cancelled, so OK, which finishes the activity, is the only
                // way out.
                dialogBuilder.setTitle("提示").setMessage(message).setPositiveButton("OK", closeListener).setCancelable(false).show();
            }
            super.handleMessage(msg);
        }

        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The code is passed to errorHandler, and true is returned so the player treats the error
        // as handled.
        Message msg = new Message();
        msg.what = what;
        errorHandler.sendMessage(msg);
        return true;
    }

    /**
     * 上报播放时间
     */
    public void reportPlayTime(final String videoId, final int currentTime, final int allTime, int duration) {
        // Nothing is reported or stored when the position or total is 0, for example before
        // preparation.
        if (currentTime == 0 || allTime == 0) {
            return;
        }

        // Converted to whole seconds by integer division: 125400 ms gives "125".
        final String playtime = currentTime / 1000 + "";
        final String totalTime = allTime / 1000 + "";
        final String allduration = duration / 1000 + "";
        LogUtil.logInfo(TAG, videoId + "--currentTime:"
                + playtime + "--allTime:" + totalTime + "--duration:" + playDuration);
        // 将播放时间存入SharedPreferences
        if (mediaPlayer != null) {
            // The local store gets a fresh player position in milliseconds, not the currentTime
            // argument, while the server gets seconds.
            playPosition = mediaPlayer.getCurrentPosition();
        }
        PreferenceUtil.updateLecturePlayTime(MediaPlayActivity2.this, lectureId, playPosition);

        // A POST whose form body comes from getParams below; the response is only logged and
        // parsed, and parse errors are printed.
        SecureRequest request = new SecureRequest(
                Request.Method.POST,
                "http://training.example:80/trainingApi/api/sendPlayTime",
                new DecodingResponseListener() {

                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.debug(MediaPlayActivity2.this.TAG, response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            responseObj.getInt("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug(MediaPlayActivity2.this.TAG, error.getMessage());
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the body; the values come from the final locals
                // captured above.
                Map<String, String> params = new HashMap<String, String>();
                LogUtil.logInfo(MediaPlayActivity2.this.TAG, videoId + "--currentTime:"
                        + playtime + "--allTime:" + totalTime + "--duration:" + playDuration + "courseId:" + lectureId);
                params.put("ccVideoId", videoId);// videoId
                params.put("currentTime", playtime);// 当前播放时长
                params.put("allTime", totalTime);// 总播放时长
                params.put("duration", allduration);
                params.put("courseId", lectureId);
                return params;
            }

        };
        RequestManager.getInstance().addRequest(request);
    }

    private void reportFinishLearn() {
        // Posts through the base class with request id 1, whose result comes back to onNetSuccess;
        // the current user must be set.
        AjaxParams params = new AjaxParams();
        params.put("distribution_id", distributionId);
        params.put("video_id", videoId);
        params.put("user_id", RTApplication.getInstance()
                .getCurrentUser().getUserId());
        httpPost("MobiMyAction/recordFinishLearn", params, 1, false);
    }

    @Override
    public void onNetSuccess(RequestResult result, int id) {
        super.onNetSuccess(result, id);
        switch (id) {
            case 1:
                // Code "999999" shows the server message and keeps the activity open; any other
                // code finishes it.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                } else {
                    System.out.println("播放完成记录成功");
                    finish();
                }
                break;
        }
    }

    /**
     * Stores lastSeekPosition as text keyed by videoId, and only while the player exists.
     */
    private void saveSeekPosition(com.bokecc.sdk.mobile.play.DWMediaPlayer player) {
        if (player != null) {
            PreferenceUtil.saveVideoRecord(getApplication(), videoId, lastSeekPosition + "");
        }
    }

    /**
     * Returns "" when there is no player, which onPrepared treats as no record.
     */
    private String loadSeekPosition(String videoId) {
        if (mediaPlayer != null) {
            return PreferenceUtil.getVideoRecord(getApplication(), videoId);
        }
        return "";
    }
}

/*
 * Plays one video, either a local file or a network URL passed in through the fragment arguments,
 * in a SurfaceView driven by an AliVcMediaPlayer. A cover image, buttons and a seek bar sit around
 * the video. initData binds the views, connects the surface to the player, sets up caching and
 * registers the player listeners. Each listener is a static class that holds the fragment weakly
 * and forwards to a private handler. Starting takes two steps: start() only calls prepareToPlay,
 * and onPrepared then calls play. A Handler loop repaints the seek bar and time labels once a
 * second while playing, and inSeek mutes those repaints while a user seek is pending.
 */
package com.vellatix.haiyitong;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.vellatix.haiyitong.lxbase.LXFragment;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.NetWatchdog;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoPlayFragment extends LXFragment {
    /**
     * Read from the arguments in inflaterView. start() passes it to prepareToPlay, and onWifiTo4G
     * checks it to tell a local file from a stream.
     */
    private String videoUrl = null;//视频路径
    private SurfaceView mSurfaceView;
    private SeekBar progressBar;
    private Button playBtn;
    private Button stopBtn;
    private Button pauseBtn;
    private Button replayBtn;
    private TextView durationTxt;
    private TextView positionTxt;
    private AliVcMediaPlayer mPlayer;
    /**
     * While true, showVideoProgressInfo leaves the labels and seek bar alone, so a pending seek is
     * not overwritten by the old position. Seek completion, frame info and replay clear it.
     */
    private boolean inSeek = false;
    /**
     * Set when playback completes and cleared by replay. A seek made while it is set leaves inSeek
     * false.
     */
    private boolean isCompleted = false;
    private NetWatchdog netWatchdog;
    private View mainView;
    private ImageView img_path, img_play;
    private String imgUrl;

    /**
     * inflaterView reads the "imaUrl" and "videoUrl" keys back, and getArguments() is null for a
     * fragment created without arguments, so instances should come from here.
     */
    public static VideoPlayFragment getInstance(String imaUrl, String videoUrl) {
        Bundle mBundle = new Bundle();
        mBundle.putString("imaUrl", imaUrl);
        mBundle.putString("videoUrl", videoUrl);
        VideoPlayFragment mVideoPlayFragment = new VideoPlayFragment();
        mVideoPlayFragment.setArguments(mBundle);
        return mVideoPlayFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mainView = layoutInflater.inflate(R.layout.video_player_layout, null);
        imgUrl = getArguments().getString("imaUrl");
        videoUrl = getArguments().getString("videoUrl");
        return mainView;
    }

    @Override
    protected void initData() {
        mSurfaceView = (SurfaceView) bindView(R.id.surfaceView);
        playBtn = ((Button) bindView(R.id.play));
        stopBtn = ((Button) bindView(R.id.stop));
        pauseBtn = ((Button) bindView(R.id.pause));
        replayBtn = ((Button) bindView(R.id.replay));
        positionTxt = ((TextView) bindView(R.id.currentPosition));
        durationTxt = ((TextView) bindView(R.id.totalDuration));
        progressBar = (SeekBar) bindView(R.id.progress);
        img_path = (ImageView) bindView(R.id.img_path);
        img_play = (ImageView) bindView(R.id.img_play);

        // Cover image shown over the video until the img_play tap hides it in its start branch.
        ImageUtil.showPhotoToImageView(context, 400, 400, img_path, R.drawable.moren, imgUrl);

        // The surface callback is registered before mPlayer is created, so each handler checks for
        // null. Once the player exists, it renders into the new surface and is told of surface
        // changes.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                if (mPlayer != null) {
                    // 设置渲染View
                    mPlayer.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                if (mPlayer != null)// 通知播放器surface状态变化
                {
                    mPlayer.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // The SDK is initialised with the application context before the player is built. Every
        // listener is attached here, before any start() can trigger preparation.
        AliVcMediaPlayer.init(context.getApplicationContext());//初始化
        mPlayer = new AliVcMediaPlayer(context, mSurfaceView);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";// sd卡中的缓存目录
        // Caches while playing into a folder on external storage, with limits of 60*60 = 3600
        // seconds and 300 MB, as the inline notes label them.
        mPlayer.setPlayingCache(true, sdDir, 60 * 60/*时长, 单位秒*/, 300L/*大小，单位MB*/);//边播边缓存
        mPlayer.setCirclePlay(false);//是否循环播放

        mPlayer.setPreparedListener(new MyPrepareListener(this));
        mPlayer.setPcmDataListener(new MyPcmDataListener(this));
        mPlayer.setCircleStartListener(new MyCircleStartListener(this));
        mPlayer.setFrameInfoListener(new MyFrameInfoListener(this));//播放进度相关
        mPlayer.setErrorListener(new MyErrorListener(this));
        mPlayer.setCompletedListener(new MyCompletedListener(this));
        mPlayer.setSeekCompleteListener(new MySeekCompleteListener(this));
        mPlayer.setStoppedListener(new MyPlayerStoppedListener(this));

        mPlayer.setRefer("http://aliyun.com");
        mPlayer.enableNativeLog();// 开启sdk的log输出, 正式发布前可以关闭
        initListener();
    }

    protected void initListener() {
        playBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
        mSurfaceView.setOnClickListener(this);
        img_play.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekTo gets the bar's progress directly. This works because
                // showVideoProgressInfo sets the bar's max to the duration and its progress to the
                // current position, both in the player's own units.
                if (mPlayer != null) {
                    mPlayer.seekTo(seekBar.getProgress());
                    // Mid-playback, inSeek stops repaints so the bar keeps the dropped position.
                    // After completion, onCompleted has already stopped the refresh loop, so the
                    // flag is left false.
                    if (isCompleted) {
                        inSeek = false;
                    } else {
                        inSeek = true;
                    }
                }
            }
        });
    }

    /**
     * Starts watching connectivity. Changes reach onWifiTo4G, on4GToWifi and onNetDisconnected
     * through a weakly held listener.
     */
    protected void initEventAndData() {
        netWatchdog = new NetWatchdog(context);
        netWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        netWatchdog.startWatch();
    }

    /**
     * Holds the fragment weakly so the watchdog does not keep it alive. Events that arrive after
     * the fragment is collected are dropped.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private WeakReference<VideoPlayFragment> activityWeakReference;

        public MyNetChangeListener(VideoPlayFragment activity) {
            this.activityWeakReference = new WeakReference<VideoPlayFragment>(activity);
        }

        @Override
        public void onWifiTo4G() {
            VideoPlayFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            VideoPlayFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            VideoPlayFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onNetDisconnected();
            }
        }
    }

    /**
     * Kept so that a second Wi-Fi-to-4G event does not stack another dialog while one is still
     * showing.
     */
    private AlertDialog netChangeDialog;//网络切换对话框

    /**
     * Wifi切换到4G时提示是否继续播放
     */
    private void onWifiTo4G() {
        //如果是本地视频文件，则不需要显示网络切换提示对话框
        if (videoUrl != null) {
            // An existing file at videoUrl means local playback, which needs no mobile data, so no
            // prompt is shown.
            File file = new File(videoUrl);
            if (file.exists()) {
                return;
            }
        }
        //如果当前正在播放，那么暂停
        if (mPlayer.isPlaying()) {
            pause();
        }
        //显示4G网络提示对话框
        if (netChangeDialog == null || !netChangeDialog.isShowing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("网络切换为4G");
            alertDialog.setMessage("是否继续播放？");
            alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // In state 4 a plain resume is enough. Otherwise the player is stopped, sent
                    // to the seek bar's progress and prepared again, and onPrepared then starts
                    // playback.
                    if (mPlayer.getPlayerState() == 4) {//如果是暂停状态那么恢复播放
                        resume();
                    } else {
                        stop();
                        mPlayer.seekTo(progressBar.getProgress());//跳到进度条的时间
                        start();
                    }
                }
            });
            // Declining leaves the video paused. The dialog stays in netChangeDialog for the next
            // showing check.
            alertDialog.setNegativeButton("否", null);
            netChangeDialog = alertDialog.create();
            netChangeDialog.show();
        }
    }

    private void on4GToWifi() {
        //暂时不处理切换
    }

    private void onNetDisconnected() {//网络断开
        ToastUtil.showShort(context, "网络已断开");
    }


    /**
     * Time of the last click on any handled view. It is shared by every button, so a tap on one
     * button blocks a tap on another within SPACE_TIME.
     */
    private long lastClickTime = 0L;
    private final int SPACE_TIME = 500;

    /**
     * 是否快速点击
     *
     * @return
     */
    public boolean isDoubleClick() {
        // Returns true when this call comes within 500 ms of the previous one, and records every
        // call, accepted or not. With clicks at t, t+400 and t+800 ms, the second and third are
        // both rejected, because each is compared with the one just before it. The first call
        // compares with 0 and is accepted.
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > SPACE_TIME) {
            isDoubleClick = false;
        } else {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }

    @Override
    public void onClick(View view) {
        // Each case first passes through isDoubleClick, so rapid repeats are ignored. Player
        // states 2 and 4 are the two values the pause case swaps between.
        switch (view.getId()) {
            case R.id.play:
                if (!isDoubleClick()) {
                    // start only prepares the video; playback begins in onPrepared. Speed is reset
                    // to normal on each start.
                    start();
                    mPlayer.setPlaySpeed(1.0F);
                }
                break;
            case R.id.stop:
                if (!isDoubleClick()) {
                    stop();
                }
                break;
            case R.id.surfaceView://暂停并显示播放按钮
                if (!isDoubleClick()) {
                    // A tap on the video pauses only in state 2 and then shows the play overlay.
                    // Taps in any other state do nothing.
                    if (mPlayer.getPlayerState() == 2) {
                        pause();
                        img_play.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.pause:
                if (!isDoubleClick()) {
                    if (mPlayer.getPlayerState() == 2) {//如果正在播放
                        pause();
                        pauseBtn.setText("继续");
                    } else if (mPlayer.getPlayerState() == 4) {
                        resume();
                        pauseBtn.setText("暂停");
                    }
                }
                break;
            case R.id.replay:
                if (!isDoubleClick()) {
                    // Both flags are cleared first, so the progress display is neither muted nor
                    // treated as finished for the new run.
                    isCompleted = false;
                    inSeek = false;
                    replay();
                }
                break;
            case R.id.img_play:
                if (!isDoubleClick()) {
                    // From state 4 the overlay just resumes. Otherwise the cover image is hidden
                    // too and the video is prepared through start.
                    if (mPlayer.getPlayerState() == 4) {
                        img_play.setVisibility(View.GONE);
                        resume();
                    } else {
                        img_path.setVisibility(View.GONE);
                        img_play.setVisibility(View.GONE);
                        start();
                        mPlayer.setPlaySpeed(1.0F);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only prepares videoUrl. Playing happens later, in onPrepared, when the prepared listener
     * fires.
     */
    private void start() {//开始播放
        if (mPlayer != null) {
            mPlayer.prepareToPlay(videoUrl);
        }
    }

    private void pause() {//暂停播放
        if (mPlayer != null) {
            mPlayer.pause();
            // pause and resume also keep pauseBtn's label in step, so callers outside onClick
            // leave the button consistent.
            pauseBtn.setText("继续");
        }
    }

    private void stop() {//停止播放
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void resume() {//恢复播放
        if (mPlayer != null) {
            mPlayer.play();
            pauseBtn.setText("暂停");
        }
    }

    private void destroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }
    }

    /**
     * Stops first, then runs videoUrl through the same prepare-then-play path as start.
     */
    private void replay() {//重新播放
        stop();
        start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only if onStop paused it, which also resets the pause button text.
        if (pausedByStop) {
            pausedByStop = false;
            resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        savePlayerState();
    }

    /**
     * Set only by savePlayerState when the video was playing at onStop, and consumed by onResume,
     * so a video the user paused stays paused.
     */
    private boolean pausedByStop = false;

    private void savePlayerState() {
        // Assumes initData has already created mPlayer. Only a playing video is paused here.
        if (mPlayer.isPlaying()) {
            pause();
            pausedByStop = true;
        }
    }

    @Override
    public void onDestroy() {
        // The refresh loop is cancelled first, so no queued tick reads from the player after it is
        // destroyed. destroy stops the player again before releasing it.
        stopUpdateTimer();
        stop();
        destroy();
        super.onDestroy();
    }

    //视频准备完毕，已经准备好播放
    private static class MyPrepareListener implements MediaPlayer.MediaPlayerPreparedListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyPrepareListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onPrepared() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPrepared();
            }
        }
    }

    /**
     * Completes the two-step start: each prepareToPlay issued by start ends here, which begins
     * playback and sets the button label.
     */
    private void onPrepared() {
        mPlayer.play();
        pauseBtn.setText("暂停");
    }

    private static class MyPcmDataListener implements MediaPlayer.MediaPlayerPcmDataListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyPcmDataListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onPcmData(byte[] bytes, int i) {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPcmData(bytes, i);
            }
        }
    }

    private void onPcmData(byte[] bytes, int len) {
    }

    private static class MyCircleStartListener implements MediaPlayer.MediaPlayerCircleStartListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyCircleStartListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onCircleStart() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCircleStart();
            }
        }
    }

    private void onCircleStart() {
    }

    private static class MyErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyErrorListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onError(int i, String s) {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onError(i, s);
            }
        }
    }

    /**
     * Any player error just pauses playback. The error code and message are not shown.
     */
    private void onError(int i, String s) {
        pause();
    }

    private static class MyCompletedListener implements MediaPlayer.MediaPlayerCompletedListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyCompletedListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onCompleted() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCompleted();
            }
        }
    }

    /**
     * showVideoProgressInfo paints the final position but also reschedules the refresh, so
     * stopUpdateTimer must come after it to end the loop. The play overlay then offers a restart.
     */
    private void onCompleted() {
        stop();
        isCompleted = true;
        showVideoProgressInfo();
        stopUpdateTimer();
        img_play.setVisibility(View.VISIBLE);
    }

    private static class MySeekCompleteListener implements MediaPlayer.MediaPlayerSeekCompleteListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MySeekCompleteListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onSeekCompleted() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onSeekCompleted();
            }
        }
    }

    /**
     * Lets showVideoProgressInfo repaint again once a user seek lands.
     */
    private void onSeekCompleted() {
        inSeek = false;
    }

    private static class MyPlayerStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyPlayerStoppedListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onStopped() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onStopped();
            }
        }
    }

    private void onStopped() {
    }

    private static class MyFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyFrameInfoListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onFrameInfoListener() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onFrameInfoListener();
            }
        }
    }

    /**
     * Each frame-info callback clears inSeek and repaints, and that repaint also re-arms the
     * one-second refresh loop.
     */
    private void onFrameInfoListener() {
        inSeek = false;
        showVideoProgressInfo();
    }

    /**
     * Sets the bar's max to the duration, so progress and seekTo share one scale, and formatTime
     * treats all three values as milliseconds. The timer is rescheduled even when the repaint is
     * skipped or mPlayer is null, so the loop keeps running until stopUpdateTimer.
     */
    private void showVideoProgressInfo() {//刷新
        if (mPlayer != null) {
            int curPosition = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            int bufferPosition = mPlayer.getBufferPosition();
            if (!inSeek) {
                positionTxt.setText(formatTime(curPosition));
                durationTxt.setText(formatTime(duration));
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(bufferPosition);
                progressBar.setProgress(curPosition);
            }
        }
        startUpdateTimer();
    }

    private final int UPDATE_TIMER_WHAT = 0;
    private final int UPDATE_INTERVAL = 1000;
    /**
     * Bound to the looper of the thread that constructs the fragment. Each message repaints, and
     * that repaint posts the next message, giving one tick every UPDATE_INTERVAL ms.
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

    private void startUpdateTimer() {
        //先停止原始计时器，然后重新启动
        progressUpdateTimer.removeMessages(UPDATE_TIMER_WHAT);
        // Removing first keeps at most one tick pending, so repeated frame-info calls do not
        // multiply the loop.
        progressUpdateTimer.sendEmptyMessageDelayed(UPDATE_TIMER_WHAT, UPDATE_INTERVAL);
    }

    private void stopUpdateTimer() {
        progressUpdateTimer.removeMessages(UPDATE_TIMER_WHAT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mOrientation = getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup.LayoutParams surfaceViewLayoutParams = mSurfaceView.getLayoutParams();
            // Portrait gives a 16:9 box across the screen width: a 1080-pixel-wide screen gets
            // 1080 * 9 / 16 = 607.5, cast to 607 pixels. A width of -1 is the MATCH_PARENT value.
            surfaceViewLayoutParams.height = (int) (getWight(context) * 9.0F / 16.0F);
            surfaceViewLayoutParams.width = -1;
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            ViewGroup.LayoutParams surfaceViewLayoutParams = mSurfaceView.getLayoutParams();
            // Landscape lets the surface fill its parent both ways, with the status and navigation
            // bars hidden.
            surfaceViewLayoutParams.height = -1;
            surfaceViewLayoutParams.width = -1;
        }
    }

    /**
     * mContext must be an Activity, because it is cast to read the display metrics. Returns the
     * width in pixels.
     */
    public static int getWight(Context mContext) {
        int screenWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static String formatTime(int ms) {
        int h, m, s;
        // Rounds to the nearest second: 1499 ms gives 1 and 1500 gives 2. For example, 3725400 ms
        // gives 3725 s, so s = 5, m = 62 % 60 = 2 and h = 1, printed as 01:02:05.
        int ss = (ms + 500) / 1000;
        s = ss % 60;
        m = (ss / 60) % 60;
        h = (ss / 60) / 60;

        String strTime = "";
        // Hours appear only when non-zero, so 59500 ms rounds to 60 s and prints 01:00. Minutes
        // and seconds are always two digits, while hours above 9 print in full.
        if (h > 9) {
            strTime = strTime + h + ":";
        } else if (h > 0) {
            strTime = strTime + "0" + h + ":";
        }
        if (m > 9) {
            strTime = strTime + m + ":";
        } else if (m > 0) {
            strTime = strTime + "0" + m + ":";
        } else {
            strTime = strTime + "00:";
        }

        if (s > 9) {
            strTime += s;
        } else if (s > 0) {
            strTime = strTime + "0" + s;
        } else {
            strTime += "00";
        }

        return strTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Fluent setter. inflaterView overwrites the field from the arguments, so a value set here
     * only holds if set after the view is inflated.
     */
    public VideoPlayFragment setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Same as setVideoUrl: inflaterView replaces imgUrl from the arguments, and the cover image is
     * loaded only once, in initData.
     */
    public VideoPlayFragment setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}

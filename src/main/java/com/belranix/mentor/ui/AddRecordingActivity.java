/*
 * Records a voice clip while the record button is held, lets the user replay it or record again,
 * and returns the file path and duration text to the caller. A long press sets up a MediaRecorder
 * for AAC output into a timestamped file and starts a chronometer. The touch listener stops and
 * releases the recorder when the finger lifts or the gesture is cancelled. isLongClick links the
 * two listeners. The recorder is released and nulled after each take and rebuilt on the next
 * press. The one MediaPlayer is reset before each playback.
 */
package com.belranix.mentor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belranix.mentor.Config;
import com.belranix.mentor.R;
import com.belranix.mentor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class AddRecordingActivity extends Activity implements View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {
    @Bind(R.id.tv_close)
    TextView tv_close;
    @Bind(R.id.record_button)
    TextView record_button;
    @Bind(R.id.stat_record)
    LinearLayout stat_record;
    @Bind(R.id.time_record)
    Chronometer time_record;
    @Bind(R.id.up_record)
    LinearLayout up_record;
    @Bind(R.id.audio_time)
    TextView audio_time;
    @Bind(R.id.again_record)
    TextView again_record;
    @Bind(R.id.play_music)
    LinearLayout play_music;
    @Bind(R.id.use)
    TextView use;
    /**
     * Set to true only after recording has started. While it is false, onTouch ignores events, so
     * a plain tap never calls stop on an idle recorder.
     */
    boolean isLongClick = false;
    /**
     * The file of the latest take, which play_music plays back.
     */
    private File saveFilePath;
    private MediaRecorder myRecorder;
    private MediaPlayer myPlayer;
    /**
     * The folder for recordings, assigned in initData only when external storage is mounted.
     */
    private String path;
    /**
     * The full path of the latest take, which use sends back to the caller.
     */
    private String paths = path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recording);
        // Binding must come before initData, because initData registers listeners on the bound
        // views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tv_close.setOnClickListener(this);
        record_button.setOnLongClickListener(this);
        record_button.setOnTouchListener(this);
        again_record.setOnClickListener(this);
        play_music.setOnClickListener(this);
        use.setOnClickListener(this);

        // A recorder is created here and also lazily in onLongClick, because every finished take
        // leaves the recorder released and set to null.
        myPlayer = new MediaPlayer();
        myRecorder = new MediaRecorder();
        // Puts the play icon back when playback ends, replacing the animation that play_music set.
        myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                audio_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.func_play, 0, 0, 0);
            }
        });

        // The recordings folder is resolved and created only when external storage is mounted.
        // mkdir creates just this one level under the storage root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/CuckooBaby";
                File files = new File(path);
                if (!files.exists()) {
                    files.mkdir();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true in every case, so the long press is consumed. The touch listener still receives
     * the later ACTION_UP or ACTION_CANCEL.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            if (myRecorder == null) {
                myRecorder = new MediaRecorder();
            }
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. A call made out of order throws IllegalStateException, which lands in the
            // second handler.
            myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // The name carries fourteen digits from year to second, so two takes started within
            // the same second map to the same file.
            paths = path + "/android" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(System.currentTimeMillis()) + ".aac";
            saveFilePath = new File(paths);
            myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
            // createNewFile throws IOException when the folder does not exist, which sends control
            // to the first handler.
            saveFilePath.createNewFile();
            myRecorder.prepare();
            // Resetting the base just before start makes the chronometer count from zero alongside
            // the recorder.
            time_record.setBase(SystemClock.elapsedRealtime());
            myRecorder.start();
            time_record.start();
            // Only once start has succeeded does onTouch treat the next lift as the end of a take.
            isLongClick = true;
            record_button.setText("开始录音");
            record_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_actionbtn, 0, 0);
        } catch (IOException e) {
            // The file could not be created or prepared: the half-configured recorder is dropped
            // so the next press starts from a fresh one.
            isLongClick = false;
            time_record.setBase(SystemClock.elapsedRealtime());
            myRecorder.release();
            myRecorder = null;
            ToastUtils.showToast(this, "录音文件创建失败，请检查存储卡");
        } catch (Exception e) {
            // Other exceptions are handled the same way, with a toast asking the user to check the
            // recording permission.
            isLongClick = false;
            time_record.setBase(SystemClock.elapsedRealtime());
            myRecorder.release();
            myRecorder = null;
            e.printStackTrace();
            ToastUtils.showToast(this, "请检查您的录音权限是否开启");
        }
        return true;
    }

    /**
     * Returns false for every event except a cancel during a take. This keeps the button's normal
     * touch handling, which is what lets the long-press listener fire at all.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (isLongClick) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Log.i("AAA", "MotionEvent.ACTION_UP");
                        record_button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_actionbtn_down, 0, 0);
                        record_button.setText("按下开始录音");
                        // Replaces the record panel with the review panel, which holds play, again
                        // and use.
                        up_record.setVisibility(View.VISIBLE);
                        stat_record.setVisibility(View.GONE);
                        isLongClick = false;
                        Log.i("AAA", "--->录音完成");

                        time_record.stop();
                        // The chronometer text, for example "00:07", becomes the duration shown
                        // and later returned by use. It is read after stopping, so the value is
                        // final.
                        String time_recordText = (String) time_record.getText();
                        audio_time.setText(time_recordText);
                        // stop() throws RuntimeException when almost no audio was captured; the
                        // outer catch then releases the recorder and asks for a new recording.
                        myRecorder.stop();

                        // After release, the recorder must not be used again. Nulling it makes
                        // onLongClick build a fresh one for the next take.
                        myRecorder.release();

                        time_record.setBase(SystemClock.elapsedRealtime());

                        myRecorder = null;
                        break;
                    // A cancelled gesture stops and releases the take, but the record panel stays
                    // visible and the review panel is not shown.
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("AAA", "MotionEvent.ACTION_CANCEL");
                        isLongClick = false;
                        time_record.stop();
                        myRecorder.stop();
                        myRecorder.release();
                        myRecorder = null;
                        time_record.setBase(SystemClock.elapsedRealtime());
                        return true;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            time_record.setBase(SystemClock.elapsedRealtime());
            // A failed stop leaves the recorder in its error state: release it so the next long
            // press builds a fresh one, and show the record panel again as nothing usable was kept.
            if (myRecorder != null) {
                myRecorder.release();
                myRecorder = null;
            }
            up_record.setVisibility(View.GONE);
            stat_record.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.play_music:
                // Shows the animated icon while playback runs. The completion listener set in
                // initData restores the play icon.
                audio_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.animation_list, 0, 0, 0);
                AnimationDrawable animation = (AnimationDrawable) audio_time.getCompoundDrawables()[0];
                try {
                    // reset returns the player to its idle state, so setDataSource can be called
                    // again on replays. A second setDataSource without reset throws
                    // IllegalStateException.
                    myPlayer.reset();
                    animation.setOneShot(false);// 循环播放动画
                    animation.start();
                    myPlayer.setDataSource(saveFilePath.getAbsolutePath());
                    if (!myPlayer.isPlaying()) {
                        myPlayer.prepare();
                        myPlayer.start();
                    } else {
                        myPlayer.pause();
                    }
                } catch (IOException e) {
                    // A file that cannot be opened closes the screen after the toast.
                    ToastUtils.showToast(this, "请检查您的录音权限是否开启");
                    finish();
                    e.printStackTrace();
                }
                break;
            case R.id.again_record:
                // Only switches back to the record panel. The earlier file stays on disk, and the
                // next take replaces paths.
                up_record.setVisibility(View.GONE);
                stat_record.setVisibility(View.VISIBLE);
                break;
            case R.id.use:
                Intent intent = new Intent();
                // Result code AUDIO_FREQUENCY carries the file path and duration text back to the caller.
                intent.putExtra("paths", paths);
                intent.putExtra("audio_time", audio_time.getText().toString());
                // setResult must run before finish for the result to reach the caller.
                setResult(Config.AUDIO_FREQUENCY, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released exactly once here, and so is a recorder still held (never used, or
        // recording when the user left).
        if (myPlayer.isPlaying()) {
            myPlayer.stop();
        }
        myPlayer.release();
        if (myRecorder != null) {
            myRecorder.release();
            myRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls are paired with the lifecycle, so the
        // analytics library sees when this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

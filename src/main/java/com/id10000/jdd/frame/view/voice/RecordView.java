/*
 * A voice-message recording panel: this FrameLayout inflates a record button, volume-level images,
 * a timer and delete circles, and drives a MediaRecorder that writes AAC files. A long press
 * starts hold-to-talk mode (record false): the host forwards finger moves and the release to
 * move() and up(), which cancel when the finger is over the delete icon. A tap starts
 * tap-to-record mode (record true), and a second tap or the second delete circle ends it.
 * startVoice() starts the session and a 200 ms polling runnable, and stopVoice() ends it, checks
 * the length, converts the file and reports through RecordListener. canStartVoice, record and
 * sendRecord are the shared session state these methods read and write.
 */
package com.id10000.jdd.frame.view.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.permission.PermissionConstants;
import com.id10000.jdd.frame.permission.PermissionHelper;
import com.id10000.jdd.frame.permission.inface.PermissionInface;
import com.id10000.jdd.frame.view.voice.listener.CheckViewListener;
import com.id10000.jdd.frame.view.voice.listener.RecordListener;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.id10000.jdd.ui.msg.listener.RecordPlayClickListener;
import com.id10000.jdd.ui.msg.listener.RecordPlaySingleTapListener;

import java.io.File;

import org.solsalin.AudioConvert;

import timber.log.Timber;

public class RecordView extends FrameLayout {

    private static final String CLASS_LABEL = "RecordView";
    private Context context;
    /**
     * Cancel flag. move() sets it to false while the finger is inside the delete circle, and
     * stopVoice() then treats the stop as a cancel before resetting it to true for the next
     * session.
     */
    private boolean sendRecord = true;
    /**
     * True while a recording session is active. Both click handlers check it so a second session
     * cannot start.
     */
    public boolean canStartVoice = false;
    /**
     * Mode of the current session: true for tap-to-record, false for hold-to-talk. It chooses the
     * layout in startVoice() and whether a tap stops recording.
     */
    public boolean record = false;

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer;
    /**
     * Path of the raw recording. A new one is built from the current time on each start, and
     * stopVoice() deletes, reports or converts it.
     */
    private String mFileName = null;
    private Handler recordHandler;
    private Runnable recordRunnable;
    /**
     * Wall-clock start time in ms, set right after the recorder starts. The timer, the 60.5 s
     * auto-stop and the 1.5 s minimum length are all measured from it.
     */
    private long recordtime;

    private ImageButton iv_record;
    private ImageView iv_record_level1;
    private ImageView iv_record_level2;
    private ImageView iv_record_level3;
    private ImageView iv_record_level4;
    private ImageView iv_record_level5;
    private ImageView iv_record_level6;
    private ImageView iv_delete_laji;
    private ImageView iv_line;
    private ImageView msgrecord;
    /**
     * spring animates the record button's press scale, and spring2 animates the delete circle's
     * scale as the finger nears it.
     */
    private SpringSystem springSystem = SpringSystem.create();
    private Spring spring = springSystem.createSpring();
    private Spring spring2 = springSystem.createSpring();
    private RecordListener listener;
    private AudioManager audioManager;
    private PowerManager.WakeLock mWakeLock;
    private RelativeLayout rl_delete_quan;
    private RelativeLayout rl_delete_quan2;
    private RelativeLayout rl_record_level;
    private LinearLayout ll_msgrecord;
    private TextView tv_record_title;
    private TextView tv_record_time;
    /**
     * Hit circle for cancelling. The radius is 50 dp in pixels (density 3 gives 150 px), and the
     * centre is taken from the delete icon's screen position when recording starts.
     */
    private int roundR;
    private int roundX;
    private int roundY;

    private CheckViewListener checkViewListener;

    public RecordView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        // Outside SendMsgActivity the panel height becomes the screen height less the status bar
        // and the keyboard height, which is a stored preference defaulting to 4/7. Example: 1920
        // px screen, 60 px status bar gives 1860, default keyboard 1062, panel 798 px.
        if (getLayoutParams() != null) {
            if (!(context instanceof SendMsgActivity)) {
                int statusHeight = UIUtil.getStatusHeight(getResources());
                int height = getResources().getDisplayMetrics().heightPixels - statusHeight;
                int keyboardHeght = height * 4 / 7;

                keyboardHeght = StringUtils.getPrefsInt("keyboard_heght", keyboardHeght);
                getLayoutParams().height = height - keyboardHeght;
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * 初始化
     */
    private void init() {
        // This single player is reused by stopVoice() only to measure the duration of each
        // finished recording.
        mPlayer = new MediaPlayer();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float density = getResources().getDisplayMetrics().density;
        // Integer truncation applies, so density 2.625 gives 131 px.
        roundR = (int) (50 * density);
        initView();
        initListener();
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added as this view's only child.
        View root = from.inflate(R.layout.include_sendmesg_record, null);
        iv_record = (ImageButton) root.findViewById(R.id.iv_record);
        tv_record_title = (TextView) root.findViewById(R.id.tv_record_title);
        rl_record_level = (RelativeLayout) root.findViewById(R.id.rl_record_level);
        iv_record_level1 = (ImageView) root.findViewById(R.id.iv_record_level1);
        iv_record_level2 = (ImageView) root.findViewById(R.id.iv_record_level2);
        iv_record_level3 = (ImageView) root.findViewById(R.id.iv_record_level3);
        iv_record_level4 = (ImageView) root.findViewById(R.id.iv_record_level4);
        iv_record_level5 = (ImageView) root.findViewById(R.id.iv_record_level5);
        iv_record_level6 = (ImageView) root.findViewById(R.id.iv_record_level6);
        tv_record_time = (TextView) root.findViewById(R.id.tv_record_time);
        rl_delete_quan = (RelativeLayout) root.findViewById(R.id.rl_delete_quan);
        rl_delete_quan2 = (RelativeLayout) root.findViewById(R.id.rl_delete_quan2);
        iv_delete_laji = (ImageView) root.findViewById(R.id.iv_delete_laji);
        iv_line = (ImageView) root.findViewById(R.id.iv_line);
        addView(root);
    }

    /**
     * 检测父窗口这些view是否为null
     */
    private void checkView() {

        // Fills in the host's recording overlay views, which stay cached once found. A
        // CheckViewListener is preferred; without one, the context must be an Activity holding
        // those ids.
        if (checkViewListener != null) {
            if (ll_msgrecord == null) {
                ll_msgrecord = checkViewListener.getLlmsgrecord();
            }
            if (msgrecord == null) {
                msgrecord = checkViewListener.getMsgrecord();
            }
        } else {
            if (ll_msgrecord == null) {
                ll_msgrecord = (LinearLayout) ((Activity) context).findViewById(R.id.ll_msgrecord);
            }
            if (msgrecord == null) {
                msgrecord = (ImageView) ((Activity) context).findViewById(R.id.msgrecord);
            }
        }
    }

    private void initListener() {
        iv_record.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // 长按录音
                RecordPlaySingleTapListener.release();
                RecordPlayClickListener.release();
                RecordPlaySingleTapListener.voicePath = "";
                RecordPlayClickListener.voicePath = "";
                // Recording starts only when hasPermission returns true. The granted and denied
                // callbacks are empty, so no later grant starts a recording.
                if (PermissionHelper.getInstance().hasPermission(PermissionConstants.getSoundRecordInfo(),(FragmentActivity) context, new PermissionInface() {
                    @Override
                    public void granted() {

                    }

                    @Override
                    public void denied() {

                    }
                })) {
                if (!canStartVoice) {
                    canStartVoice = true;
                    // Hold-to-talk mode: the session then ends through up(), move() cancelling, or
                    // the 60.5 s limit.
                    record = false;
                    checkView();
                    if (ll_msgrecord != null) {
                        ll_msgrecord.setVisibility(VISIBLE);
                    }
                    if (msgrecord != null) {
                        msgrecord.setVisibility(VISIBLE);
                        msgrecord.setImageResource(R.drawable.msgrecord_speak);
                    }
                    startVoice();
                }
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // click that would toggle tap mode.
                return true;
            }
        });
        iv_record.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                RecordPlaySingleTapListener.release();
                RecordPlayClickListener.release();
                RecordPlaySingleTapListener.voicePath = "";
                RecordPlayClickListener.voicePath = "";
                if (PermissionHelper.getInstance().hasPermission(PermissionConstants.getSoundRecordInfo(),(FragmentActivity) context, new PermissionInface() {
                    @Override
                    public void granted() {

                    }

                    @Override
                    public void denied() {

                    }
                })) {
                // 点击
                if (!canStartVoice) {
                    canStartVoice = true;
                    record = true;
                    checkView();
                    if (ll_msgrecord != null) {
                        ll_msgrecord.setVisibility(VISIBLE);
                    }
                    if (msgrecord != null) {
                        msgrecord.setVisibility(VISIBLE);
                        msgrecord.setImageResource(R.drawable.msgrecord_record);
                    }
                    // Returns the button to full size, cancelling the press shrink started by the
                    // touch listener.
                    spring.setEndValue(0);
                    startVoice();
                } else if (record) {
                    record = false;
                    stopVoice(true);
                }
                }
            }
        });

        iv_record.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When idle, a touch-down shrinks the button (spring to 1 means scale 0.7) and
                    // restores it after 500 ms as press feedback.
                    if (!canStartVoice) {
                        spring.setEndValue(1);
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                spring.setEndValue(0);
                            }
                        }, 500);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // During a session, lifting the finger restores the button scale at once.
                    if (canStartVoice) {
                        spring.setEndValue(0);
                    }
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        });

        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                // Maps spring value 0..1 to scale 1..0.7. For example, 0.5 gives 0.85.
                value = 1 - value * 0.3f;
                com.nineoldandroids.view.ViewHelper.setScaleX(iv_record, value);
                com.nineoldandroids.view.ViewHelper.setScaleY(iv_record, value);
            }
        });
        spring2.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring2.getCurrentValue();
                // Scale grows 10% per spring unit. move() drives values from 0.8 to about 4.8, so
                // the circle ranges from 1.08 to about 1.48 in size.
                value = 1 + value * 0.1f;
                com.nineoldandroids.view.ViewHelper.setScaleX(rl_delete_quan, value);
                com.nineoldandroids.view.ViewHelper.setScaleY(rl_delete_quan, value);
            }
        });
        // This circle is shown only in tap-to-record mode, where tapping it cancels the recording.
        rl_delete_quan2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoice(false);
            }
        });
    }

    /**
     * 开始录音
     */
    private void startVoice() {
        String sdState = Environment.getExternalStorageState();
        // Without mounted external storage the method returns before any recorder or timer is
        // created.
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            return;
        }

        FileUtils.createDirFile(ContentValue.RECORD_PATH);
        // The handler is created once and reused, but the polling runnable is rebuilt for each
        // session.
        if (recordHandler == null) {
            recordHandler = new Handler();
        }
        recordRunnable = new Runnable() {

            @Override
            public void run() {
                if (mRecorder != null) {
                    // Levels are updated only while not hovering over the delete circle, where the
                    // level view is hidden.
                    if (sendRecord) {
                        // getMaxAmplitude() is the peak since the last call (up to 32767), scaled
                        // into buckets that select one level image. For example, a peak of 20000
                        // gives 100000/32768 = 3, which shows the fourth image.
                        int value = mRecorder.getMaxAmplitude() * 5 / 32768;
                        if (value < 1) {
                            iv_record_level1.setVisibility(VISIBLE);
                            iv_record_level2.setVisibility(View.GONE);
                            iv_record_level3.setVisibility(View.GONE);
                            iv_record_level4.setVisibility(View.GONE);
                            iv_record_level5.setVisibility(View.GONE);
                            iv_record_level6.setVisibility(View.GONE);
                        } else if (value == 1) {
                            iv_record_level1.setVisibility(View.GONE);
                            iv_record_level2.setVisibility(VISIBLE);
                            iv_record_level3.setVisibility(View.GONE);
                            iv_record_level4.setVisibility(View.GONE);
                            iv_record_level5.setVisibility(View.GONE);
                            iv_record_level6.setVisibility(View.GONE);
                        } else if (value == 2) {
                            iv_record_level1.setVisibility(View.GONE);
                            iv_record_level2.setVisibility(View.GONE);
                            iv_record_level3.setVisibility(VISIBLE);
                            iv_record_level4.setVisibility(View.GONE);
                            iv_record_level5.setVisibility(View.GONE);
                            iv_record_level6.setVisibility(View.GONE);

                        } else if (value == 3) {
                            iv_record_level1.setVisibility(View.GONE);
                            iv_record_level2.setVisibility(View.GONE);
                            iv_record_level3.setVisibility(View.GONE);
                            iv_record_level4.setVisibility(VISIBLE);
                            iv_record_level5.setVisibility(View.GONE);
                            iv_record_level6.setVisibility(View.GONE);

                        } else if (value == 4) {
                            iv_record_level1.setVisibility(View.GONE);
                            iv_record_level2.setVisibility(View.GONE);
                            iv_record_level3.setVisibility(View.GONE);
                            iv_record_level4.setVisibility(View.GONE);
                            iv_record_level5.setVisibility(VISIBLE);
                            iv_record_level6.setVisibility(View.GONE);

                        } else if (value >= 5) {
                            iv_record_level1.setVisibility(View.GONE);
                            iv_record_level2.setVisibility(View.GONE);
                            iv_record_level3.setVisibility(View.GONE);
                            iv_record_level4.setVisibility(View.GONE);
                            iv_record_level5.setVisibility(View.GONE);
                            iv_record_level6.setVisibility(VISIBLE);

                        }
                    }
                    // Elapsed whole seconds are shown as m:ss. For example, 7 gives "0:07" and 42
                    // gives "0:42", and from 60 on the timer stays at "1:00".
                    int recordTime = (int) ((System.currentTimeMillis() - recordtime) / 1000);
                    if (recordTime < 60) {
                        if (recordTime < 10) {
                            tv_record_time.setText("0:0" + recordTime);
                        } else {
                            tv_record_time.setText("0:" + recordTime);
                        }
                    } else {
                        tv_record_time.setText("1:00");
                    }
                    // After 60.5 s the session auto-stops, keeping the current cancel state. This
                    // matches the recorder's own max duration.
                    if ((System.currentTimeMillis() - recordtime) > 60500) {
                        stopVoice(sendRecord);
                    }
                }
                // The runnable reposts itself every 200 ms until stopVoice() removes it.
                recordHandler.postDelayed(this, 200);
            }
        };
        // Tap mode shows the stop button and the tappable cancel circle, while hold mode shows the
        // guide line and the drag-target delete circle.
        if (record) {
            iv_record.setBackgroundResource(R.drawable.msgrecord_stop_btn);
            iv_line.setVisibility(INVISIBLE);
            rl_delete_quan.setVisibility(INVISIBLE);
            rl_delete_quan2.setVisibility(VISIBLE);
        } else {
            iv_record.setBackgroundResource(R.drawable.record_click2);
            iv_line.setVisibility(VISIBLE);
            rl_delete_quan.setVisibility(VISIBLE);
            rl_delete_quan2.setVisibility(GONE);
        }
        playTipSound();
        // The delete icon's on-screen position, offset by 10 px, becomes the cancel circle centre
        // used by move() and up().
        int[] location = new int[2];
        iv_delete_laji.getLocationOnScreen(location);
        roundX = location[0] + 10;
        roundY = location[1] + 10;
        tv_record_title.setVisibility(GONE);
        rl_record_level.setVisibility(VISIBLE);
        // Audio is routed in communication mode with the speakerphone on, and the volume keys are
        // tied to the music stream.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        if(context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        // A millisecond timestamp under the record directory keeps each raw file name distinct.
        mFileName = ContentValue.RECORD_PATH + File.separator + System.currentTimeMillis() + ".aac";
        // The MediaRecorder setters run in the order the API requires: source, then format,
        // encoder and file, then prepare and start.
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setMaxDuration(60500);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(16000);
            mRecorder.setOutputFile(mFileName);
            mRecorder.prepare();
            mRecorder.start();
            recordtime = System.currentTimeMillis();
            // The polling runnable is only scheduled once start() succeeds.
            recordHandler.postDelayed(recordRunnable, 200);
            PowerManager pm =(PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The screen-bright wake lock keeps the display on while recording, and stopVoice()
            // releases it.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            mWakeLock.acquire();
            // Transient audio focus quiets other playback for the recording. stopVoice() abandons
            // it.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (listener != null) {
                listener.startVoice();
            }
        } catch (Exception e) {
            // Any setup failure, including a missing microphone grant, shows the no-permission
            // toast and goes through stopVoice(false) to release the recorder and delete the file.
            UIUtil.toastById(R.string.nopermission_audio, Toast.LENGTH_SHORT);
            stopVoice(false);
        }
    }

    /**
     * 停止录音
     *
     * @param value 为true则提交停止录音 为false则取消录音
     */
    public void stopVoice(boolean value) {
        // A stop while the finger is over the delete circle always cancels, whatever the caller
        // asked for.
        if (!sendRecord) {
            value = false;
        }
        sendRecord = true;
        if (listener != null) {
            // The listener's stopVoice is called first, before any file handling, including for
            // cancels.
            listener.stopVoice();
        }
        canStartVoice = false;
        checkView();
        if (ll_msgrecord != null) {
            ll_msgrecord.setVisibility(GONE);
        }
        iv_line.setVisibility(INVISIBLE);
        rl_delete_quan.setVisibility(INVISIBLE);
        rl_delete_quan2.setVisibility(GONE);
        tv_record_title.setVisibility(VISIBLE);
        rl_record_level.setVisibility(GONE);
        tv_record_title.setText(R.string.start_record_tip);
        tv_record_time.setText("0:00");
        rl_delete_quan.setBackgroundResource(R.drawable.record_delete_quan);
        iv_delete_laji.setBackgroundResource(R.drawable.record_delete_laji);
        iv_record.setBackgroundResource(R.drawable.record_2);
        // Removing the runnable stops the level and timer updates and any further auto-stop.
        if (recordHandler != null) {
            if (recordRunnable != null) {
                recordHandler.removeCallbacks(recordRunnable);
                recordRunnable = null;
            }
        }
        if (mRecorder != null) {
            try {
                // stop() throws if no valid audio was captured. The catch below then releases the
                // recorder, deletes the file and skips sending.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;

                // Sending needs more than 1.5 s of wall time and a playable duration over 1 s.
                // Shorter wall time shows the too-short toast, and a too-short playable file shows
                // the no-permission toast.
                if (StringUtils.isNotEmpty(mFileName)) {

                    if (value) {
                        if ((System.currentTimeMillis() - recordtime) > 1500) {
                            // The shared player is reset and prepared on the raw file only to read
                            // its duration in ms.
                            mPlayer.reset();
                            mPlayer.setDataSource(mFileName);
                            mPlayer.prepare();
                            if (mPlayer.getDuration() > 1000) {
                                // Inside SendMsgActivity a send sound is played, and the player
                                // releases itself when the sound completes.
                                if(context instanceof SendMsgActivity) {
                                    try {
                                        MediaPlayer player = MediaPlayer.create(context, R.raw.record_send);
                                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                mp.start();
                                            }
                                        });
                                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        player.setLooping(false);
                                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                mp.release();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                if (listener != null) {
                                    // The raw AAC is converted into a second timestamped file. If
                                    // conversion returns 0 and the output is non-empty, that file
                                    // is reported and the raw one deleted; otherwise the raw file
                                    // is reported. The duration reported is always the raw file's.
                                    String outName = ContentValue.RECORD_PATH + File.separator + System.currentTimeMillis() + ".aac";
                                    if(AudioConvert.aacconvert(mFileName, outName) == 0) {
                                        Timber.e("outName:" + outName);
                                        File file = new File(outName);
                                        if(file.length() > 0) {
                                            listener.recordComplete(outName, mPlayer.getDuration());
                                            File file1 = new File(mFileName);
                                            file1.delete();
                                        }else{
                                            Timber.e("mFileName:" + mFileName);
                                            listener.recordComplete(mFileName, mPlayer.getDuration());
                                        }
                                    }else{
                                        Timber.e("mFileName:" + mFileName);
                                        listener.recordComplete(mFileName, mPlayer.getDuration());
                                    }
                                }
                            } else {
                                UIUtil.toastById(R.string.nopermission_audio, Toast.LENGTH_SHORT);
                            }
                        } else {
                            UIUtil.toastById(R.string.onclick_short, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Cancelled recordings are deleted from disk.
                        File file = new File(mFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If stop, prepare or conversion throws, the recorder is released if still held
                // and the raw file is deleted.
                if (mRecorder != null) {
                    mRecorder.release();
                    new File(mFileName).delete();
                }
                mRecorder = null;
            }
        }
        // Audio mode and focus are restored and the wake lock released on every path, including
        // when no recorder was created.
        audioManager.abandonAudioFocus(null);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * 录音提示振动
     */
    private void playTipSound() {
        Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (myVibrator != null) {
            // A 200 ms vibration signals that recording has started.
            myVibrator.vibrate(200);// 震动200毫秒
        }

    }

    /**
     * The host calls this for each finger move during hold-to-talk. Inside roundR of the circle
     * centre, the stop is marked as a cancel and the delete prompt is shown. Outside, within 260
     * px, the circle grows as the finger nears, for example 200 px gives spring end value
     * (300-200)/50 = 2.
     */
    public void move(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        double length = Math.sqrt((x - roundX) * (x - roundX) + (y - roundY) * (y - roundY));
        if (length < roundR) {
            spring2.setEndValue(0);
            sendRecord = false;
            tv_record_title.setVisibility(VISIBLE);
            rl_record_level.setVisibility(GONE);
            tv_record_title.setText(R.string.record_del);
            rl_delete_quan.setBackgroundResource(R.drawable.record_delete_quan_click);
            iv_delete_laji.setBackgroundResource(R.drawable.record_delete_laji_click);
        } else {
            // Beyond 260 px the circle returns to normal size, and every branch outside the radius
            // clears the cancel flag.
            if (length < 260) {
                spring2.setEndValue((300 - length) / 50);
            } else {
                spring2.setEndValue(0);
            }
            tv_record_title.setVisibility(GONE);
            rl_record_level.setVisibility(VISIBLE);
            tv_record_title.setText(R.string.start_record_tip);
            rl_delete_quan.setBackgroundResource(R.drawable.record_delete_quan);
            iv_delete_laji.setBackgroundResource(R.drawable.record_delete_laji);
            sendRecord = true;
        }
    }

    /**
     * The host calls this on finger release. A distance of at least roundR sends and a shorter one
     * cancels, so exactly on the radius counts as send.
     */
    public void up(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        double length = Math.sqrt((x - roundX) * (x - roundX) + (y - roundY) * (y - roundY));
        sendRecord = length >= roundR;
        stopVoice(sendRecord);
    }

    /**
     * The listener receives startVoice, stopVoice and recordComplete(path, durationMs) for each
     * session.
     */
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * It is consulted only while the host overlay views are still unresolved, so it must be set
     * before checkView() first finds them.
     */
    public void setCheckViewListener(CheckViewListener checkViewListener) {
        this.checkViewListener = checkViewListener;
    }

}

/*
 * Converts voice messages to text one at a time with the iFlytek SpeechRecognizer cloud engine,
 * feeding it PCM decoded from each message's local audio file. addMsgEntity queues a message, and
 * audioToText starts the head of the queue only when no message is in progress. Each start creates
 * and configures a new recognizer, then a worker thread converts the file to 16 kHz mono PCM and
 * writes it in. The result or error callback, or failCurrent, records the outcome on the
 * MsgEntity, saves it through the DAO, refreshes the activity, destroys the recognizer, clears
 * msgEntity and moves on to the next message. init must run first, since it supplies the activity
 * and DAO session.
 */
package com.id10000.jdd.frame.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.greendao.DaoSession;
import com.id10000.jdd.frame.view.voice.AudioDecode;
import com.id10000.jdd.udp.ReadMarkUdp;
import com.id10000.jdd.ui.msg.SendMsgActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.solsalin.AudioConvert;

/**
 * 功能:语音转文字
 * 文件名:AudioToTextUtils.java
 */
public class AudioToTextUtils {

    /**
     * Receives updateTurn and updateMsg calls whenever a message's conversion state changes.
     */
    private SendMsgActivity activity;
    //语音转录工具
    private SpeechRecognizer mIat;
    private AudioDecode audioDecode;
    /**
     * Local audio file of the message being converted; the worker in startTranslate reads it.
     */
    private String audioPath="";

    //数据库
    private DaoSession daoSession;

    /**
     * Messages waiting for conversion, deduplicated by equals in addMsgEntity.
     */
    private List<MsgEntity> list=new ArrayList<>();
    /**
     * Message currently being converted. null means idle, and audioToText only starts new work
     * while it is null.
     */
    private MsgEntity msgEntity=null;

    /**
     * Accumulates the partial recognition results of the current message; it is replaced with a
     * new buffer before each message.
     */
    private StringBuffer sb=new StringBuffer();

    public AudioToTextUtils(){
    }

    //参数设置
    public void init(SendMsgActivity activity) {
        // Registers the SDK with the app id from the xunfei_appid string resource, which must
        // happen before createRecognizer is used.
        this.activity=activity;
        //初始化数据库
        daoSession=PhoneApplication.getInstance().getDaoSession();
        // 设置你申请的应用appid
        SpeechUtility.createUtility(activity, "appid=" + activity.getResources().getString(R.string.xunfei_appid));
    }

    /**
     * A message already queued is ignored. A new one triggers audioToText, which does nothing
     * while another conversion is running.
     */
    public void addMsgEntity(MsgEntity entity){
        if(!list.contains(entity)){
            list.add(entity);
            audioToText();
        }
    }

    //总入口
    public void audioToText(){
        // Starts at most one message; each finishing path clears msgEntity and calls back here,
        // which drains the queue in order.
        if(msgEntity==null){
            sb=new StringBuffer();
            if(list.size()>0){
                msgEntity=list.get(0);
                daoSession.getMsgEntityDao().update(msgEntity);
                // Content type 2 marks the message as converting for the activity's display.
                msgEntity.setContentType(2);
                activity.updateTurn();
                activity.updateMsg(msgEntity,true);
                list.remove(0);
                // A message with no path or a missing file is skipped and the next is tried at
                // once, so consecutive missing files recurse once each.
                if(StringUtils.isNotEmpty(msgEntity.getLocalPath())&&new File(msgEntity.getLocalPath()).exists()) {
                    audioPath = msgEntity.getLocalPath();
                    setParam();
                    startTranslate();
                }else{
                    msgEntity=null;
                    audioToText();
                }
            }
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        //1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        mIat = SpeechRecognizer.createRecognizer(activity, null);
        //2.设置听写参数，详见《科大讯飞MSC API手册(Android)》SpeechConstant类
        //设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        //设置返回结果格式
        mIat.setParameter("result_type", "json");
        //设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent","mandarin");
        // Timeouts here are in milliseconds. vad_bos and vad_eos are set to 60 seconds, so silence
        // inside the recorded clip does not end recognition early.
        mIat.setParameter("timeout", "30000");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "60000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "60000");
        //开启标点符号
        mIat.setParameter("asr_ptt","1");

        //3.设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权
        mIat.setParameter("audio_source", "-1");
        // This rate must match the 16000 Hz mono PCM produced in startTranslate.
        mIat.setParameter("sample_rate", "16000");
        String dirPath=ContentValue.RECORD_PATH + File.separator + "msc";
        // The recognizer also saves the audio it receives to this wav file.
        filePath=dirPath + File.separator + "/iat.wav";
        File file=new File(dirPath);
        if(!file.exists()){
            // mkdir creates only the last directory level; a failure is only logged and the
            // recognizer is still configured.
            if(!file.mkdir()){
                Log.d("AudioToTextUtils","-->"+":failed to create directory");
            }
        }
        mIat.setParameter("asr_audio_path", filePath);
        mIat.setParameter("text_encoding", "utf-8");

    }

    private String filePath;

    /**
     * Must follow setParam, which creates the mIat used here.
     */
    private void startTranslate(){
        int ret = mIat.startListening(mRecognizerListener);
        // A non-zero return code means listening did not start, so the message is failed
        // immediately.
        if (ret != 0) {
            Log.d("AudioToTextUtils","--->识别失败,错误码："+ ret);
            failCurrent();
        }else{
            Log.d("AudioToTextUtils_start",System.currentTimeMillis()+"");
            // Decoding and writing run on the app's single-thread executor to keep the main thread
            // free.
            PhoneApplication.getInstance().singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The PCM file is written beside the source with ".pcm" appended, for example
                    // "/x/v.aac" becomes "/x/v.aac.pcm".
                    String newAudioPath=audioPath+ ".pcm";
                    AudioConvert.aactopcm(audioPath, newAudioPath, 16000, 1);
                    byte[] audioData = FucUtil.readAudioFile(activity, newAudioPath);
                    // The whole clip is written in one call, then stopListening ends input so the
                    // recognizer returns its final result through mRecognizerListener.
                    if(audioData.length>0){
                        mIat.writeAudio(audioData, 0, audioData.length);
                        mIat.stopListening();
                        Log.d("AudioToTextUtils", "stop");
                    }else{
                        mIat.cancel();
                        Log.d("AudioToTextUtils", "AudioToTextUtils--->读取音频流失败");
                        // failCurrent touches msgEntity and the activity, so it is posted back to
                        // the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                failCurrent();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 听写监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            //听写开始
            Log.d("AudioToTextUtils","onBeginOfSpeech");
        }

        // Error codes 10118 and 20001 both yield content type 1, with coupon_type 1 and 2
        // respectively; any other code yields type 0 and a "conversion failed" toast. The remark
        // is cleared in every case.
        @Override
        public void onError(SpeechError error) {
            //听写错误
            Log.d("AudioToTextUtils_error",error.getErrorCode()+" "+error.toString());
            msgEntity.setRemark("");
            //显示更新
            if (error.getErrorCode() == 10118) {
                msgEntity.setContentType(1);
                msgEntity.setCoupon_type(1);
            } else if(error.getErrorCode() == 20001){
                msgEntity.setContentType(1);
                msgEntity.setCoupon_type(2);
            } else {
                msgEntity.setContentType(0);
                UIUtil.toastByText("转换失败");
            }
            daoSession.getMsgEntityDao().update(msgEntity);
            activity.updateMsg(msgEntity,true);

            // Same cleanup and advance as in onResult: cancel, destroy the recognizer, go idle,
            // then start the next queued message.
            mIat.cancel();
            onDestroy();
            msgEntity=null;
            audioToText();
        }

        @Override
        public void onEndOfSpeech() {
            //听写结束
            Log.d("AudioToTextUtils","onEndOfSpeech");
        }

        // Partial results are appended until isLast, and only the joined text is stored as the
        // remark.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (results != null) {
                String text = parseIatResult(results.getResultString());
                sb.append(text);
                Log.d("AudioToTextUtils","onResult:"+text);
                if (isLast) {
                    if(StringUtils.isNotEmpty(sb.toString())){
                        msgEntity.setRemark(sb.toString());
                        msgEntity.setCoupon_type(0);
                        msgEntity.setContentType(1);
                        // When the source id equals fid and success is 1, a read mark is sent over
                        // UDP and success becomes 3.
                        if(msgEntity.getSrcId()==msgEntity.getFid()&&msgEntity.getSuccess()==1){
                            //需要发送已读
                            ReadMarkUdp.get().sendReadMark(
                                    msgEntity.getUid(),
                                    msgEntity.getFid(),
                                    msgEntity.getMsgid()
                            );
                            msgEntity.setSuccess(3);
                        }
                        //更新数据库
                        daoSession.getMsgEntityDao().update(msgEntity);
                        activity.updateMsg(msgEntity,true);
                    }else{
                        msgEntity.setContentType(0);
                        activity.updateMsg(msgEntity,true);
                    }

                    mIat.cancel();
                    onDestroy();
                    msgEntity=null;
                    audioToText();
                    Log.d("AudioToTextUtils","onResult");
                }

            }else{
                // A null result is treated as the end of the current message and the queue moves
                // on.
                mIat.cancel();
                onDestroy();
                msgEntity=null;
                audioToText();
                Log.d("AudioToTextUtils","onResult");
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            //扩展用接口
            Log.d("AudioToTextUtils","onEvent");
        }

    };

    /**
     * Reads iFlytek's JSON shape {"ws":[{"cw":[{"w":…}]}]}, taking the first candidate of each
     * word. For example, two ws entries with w "你" and "好" give "你好". A parse error returns
     * whatever text was collected before it.
     */
    private String parseIatResult(String json) {
        StringBuilder sb1=new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                sb1.append(obj.getString("w"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return sb1.toString();
    }

    /**
     * Requires a non-null msgEntity and must run on the main thread. It saves content type 0,
     * refreshes the activity and advances the queue.
     */
    private void failCurrent(){
        msgEntity.setContentType(0);
        daoSession.getMsgEntityDao().update(msgEntity);
        activity.updateMsg(msgEntity,true);
        onDestroy();
        msgEntity=null;
        audioToText();
    }

    /**
     * Releases the current recognizer but leaves the field set; the next setParam replaces it.
     */
    public void onDestroy(){
        if(mIat!=null) {
            mIat.destroy();
        }
    }

}

/*
 * Shows a full-screen alert for a new order: initData fills the text from the launching intent,
 * raises the music stream to its maximum and plays a loaded sound once loading has had time to
 * finish. A static instance field keeps at most one such dialog alive, because each new one
 * finishes the previous one. The "id" extra is compared with the shared Constants.TongzhiClick
 * marker, so an order that was already opened from another dialog is not opened twice. The "type"
 * extra decides whether the back key can dismiss the dialog.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.utils.Popshow;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述 ：新订单提醒
 */
@ContentView(R.layout.activity_dialog)
public class ActivityDialog extends BaseActivity {

    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.tv_look)
    TextView tv_look;

    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.ll_root2)
    LinearLayout ll_root2;

    MediaPlayer mp;
    /**
     * Points to the newest dialog; initData finishes any older one before taking its place, and
     * onDestroy clears it only when it still points to itself.
     */
    public static ActivityDialog instance;
    int num = 1;
    String type;
    boolean iscolse = false;

    SoundPool sp;//声明一个SoundPool
    HashMap<Integer, Integer> sounddata;//声明一个HashMap来存放声音

    boolean isLoaded;
    Timer timer;

    /**
     * Sample loading in SoundPool is asynchronous, so the listener sets isLoaded only after the
     * raw sound is decoded; key 1 in sounddata maps to the sample id returned by load.
     */
    public void InitSound() {
        //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        sounddata = new HashMap<Integer, Integer>();
        sounddata.put(1, sp.load(this, R.raw.x, 1));//把你的声音素材放到HashMap中
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                isLoaded = true;
            }
        });
    }

    /**
     * Plays at the stream's maximum volume with loop count 3, so the sound plays once and then
     * repeats three more times; any exception is swallowed, and a failed play leaves the dialog
     * silent.
     */
    public void playSound(int sound, int number) {
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值
            float volumnCurrent = audioMaxVolumn;//以最大音量播放
            //第一个参数Map中取值与放值一致；后面为左右声道音量、优先级、循环次数和速率。
            //循环次数为-1时无限循环，为0时播放一次
            sp.play(sounddata.get(sound), volumnCurrent, volumnCurrent, 1, 3, 1f);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sp.stop(1);
        sp.release();
        if (timer != null) {
            timer.cancel();
        }
        // The identity check stops an older dialog that is destroyed late from clearing the
        // reference to the newer dialog that replaced it.
        if (instance == this) {
            instance = null;
        }

    }

    @Override
    protected void initView() {
        setSteteBarColor(R.color.translucent_background);
    }

    @Override
    protected void initData() {
        // Finishing the previous dialog first means that a burst of notifications leaves only the
        // latest order on screen.
        if (instance != null) {
            instance.finish();
        }
        instance = this;
        type = getIntent().getStringExtra("type");
        tv_content.setText(getIntent().getStringExtra("content"));

        //设置背景
        Drawable drawable = getResources().getDrawable(R.drawable.translate);
        getWindow().setBackgroundDrawable(drawable);

        AudioManager audio;
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Raises the music stream to its maximum before playing so the alert is audible;
        // FLAG_VIBRATE lets the device vibrate on the change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_VIBRATE);


        InitSound();

        // Loading has normally just started at this point, so the usual path defers playback by
        // 1000 ms; the timer task runs off the UI thread and hands the play back through
        // runOnUiThread.
        if (isLoaded) {
            playSound(1, 1);
        } else {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playSound(1, 1);
                        }
                    });
                }
            }, 1000);
        }

    }

    @Override
    protected void initListener() {
        ll_root.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        ll_root2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the handled-order marker when it matches this dialog's order, so a marker left by
        // an earlier tap does not block it.
        if (Constants.TongzhiClick.equals(getIntent().getStringExtra("id"))) {
            Constants.TongzhiClick = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // One-to-one orders swallow every key, so back cannot dismiss them; orders sent to
        // everyone ask for confirmation and close only when the popup's button is pressed; all
        // other types keep the default handling.
        if (type != null && type.equals(Constants.PAI_ONETOONE)) {
            return true;
        } else if (type != null && type.equals(Constants.PAI_EVERYONE)) {
            Popshow.showPop(mContext, "系统提示", "您确定不处理该订单么?", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_look:
                try {
                    // If this order id is already recorded as handled, the dialog only warns,
                    // resets the marker and closes instead of opening the order again.
                    if (Constants.TongzhiClick.equals(getIntent().getStringExtra("id"))) {
                        showToastWarning("该订单已经处理过");
                        Constants.TongzhiClick = "";
                        finish();
                        return;
                    }

                    Intent intent = new Intent(this, ActivityOrderDetail.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("type", type);
                    startActivity(intent);
                    // Records the order id as handled before finishing, so another dialog for the
                    // same order that is still waiting will refuse to open it.
                    Constants.TongzhiClick = getIntent().getStringExtra("id");
                    iscolse = true;
                    if (mp != null) {
                        mp.stop();
                        mp = null;
                    }
                    finish();
                } catch (Exception e) {

                }
                break;
        }
    }

}

package com.talvodor.inputmethod;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.talvodor.inputmethod.activity.LauncherActivity;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.RuleAnti;
import com.talvodor.inputmethod.home.me.KeyBoardSetFragment;
import com.talvodor.inputmethod.home.me.MeFragment;
import com.talvodor.inputmethod.home.noflod.NoFlodFragment;
import com.talvodor.inputmethod.listener.AntiInterface;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.GoLog;
import com.talvodor.inputmethod.util.WordUtil;

/**
 * 同步输入法: the app's own keyboard. Its input view holds the anti-fold paste key; the pinyin
 * engine is not part of this program.
 */
public class PinyinIME extends InputMethodService {
    private Class TAG = getClass();

    @Override
    public void onCreate() {
        super.onCreate();
        GoLog.s(TAG, "同步输入法启动");
        // The system starts the service when it becomes the active keyboard: the screens that wait
        // for it check the input method state again.
        MListener.getInstance().sendBroadcast(LauncherActivity.class, 999, "");
        MListener.getInstance().sendBroadcast(KeyBoardSetFragment.class, 999, "");
        MListener.getInstance().sendBroadcast(NoFlodFragment.class, 999, "");
        MListener.getInstance().sendBroadcast(MeFragment.class, 300, "");
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.ime_input_view, null);
        view.findViewById(R.id.btn_ime_anti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SHARED.GET_KEY_VIBRATE()) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                }
                // The copied text, made fold-proof, goes into the focused field.
                WordUtil.getAntiWordText(new AntiInterface() {
                    @Override
                    public void ok(RuleAnti ruleAnti) {
                        InputConnection ic = getCurrentInputConnection();
                        if (ruleAnti != null && ic != null) {
                            ic.commitText(ruleAnti.getTxtWord(), 1);
                        }
                    }
                }, WordUtil.getClipText());
            }
        });
        return view;
    }
}

// Stand-in for the com.reginald.patternlockview view, which no registry here serves: the touch grid
// of the PatternLockView stand-in, handing each pattern to a CallBack and showing its verdict.
package com.reginald.patternlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.List;

public class MPatternLockView extends PatternLockView implements PatternLockViewListener {

    public interface CallBack {
        int onFinish(Password password);
    }

    public static class Password {
        public String string;
    }

    private CallBack callBack;

    public MPatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPatternLockListener(this);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onComplete(List<Dot> pattern) {
        Password password = new Password();
        password.string = "";
        for (Dot dot : pattern) password.string += (password.string.isEmpty() ? "" : "-") + dot.getId();
        int result = callBack == null ? 0 : callBack.onFinish(password);
        setCorrectStateColor(result == 1 ? Color.GREEN : result == 2 ? Color.RED : Color.WHITE);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(List<Dot> progressPattern) {
    }

    @Override
    public void onCleared() {
    }
}

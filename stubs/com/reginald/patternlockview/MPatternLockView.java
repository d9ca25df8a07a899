// Stand-in for com.reginald.patternlockview, which no registry here serves: the PatternLockView grid, with a CallBack.
package com.reginald.patternlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andrognito.patternlockview.PatternLockView;

public class MPatternLockView extends PatternLockView {

    public interface CallBack {
        int onFinish(Password password);
    }

    public static class Password {
        public String string = "";
    }

    private CallBack callBack;

    public MPatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) setCorrectStateColor(Color.WHITE);
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && callBack != null && !pattern.isEmpty()) {
            Password password = new Password();
            for (Dot dot : pattern) password.string += (password.string.isEmpty() ? "" : "-") + dot.getId();
            setCorrectStateColor(callBack.onFinish(password) == 1 ? Color.GREEN : Color.RED);
        }
        return true;
    }
}

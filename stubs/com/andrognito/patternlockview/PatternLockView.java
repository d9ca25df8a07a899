// Stand-in for com.andrognito.patternlockview, which no registry here serves: a 3x3 grid of dots that takes a pattern from touches.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public static class Dot {
        private final int id;

        Dot(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    protected final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint();
    private int correctStateColor = Color.WHITE;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) listener.onCleared();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Adds only the dot under each touch point; the library also adds a dot jumped over, so 0
        // then 2 gives "02" here but "012" there.
        int column = (int) (event.getX() * 3 / getWidth()), row = (int) (event.getY() * 3 / getHeight());
        boolean onDot = row >= 0 && row < 3 && column >= 0 && column < 3
                && Math.abs(event.getX() - x(column)) < getWidth() / 9f && Math.abs(event.getY() - y(row)) < getHeight() / 9f;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.clear();
            for (PatternLockViewListener listener : listeners) listener.onStarted();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!pattern.isEmpty()) for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
        } else if (onDot && !selected(row * 3 + column)) {
            pattern.add(new Dot(row * 3 + column));
            for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
        }
        invalidate();
        return true;
    }

    private boolean selected(int id) {
        for (Dot dot : pattern) if (dot.id == id) return true;
        return false;
    }

    private float x(int column) {
        return (column + 0.5f) * getWidth() / 3;
    }

    private float y(int row) {
        return (row + 0.5f) * getHeight() / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the dots; the library also draws lines between chosen dots.
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected(i) ? correctStateColor : Color.GRAY);
            canvas.drawCircle(x(i % 3), y(i / 3), getWidth() / 18f, paint);
        }
    }
}

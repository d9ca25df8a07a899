/*
 * Lets the user set an unlock pattern by drawing it twice on a pattern grid. Each completed
 * drawing becomes a string of dot digits. The first string is held in a field. A matching second
 * one is written to the shared preferences under "password", and then the screen closes. A
 * differing second drawing drops the first, so the user starts over.
 */
package com.tordarel.locker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.tordarel.locker.R;
import com.tordarel.locker.util.Prefs;

import java.util.List;

public class CreatePasswordApplockActivity extends AppCompatActivity {
    private TextView tvDes;
    private PatternLockView pattern_lock_view;
    /**
     * Null until a first drawing is complete, and set back to null after a mismatch; this null
     * check decides whether a drawing is a first try or a confirmation.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password_applock);
        tvDes = findViewById(R.id.tvDes);
        pattern_lock_view = findViewById(R.id.pattern_lock_view);
        pattern_lock_view.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Dots are numbered row * 3 + column, so drawing the left top, centre and right
                // bottom dots (0, 4, 8) gives "048".
                String pass = PatternLockUtils.patternToString(pattern_lock_view, pattern);
                if (firstPattern == null) {
                    firstPattern = pass;
                    tvDes.setText("Draw it again to confirm");
                } else if (firstPattern.equals(pass)) {
                    new Prefs(getApplicationContext()).setString("password", pass);
                    finish();
                } else {
                    firstPattern = null;
                    tvDes.setText("The patterns differ: draw a new one");
                }
                // Clears the grid after every outcome so the next drawing starts empty; after a
                // match the activity is already finishing.
                pattern_lock_view.clearPattern();
            }

            @Override
            public void onCleared() {
            }
        });
    }
}

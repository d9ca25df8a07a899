// Stand-in for the utils of com.andrognito.patternlockview (see PatternLockView).
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder builder = new StringBuilder();
        // The view argument is ignored; the library computes each digit from row, column and the
        // view's dot count.
        for (PatternLockView.Dot dot : pattern) builder.append(dot.getId());
        return builder.toString();
    }
}

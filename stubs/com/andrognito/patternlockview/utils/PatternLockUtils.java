// Stand-in for PatternLockView (com.andrognito.patternlockview, not served): a pattern as text.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /**
     * The dots' ids in drawing order, e.g. "0124"; "" for no pattern.
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot dot : pattern) {
                builder.append(dot.getId());
            }
        }
        return builder.toString();
    }
}

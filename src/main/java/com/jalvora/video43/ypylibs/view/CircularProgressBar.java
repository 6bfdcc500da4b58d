/*
 * An always-indeterminate ProgressBar; its only constructor takes attributes, so it is built by
 * inflating a layout.
 */
package com.jalvora.video43.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round, endless loading spinner.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

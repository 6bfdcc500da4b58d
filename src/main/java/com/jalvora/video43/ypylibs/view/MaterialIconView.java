package com.jalvora.video43.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A control that shows its icon as text (the icon_* strings).
 */
public class MaterialIconView extends AppCompatTextView {

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

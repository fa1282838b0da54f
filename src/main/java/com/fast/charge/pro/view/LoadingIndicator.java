/*
 * A ProgressBar subclass that adds no behaviour. Its only constructor is the one layout inflation
 * calls.
 */
package com.fast.charge.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner of layout R.layout.bu.
 */
public class LoadingIndicator extends ProgressBar {

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A RelativeLayout that, when constructed, inflates a fixed layout into itself and keeps a
 * reference to the loading indicator inside it.
 */
package com.fast.charge.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.smart.battery.saver.R;

public class LoadingView extends RelativeLayout {

    private LoadingIndicator indicator;
    private Context context;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        // The shorter constructors pass through to the three-argument one, so inflation happens
        // exactly once whichever constructor the framework uses.
        this(context, attrs, -1);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent, the layout's own root layout attributes are ignored, and addView
        // then attaches it with default parameters.
        View view = View.inflate(context, R.layout.bu, null);
        indicator = view.findViewById(R.id.loading_indicator);
        addView(view);
    }
}

/*
 * A themed dialog with two buttons and a text line that shows the countdown time read from the
 * settings. The text is filled in once, while the dialog is constructed. Callers attach listeners
 * to the two buttons, and content replacement is blocked.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.battery.saver.R;

public class CountdownDialog extends Dialog {
    private TextView positiveButton, negativeButton, timeText;

    public CountdownDialog(Context context) {
        super(context, R.style.eq);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bx, null);

        positiveButton = contentView.findViewById(R.id.n1);
        negativeButton = contentView.findViewById(R.id.n0);
        timeText = contentView.findViewById(R.id.mz);

        // The value is read only at construction, so a dialog made before a settings change keeps
        // showing the old time.
        final int time = SettingsManager.getInstance().getCountdownTime();

        // Every "#time#" in the string resource is replaced with the number; for example, a time
        // of 5 turns "#time#" into "5". Nothing in this class updates the text afterwards.
        String timeString = getContext().getResources().getString(R.string.hp).replace("#time#", time + "");
        timeText.setText(timeString);

        // The base class's setContentView is used because the overrides below ignore all calls.
        super.setContentView(contentView);
    }

    /**
     * These overrides discard replacement content, keeping the countdown layout fixed.
     */
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }

    /**
     * The listener only handles the click; dismissing the dialog is left to the listener.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}

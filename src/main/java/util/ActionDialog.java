/*
 * A themed dialog with a fixed layout holding two text buttons. Callers only attach click
 * listeners to the positive and negative buttons.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.battery.saver.R;

public class ActionDialog extends Dialog {
    private TextView positiveButton, negativeButton;

    public ActionDialog(Context context) {
        super(context, R.style.eq);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.c0, null);

        positiveButton = contentView.findViewById(R.id.n1);
        negativeButton = contentView.findViewById(R.id.n0);

        // The base class's setContentView is called directly because this class's own overrides do
        // nothing.
        super.setContentView(contentView);
    }

    /**
     * These three overrides drop any attempt to replace the content, so the inflated layout stays
     * in place for the dialog's lifetime.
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
     * The listener replaces any earlier one; nothing here dismisses the dialog, so the listener
     * must do that itself.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}

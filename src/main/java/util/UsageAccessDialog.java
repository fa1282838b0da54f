/*
 * A dialog that asks the user to grant usage access. show runs only while the owning activity is
 * not finishing; it inflates and wires the view, logs an event and records that the popup was
 * shown. Confirming opens the system usage access settings together with the floating overlay.
 * isUsageAccessNeeded checks the recorded flag, so the popup is offered at most once.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fast.charge.pro.MyApp;
import com.smart.battery.saver.R;

public class UsageAccessDialog extends Dialog {
    private View contentView;
    private TextView cancelButton, confirmButton;

    private Activity ownerActivity;

    public UsageAccessDialog(Context context) {
        super(context, R.style.h9);
        // The context must be an Activity, or this cast throws ClassCastException.
        ownerActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs during the first show, so contentView must already be inflated;
        // show does that before calling super.show.
        setContentView(contentView);
    }

    private void bindViews() {
        cancelButton = contentView.findViewById(R.id.d_);
        confirmButton = contentView.findViewById(R.id.n5);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm click is logged before the settings screen opens.
                MyApp.logEvent("usage_popup_yes", null, null);
                openUsageSettings();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing activity fails on its window token, so in that case
        // nothing is shown, logged or recorded.
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            contentView = View.inflate(getContext(), R.layout.c1, null);
            bindViews();
            super.show();
            MyApp.logEvent("usage_popup_show", null, null);
            // Once this is recorded, isUsageAccessNeeded returns false from then on.
            SettingsManager.getInstance().markUsagePopupShown();
        }
    }

    /**
     * 是否需要申请 usage access 权限
     */
    public static boolean isUsageAccessNeeded() {
        // Needs all four: Lollipop or later, usage stats supported, permission not yet granted,
        // and the popup never shown before.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && AppUtils.isUsageStatsSupported()
                && !AppUtils.hasUsageStatsPermission()
                && !SettingsManager.getInstance().isUsagePopupShown();
    }

    private void openUsageSettings() {
        // Any failure, such as no activity handling the settings action, is silently ignored.
        try {
            LogUtils.log("StatsModule", "startActivityForResult");
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NO_HISTORY keeps the settings screen out of the back stack. NEW_TASK is needed
            // because the application context, not an activity, starts it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
            // The overlay appears above the settings screen and removes itself three seconds
            // later.
            FloatingWidget.getInstance().show();
        } catch (Throwable e) {

        }
    }

}

package com.vellenor.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sulitvpn.app.R;

import unnamed.ActivityHolder;
import unnamed.Api33Helper;
import unnamed.MainActivityClickListener;
import unnamed.VpnUtils;

/**
 * Receives package-installer results for an app update and mirrors them onto the main screen when
 * it exists.
 */
public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent confirmIntent;
        // A missing status defaults to 1, a generic failure. -1 means user confirmation is
        // pending, 0 is success and 3 is aborted.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        if (status == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the intent extra is read through a helper.
                confirmIntent = Api33Helper.getParcelableIntent(intent);
            } else {
                confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            if (confirmIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
                confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Kept so the main screen can launch the confirmation later.
                VpnUtils.installConfirmIntent = confirmIntent;
                // With no main screen available, the confirmation is started here directly. A
                // failed start is ignored.
                if (VpnUtils.activityHolder == null) {
                    try {
                        context.startActivity(confirmIntent);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            VpnUtils.installConfirmIntent = null;
        }
        ActivityHolder activity = VpnUtils.activityHolder;
        if (activity != null) {
            String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            MainActivity main = activity.activity;
            // Stops the pending update check, because a result has arrived.
            main.updateNowButton.removeCallbacks(main.updateCheckTask);
            if (status == -1) {
                main.updateStatus.setText(R.string.update_tap_install);
                main.updateNowButton.setText(R.string.update_install);
                main.updateNowButton.setEnabled(true);
                main.updateNowButton.setAlpha(1.0f);
                main.updateNowButton.setOnClickListener(new MainActivityClickListener(main, (byte) 3));
                // Installs right away only while the main screen is in the foreground. Otherwise
                // it flags the install for later.
                if (main.resumed) {
                    main.launchUpdateInstall();
                } else {
                    main.installPending = true;
                }
            } else {
                VpnUtils.installConfirmIntent = null;
                main.installPending = false;
                // Success shows nothing. Every other result shows an error.
                if (status != 0) {
                    if (status == 3) {
                        message = main.getString(R.string.update_cancelled);
                    } else if (message == null) {
                        message = main.getString(R.string.update_failed);
                    }
                    main.showUpdateError(message);
                }
            }
        }
    }
}

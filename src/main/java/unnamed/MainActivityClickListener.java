/*
 * Dispatches clicks from the main screen by actionId, with one listener instance per button. Most
 * ids start an activity or call a method on MainActivity. Id 6 connects or disconnects the VPN
 * service, and id 11 builds a language picker as a bottom sheet dialog. Several ids share one
 * behavior: 0, 9 and 17 select tab 1, while 5, 18 and any unlisted id request the install
 * permission.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.VpnService;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenor.vpn.InboxActivity;
import com.vellenor.vpn.InfoActivity;
import com.vellenor.vpn.LoginActivity;
import com.vellenor.vpn.MainActivity;
import com.vellenor.vpn.PhantomVpnService;
import com.vellenor.vpn.SupportActivity;
import com.sulitvpn.app.R;

public final class MainActivityClickListener implements View.OnClickListener {
    public final byte actionId;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (this.actionId) {

            case 0:
                this.activity.selectTab(1);
                break;
            case 1:
                MainActivity mainActivity = this.activity;
                // The view shrinks over 80 ms and TaskRunnable code 6 runs when the animation
                // ends. The support screen starts at once, without waiting for the animation.
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80L).withEndAction(new TaskRunnable(view, (byte) 6)).start();
                mainActivity.startActivity(new Intent(mainActivity, SupportActivity.class));
                break;
            case 2:
                this.activity.focusVoucherInput();
                break;
            case 3:
                this.activity.launchUpdateInstall();
                break;
            case 4:
                MainActivity context = this.activity;
                context.startActivity(new Intent(context, InboxActivity.class));
                break;
            case 5:
                this.activity.requestInstallPermission();
                break;
            case 6:
                MainActivity context4 = this.activity;
                ConnectionState state = PhantomVpnService.state;
                // A session that is up or still starting is stopped by sending the disconnect
                // action to the service. Any other state goes through the connect checks below.
                if (state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING) {
                    context4.startService(new Intent(context4, PhantomVpnService.class).setAction("com.vellenor.vpn.DISCONNECT"));
                    break;
                } else {
                    // A required update blocks connecting. The update dialog shows if
                    // pendingUpdate is already loaded; otherwise background task 5 runs on the
                    // worker.
                    if (VpnUtils.isForceUpdateRequired(context4)) {
                        if (context4.pendingUpdate != null) {
                            context4.showUpdateDialog();
                        } else {
                            context4.worker.execute(new ActivityTask(context4, (byte) 5));
                        }
                        break;
                    } else {
                        Account cached = Account.fromCache(context4);
                        // Connecting is refused only when the cached account has loaded and is
                        // inactive; in that case the expired dialog shows and account info is
                        // fetched again. A cache that has not loaded falls through to connecting.
                        if (cached.loaded && !cached.active) {
                            context4.showExpiredDialog();
                            context4.fetchAccountInfo();
                        } else {
                            // VpnService.prepare returns an intent when the user has not yet
                            // granted VPN consent, and that intent is launched with request code
                            // 1. A null result means consent is held, so the service starts in the
                            // foreground with the connect action.
                            Intent prepareIntent = VpnService.prepare(context4);

                            if (prepareIntent != null) {
                                context4.startActivityForResult(prepareIntent, 1);
                            } else {
                                context4.startForegroundService(new Intent(context4, PhantomVpnService.class).setAction("com.vellenor.vpn.CONNECT"));
                            }
                        }
                    }
                }
                break;
            case 7:
                MainActivity context5 = this.activity;

                // Deleting the account needs confirmation. The negative button only closes the
                // dialog, and the positive one runs DialogActionListener action 0.
                new AlertDialog.Builder(context5, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(R.string.acc_delete_title).setMessage(R.string.acc_delete_msg).setNegativeButton(R.string.later, null).setPositiveButton(R.string.acc_delete_btn, new DialogActionListener(context5, (byte) 0)).show();
                break;
            case 8:
                MainActivity context6 = this.activity;

                // Opens the login screen with the extra "optional" set to true.
                context6.startActivity(new Intent(context6, LoginActivity.class).putExtra("optional", true));
                break;
            // Same as ids 0 and 17.
            case 9:
                this.activity.selectTab(1);
                break;
            case 10:
                MainActivity context9 = this.activity;
                context9.startActivity(new Intent(context9, InboxActivity.class));
                break;
            case 11:
                MainActivity context10 = this.activity;

                Dialog dialog = new Dialog(context10);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LinearLayout inner = new LinearLayout(context10);
                inner.setOrientation(LinearLayout.VERTICAL);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(-15591386);
                float topDp = context10.dp(24);
                // Only the top-left and top-right radii are set, so the sheet has rounded top
                // corners and square bottom corners.
                drawable.setCornerRadii(new float[]{topDp, topDp, topDp, topDp, 0.0f, 0.0f, 0.0f, 0.0f});
                inner.setBackground(drawable);
                inner.setPadding(context10.dp(18), context10.dp(10), context10.dp(18), context10.dp(26));
                View handle = new View(context10);
                // A small rounded bar, centered above the title, drawn as the sheet's handle.
                handle.setBackground(context10.roundedBox(-13681841, -13681841, 99));
                LinearLayout.LayoutParams handleLp = new LinearLayout.LayoutParams(context10.dp(40), context10.dp(4));
                handleLp.gravity = Gravity.CENTER_HORIZONTAL;
                handleLp.bottomMargin = context10.dp(14);
                inner.addView(handle, handleLp);
                TextView titleTv = context10.makeText(context10.getString(R.string.language), 18, -1, true);
                titleTv.setGravity(Gravity.START);
                titleTv.setPadding(context10.dp(4), 0, 0, context10.dp(10));
                inner.addView(titleTv);
                // The stored language code picks the selected row. With nothing saved the code is
                // "", so the system row is selected by default.
                String current = context10.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("lang", "");

                // Each option: language code ("" follows the system), label, flag or subtitle.
                String[][] options = {
                        {"",      context10.getString(R.string.lang_system),      context10.getString(R.string.lang_system_sub)},
                        {"en",    "English",   "\ud83c\uddec\ud83c\udde7"},
                        {"fr",    "Fran\u00e7ais","\ud83c\uddeb\ud83c\uddf7"}
                };
                // Must equal the number of rows in options, because the loop reads options by
                // index up to this count.
                int optionCount = 3;
                int index = 0;
                while (index < optionCount) {
                    String[] option = options[index];
                    boolean selected = option[0].equals(current);
                    LinearLayout row = new LinearLayout(context10);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(context10.dp(14), context10.dp(14), context10.dp(14), context10.dp(14));
                    // The selected row gets its own fill and stroke colors from roundedBox.
                    row.setBackground(context10.roundedBox(selected ? 337826798 : -16051680, selected ? -1440558098 : -14735049, 14));
                    LinearLayout textCol = new LinearLayout(context10);
                    textCol.setOrientation(LinearLayout.VERTICAL);
                    StringBuilder labelBuilder = new StringBuilder();
                    // A language row reads its flag, two spaces, then its name. The system row,
                    // whose code is empty, uses a fixed symbol instead, because its third entry is
                    // a subtitle shown on a second line.
                    String labelText = labelBuilder.append(option[0].isEmpty() ? "\ud83d\udcf1  " : option[2] + "  ").append(option[1]).toString();
                    TextView nameTv = context10.makeText(labelText, 16, -1, true);
                    nameTv.setGravity(Gravity.START);
                    textCol.addView(nameTv);
                    if (option[0].isEmpty()) {
                        TextView subTv = context10.makeText(option[2], 12, -7629401, false);
                        subTv.setGravity(Gravity.START);
                        textCol.addView(subTv);
                    }
                    // Zero width with weight 1 lets the text column take all the space left beside
                    // the check-mark text at the row's end.
                    row.addView(textCol, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // Unselected rows still get an empty text view, so every row keeps the same
                    // layout.
                    row.addView(context10.makeText(selected ? "✓" : "", 18, -14494738, true));
                    // ClickHandler receives the dialog and this row's option data, with code 0.
                    row.setOnClickListener(new ClickHandler(context10, dialog, option, (byte) 0));
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
                    rowLp.topMargin = context10.dp(8);
                    inner.addView(row, rowLp);
                    index++;
                }

                dialog.setContentView(inner);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets only the inner drawable's rounded shape
                    // show.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // Full width at the bottom of the screen, making a bottom sheet.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
                dialog.show();
                break;
            case 12:
                MainActivity context11 = this.activity;
                context11.startActivity(new Intent(context11, InfoActivity.class).putExtra("page", "faq"));
                break;
            case 13:
                MainActivity context12 = this.activity;

                context12.startActivity(new Intent(context12, InfoActivity.class).putExtra("page", "privacy"));
                break;
            case 14:
                MainActivity context13 = this.activity;

                // The label shows the checking text before task 10 starts on the worker thread.
                context13.versionLabel.setText(R.string.checking);
                context13.worker.execute(new ActivityTask(context13, (byte) 10));
                break;
            case 15:
                MainActivity context8 = this.activity;

                // Logging out needs confirmation; the positive button runs DialogActionListener
                // action 1.
                new AlertDialog.Builder(context8, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(R.string.acc_logout).setMessage(R.string.acc_logout_q).setNegativeButton(R.string.later, null).setPositiveButton(R.string.acc_logout, new DialogActionListener(context8, (byte) 1)).show();
                break;
            case 16:
                this.activity.activateVoucher(false);
                break;
            case 17:
                this.activity.selectTab(1);
                break;
            case 18:
                this.activity.requestInstallPermission();
                break;
            // Any id not listed above falls here and requests the install permission, the same as
            // ids 5 and 18.
            default:
                this.activity.requestInstallPermission();
                break;
        }
    }
}

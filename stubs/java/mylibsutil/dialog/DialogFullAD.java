// Stand-in for the maker's utility library (mylibsutil): the short "loading ad" dialog shown before a full-screen ad.
package mylibsutil.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class DialogFullAD {
    public static AlertDialog showLoadingDialog(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setPadding(pad, 0, 0, 0);
        text.setText("Loading ad...");
        layout.addView(text);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
        if (!activity.isFinishing() && !activity.isDestroyed()) dialog.show();
        return dialog;
    }

    public static void dismissDialog(Activity activity, AlertDialog dialog) {
        if (dialog == null || activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (dialog.isShowing()) dialog.dismiss();
    }
}

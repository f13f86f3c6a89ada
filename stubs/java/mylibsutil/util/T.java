// Stand-in for the maker's utility library (mylibsutil): short toasts on the app context, from any thread.
package mylibsutil.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class T {
    public static void show(int resId) {
        if (UtilLib.sAppContext != null) show(UtilLib.sAppContext.getString(resId));
    }

    public static void show(final String msg) {
        if (UtilLib.sAppContext == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(UtilLib.sAppContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }
}

// Stand-in for the maker's utility library (mylibsutil): activity window helpers.
package mylibsutil.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class UtilActivity {
    public static void requestFullScreen(Activity activity) {
        try {
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (RuntimeException e) {
            L.e("requestFullScreen: " + e.getMessage());
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

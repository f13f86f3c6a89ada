// Stand-in for the maker's utility library (mylibsutil): the screen size in pixels.
package mylibsutil.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SCREEN {
    public static int width;
    public static int height;

    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }
}

// Stand-in for the maker's utility library (mylibsutil): a press released inside a custom-touch view.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}

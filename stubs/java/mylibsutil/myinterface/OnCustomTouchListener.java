// Stand-in for the maker's utility library (mylibsutil): each phase of a touch on a custom-touch view.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomTouchListener {
    void OnCustomTouchDown(View v, MotionEvent event);

    void OnCustomTouchMoveOut(View v, MotionEvent event);

    void OnCustomTouchUp(View v, MotionEvent event);

    void OnCustomTouchOther(View v, MotionEvent event);
}

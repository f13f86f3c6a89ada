// Stand-in for the maker's utility library (mylibsutil): the result of an image download.
package mylibsutil.myinterface;

import android.graphics.Bitmap;

public interface IOnResourceReady {
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();

    void onLoadCleared();
}

package com.AldaRen.PhotoCollage.PhotoFrames.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.MenuActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Photos, the menu's way into the editor and the touches the editor tests share. */
abstract class EditorTestBase extends AppTestBase {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
    }

    /** A JPEG in Pictures: colour a on the left (top when topBottom), b on the other half. */
    static String photo(String name, int w, int h, int a, int b, boolean topBottom, int exif) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(a);
        Paint paint = new Paint();
        paint.setColor(b);
        if (topBottom) canvas.drawRect(0, h / 2f, w, h, paint);
        else canvas.drawRect(w / 2f, 0, w, h, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (exif != ExifInterface.ORIENTATION_UNDEFINED) {
            ExifInterface tags = new ExifInterface(file.getPath());
            tags.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exif));
            tags.saveAttributes();
        }
        return file.getPath();
    }

    static String photo(String name, int w, int h, int a, int b) throws Exception {
        return photo(name, w, h, a, b, false, ExifInterface.ORIENTATION_UNDEFINED);
    }

    /** The menu's button starts the picker (110); the picker's answer makes the menu start the editor. */
    static Intent editorFromMenu(int button, Intent pickerAnswer) throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        press(menu.findViewById(button));
        Intent picker = shadowOf(menu).getNextStartedActivity();
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, pickerAnswer);
        return started(menu);
    }

    static Intent editorForPhoto(String path) throws Exception {
        return editorFromMenu(R.id.btnTattoo, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
    }

    static PhotoEditorActivity editor(Intent intent) throws Exception {
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        boolean single = intent.getExtras().get("BUNDLE_KEY_PATH_FILE_EDITOR") != null;
        idleUntil(() -> editor.findViewById(R.id.panel_tools_top) != null
                && (!single || shownBitmap(editor, R.id.photo_main) != null), 10000);
        assertNotNull("editor ready", editor.findViewById(R.id.panel_tools_top));
        View tutorial = editor.findViewById(R.id.photo_zoom_tutorial);
        if (tutorial.isShown()) press(tutorial);
        return editor;
    }

    static Bitmap shownBitmap(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The downloaded filter (opaque) is on the overlay; before it the overlay may hold an empty mask. */
    static boolean filterShown(Activity editor) {
        Bitmap overlay = shownBitmap(editor, R.id.photo_filter_overlay);
        return overlay != null && editor.findViewById(R.id.photo_filter_overlay).isShown() && Color.alpha(overlay.getPixel(9, 9)) == 255;
    }

    /** Waits for the activity's next started screen. */
    static Intent started(Activity activity) throws Exception {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a screen started for a result to finish with RESULT_OK; its answer. */
    static Intent resultOf(Activity screen) throws Exception {
        idleUntil(screen::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** Press and hold for ms, then release (the zoom and rotate buttons repeat while held). */
    static void hold(View view, long ms) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on child as its parent (a list or grid) receives it. */
    static void tapIn(View parent, View child) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** true when the pixel is within tol of r, g, b on every channel. */
    static boolean near(int pixel, int r, int g, int b, int tol) {
        return Math.abs(Color.red(pixel) - r) <= tol && Math.abs(Color.green(pixel) - g) <= tol
                && Math.abs(Color.blue(pixel) - b) <= tol;
    }
}

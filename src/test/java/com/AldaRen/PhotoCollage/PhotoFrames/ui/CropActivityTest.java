/*
 * Tests the crop tool in two ways. First, as the editor opens it: oval shape, 9:16 ratio and a
 * rotation. Second, opened directly on the picked photo, to check that a chosen ratio holds while
 * corners are dragged. Both tests read back the PNG the activity returns through cropAndReturn.
 * drag turns bitmap coordinates into view coordinates by recomputing how the view fits the bitmap.
 * It therefore depends on CropView drawing the bitmap centred inside a 16 dp padding.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.CropActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 7: the crop screen as the editor opens it, and the crop view's ratio lock. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest extends EditorToolTestBase {
    private static CropView cropView(Activity a) {
        return a.findViewById(R.id.cropView);
    }

    /**
     * The view must exist, hold its bitmap and be laid out. A width of 0 would make drag's scale
     * and offsets meaningless.
     */
    private static boolean loaded(Activity a) {
        CropView v = cropView(a);
        return v != null && v.getImageBitmap() != null && v.getWidth() > 0;
    }

    /** The ratio items of the list, in order. */
    private static ViewGroup ratios(Activity a) {
        // The ratio list's first child holds the entries, so the ratio items are that child's
        // children, not the list's own.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.listRatio)).getChildAt(0);
    }

    /**
     * Presses apply and waits up to 10 s for the activity to finish. It then checks RESULT_OK and
     * the fixed path, and decodes the file; a file that cannot be decoded fails the test.
     */
    private static Bitmap cropAndReturn(CropActivity crop) throws Exception {
        press(crop.findViewById(R.id.cropApply));
        assertTrue(idleUntil(crop::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
        // The output is a PNG, which keeps alpha, so the oval's cut-away corners can be checked as
        // transparent.
        assertEquals(AppConst.TEMP_PHOTO + ".cropTmp.png", path);
        Bitmap out = BitmapFactory.decodeFile(path);
        assertNotNull(out);
        return out;
    }

    @Test
    public void ovalCropOfChosenRatioAfterRotateIsReturned() throws Exception {
        PhotoEditorActivity editor = startEditor();
        press(editor.findViewById(R.id.panel_tool_crop));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The request code the editor uses for the crop screen is pinned here.
        assertEquals(111, started.requestCode);
        Intent intent = started.intent;
        assertEquals(CropActivity.class.getName(), intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Both the loaded bitmap and the ratio list are needed before items can be pressed.
        assertTrue(idleUntil(() -> loaded(crop) && ratios(crop) != null, 10000));
        ViewGroup list = ratios(crop);
        // There are 13 ratio entries; the first is "1 : 1" and the tenth, at index 9, is "9 : 16".
        assertEquals(13, list.getChildCount());
        assertEquals("1 : 1", ((TextView) list.getChildAt(0).findViewById(R.id.nameRatio)).getText().toString());
        assertEquals("9 : 16", ((TextView) list.getChildAt(9).findViewById(R.id.nameRatio)).getText().toString());

        press(crop.findViewById(R.id.cropOval));
        // Switching shape reloads the view, so the test waits until it is loaded again and reports
        // oval.
        assertTrue(idleUntil(() -> loaded(crop) && cropView(crop).getOptions().oval, 10000));
        press(list.getChildAt(9));
        // The ratio is chosen before rotating. The upright photo is 400x600, so a 9:16 cut over
        // its full 600 px height is about 337 px wide.
        press(crop.findViewById(R.id.cropRotate));
        Bitmap out = cropAndReturn(crop);
        // the wide photo turned upright, cut at 9:16 over its whole height
        BitmapFactory.Options src = new BitmapFactory.Options();
        src.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the source's size, not its pixels, from the path inside
        // the URI extra.
        BitmapFactory.decodeFile(intent.<Uri>getParcelableExtra(CropActivity.BUNDLE_KEY_URI_CROP).getPath(), src);
        assertEquals(src.outWidth, out.getHeight());
        // For example, 337 / 600 = 0.562 against 9 / 16 = 0.5625, within the 0.01 tolerance.
        assertEquals(9 / 16f, out.getWidth() / (float) out.getHeight(), 0.01f);
        // an oval: the corners are cut away (transparent in the file), the middle is the photo
        int mid = out.getPixel(out.getWidth() / 2, 10);
        // Near the top centre the oval touches the edge, so that pixel is photo. Red plus blue
        // exceeds 200 whichever half it falls in.
        assertTrue(Color.red(mid) + Color.blue(mid) > 200);
        assertTrue(Color.red(out.getPixel(2, 2)) + Color.blue(out.getPixel(2, 2)) < 60);
        // The corner lies outside the oval, so it is fully transparent, with an alpha of 0.
        assertEquals(0, Color.alpha(out.getPixel(2, 2)));
    }

    /** Drags the crop view from one point of the bitmap to another, as a finger does on screen. */
    private static void drag(CropView v, float fromX, float fromY, float toX, float toY) {
        Bitmap b = v.getImageBitmap();
        // 16 dp of padding in pixels. On a 1000x800 view at density 1, the scale is min(968/600,
        // 768/400) = 1.613, and the bitmap is centred from there.
        float pad = 16 * v.getResources().getDisplayMetrics().density;
        float scale = Math.min((v.getWidth() - 2 * pad) / b.getWidth(), (v.getHeight() - 2 * pad) / b.getHeight());
        float left = (v.getWidth() - b.getWidth() * scale) / 2f, top = (v.getHeight() - b.getHeight() * scale) / 2f;
        long t = SystemClock.uptimeMillis();
        // A gesture is down at the start point, then a move and an up at the end point, spaced 20
        // ms apart.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float x = i == 0 ? fromX : toX, y = i == 0 ? fromY : toY;
            // The final argument is the meta state, with no modifier keys.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], left + x * scale, top + y * scale, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static float ratio(RectF r) {
        return r.width() / r.height();
    }

    @Test
    public void chosenRatioHoldsWhileDraggingUntilFree() throws Exception {
        // Opened without the editor, the activity gets only the photo's URI, under the extra key
        // spelled out.
        Intent intent = new Intent(app, CropActivity.class);
        intent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(photo));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> loaded(crop) && ratios(crop) != null, 10000));
        // oval, then back to the rectangle
        press(crop.findViewById(R.id.cropOval));
        assertTrue(idleUntil(() -> loaded(crop) && cropView(crop).getOptions().oval, 10000));
        press(crop.findViewById(R.id.cropRec));
        assertTrue(idleUntil(() -> loaded(crop) && !cropView(crop).getOptions().oval, 10000));
        CropView v = cropView(crop);
        // the whole 600x400 photo until a ratio is chosen
        assertEquals(new RectF(0, 0, 600, 400), v.getCropRect());

        press(ratios(crop).getChildAt(0));
        // The largest 1:1 square in 600x400 is 400x400, centred: left = (600 - 400) / 2 = 100,
        // right = 500.
        assertEquals(new RectF(100, 0, 500, 400), v.getCropRect());
        // a corner pulled up and in by unequal amounts: the square follows the larger side
        drag(v, 500, 400, 400, 250);
        // Moving the corner from (500, 400) to (400, 250) would give 300 wide and 250 tall. The
        // square keeps the larger side, 300.
        assertEquals(1f, ratio(v.getCropRect()), 0.02f);
        assertEquals(300, v.getCropRect().width(), 3);
        // pulled far outside the photo: the square stops at the photo's edges
        drag(v, 400, 300, 900, 700);
        RectF r = v.getCropRect();
        // Even after a drag to (900, 700), the rectangle stays square and clamped inside 0..600 by
        // 0..400.
        assertEquals(1f, ratio(r), 0.02f);
        assertTrue(r.right <= 600 && r.bottom <= 400 && r.left >= 0 && r.top >= 0);

        press(crop.findViewById(R.id.btnCustomCrop));
        // Choosing custom (free) resets the crop to the whole photo and drops the ratio lock.
        assertEquals(new RectF(0, 0, 600, 400), v.getCropRect());
        // With no lock, dragging the corner to (450, 380) gives a 450x380 rectangle from the
        // origin. The tolerance of 3 absorbs rounding in the touch-to-bitmap mapping.
        drag(v, 600, 400, 450, 380);
        Bitmap out = cropAndReturn(crop);
        assertEquals(450, out.getWidth(), 3);
        assertEquals(380, out.getHeight(), 3);
        assertTrue(Color.red(out.getPixel(2, 2)) > 200); // a rectangle: its corner is the photo
    }
}

/*
 * Drives the blur tool end to end under Robolectric. The editor is opened on the red/blue photo
 * from the base class and its blur button is pressed. The launch it records is then replayed as a
 * real BlurActivity. The test picks the weakest and then the strongest of the five levels, using
 * mixed to see the preview's blur grow. It then applies the blur and compares the returned file
 * with the source. Order matters: the first level's count is the baseline the stronger level must
 * beat.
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
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.BlurActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 8: the blur screen as the editor opens it. */
@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest extends EditorToolTestBase {

    /** How many pixels of the preview's middle row are neither the red nor the blue of the photo. */
    private static int mixed(ImageView preview) {
        // The cast assumes the preview shows a BitmapDrawable; any other drawable type makes the
        // test throw ClassCastException.
        Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int count = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int p = b.getPixel(x, b.getHeight() / 2);
            // A pixel counts only when both red and blue exceed 30. The unblurred row is pure red,
            // then pure blue, so a red pixel (255, 0, 0) fails on blue. Only pixels where the blur
            // blends the two halves pass.
            if (Color.red(p) > 30 && Color.blue(p) > 30)
                count++;
        }
        return count;
    }

    @Test
    public void chosenLevelBlursThePhotoThatIsReturned() throws Exception {
        PhotoEditorActivity editor = startEditor();
        press(editor.findViewById(R.id.panel_tool_blur));
        // The launch is not read at once: the main looper is idled for up to 10 s until a
        // started-for-result intent is recorded.
        assertTrue(idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The request code the editor sends is pinned, so a change to it fails here.
        assertEquals(103, started.requestCode);
        String source = started.intent.getStringExtra(BlurActivity.BUNDLE_KEY_PATH_FILE);

        // Robolectric only records the launch, so the recorded intent is replayed into a fresh
        // BlurActivity.
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class, started.intent).setup().get();
        ViewGroup levels = blur.findViewById(R.id.layoutBlurLevels);
        ImageView preview = blur.findViewById(R.id.imageBlur);
        assertEquals(5, levels.getChildCount());
        assertEquals("5", ((TextView) levels.getChildAt(4)).getText().toString());
        press(levels.getChildAt(0));
        // Level 1 goes first, and the test waits until at least one mixed pixel appears. That
        // count becomes the baseline that level 5 must exceed.
        assertTrue(idleUntil(() -> preview.getDrawable() != null && mixed(preview) > 0, 10000));
        int weak = mixed(preview);
        press(levels.getChildAt(4));
        // The levels act as a single selection: choosing the fifth clears the first.
        assertTrue(levels.getChildAt(4).isSelected() && !levels.getChildAt(0).isSelected());
        assertTrue(idleUntil(() -> mixed(preview) > weak, 10000));

        press(blur.findViewById(R.id.blurApply));
        // The result is read only after the activity is finishing, waited for up to 10 s.
        assertTrue(idleUntil(blur::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(blur).getResultCode());
        String path = shadowOf(blur).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
        // The output goes to a fixed temporary name built from TEMP_PHOTO.
        assertEquals(AppConst.TEMP_PHOTO + ".blurTmp.jpg", path);
        Bitmap in = BitmapFactory.decodeFile(source), out = BitmapFactory.decodeFile(path);
        assertNotNull(out);
        assertEquals(in.getWidth(), out.getWidth());
        assertEquals(in.getHeight(), out.getHeight());
        // beside the red/blue seam the blurred photo mixes both colours, the original does not
        int x = in.getWidth() / 2 - 4, y = in.getHeight() / 2;
        // For the 600x400 photo, x = 296 and y = 200, four pixels inside the red half. There the
        // source has almost no blue, while the strongest blur pulls in more than 60.
        assertTrue(Color.blue(in.getPixel(x, y)) < 40);
        assertTrue(Color.blue(out.getPixel(x, y)) > 60);
    }
}

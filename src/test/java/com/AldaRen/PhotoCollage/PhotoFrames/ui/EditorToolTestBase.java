/*
 * Shared setup for the editor's tool tests. Before each test it grants the app's permissions and
 * writes a 600x400 JPEG into public Pictures: red for x below 300, blue from 300 on. startEditor
 * then opens PhotoEditorActivity on that file. Subclasses rely on this exact size and on the seam
 * at x = 300 for their geometry and colour checks.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.libsticker.enums.SortTabIcon;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A picked photo (left half red, right half blue) and the editor opened on it, for the editor's tool screens. */
public abstract class EditorToolTestBase extends AppTestBase {
    /**
     * app and photo are set again by setUpPhoto before every test.
     */
    protected Application app;
    protected File photo;

    @Before
    public void setUpPhoto() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting the permissions up front means no runtime request stands between the screens
        // and the photo file.
        shadowOf(app).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder may not exist yet. mkdirs creates it, and an already existing folder
        // is fine.
        dir.mkdirs();
        photo = new File(dir, "picked.jpg");
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns 300 to 599 become blue, so the seam lies between x = 299 and x = 300.
        for (int x = 300; x < 600; x++)
            for (int y = 0; y < 400; y++)
                b.setPixel(x, y, Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG at quality 95 is lossy, so the tests compare colours against thresholds rather
            // than exact values.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The editor in PHOTO_EDITOR mode, started with the extras MenuActivity gives it, its tools shown. */
    protected PhotoEditorActivity startEditor() throws Exception {
        // These extras open the editor in PHOTO_EDITOR mode on the picked file, with unsorted tabs
        // and TATTOO as the first tab.
        Intent in = new Intent(app, PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo.getAbsolutePath())
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
                .putExtra("IS_SORT_TAB", false)
                .putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.TATTOO);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, in).setup().get();
        // The tool panel is built after setup, so the test waits up to 20 s for the crop button to
        // exist before any tool is pressed.
        assertTrue(idleUntil(() -> editor.findViewById(R.id.panel_tool_crop) != null, 20000));
        return editor;
    }
}

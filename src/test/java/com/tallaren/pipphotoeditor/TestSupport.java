/*
 * Shared helpers for the Robolectric tests: write image files, run queued main-looper work, click
 * a view and check which activity a screen started.
 */
package com.tallaren.pipphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class TestSupport {

    // One-colour PNG or JPEG, by the name; real files need native graphics.
    static File write(File file, int color, long modifiedMillis, int width, int height) throws IOException {
        // Parent folders are created so paths such as DCIM/Camera can be written into an empty
        // storage.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A time of 0 puts the file at the epoch; MediaStoreProvider turns this time into
        // date_added, in seconds.
        file.setLastModified(modifiedMillis);
        return file;
    }

    static void idle() {
        // Runs the tasks posted to the main looper so their effects show before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Pops the next started intent; if none was started it is null and the class check throws
        // a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

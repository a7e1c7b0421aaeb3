package com.tallaren.pipphotoeditor;

import static org.junit.Assert.*;
import static com.tallaren.pipphotoeditor.TestSupport.click;
import static com.tallaren.pipphotoeditor.TestSupport.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.tallaren.pipphotoeditor.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoActivityTest {

    private final File collage = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER, "pip_1.jpg");

    // Started as PipPhotoActivity and AlbumActivity start it. It waits for Glide, which decodes on
    // its own threads: a hand-over lost at a test's end would stall Glide's shared load of the file.
    private SharePhotoActivity start(String redirectPage) throws Exception {
        TestSupport.write(collage, Color.RED, 0, 40, 30);
        Intent intent = new Intent().putExtra("fileName", collage.getName()).putExtra("redirectPage", redirectPage);
        SharePhotoActivity activity = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && ((ImageView) activity.findViewById(R.id.share_image)).getDrawable() == null; i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        return activity;
    }

    private static void answerDelete(SharePhotoActivity activity, int button) {
        click(activity, R.id.delete_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void showsTheCollageWithTheBannerHidden() throws Exception {
        SharePhotoActivity activity = start("home");
        assertNotNull(((ImageView) activity.findViewById(R.id.share_image)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void deleteAsksFirstThenDeletesAndGoesHomeOrToTheAlbum() throws Exception {
        SharePhotoActivity activity = start("home");
        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(collage.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(collage.exists());
        assertEquals("file deleted!", ShadowToast.getTextOfLatestToast());
        started(activity, MainActivity.class);

        activity = start("album");
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        started(activity, AlbumActivity.class);
    }

    @Test
    public void shareSendsTheFilesPath() throws Exception {
        SharePhotoActivity activity = start("home");
        click(activity, R.id.share_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        assertEquals(Uri.parse(collage.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void albumHomeAndBackOpenTheirScreens() throws Exception {
        SharePhotoActivity activity = start("home");
        click(activity, R.id.album_button);
        started(activity, AlbumActivity.class);
        click(activity, R.id.home_button);
        started(activity, MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        started(activity, MainActivity.class);
    }
}

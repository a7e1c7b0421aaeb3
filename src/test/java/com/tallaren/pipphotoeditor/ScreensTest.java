/*
 * Robolectric tests that drive the app's screens through their intents and clicks: home opens the
 * picker and the album, the picture-in-picture screen draws and saves, the album lists saved
 * collages, and the share screen deletes, shares and navigates. Each test starts with no collage
 * folder, so files the tests write and the folder the activities read agree from a known empty
 * state. Activities a screen launches are read back with TestSupport.started, which pops them in
 * the order they were started.
 */
package com.tallaren.pipphotoeditor;

import static org.junit.Assert.*;
import static com.tallaren.pipphotoeditor.TestSupport.click;
import static com.tallaren.pipphotoeditor.TestSupport.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallaren.pipphotoeditor.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Built from ImageUtils.OUTPUT_COLLAGE_FOLDER, the PipPhotoEditor folder under Pictures, so
     * two getParentFile steps lead back to the storage root.
     */
    private final File collages = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
    private final File collage = new File(collages, "pip_1.jpg");

    @Before
    public void removeTheCollageFolder() {
        // Storage stays where ImageUtils found it, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(collages.getParentFile().getParentFile().toPath());
        // Files go first because File.delete removes only an empty folder; when the folder is
        // missing the loop runs over an empty array.
        for (File file : collages.exists() ? collages.listFiles() : new File[0]) {
            file.delete();
        }
        collages.delete();
    }

    @Test
    public void theLauncherStartsHomeWhichOpensThePickerAndTheAlbum() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tallaren.pipphotoeditor");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The launcher intent from the manifest resolves to MainActivity, so the app opens on the
        // home screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        click(home, R.id.create_button);
        // The create button asks the picker for exactly two photos, a background and an inset.
        assertEquals(2, started(home, SelectPhotoActivity.class).getIntExtra("maxImgCount", 0));
        click(home, R.id.album_button);
        started(home, AlbumActivity.class);
    }

    @Test
    public void pipShowsTheInsetFramedOnTheBackgroundAndSavesIt() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // A camera-sized background, decoded at a quarter of its size, and a small inset.
        File background = TestSupport.write(new File(storage, "back.png"), Color.RED, 0, 2400, 1600);
        File inset = TestSupport.write(new File(storage, "inset.png"), Color.GREEN, 0, 40, 30);
        Intent intent = new Intent().putExtra("selectedImages", new ArrayList<>(Arrays.asList(background.getPath(), inset.getPath())));
        PipPhotoActivity pip = Robolectric.buildActivity(PipPhotoActivity.class, intent).setup().get();

        Bitmap picture = ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.pip_image)).getDrawable()).getBitmap();
        // Worked numbers: 2400 halves to 1200, still over 1024, then to 600, so inSampleSize is 4
        // and the background decodes as 600 by 400; the 40 by 30 inset stays whole.
        assertEquals(600, picture.getWidth());
        // The inset, 60% of the height, centred in a white frame: rows 80 to 320.
        assertEquals(Color.RED, picture.getPixel(300, 40));
        // Scale is min(360/40, 240/30) = 8, so the inset is 320 by 240 at left 140, top 80, and
        // the frame is max(2, 320/40) = 8 px, covering rows 72 to 327; row 76 falls in the frame,
        // row 40 above it and row 200 inside the inset.
        assertEquals(Color.WHITE, picture.getPixel(300, 76));
        assertEquals(Color.GREEN, picture.getPixel(300, 200));

        click(pip, R.id.save_button);
        Intent share = started(pip, SharePhotoActivity.class);
        assertEquals("home", share.getStringExtra("redirectPage"));
        // The saved JPEG keeps the decoded size, so its width is also 600; the name is taken from
        // the share intent because the activity builds it from the current time.
        assertEquals(600, BitmapFactory.decodeFile(new File(collages, share.getStringExtra("fileName")).getPath()).getWidth());
    }

    @Test
    public void albumListsTheCollagesAndATapOpensOne() throws Exception {
        // Before the folder exists File.list gives null, which the album turns into an empty list.
        assertEquals(0, Robolectric.buildActivity(AlbumActivity.class).setup().get().getListView().getCount());
        collages.mkdirs();
        new File(collages, "pip_2.jpg").createNewFile();
        new File(collages, "pip_1.jpg").createNewFile();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Runs queued main-looper work before the list's rows are read.
        TestSupport.idle();
        ListView list = album.getListView();
        assertEquals(2, list.getCount());
        // Names are sorted, so row 0 is pip_1.jpg and row 1 is pip_2.jpg even though pip_2 was
        // created first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent share = started(album, SharePhotoActivity.class);
        assertEquals("pip_2.jpg", share.getStringExtra("fileName"));
        assertEquals("album", share.getStringExtra("redirectPage"));
    }

    // Waits for Glide's threads: a load left open at a test's end stalls later loads of the file.
    private SharePhotoActivity start(String redirectPage) throws Exception {
        // The 40 by 30 size is what the share test later reads back through the stream Uri.
        TestSupport.write(collage, Color.RED, 0, 40, 30);
        Intent intent = new Intent().putExtra("fileName", collage.getName()).putExtra("redirectPage", redirectPage);
        SharePhotoActivity activity = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
        // Polls for at most 250 rounds of 20 ms, about five seconds, idling the main looper each
        // round so the image load can deliver; if it never arrives the method still returns and
        // the caller's own checks fail.
        for (int i = 0; i < 250 && ((ImageView) activity.findViewById(R.id.share_image)).getDrawable() == null; i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        return activity;
    }

    /**
     * Clicks delete, then presses the given button of the confirmation dialog, which must be the
     * AlertDialog shown last.
     */
    private static void answerDelete(SharePhotoActivity activity, int button) {
        click(activity, R.id.delete_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the button's work, such as the delete, the toast and the next screen, run
        // before the caller asserts.
        TestSupport.idle();
    }

    @Test
    public void shareDeleteAsksFirstThenDeletesAndGoesHomeOrToTheAlbum() throws Exception {
        SharePhotoActivity activity = start("home");
        // The negative button leaves the file in place and starts no screen.
        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(collage.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(collage.exists());
        assertEquals("file deleted!", ShadowToast.getTextOfLatestToast());
        // With redirectPage "home" a confirmed delete returns to MainActivity; with "album" it
        // returns to AlbumActivity.
        started(activity, MainActivity.class);

        // start writes the collage again, since the first run deleted it.
        activity = start("album");
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        started(activity, AlbumActivity.class);
    }

    @Test
    public void shareSendsTheCollageForTheOtherAppToRead() throws Exception {
        SharePhotoActivity activity = start("home");
        click(activity, R.id.share_button);
        // The share button starts a chooser wrapping the ACTION_SEND intent rather than the send
        // intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        // Masks just the read-grant bit, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream Uri through the content resolver and decoding it back to width 40
        // shows the Uri leads to the collage written by start.
        assertEquals(40, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void shareShowsTheCollageWithTheBannerHiddenAndOpensAlbumAndHome() throws Exception {
        SharePhotoActivity activity = start("home");
        assertNotNull(((ImageView) activity.findViewById(R.id.share_image)).getDrawable());
        // The ad view here never loads an ad, so the banner stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        click(activity, R.id.album_button);
        started(activity, AlbumActivity.class);
        click(activity, R.id.home_button);
        started(activity, MainActivity.class);
        // Back both finishes the share screen and starts the home screen, so the started queue
        // holds MainActivity once more.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        started(activity, MainActivity.class);
    }
}

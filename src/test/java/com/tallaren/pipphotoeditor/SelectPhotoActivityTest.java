/*
 * Robolectric tests of the photo picker, which reads images through the provider registered under
 * "media" and shows a grid of folders, a grid of the opened folder's images, and a strip of picked
 * photos with a counter. Each test starts from four files: two JPEGs in Camera with an older and a
 * newer modification time, one PNG in Trips and one GIF in Anim, then opens the picker for two
 * photos. Helpers find cells by adapter position, so each click is followed by idling the main
 * looper before the next cell is looked up.
 */
package com.tallaren.pipphotoeditor;

import static org.junit.Assert.*;
import static com.tallaren.pipphotoeditor.TestSupport.click;
import static com.tallaren.pipphotoeditor.TestSupport.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallaren.pipphotoeditor.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPhotoActivityTest {

    private String oldCamera;
    private String newCamera;
    private SelectPhotoActivity activity;

    @Before
    public void start() throws Exception {
        // MediaStoreProvider rebuilds its rows from the files under external storage on every
        // query, so it must be registered before the activity is built.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        // The modification times become the provider's date_added in seconds, which orders Camera
        // newest first: newCamera at position 0, oldCamera at 1.
        oldCamera = TestSupport.write(new File(storage, "DCIM/Camera/old.jpg"), Color.RED, 1600000000000L, 40, 30).getPath();
        newCamera = TestSupport.write(new File(storage, "DCIM/Camera/new.jpg"), Color.GREEN, 1700000000000L, 40, 30).getPath();
        TestSupport.write(new File(storage, "Pictures/Trips/beach.png"), Color.BLUE, 0, 40, 30);
        // Not a JPEG or PNG, so its folder is no photo folder.
        TestSupport.write(new File(storage, "Pictures/Anim/wave.gif"), Color.YELLOW, 0, 40, 30);
        activity = Robolectric.buildActivity(SelectPhotoActivity.class, new Intent().putExtra("maxImgCount", 2)).setup().get();
        TestSupport.idle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View cell(int listId, int position) {
        // Throws a NullPointerException when no holder is bound at that position, as when the list
        // has not laid out yet.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.imageCountView)).getText().toString();
    }

    private void assertShows(String title, int folders, int images) {
        assertEquals(title, activity.getTitle().toString());
        // Compares View visibility constants, such as View.VISIBLE or View.GONE.
        assertEquals(folders, list(R.id.Rl_folder).getVisibility());
        assertEquals(images, list(R.id.Rl_galary).getVisibility());
    }

    /**
     * Opens the first folder cell, Camera, then picks the given gallery positions in order; with
     * no positions it only opens the folder.
     */
    private void openCameraAndPick(int... positions) {
        cell(R.id.Rl_folder, 0).performClick();
        TestSupport.idle();
        pick(positions);
    }

    private void pick(int... positions) {
        for (int position : positions) {
            cell(R.id.Rl_galary, position).performClick();
            TestSupport.idle();
        }
    }

    @Test
    public void showsOneCellPerPhotoFolderLabelledWithItsName() throws Exception {
        // Two folder cells, Camera and Trips, as the GIF folder is left out.
        assertEquals(2, list(R.id.Rl_folder).getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) cell(R.id.Rl_folder, 0).findViewById(R.id.folder_name)).getText().toString());
        assertEquals("Trips", ((TextView) cell(R.id.Rl_folder, 1).findViewById(R.id.folder_name)).getText().toString());
        TestSupport.write(new File(Environment.getExternalStorageDirectory(), "top.png"), Color.BLUE, 0, 40, 30);
        activity = Robolectric.buildActivity(SelectPhotoActivity.class, new Intent().putExtra("maxImgCount", 2)).setup().get();
        // A file at the top of storage has no bucket name yet still adds a third folder cell.
        assertEquals(3, list(R.id.Rl_folder).getAdapter().getItemCount());
    }

    @Test
    public void picksFillTheStripUpToTheMaximumRepeatsIncluded() {
        assertEquals("Max 2(0)", counter());
        // Position 1 is oldCamera, so the strip holds it once.
        openCameraAndPick(1);
        assertEquals("Max 2(1)", counter());
        // Picking position 1 again adds a repeat of the same photo and reaches the maximum; the
        // third pick, position 0, is refused with a toast and the count stays at 2.
        pick(1, 0);
        assertEquals("You only need 2 photo(s)", ShadowToast.getTextOfLatestToast());
        assertEquals("Max 2(2)", counter());
        assertEquals(2, list(R.id.selectedImageRecyclerView).getAdapter().getItemCount());
    }

    @Test
    public void theStripsDeleteButtonRemovesThatPhoto() {
        // The strip is newCamera then oldCamera; deleting cell 0 leaves oldCamera, and picking
        // newCamera again appends it, giving old then new.
        openCameraAndPick(0, 1);
        cell(R.id.selectedImageRecyclerView, 0).findViewById(R.id.delete_button).performClick();
        assertEquals("Max 2(1)", counter());
        pick(0);
        click(activity, R.id.nextBtn);
        assertEquals(Arrays.asList(oldCamera, newCamera), started(activity, PipPhotoActivity.class).getStringArrayListExtra("selectedImages"));
    }

    @Test
    public void aFolderShowsItsImagesNewestFirstAndNextNeedsExactlyTheMaximum() {
        openCameraAndPick(1);
        assertShows("Camera", View.GONE, View.VISIBLE);
        click(activity, R.id.nextBtn);
        assertEquals("You need 2 photo(s)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick(0);
        click(activity, R.id.nextBtn);
        Intent pip = started(activity, PipPhotoActivity.class);
        // The picker also sends template position 0 and an image count equal to the maximum of 2.
        assertEquals(0, pip.getIntExtra("selectedTemplatePosition", -1));
        assertEquals(2, pip.getIntExtra("imageInTemplateCount", 0));
        // In tap order; the older image is the second cell.
        assertEquals(Arrays.asList(oldCamera, newCamera), pip.getStringArrayListExtra("selectedImages"));
    }

    @Test
    public void aFailedMediaQueryLeavesTheFolderGridEmpty() {
        // With no provider under the "media" authority the query cannot be answered, yet the
        // folder grid still gets an adapter, with no cells.
        ShadowContentResolver.registerProviderInternal("media", null);
        activity = Robolectric.buildActivity(SelectPhotoActivity.class, new Intent().putExtra("maxImgCount", 2)).setup().get();
        assertEquals(0, list(R.id.Rl_folder).getAdapter().getItemCount());
    }

    @Test
    public void backAndUpReturnToTheFoldersThenBackCloses() {
        // Back from an opened folder and the Up item both return to the folder grid with its
        // title; back there closes the picker.
        openCameraAndPick();
        activity.onBackPressed();
        assertShows("Select Photo", View.VISIBLE, View.GONE);
        openCameraAndPick();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertShows("Select Photo", View.VISIBLE, View.GONE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Lets the user pick exactly the number of gallery images given by the "maxImgCount" extra, then
 * passes their paths to PipPhotoActivity. onCreate fills a grid with one image per MediaStore
 * bucket. A tap there calls clickedOnFolder, which fills a second grid with that bucket's images
 * and shows it in place of the folder grid. A tap in that grid calls onSelectImage, which appends
 * to mSelectedImages; the horizontal strip's delete callback removes from the same list.
 * curFolderName records which grid is visible, and the count label and Next check both compare
 * mSelectedImages with maxImageCount.
 */
package com.tallaren.pipphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends AppCompatActivity implements SelectedPhotoAdapter.OnDeleteButtonClickListener {

    private SelectPhotoFolderAdapter adapterFolder;
    private SelectPhotoAdapter  adapterImage;
    private RecyclerView Rl_folder;
    private RecyclerView Rl_galary;
    private RecyclerView mRecyclerView;
    private TextView mImageCountView;
    private SelectedPhotoAdapter mSelectedPhotoAdapter;
    private String mFormattedText;
    private String mFormattedWarningText;
    /**
     * Null while the folder grid is shown, otherwise the bucket name whose images fill the second
     * grid; onBackPressed uses it to choose between leaving the screen and returning to the
     * folders.
     */
    private String curFolderName = null;

    /**
     * The same list object is handed to SelectedPhotoAdapter, so each change must be followed by
     * notifyDataSetChanged. onSelectImage does not check for duplicates, and remove drops only the
     * first matching path.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<String>();
    /**
     * A missing extra leaves 0, so every tap hits the limit at once and Next accepts an empty
     * selection.
     */
    private int maxImageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);

        setTitle("Select Photo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The folder list is queried once here and is not refreshed while the screen stays open.
        List<Uri> folderList = this.getImagesFolder(this);
        Rl_folder = findViewById(R.id.Rl_folder);
        Rl_folder.setLayoutManager(new GridLayoutManager(this, 3));
        adapterFolder = new SelectPhotoFolderAdapter(SelectPhotoActivity.this, folderList);
        Rl_folder.setAdapter(adapterFolder);

        Rl_galary = findViewById(R.id.Rl_galary);
        Rl_galary.setLayoutManager(new GridLayoutManager(this, 3));

        mRecyclerView = findViewById(R.id.selectedImageRecyclerView);
        mImageCountView = findViewById(R.id.imageCountView);

        Intent startedIntent = getIntent();
        maxImageCount = startedIntent.getIntExtra("maxImgCount", 0);
        mFormattedText = String.format("Max %d", maxImageCount);
        // The label reads "Max N(k)", for example "Max 3(0)" at start when maxImgCount is 3; the
        // two handlers below rebuild it from the list size.
        mImageCountView.setText(mFormattedText.concat("(0)"));
        mFormattedWarningText = String.format("You only need %d photo(s)", maxImageCount);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedPhotoAdapter = new SelectedPhotoAdapter(mSelectedImages, this);
        mRecyclerView.setAdapter(mSelectedPhotoAdapter);

        LinearLayout nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click on Next here

                if (mSelectedImages.size() != maxImageCount) {
                    // Next requires an exact count; a larger selection cannot occur because
                    // onSelectImage refuses additions once the limit is reached.
                    Toast.makeText(SelectPhotoActivity.this, String.format("You need %d photo(s)", maxImageCount), Toast.LENGTH_SHORT).show();
                } else {
                    // Select photo success.
                    Intent i = new Intent(SelectPhotoActivity.this, PipPhotoActivity.class);
                    // get Template position from intent
                    i.putExtra("selectedTemplatePosition", getIntent().getIntExtra("selectedTemplatePosition", 0));
                    // Pass maxImageCount
                    i.putExtra("imageInTemplateCount", maxImageCount);
                    // Pass selected images path
                    i.putExtra("selectedImages", mSelectedImages);
                    startActivity(i);
                }
            }
        });

    }


    // get folder path from system gallary
    public List<Uri> getImagesFolder(Context context) {

         // Yields one DATA path per bucket. Rows come sorted by bucket name, so rows with the same
         // name are adjacent, and a path is added only when the name changes from the previous
         // row. For buckets A, A, B the result is the first A path and then the first B path. Any
         // failure, including a null cursor, is caught and leaves the list as collected so far.
         List<Uri> uris = new ArrayList<Uri>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION};
            final String[] selection = {"image/jpeg", "image/png", "image/jpg"};
            // Three placeholders joined with "or", bound in order to the three MIME strings in
            // selection.
            final String selectionMimeType = MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?";
            cursor = context.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selectionMimeType, selection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC");
            int coloumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            String orderBykey = "";
            while (cursor.moveToNext()){
                if (!TextUtils.equals(orderBykey, cursor.getString(coloumnIndex))) {
                    orderBykey = cursor.getString(coloumnIndex);
                    // DATA holds a file path, so the Uri has no scheme; the adapters call toString
                    // to get the path back.
                    uris.add(Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after an exception too, so the cursor is closed on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return uris;
    }

    // get image paths from system gallary
    public List<Uri> getImagesFromGallary(Context context, String folderName) {

         // Runs the same query as getImagesFolder, but newest DATE_ADDED first, and filters in
         // memory by bucket name. A folderName of "-1" matches every row.
         List<Uri> uris = new ArrayList<Uri>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION};
            final String[] selection = {"image/jpeg", "image/png", "image/jpg"};
            final String selectionMimeType = MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?";
            cursor = context.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selectionMimeType, selection, MediaStore.Images.Media.DATE_ADDED + " DESC");
            int coloumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {
                if (folderName.equals(cursor.getString(coloumnIndex)) || folderName.equals("-1")) {
                    uris.add(Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return uris;
    }


    /**
     * A null name does nothing. Otherwise a new SelectPhotoAdapter is built on each tap, and the
     * image grid replaces the folder grid.
     */
    public void clickedOnFolder(String folderName) {
        curFolderName = folderName;
        if (curFolderName != null) {
            setTitle(curFolderName);
            List<Uri> uris = this.getImagesFromGallary(this, curFolderName);
            adapterImage = new SelectPhotoAdapter(SelectPhotoActivity.this, uris);
            Rl_galary.setAdapter(adapterImage);
            Rl_folder.setVisibility(View.GONE);
            Rl_galary.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDeleteButtonClick(String pathUri) {
        // Remove the photo from the selection
        mSelectedImages.remove(pathUri);
        mSelectedPhotoAdapter.notifyDataSetChanged();
        // Count text is rebuilt from the list size, e.g. "Max 3(1)" after removing one of two.
        mImageCountView.setText(mFormattedText.concat("(" + mSelectedImages.size() + ")"));
    }

    public void onSelectImage(String pathUri) {
        // Check whether the maximum number of photos is already selected
        if (mSelectedImages.size() == maxImageCount) {
            Toast.makeText(this, mFormattedWarningText, Toast.LENGTH_SHORT).show();
        } else {
            mSelectedImages.add(pathUri);
            mSelectedPhotoAdapter.notifyDataSetChanged();
            mImageCountView.setText(mFormattedText.concat("(" + mSelectedImages.size() + ")"));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it also steps back from the
            // image grid to the folders.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back works in two levels: from the image grid it only swaps the grids and clears
        // curFolderName, and from the folder grid it leaves the screen.
        if (curFolderName == null) {
            super.onBackPressed();
        } else {
            curFolderName = null;
            setTitle("Select Photo");
            Rl_galary.setVisibility(View.GONE);
            Rl_folder.setVisibility(View.VISIBLE);
        }

    }
}

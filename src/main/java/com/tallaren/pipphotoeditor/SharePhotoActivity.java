/*
 * Shows one saved collage from ImageUtils.OUTPUT_COLLAGE_FOLDER, chosen by the "fileName" extra,
 * under a banner ad, with public View handlers to delete, share, open the album or go home.
 * fileName is shared by the handlers, which rebuild the file path from it. redirectPage chooses
 * where deletion leads. Back finishes the screen and opens MainActivity.
 */
package com.tallaren.pipphotoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tallaren.pipphotoeditor.utils.ImageUtils;

import java.io.File;

public class SharePhotoActivity extends Activity {

	/**
	 * Set only when the "fileName" extra is present, and stays null otherwise.
	 */
	private String fileName;
	/**
	 * True only when the "redirectPage" extra equals "home"; any other value, or none, sends a
	 * deletion to AlbumActivity.
	 */
	private boolean redirectPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_photo);

		Bundle extras = getIntent().getExtras();

		// Setting selected image
		if (extras.getString("fileName") != null) {
			fileName = extras.getString("fileName");
			File file = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER + "/" + fileName);

			ImageView shareImage = findViewById(R.id.share_image);
			DisplayMetrics dm = new DisplayMetrics();
			SharePhotoActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int sHeight = dm.heightPixels;
			int sWidth = dm.widthPixels;
			// The minimum size is the full display in pixels, so the view is at least screen-sized
			// while Glide loads.
			shareImage.setMinimumHeight(sHeight);
			shareImage.setMinimumWidth(sWidth);
			try {
				Glide.with(getApplicationContext()).load(file).into(shareImage);
			} catch (Exception e) {

			}

		}

		if (extras.getString("redirectPage") != null) {
			if (extras.getString("redirectPage").equals("home")) {
				redirectPage = true;
			} else {
				redirectPage= false;
			}
		}

		// Banner admob
		final AdView mAdView = findViewById(R.id.adView);
		// The banner stays hidden until an ad has loaded; the listener below reveals it on the
		// first successful load.
		mAdView.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mAdView.getVisibility() == View.GONE) {
					mAdView.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void onClickDelete(View v) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					File deleteFile = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER + "/" + fileName);
					deleteFile.delete();
					// Scanning the deleted path lets the media store drop its entry for the file;
					// the completion callback does nothing.
					MediaScannerConnection.scanFile(SharePhotoActivity.this, new String[] { deleteFile.getAbsolutePath() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
								}
							});
					Toast.makeText(SharePhotoActivity.this, "file deleted!", Toast.LENGTH_SHORT).show();

					// Deletion leads to the main screen when the screen was opened with "home",
					// otherwise to the album.
					if (redirectPage) {
						Intent intentMain = new Intent(SharePhotoActivity.this, MainActivity.class);
						startActivity(intentMain);
					} else {
						Intent intentAlbum = new Intent(SharePhotoActivity.this, AlbumActivity.class);
						startActivity(intentAlbum);
					}
					// Finishing removes this screen, so back cannot return to the deleted image.
					finish();

					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure want to delete?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener)
				.show();

	}

	public void onClickShare(View v) {
		// Sharing Image
		Toast.makeText(SharePhotoActivity.this, "Choose app to share", Toast.LENGTH_SHORT).show();
		File toShare = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER + "/" + fileName);
		Intent share = new Intent(Intent.ACTION_SEND);
		// The stream extra is the file's content Uri from the app's FileProvider, which the
		// receiving app may read, sent with a JPEG MIME type.
		share.setType("image/jpg");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", toShare));
		// The chooser lets the user pick the receiving app.
		startActivity(Intent.createChooser(share, "Share using"));
	}

	public void onClickAlbum(View v) {
		Intent intentAlbum = new Intent(SharePhotoActivity.this, AlbumActivity.class);
		startActivity(intentAlbum);
	}

	public void onClickHome(View v) {
		Intent intentHome = new Intent(SharePhotoActivity.this, MainActivity.class);
		startActivity(intentHome);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen, and MainActivity is then started, so back always lands on
		// the main screen and never on the previous one.
		super.onBackPressed();
		Intent myIntent = new Intent(SharePhotoActivity.this, MainActivity.class);
		startActivity(myIntent);
	}

}

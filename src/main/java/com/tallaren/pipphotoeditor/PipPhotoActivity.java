package com.tallaren.pipphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallaren.pipphotoeditor.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The picture-in-picture of the two picked photos: the first is the background, the second is
 * drawn smaller, framed, across its middle. Save writes it and opens it in SharePhotoActivity.
 */
public class PipPhotoActivity extends Activity {

	// Photos are decoded at a power-of-two reduction that keeps the longer side under this size.
	private static final int MAX_DECODE_SIZE = 1024;

	private Bitmap pipBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pip_photo);

		ArrayList<String> selectedImages = getIntent().getStringArrayListExtra("selectedImages");
		pipBitmap = decode(selectedImages.get(0));
		// The inset takes at most 60% of the width and of the height, framed in white at the centre.
		Bitmap photo = decode(selectedImages.get(1));
		float scale = Math.min(pipBitmap.getWidth() * 0.6f / photo.getWidth(), pipBitmap.getHeight() * 0.6f / photo.getHeight());
		int width = Math.round(photo.getWidth() * scale);
		int height = Math.round(photo.getHeight() * scale);
		int left = (pipBitmap.getWidth() - width) / 2;
		int top = (pipBitmap.getHeight() - height) / 2;
		int frame = Math.max(2, width / 40);
		Paint framePaint = new Paint();
		framePaint.setColor(Color.WHITE);
		Canvas canvas = new Canvas(pipBitmap);
		canvas.drawRect(left - frame, top - frame, left + width + frame, top + height + frame, framePaint);
		canvas.drawBitmap(photo, null, new Rect(left, top, left + width, top + height), null);

		ImageView pipImage = findViewById(R.id.pip_image);
		pipImage.setImageBitmap(pipBitmap);
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inMutable = true;
		return BitmapFactory.decodeFile(path, options);
	}

	public void onClickSave(View v) {
		File folder = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER);
		folder.mkdirs();
		String fileName = "pip_" + System.currentTimeMillis() + ".jpg";
		File file = new File(folder, fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			pipBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(PipPhotoActivity.this, "could not save!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Tells the media store about the new file, as SharePhotoActivity does after a delete.
		MediaScannerConnection.scanFile(PipPhotoActivity.this, new String[] { file.getAbsolutePath() }, null, null);

		Intent intentShare = new Intent(PipPhotoActivity.this, SharePhotoActivity.class);
		intentShare.putExtra("fileName", fileName);
		intentShare.putExtra("redirectPage", "home");
		startActivity(intentShare);
	}
}

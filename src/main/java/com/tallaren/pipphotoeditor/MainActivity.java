package com.tallaren.pipphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: starts a new picture-in-picture or opens the album of saved ones.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void onClickCreate(View v) {
		// A picture-in-picture holds two photos: the background and one inset.
		Intent intentSelect = new Intent(MainActivity.this, SelectPhotoActivity.class);
		intentSelect.putExtra("maxImgCount", 2);
		startActivity(intentSelect);
	}

	public void onClickAlbum(View v) {
		Intent intentAlbum = new Intent(MainActivity.this, AlbumActivity.class);
		startActivity(intentAlbum);
	}
}

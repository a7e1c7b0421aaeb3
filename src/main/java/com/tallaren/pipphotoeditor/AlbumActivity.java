package com.tallaren.pipphotoeditor;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallaren.pipphotoeditor.utils.ImageUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the saved collages in ImageUtils.OUTPUT_COLLAGE_FOLDER by name; a tap opens one in
 * SharePhotoActivity.
 */
public class AlbumActivity extends ListActivity {

	private String[] fileNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// list() gives null when the folder does not exist yet.
		fileNames = new File(ImageUtils.OUTPUT_COLLAGE_FOLDER).list();
		if (fileNames == null) {
			fileNames = new String[0];
		}
		Arrays.sort(fileNames);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intentShare = new Intent(AlbumActivity.this, SharePhotoActivity.class);
		intentShare.putExtra("fileName", fileNames[position]);
		intentShare.putExtra("redirectPage", "album");
		startActivity(intentShare);
	}
}

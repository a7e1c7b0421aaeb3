package com.tallaren.pipphotoeditor.utils;

import android.os.Environment;

/**
 * Where the app keeps its saved collages: a folder of its own under external storage's Pictures.
 */
public class ImageUtils {

	public static final String OUTPUT_COLLAGE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PipPhotoEditor";
}

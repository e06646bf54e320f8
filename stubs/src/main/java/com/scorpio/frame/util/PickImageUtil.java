// Stand-in for com.scorpio.frame.util.PickImageUtil (in-house "scorpio frame" library, not
// served): starts the camera (request code 100) or the gallery (request code 101) and turns the
// activity result into the picture's Uri. The camera writes to a file chosen here and remembered,
// because its result Intent may carry no data.
package com.scorpio.frame.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PickImageUtil {

    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_PHOTO = 101;

    private static File cameraFile;

    /** Forgets any earlier camera shot. */
    public static void init() {
        cameraFile = null;
    }

    public static void startCamera(Activity activity) {
        cameraFile = new File(FileUtil.appSavePathFile("camera_" + System.currentTimeMillis() + ".jpg"));
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void startPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /** The picture's Uri, or null when the result is not a successful camera or gallery pick. */
    public static Uri handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            return Uri.fromFile(cameraFile);
        }
        if (requestCode == REQUEST_PHOTO && data != null) {
            return data.getData();
        }
        return null;
    }
}

package com.privevia.utils.takephoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Starts the camera to save a photo into a public album. The result comes back to the activity's
 * onActivityResult with REQUEST_TAKE_PHOTO; the photo is then at getImageUri().
 */
public class TakePhotoHelper {

    /** IncidenceActivity.REQUEST_TAKE_PHOTO */
    private static final int REQUEST_TAKE_PHOTO = 30;

    private final AppCompatActivity activity;
    private Uri imageUri;

    public TakePhotoHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The file is shared with the camera through the FileProvider whose authority is packageName
     * (the activity's package when null). Throws IOException when the file cannot be made.
     */
    public void dispatchTakePublicPictureIntent(String albumName, String packageName) throws IOException {
        // The public Pictures folder, named from the storage root as the provider's paths are.
        File album = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), albumName);
        album.mkdirs();
        File photo = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", album);
        imageUri = FileProvider.getUriForFile(activity, packageName != null ? packageName : activity.getPackageName(), photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public Uri getImageUri() {
        return imageUri;
    }
}

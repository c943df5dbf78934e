// Stand-in for ArthurHub's Android-Image-Cropper CropImageActivity (com.theartofdev.edmodo.cropper).
// Gets the image from its intent (CropImage.activity(uri)) or, without one, asks for it with
// ACTION_GET_CONTENT (image/*; request code 200). Then it decodes the image, turns it upright by
// its EXIF orientation, crops the centre square, writes it as JPEG (quality 90) to a new
// cropped*.jpg file in the cache directory and finishes with RESULT_OK and a
// CropImage.ActivityResult holding its file:// URI (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the
// error if that fails; RESULT_CANCELED if the pick is cancelled). No cropping UI is shown.
// Needs a manifest entry: <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity"/>.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    /** Longest side the source is decoded at (sampled down by powers of two above it). */
    private static final int MAX_DECODE_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // a recreated instance waits for the pick result it already asked for
        }
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            cropAndFinish(source);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishWithError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            cropAndFinish(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void cropAndFinish(Uri source) {
        try {
            File out = crop(source);
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(out), null));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            Log.w(TAG, "Failed to crop " + source, e);
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    private File crop(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(source);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Failed to decode image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        in = open(source);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + source);
        }

        int degrees = readExifDegrees(source);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side, matrix, true);

        File out = File.createTempFile("cropped", ".jpg", getCacheDir());
        OutputStream os = new FileOutputStream(out);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Failed to write " + out);
            }
        } finally {
            os.close();
            if (cropped != bitmap) cropped.recycle();
            bitmap.recycle();
        }
        return out;
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("No content at " + uri);
        }
        return in;
    }

    /** The rotation the image's EXIF orientation asks for; 0 when there is none or it is unreadable. */
    private int readExifDegrees(Uri uri) {
        InputStream in = null;
        try {
            in = open(uri);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to read
                }
            }
        }
    }
}

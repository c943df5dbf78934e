/*
 * Abstract activity base that lets the user set or clear a profile picture. showSelectPic opens
 * ProfileDialog, and an album or camera choice first passes a runtime storage-permission check,
 * then launches CropImage's picker or the camera into a cache file. Results return through
 * onActivityResult: a camera shot is reopened in the CropImage cropper, and a finished crop is
 * decoded, turned upright from its EXIF orientation, shown in ivImage and passed to
 * modifyBackground. The subclass supplies ivImage and may override the empty modifyBackground and
 * deleteBackground hooks; bmp and img_file hold the latest image for them.
 */
package kr.norvirel.boozaridea.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baoyz.actionsheet.ActionSheet;
import com.soundcloud.android.crop.Crop;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.dialog.ProfileDialog;

public abstract class ProfileImgCommon extends BaseCommonActivity implements ActionSheet.ActionSheetListener {
    public static final int PICK_FROM_CAMERA = 0;
    public static final int PICK_FROM_ALBUM = 1;
    public static final int CROP_FROM_CAMERA = 2;

    public Uri mImageCaptureUri;
    public ImageView ivImage;
    /**
     * Latest rotated crop result, also passed to modifyBackground; set back to null when the
     * action sheet's clear option is chosen.
     */
    public Bitmap bmp;
    /**
     * File saved for the latest crop; selectDelete removes it from disk and clears this reference.
     */
    public File img_file;
    ProfileDialog mDialog;
    /**
     * A new ProfileDialog is built on each call and kept in mDialog so the listener can dismiss it
     * after it dispatches the chosen row.
     */
    public void showSelectPic(){

// 프로필 이미지 결정 다이얼로그
        mDialog = new ProfileDialog(this);
        mDialog.onOnSetItemClickListener(new ProfileDialog.ListViewDialogSelectListener() {
            @Override
            public void onSetOnItemClickListener(int id) {
                switch (id) {
                    case R.id.layout_album:
                        checkPermissionForAlbum();
                        break;
                    case R.id.layout_camera:
                        checkPermissionForCamera();
                        break;
                    case R.id.layout_delete:
                        selectDelete();
                        break;
                }
                // The dialog closes whichever row was tapped, after the chosen action has started.
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The file is deleted only if it exists, and the reference is cleared either way;
     * deleteBackground runs even when there was no file, so subclasses always get the callback.
     */
    public void selectDelete()
    { // 프로필 이미지 삭제
        if ( img_file != null ) {
            if ( img_file.exists() ) {
                img_file.delete();
            }
            img_file = null;
        }
        deleteBackground();
    }
    private static final int REQUEST_IMAGE_ALBUM = 1000;
    private static final int REQUEST_IMAGE_CROP = 1100;

    /**
     * Two request codes for the same storage permissions let onRequestPermissionsResult resume the
     * right action, album or camera, once they are granted.
     */
    private static final int MY_PERMISSION_REQUEST_STORAGE = 2000;
    private static final int MY_PERMISSION_REQUEST_CAMERA = 2001;

    /**
     *  권한체크 후 앨범 선택
     */
    private void checkPermissionForAlbum() {
        // 이 권한을 필요한 이유를 설명해야하는가?
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            // Android 6.0 이상의 버전일때 퍼미션 체크
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                // On API 23 and up, both READ and WRITE external storage must already be granted
                // to go straight to the picker.
                goPickImage();
            }else{
                // The rationale toast is only a hint; the request is made either way, and the flow
                // continues in onRequestPermissionsResult.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Read/Write external storage", Toast.LENGTH_SHORT).show();
                }
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_STORAGE);
            }
        }else{
            // 앨범 화면으로 ..
            goPickImage();
        }
    }
    /**
     *  권한체크 후 카메라 실행
     */
    private void checkPermissionForCamera() {
        // 이 권한을 필요한 이유를 설명해야하는가?
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            // Android 6.0 이상의 버전일때 퍼미션 체크
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                // Only the same two storage permissions are checked here, as on the album path.
                goCamera();
            }else{
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Read/Write external storage", Toast.LENGTH_SHORT).show();
                }
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CAMERA);
            }
        }else{
            // 카메라 화면으로 ..
            goCamera();
        }
    }
    /**
     * 권한 설정 여부 결과 받기
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case MY_PERMISSION_REQUEST_STORAGE :
            case MY_PERMISSION_REQUEST_CAMERA :
                // Both entries must be granted, and they come back in the requested order, READ
                // then WRITE. An empty array, as when the request is interrupted, falls through to
                // the denial toast.
                if( grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
                    // 권한 획득에 성공한 경우 (요청한 화면으로)
                    if (requestCode == MY_PERMISSION_REQUEST_CAMERA) goCamera(); else goPickImage();
                }else{
                    // 사용자가 거부 했을 경우
                    Toast.makeText(this, getApplicationContext().getString(R.string.must_agree_permission), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void goPickImage() {
        // With no source URI, CropImage first asks the user to pick an image and then crops it;
        // its result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE and goes straight to
        // handleCrop.
        CropImage.activity().start(this);
    }
    private void goCamera() {
        // The shot is written to cache/img/camera.png, the same path beginCrop() reads back, so
        // the directory must exist before the FileProvider URI is built.
        File cacheDir = new File(getApplicationContext().getCacheDir(), "img");
        if ( !cacheDir.exists() ) {
            cacheDir.mkdirs();
        }

        // The authority must match the FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri cameraImageUri = FileProvider.getUriForFile(this, "kr.norvirel.boozaridea.fileprovider", new File(cacheDir, "camera.png") );
        Intent intent = CropImage.getCameraIntent(this, cameraImageUri);
        // Request code 1 is the value onActivityResult checks to send the shot on to beginCrop().
        startActivityForResult(intent, 1);
    }
    /**
     *  가져온 이미지 자르기
     * @param originimage
     */
    private void beginCrop(Uri originimage) {
        Uri cropImageUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // The output is a square at most 1024 by 1024 pixels, written to the cache file "cropped".
        Crop.of(originimage, cropImageUri).withAspect(1, 1).withMaxSize(1024, 1024).start(this);
    }
    private void beginCrop() {
        File cacheDir = new File(getApplicationContext().getCacheDir(), "img");
        File tempFile = new File(cacheDir, "camera.png");
        Uri imageUri = FileProvider.getUriForFile(this, "kr.norvirel.boozaridea.fileprovider", tempFile);
        // If the camera left no file behind, a toast is shown instead of cropping; otherwise the
        // cropper's result returns through handleCrop.
        if(tempFile.exists()){
            CropImage.activity(imageUri).start(this);
        } else {
            Toast.makeText(this, getApplicationContext().getString(R.string.unknown_issue_put_photo_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     *  Cop 된 이미지 셋팅하기
     * @param cropImage
     */
    private void handleCrop(CropImage.ActivityResult cropImage) {
        Uri uri = cropImage.getUri();
        try{
            // The bitmap is decoded through the content resolver, while the EXIF data is read from
            // the URI's path as a plain file path.
            Bitmap no_exif = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            ExifInterface exif = new ExifInterface( uri.getPath() );
            int exifOrientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
            // For example, ORIENTATION_ROTATE_90 gives 90, so a 4000x3000 crop is rotated into a
            // 3000x4000 bitmap before display.
            int exifDegree = exifOrientationToDegrees( exifOrientation );
            bmp = rotate( no_exif, exifDegree );

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageBitmap(null);
            ivImage.setImageBitmap(bmp);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // img_file is replaced by the File that AcBaseCommonFunc returns for the crop URI, and
            // selectDelete later removes that file.
            img_file = AcBaseCommonFunc.saveTempImageForCrop(uri, getApplicationContext());

            // The subclass hook receives the saved file and the bitmap just shown.
            modifyBackground(img_file, bmp);
        }catch(Exception e) {

        }
    }
    /**
     * Hook called by selectDelete after the file is removed; it is empty here.
     */
    public void deleteBackground(){}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop request code covers both the album picker and the camera-shot crop, so both end
        // in handleCrop.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                handleCrop(result);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error, the library's exception message is shown as-is.
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if ( requestCode == 1 ) {
            if (resultCode == Activity.RESULT_OK) {

                beginCrop();

            }
        }



    }
    /**
     * Rotates about the bitmap's centre, and createBitmap sizes the output to the rotated bounds:
     * 90 degrees on 400x300 gives 300x400. Zero degrees or a null src returns src unchanged, and
     * on OutOfMemoryError the unrotated source comes back.
     */
    public Bitmap rotate( Bitmap src, int degrees ) {
        if ( degrees != 0 && src != null ) {
            Matrix m = new Matrix();
            m.setRotate( degrees, ((float) src.getWidth() / 2), ((float) src.getHeight() / 2) );
            try {
                Bitmap converted = Bitmap.createBitmap( src, 0, 0, src.getWidth(), src.getHeight(), m, true );
                // The source is recycled only when createBitmap returned a new bitmap, so callers
                // must not use the passed bitmap after a rotation.
                if ( src != converted ) {
                    src.recycle();
                    src = converted;
                }
            } catch ( OutOfMemoryError e ) {
            }
        }
        return src;
    }
    public int exifOrientationToDegrees(int exifOrientation) {
        // Only the three plain rotations map to degrees; flipped, transposed and normal
        // orientations all give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Action sheet index 0 is camera and 1 is album; any other index clears the shown image,
        // the bitmap and the file reference, without deleting the file or calling
        // deleteBackground.
        if (index == 0) {
            checkPermissionForCamera();
        } else if (index == 1) {
            checkPermissionForAlbum();
        } else {
            ivImage.setImageDrawable(null);
            ivImage.setVisibility(View.GONE);

            bmp = null;
            img_file = null;
        }
    }
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
    /**
     * Hook called after each successful crop; it is empty here.
     */
    public void modifyBackground(File img_file, Bitmap bmp){}
}

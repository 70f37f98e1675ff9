/*
 * Runs a two-step image flow: a camera capture or gallery pick, then a crop through ImagePicker,
 * and finally saves the cropped bitmap as a JPEG in the app storage directory. A camera capture is
 * written to the fixed photoFile, whose file URI is handed to the crop. A gallery pick hands over
 * the content URI it returns. The crop result comes back under ImagePicker.CROP_REQUEST_CODE.
 * There the "data" bitmap overwrites photoFile, StoragePaths.defaultStatus is set to 0, and the
 * activity finishes with RESULT_OK.
 */
package com.callemex.training.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.callemex.training.device.ImagePicker;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.util.Logger;
import com.callemex.training.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick a photo from the camera or the gallery and passes the resulting URI, with
 * this activity, to ImagePicker.cropImage. Cancel returns RESULT_CANCELED.
 */
public class CameraActivity extends BaseActivity2 {
    private final String TAG = "CameraActivity";
    /**
     * Both request codes share the switch in onActivityResult with ImagePicker.CROP_REQUEST_CODE,
     * so they must differ from it or the switch will not compile.
     */
    private final int cameraRequestCode = 111;
    private final int galleryRequestCode = 112;
    /**
     * This one file holds both the camera capture and the saved crop, so each run overwrites the
     * previous image.
     */
    private File photoFile;
    private Button cameraButton;
    private Button galleryButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // The path is built by plain concatenation, so StoragePaths.storageDir has to end with a
        // separator.
        photoFile = new File(StoragePaths.storageDir + "retail_usr_icon.jpeg");
        cameraButton = (Button) findViewById(R.id.camera);
        galleryButton = (Button) findViewById(R.id.gallery);
        cancelButton = (Button) findViewById(R.id.cancle);
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CameraActivity.this.setResult(Activity.RESULT_CANCELED);
                CameraActivity.this.finish();
            }
        });
    }

    private void openCamera() {
        // When ImagePicker.hasSdcard() returns false, a no_sdcard toast is shown and the camera is not launched.
        if (ImagePicker.hasSdcard())
            try {
                // The camera app writes the full image to photoFile through EXTRA_OUTPUT, so its
                // result intent is never read in the camera case.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, cameraRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getApplicationContext(), "请到\"设置\",开启该应用的\"拍照\\权限!");
            }
        else {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }

    public void openGallery() {
        if (ImagePicker.hasSdcard())
            try {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, galleryRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getApplicationContext(), "请到\"设置\",开启该应用的\"存储\"权限!");
            }
        else {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Any result code other than cancel reaches the switch; a request code matching no case
        // does nothing and leaves the activity open.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ImagePicker.CROP_REQUEST_CODE:
                    // resultData is dereferenced directly in the crop and gallery cases, so those
                    // results must carry an intent.
                    Bundle extras = resultData.getExtras();
                    if (extras != null) {
                        // The crop returns its image as a Bitmap in the "data" extra rather than
                        // as a file.
                        Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                        try {
                            File file = new File(StoragePaths.storageDir);
                            if (!file.exists())
                                file.mkdirs();
                            // deleteOnExit only marks the file for removal when the VM exits; an
                            // existing file is truncated when the stream below opens it.
                            photoFile.deleteOnExit();
                            photoFile.createNewFile();

                            FileOutputStream out = new FileOutputStream(photoFile);
                            try {
                                // Quality 100 is the highest JPEG setting; the stream is closed in
                                // finally even if compress throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } finally {
                                out.close();
                            }
                            // The status flag is reset only when the write succeeds; on an IO
                            // error it keeps its old value, yet the activity still returns
                            // RESULT_OK.
                            StoragePaths.defaultStatus = 0;
                        } catch (FileNotFoundException e) {
                            Logger.log(TAG, "take photo exception:" + e.toString());
                        } catch (IOException e) {
                            Logger.log(TAG, "take photo exception:" + e.toString());
                        }
                        this.setResult(RESULT_OK);
                        this.finish();
                    } else {
                        this.setResult(RESULT_OK);
                        this.finish();
                    }
                    break;
                case cameraRequestCode:
                    // The capture already went to photoFile, so that file's URI is cropped instead
                    // of anything in resultData.
                    ImagePicker.cropImage(Uri.fromFile(photoFile), this);
                    break;
                case galleryRequestCode:
                    ImagePicker.cropImage(resultData.getData(), this);
                    break;
            }
        } else {
            // A cancel at the camera, gallery or crop step ends the whole flow with
            // RESULT_CANCELED.
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
        // super runs last, after setResult and finish in the branches above.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

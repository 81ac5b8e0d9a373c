/*
 * Lets the user take a photo or pick one from the gallery, crops it to a square, and shows the
 * result in a preview. Tapping the preview slides a menu of take-photo, album and cancel actions
 * in or out. Each choice starts another activity for a result. The camera or gallery result goes
 * to startCrop, which launches a crop intent that writes to a new file whose path is kept in
 * currentPhotoPath, and the crop result then decodes that path into ivPreview. cameraUri and
 * currentPhotoPath carry state across these round trips, so createCropImageFile must run before
 * the crop activity is launched.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class SelectImageActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout layoutMenu;
    public ImageView ivPreview ;
    public TextView tvTakePhoto;
    public TextView tvAlbum;
    public TextView tvCancel;

    /**
     * Content URI handed to the camera as its output target; onActivityResult crops it when the
     * camera returns no data URI.
     */
    public Uri cameraUri;
    /**
     * Absolute path of the latest crop output file, set by createCropImageFile and decoded after a
     * successful crop.
     */
    public String currentPhotoPath;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_cut;
    }

    @Override
    public final void initView() {
        super.initView();
        PubToolBar pubToolBar = findViewById(R.id.pubToolBar);
        Button btnCheckAppearance = findViewById(R.id.btnCheckAppearance);
        ivPreview = findViewById(R.id.ivPreview);
        tvTakePhoto = findViewById(R.id.tvTakePhoto);
        ImageView ivCut = findViewById(R.id.ivCut);
        tvAlbum = findViewById(R.id.tvAlbum);
        tvCancel = findViewById(R.id.tvCancel);
        layoutMenu = findViewById(R.id.layoutMenu);
        RelativeLayout layoutBox = findViewById(R.id.layoutBox);


        // Only these four views get clicks, and onClick tells them apart by view id.
        tvAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        ivPreview.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        Intent takePictureIntent ;

        switch (v.getId()) {
            case R.id.ivPreview:
                // Offsets are fractions of the menu's own height. A Y move from 0 to 1 slides a
                // visible menu down by its full height, while the else branch moves from 1 to 0 to
                // slide it back into place. Both run for 400 ms after a 400 ms delay.
                if (layoutMenu.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1
                    );
                    translateAnimation.setDuration(400);
                    layoutMenu.postDelayed(new SlideAnimationRunnable(this, translateAnimation,0),400);
                } else {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0
                    );
                    translateAnimation.setDuration(400);
                    layoutMenu.postDelayed(new SlideAnimationRunnable(this, translateAnimation,1),400);
                }
                break;
            case R.id.tvTakePhoto:
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 确保有相机活动处理这个意图
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // If createImageFile throws, photoFile stays null and no camera activity is
                    // started, so a storage failure ends the tap silently.
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        photoFile.getAbsolutePath();
                    } catch (IOException ignored) {
                         }
                    // 继续只有文件已经创建
                    if (photoFile != null) {
                        getApplicationContext();
                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws; the write grant lets the camera app store the
                        // photo at this URI.
                        cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        // RESULT_FIRST_USER serves as the camera request code and is matched in
                        // onActivityResult.
                        startActivityForResult(takePictureIntent, RESULT_FIRST_USER);
                    }
                }
                break;
            case R.id.tvAlbum:
                // The picked image comes back as the data URI of the result, read under
                // RESULT_LOAD_IMAGE.
                Intent i =  new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    /**
     * createTempFile adds random characters between the prefix and the .jpg suffix, so two shots
     * in the same second still get different files; the directory is app-specific external
     * storage.
     */
    public final File createImageFile() throws IOException {
        // 创建图像文件名称
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* 前缀 */
                ".jpg",         /* 后缀 */
                storageDir      /* 目录 */
        );
        image.getAbsolutePath();
        return image;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery picks go straight to cropping; this check is separate from the chain below,
        // which handles only crop and camera results.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            startCrop(selectedImage);
        }
        if (requestCode == REQUEST_CROP_PIC && resultCode == RESULT_OK && data !=null) {
            // The cropped image is read from the file startCrop asked the crop app to write, not
            // from the returned intent; if that file can't be decoded, decodeFile gives null and
            // the preview is cleared.
            ivPreview.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath));
        } else if (requestCode == RESULT_FIRST_USER && resultCode == RESULT_OK) {
            // Camera apps given EXTRA_OUTPUT may return no data URI, so the fallback crops the
            // file at cameraUri.
            if (data != null && data.getData() != null) {
                data.getExtras();
                Uri selectedImage = data.getData();
                startCrop(selectedImage);
            } else {
                startCrop(cameraUri);
            }
        }
    }


    /**
     * Creates the output file first; if that fails while cropFile is still null, nothing is
     * launched.
     */
    public final void startCrop(Uri uri) {
        try {
            cropFile = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cropFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            // Asks for a 1:1 crop scaled to 300 by 300 pixels and saved as JPEG.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale ", true);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.setDataAndType(uri,"image/*");
            // On API 30 and later the output is a FileProvider content URI, while older versions
            // receive a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getApplicationContext();
                // This runs after setDataAndType, so the query below matches crop apps against the
                // image's type before granting them the write.
                Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cropFile);
                intent.putExtra("output", output);
                // The flags above reach only the source uri, not an extra, so each crop app is
                // granted the write to the output uri here.
                for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    grantUriPermission(info.activityInfo.packageName, output, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.putExtra("output", Uri.fromFile(cropFile));
            }
            // The result is handled under REQUEST_CROP_PIC, which reads currentPhotoPath.
            startActivityForResult(intent, REQUEST_CROP_PIC);
        }
    }

    /**
     * Output file of the crop in progress; startCrop sets it before launching the crop intent.
     */
    public File cropFile = null;
    /**
     * Request codes compared in onActivityResult; the camera uses RESULT_FIRST_USER instead.
     */
    public static final int RESULT_LOAD_IMAGE = 2000;
    public static final int REQUEST_CROP_PIC = 200014;

    public SelectImageActivity() {
        Objects.toString(Environment.getExternalStorageDirectory());
        String separator = File.separator;
    }

    /**
     * Same naming as createImageFile but with a JPEG_CROP_ prefix. It also records the file's path
     * in currentPhotoPath, which the crop-result branch decodes.
     */
    public final File createCropImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_CROP_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File localFile = File.createTempFile(
                imageFileName,  /* 前缀 */
                ".jpg",         /* 后缀 */
                storageDir      /* 目录 */
        );
        currentPhotoPath = localFile.getAbsolutePath();
        return localFile;
    }

}

/*
 * Handles the results of three activity launches in the user info avatar flow, with mode choosing
 * the branch, and acts only when the result code is RESULT_OK. Mode 0 starts the crop directly.
 * Mode 1 decodes the image whose URI came back and writes it into a new crop file whose URI is
 * stored on the activity as cameraImageUri, then starts the crop. The default mode rotates the
 * file at cropFilePath upright from its EXIF tag, chooses that file or a recompressed copy,
 * records the choice in tempFileName and posts an upload through the activity's countryTask
 * presenter.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.RequestPresenter;
import androidx.core.content.FileProvider;

import app.http2.HttpParams;
import app.http.ApiClient;
import app.config.ResponseHandler;
import imaging.PermissionHelper;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.http.bean.RequestMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class UserInfoActivityResultCallback implements ActivityResultCallback {
    public final int mode;
    public final UserInfoActivity activity;

    public UserInfoActivityResultCallback(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) result;
                int defaultIndex = UserInfoActivity.DEFAULT_INDEX;
                UserInfoActivity userInfoActivity = activity;
                userInfoActivity.getClass();
                // -1 is Activity.RESULT_OK. Each branch repeats this check, so a cancelled launch
                // changes nothing.
                if (activityResult.getResultCode() == -1) {
                    userInfoActivity.startCrop();
                }
                break;
            }
            case 1: {
                ActivityResult activityResult = (ActivityResult) result;
                int defaultIndex = UserInfoActivity.DEFAULT_INDEX;
                UserInfoActivity userInfoActivity = activity;
                userInfoActivity.getClass();
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    // No data intent means no URI to read, and in that case the crop is not
                    // started either.
                    if (intent != null) {
                        Uri uri = intent.getData();
                        try {
                            Bitmap bitmap = null;
                            // SDK_INT above 27 means API 28 or later, where ImageDecoder is used;
                            // older versions use MediaStore getBitmap. Either path prints an
                            // IOException and leaves bitmap null.
                            if (Build.VERSION.SDK_INT > 27) {
                                try {
                                    bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(userInfoActivity.getContentResolver(), uri));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(userInfoActivity.getContentResolver(), uri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bitmap == null) {
                                return;
                            }
                            // The crop file is named from System.currentTimeMillis plus .jpg, so
                            // picks made in different milliseconds get separate files.
                            File outputImage = userInfoActivity.createCropFile(System.currentTimeMillis() + ".jpg");
                            // From API 24 the URI comes from the FileProvider authority formed by
                            // the package name plus .fileprovider, since plain file URIs handed to
                            // other apps are rejected there. Older versions use a file URI
                            // directly.
                            if (Build.VERSION.SDK_INT >= 24) {
                                BaseLibActivity currentActivity = userInfoActivity.currentActivity;
                                userInfoActivity.getApplicationContext();
                                userInfoActivity.cameraImageUri = FileProvider.getUriForFile(currentActivity, currentActivity.getPackageName() + ".fileprovider", outputImage);
                            } else {
                                userInfoActivity.cameraImageUri = Uri.fromFile(outputImage);
                            }
                            // A bitmap that failed to decode has already returned above, so no
                            // crop starts for it.
                            OutputStream outputStream = new FileOutputStream(outputImage);
                            // Saves the decoded bitmap into the crop file as a JPEG at quality 100
                            // before the crop is started.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userInfoActivity.startCrop();
                    }
                }
                break;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                int defaultIndex = UserInfoActivity.DEFAULT_INDEX;
                UserInfoActivity userInfoActivity = activity;
                userInfoActivity.getClass();
                if (activityResult.getResultCode() == -1) {
                    int angle;
                    // This branch works entirely from the file at cropFilePath on the activity: it
                    // reads it, may overwrite it, and may copy it.
                    Log.i("cropImageLog", "cropImageFilePath" + userInfoActivity.cropFilePath);
                    if (PermissionHelper.instance == null) {
                        PermissionHelper.instance = new PermissionHelper();
                    }
                    try {
                        // Maps the EXIF orientation tag to a rotation: 3 gives 180, 6 gives 90 and
                        // 8 gives 270. Any other value, including the default 1 for a missing tag,
                        // gives 0, and an unreadable file also gives 0.
                        int orientation = new ExifInterface(userInfoActivity.cropFilePath).getAttributeInt("Orientation", 1);
                        if (orientation == 3) {
                            angle = 180;
                        } else if (orientation == 6) {
                            angle = 90;
                        } else if (orientation == 8) {
                            angle = 270;
                        } else {
                            angle = 0;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        angle = 0;
                    }
                    // Angle 0 skips decoding and rewriting, so an upright crop is left exactly as
                    // it is.
                    if (angle != 0) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 1;
                        opts.inDither = false;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        // A 32768-byte scratch buffer is used for decoding. RGB_565 stores two
                        // bytes per pixel with no alpha, and the file is written back as JPEG,
                        // which has no alpha either.
                        opts.inTempStorage = new byte[32768];
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = BitmapFactory.decodeFile(userInfoActivity.cropFilePath, opts);
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) angle);
                        // For 90 or 270 degrees the dimensions swap, for example a 400x300 crop
                        // becomes 300x400; the true flag asks for filtering during the transform.
                        Bitmap cropImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        try {
                            File file = new File(userInfoActivity.cropFilePath);
                            FileOutputStream fout = new FileOutputStream(file);
                            // Overwrites the cropped file with the upright image, so the size
                            // check and the upload below see the rotated version.
                            cropImage.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                            fout.close();
                            cropImage.recycle();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (PermissionHelper.instance == null) {
                        PermissionHelper.instance = new PermissionHelper();
                    }
                    BaseLibActivity context = userInfoActivity.currentActivity;
                    String uploadPath;
                    // files of 1 MB or more are recompressed before upload
                    if (new File(userInfoActivity.cropFilePath).length() < 1048576L) {
                        // For example, an 800000-byte file is uploaded from its own path
                        // unchanged.
                        uploadPath = new File(userInfoActivity.cropFilePath).getAbsolutePath();
                    } else {
                        uploadPath = "";
                        try {
                            Uri uri = Uri.fromFile(new File(userInfoActivity.cropFilePath));
                            String dir = FilePathUtils.getInstance().getCameraDirPath(context);
                            // The copy goes to the camera directory, named from the current time
                            // to the second plus _.png. Two runs in the same second therefore
                            // share a name, and the existing file is deleted and recreated.
                            String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "_.png";
                            uploadPath = dir + "/" + fileName;
                            File file = new File(uploadPath);
                            if (file.exists()) {
                                file.delete();
                                file.createNewFile();
                            }
                            Bitmap bitmap = PermissionHelper.decodeBitmap(context, uri);
                            file.getAbsolutePath();
                            PermissionHelper.saveBitmap(bitmap, file);
                            // uploadPath points at the copy once saveBitmap has returned.
                            uploadPath = file.getAbsolutePath();
                        } catch (Exception e) {
                            // a compression failure stops the upload
                            Log.e("cropImageLog", "recompress failed", e);
                            return;
                        }
                    }
                    // tempFileName holds the path actually chosen for upload: either the cropped
                    // file itself or its recompressed copy.
                    userInfoActivity.tempFileName = uploadPath;
                    HttpParams params = new HttpParams();
                    // fileName always names the cropped file, even when tempFileName points at the
                    // recompressed copy.
                    params.put("fileName", new File(userInfoActivity.cropFilePath).getName());
                    // times carries the current time in milliseconds as a string.
                    params.putParam("times", String.valueOf(System.currentTimeMillis()), true);
                    params.put("contentType", "application/octet-stream");
                    RequestPresenter presenter = userInfoActivity.countryTask;
                    String url = LegacyApi.AVATAR_UPLOAD_URL;
                    // While inFlight is set, this result starts no request and is not queued. The
                    // flag is raised before the POST to the avatar upload URL is issued, and code
                    // 13 is given to its ResponseHandler.
                    if (!presenter.inFlight) {
                        presenter.inFlight = true;
                        ApiClient.getInstance().request(RequestMethod.POST, url, params, new ResponseHandler(presenter, 13));
                    }
                }
                break;
            }
        }
    }
}

/*
 * Lets the user pick a new profile picture from the camera, the gallery or a server-generated
 * random avatar, shows it as a circular preview, and uploads the choice. currentUploadType records
 * the source: the existing or random avatar is kept as a URL in random_avatar_url, while camera
 * and gallery images are downsampled to about 500 pixels, re-encoded as JPEG into portraitFile and
 * switch the type to file. Camera and gallery each run a permission check, then a system activity
 * started for result, then dispatch in onActivityResult by request code. A failure while decoding
 * or writing the picked image resets the type to URL and reloads the URL picture. Save hands the
 * type, the URL and the file to UserRepository and, on success, returns the new avatar URL to the
 * caller and closes.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.dialog.CommonBottomDialog;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class EditHeaderActivity extends BaseActivity {
    private static final String TAG = "EditHeaderActivity";
    private User user;
    private ImageView iv_header;
    private ImageView iv_refresh_header;
    private TextView tv_select_pic;
    private TextView tv_tips;
    private TextView tv_save;
    private CommonBottomDialog commonBottomDialog;
    private String random_avatar_url;
    /**
     * Request codes for the permission dialogs (16, 17) and for the camera and gallery activities
     * (32, 33); onRequestPermissionsResult and onActivityResult route on these values, so each
     * must stay distinct within its callback.
     */
    private final int CAMERA_PERMISSION_REQUEST_CODE = 16;
    private final int READ_PERMISSION_REQUEST_CODE = 17;
    private final int START_CAMERA_REQUEST_CODE = 32;
    private final int START_ALBUM_REQUEST_CODE = 33;
    /**
     * Full-size camera output: the camera app writes into this file through EXTRA_OUTPUT before
     * dealCameraData downsamples it.
     */
    private File temporaryCameraFile;
    /**
     * Length of the freshly created empty camera file, recorded just before the camera starts;
     * dealCameraData treats an unchanged length as no photo taken.
     */
    private long fileLength = 0;
    private String portraitFileName = "portrait.jpeg";
    /**
     * Downsampled JPEG that is uploaded in file mode; it is recreated empty before each camera or
     * gallery decode and set back to null when that decode fails.
     */
    private File portraitFile;
    public static final int UPLOAD_URL_TYPE = 1; //链接
    public static final int UPLOAD_FILE_TYPE = 2;//文件
    /**
     * Selects what uploadHeader is told to use: UPLOAD_URL_TYPE goes with random_avatar_url,
     * UPLOAD_FILE_TYPE with portraitFile. Each place that changes the preview also sets this, so
     * the preview and the upload stay in step.
     */
    private int currentUploadType = UPLOAD_URL_TYPE;

    /**
     * Passes the user as a Serializable extra under "user", which onCreate reads back.
     */
    public static void goEditHeaderActivity(Context context, User user) {
        Intent intent = new Intent();
        intent.putExtra("user",user);
        intent.setClass(context, EditHeaderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_header);
        // The extra may be absent, so initView checks user for null before reading it.
        user = (User) getIntent().getSerializableExtra("user");
        initView();
    }

    private void initView(){
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_header = findViewById(R.id.iv_header);
        iv_refresh_header = findViewById(R.id.iv_refresh_header);
        tv_select_pic = findViewById(R.id.tv_select_pic);
        tv_tips = findViewById(R.id.tv_tips);
        tv_save = findViewById(R.id.tv_save);

        // With no user or an empty avatar URL, random_avatar_url stays null and the preview keeps
        // its layout image until a picture is chosen.
        if (user != null) {
            if (user.getAvatar_url() != null && user.getAvatar_url().length() > 0) {
                currentUploadType = UPLOAD_URL_TYPE;
                random_avatar_url = user.getAvatar_url();
                GlideUtil.loadCircleImg(this,random_avatar_url,iv_header);
            }
            // A limit of zero leaves the layout's default tip text in place.
            if (user.getModify_avatar_day_limit() != 0) {
                tv_tips.setText("头像" + user.getModify_avatar_day_limit() + "天修改一次，请谨慎修改");
            }
        }

        intiDialogBottom();
        tv_select_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are reattached on each tap; menu 1 starts the camera path and menu
                // 2 the gallery path, and each dismisses the sheet after starting.
                if (commonBottomDialog != null) {
                    commonBottomDialog.show();
                    commonBottomDialog.setMenu1Listener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCameraWithPermission();
                            commonBottomDialog.dismiss();
                        }
                    });
                    commonBottomDialog.setMenu2Listener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAlbum();
                            commonBottomDialog.dismiss();
                        }
                    });
                    commonBottomDialog.setMenuCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonBottomDialog.dismiss();
                        }
                    });
                }
            }
        });
        iv_refresh_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRandomAvatar();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs either a decoded file or a non-empty URL; for example, a user with
                // no avatar who has neither picked nor refreshed a picture gets a toast and no
                // request is sent.
                if (portraitFile == null) {
                    if (random_avatar_url == null || random_avatar_url.length() == 0) {
                        ToastUtil.show("请选择头像！");
                        return;
                    }
                }
                uploadUserPortrait(portraitFile);
            }
        });
    }

    /**
     * Builds the bottom sheet once with its two labels; its click listeners are attached later in
     * the select-picture handler.
     */
    private void intiDialogBottom(){
        commonBottomDialog = new CommonBottomDialog(this,"type_three");
        commonBottomDialog.setMenu1Text("手机拍摄");
        commonBottomDialog.setMenu2Text("相册选择");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read: the camera case relies on the temp-file length check and the
        // gallery case on a null intent or URI to notice that nothing came back.
        switch (requestCode) {
            case START_CAMERA_REQUEST_CODE:
                dealCameraData();
                break;
            case START_ALBUM_REQUEST_CODE:
                dealAlbumData(data);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which matches the first permission in the requested
        // array: CAMERA for the camera request and WRITE_EXTERNAL_STORAGE for the gallery request.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限申请
                    startCameraBefore();
                } else {
                    ToastUtil.show("请开启权限！");
                }
                break;
            case READ_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限申请
                    startActivityAlbum();
                } else {
                    ToastUtil.show("请开启权限！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调用系统相机时,要分两次保存图像，因为要考虑图像太大而无法加载的情况
     * <p>
     * 那么就分两步，先保存图片到一个文件内，再对图片进行压缩处理保存到指定的文件中
     */
    private void dealCameraData() {
        // If the field is null here, it is rebuilt with the same path startCameraBefore used,
        // while fileLength keeps its recorded value.
        if (temporaryCameraFile == null) {
            temporaryCameraFile = new File(MyApplication.getApp().getFilesDir(), "temporary_camera.jpeg");
        }
        try {
            // An unchanged length means the camera wrote nothing, so the current preview and
            // upload type are kept.
            if (temporaryCameraFile.length() == fileLength) {
                return;
            }
            portraitSaveFileCreate();
            // compressBitmap returns null when decoding fails; saveBitmapToFile then fails inside
            // compress and rethrows an IOException, which lands in the catch below.
            Bitmap bitmap = compressBitmap(temporaryCameraFile, 500, 500);
            saveBitmapToFile(bitmap, portraitFile);
            // Set only after the file write succeeds; an IOException clears the emptied file and
            // falls back to the URL type and its picture.
            currentUploadType = UPLOAD_FILE_TYPE;
            iv_header.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            portraitFile = null;
            currentUploadType = UPLOAD_URL_TYPE;
            GlideUtil.loadCircleImg(this, random_avatar_url, iv_header);
        }
    }

    /**
     * 选择系统相册后的回调
     */
    private void dealAlbumData(Intent intent) {
        // A null intent or URI returns before portraitFile is touched, so the previous choice
        // stays intact.
        if (intent == null) {
            return;
        }
        Uri selectImage = intent.getData();
        if (selectImage == null) {
            Toast.makeText(this, "data.getData() return null!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The URI is opened twice because the first stream is consumed by the bounds-only
            // decode; the second stream is decoded with the sample size from dealOptions.
            portraitSaveFileCreate();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            //打开输入流
            InputStream inputStream = getContentResolver().openInputStream(selectImage);
            //只解析图片边沿，获取宽高
            BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
            options = dealOptions(options, 500, 500);
            inputStream = getContentResolver().openInputStream(selectImage);
            //真正解析图片，生成我们需要的缩放过的图片
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
            //将保存到文件
            saveBitmapToFile(bitmap, portraitFile);
            currentUploadType = UPLOAD_FILE_TYPE;
            //加载头像
            iv_header.setImageBitmap(bitmap);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            portraitFile = null;
            currentUploadType = UPLOAD_URL_TYPE;
            GlideUtil.loadCircleImg(this, random_avatar_url, iv_header);
        } catch (IOException e1) {
            e1.printStackTrace();
            portraitFile = null;
            currentUploadType = UPLOAD_URL_TYPE;
            GlideUtil.loadCircleImg(this, random_avatar_url, iv_header);
        }
    }

    private void uploadUserPortrait(File file) {
        // uploadHeader receives currentUploadType together with both the URL and the file, so in
        // URL mode the file argument can be null.
        UserRepository.getInstance().uploadHeader(currentUploadType,random_avatar_url, file, "avatar", new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // On success the value under "avatar_url" is returned to the caller as the
                // "header" extra with RESULT_OK before closing; a null map leaves the screen open.
                if (result != null) {
                    LogUtils.i(TAG,result.get("avatar_url"));
                    Intent i = new Intent();
                    i.putExtra("header",result.get("avatar_url"));
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });


    }

    /**
     * Lazily builds the portraitFile path in the app files directory, then deletes and recreates
     * it so each decode writes into an empty file; a failed createNewFile is only logged, and the
     * later FileOutputStream opens the path itself.
     */
    private void portraitSaveFileCreate() {
        if (portraitFile == null) {
            portraitFile = new File(MyApplication.getApp().getFilesDir(), portraitFileName);
        }

        if (portraitFile.exists()) {
            portraitFile.delete();
        }
        try {
            portraitFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for both storage permissions only when WRITE and READ are both denied; if either one is
     * granted the picker opens directly, and below Lollipop the check is skipped.
     */
    private void startAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , READ_PERMISSION_REQUEST_CODE);
            } else {
                startActivityAlbum();
            }
        } else {
            startActivityAlbum();
        }
    }

    private void startActivityAlbum() {
        // Image-only pick; the chosen content URI comes back to dealAlbumData through
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, START_ALBUM_REQUEST_CODE);
    }

    /**
     * 调用系统的相机应用程序（注意需要在AndroidManifest中注册相关的权限否则会出错）
     */
    private void startCameraWithPermission() {
        // Unlike the gallery path, all three of CAMERA, WRITE and READ must already be granted;
        // otherwise all three are requested together under CAMERA_PERMISSION_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCameraBefore();
            } else {
                //申请相机和存储权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , CAMERA_PERMISSION_REQUEST_CODE);
            }
        } else {
            startCameraBefore();
        }
    }

    private void startCameraBefore() {
        // Always starts from a fresh empty file and records its length, so dealCameraData can tell
        // whether the camera wrote a photo.
        temporaryCameraFile = new File(MyApplication.getApp().getFilesDir(), "temporary_camera.jpeg");
        try {
            if (temporaryCameraFile.exists()) {
                temporaryCameraFile.delete();
            }
            temporaryCameraFile.createNewFile();
            fileLength = temporaryCameraFile.length();
        } catch (IOException e) {
            e.printStackTrace();
        }

        startCamera();
    }

    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        //判断手机系统版本号
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //7.0及以上通过FileProvider创建一个content类型的Uri，进行封装
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", temporaryCameraFile);
        } else {
            uri = Uri.fromFile(temporaryCameraFile);
        }
        // EXTRA_OUTPUT makes the camera write the full-size image into temporaryCameraFile instead
        // of returning a small thumbnail in the result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, START_CAMERA_REQUEST_CODE);
    }

    /**
     * 创建一个新的options,然后通过第一次获取原图的options对新的options进行设置
     * 防止直接加载原图时内存爆掉
     */
    private BitmapFactory.Options dealOptions(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // A fresh Options object, so the bounds-only flag from the first pass does not carry into
        // the real decode.
        BitmapFactory.Options newOptions = new BitmapFactory.Options();
        int inSimpleSize = 1;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Scales by the longer side with integer division: 4000x3000 gives 4000 / 500 = 8,
        // 1080x1920 gives 1920 / 500 = 3, 400x300 matches neither branch and keeps 1, and 600x600
        // takes the height branch for 1.
        if (outWidth > outHeight && outWidth > maxWidth) {
            inSimpleSize = outWidth / maxWidth;
        }

        if (outWidth <= outHeight && outHeight > maxHeight) {
            inSimpleSize = outHeight / maxHeight;
        }

        if (inSimpleSize < 0) {
            inSimpleSize = 1;
        }

        newOptions.inSampleSize = inSimpleSize;
        newOptions.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // the alpha channel.
        newOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return newOptions;
    }

    /**
     * 将Bitmap保存到对应的文件中
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        // With a null file the method logs and returns without writing or throwing.
        if (null == file) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }

        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Quality 100 keeps the downsampled pixels as they are; any exception from compress,
            // including one caused by a null bitmap, closes the stream and is rethrown as
            // IOException so callers need only one catch.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            out.close();
            throw new IOException(e);
        }

        out.flush();
        out.close();
    }

    /**
     * 根据原始文件和压缩后的宽高对图片进行压缩处理，然后生成Bitmap对象
     *
     * @param file      原始文件
     * @param maxWidth  压缩后的最大宽度
     * @param maxHeight 压缩后的最大高度
     */
    private Bitmap compressBitmap(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // The first pass reads only outWidth and outHeight; an exception here returns null,
            // which the caller's save step turns into an IOException.
            BitmapFactory.decodeFile(file.getPath(), options);
        } catch (Exception e) {
            return null;
        }
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The second pass decodes the pixels at the computed sample size in RGB_565.
        options.inSampleSize = getSimpleSize(outWidth, outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * 根据图片尺寸、压缩后的大小获得相应的缩放比
     *
     * @param outWidth  图片宽
     * @param outHeight 图片高
     * @param maxWidth  压缩后宽
     * @param maxHeight 压缩后高
     */
    private int getSimpleSize(int outWidth, int outHeight, int maxWidth, int maxHeight) {
        int inSimpleSize = 1;
        // Same rule as dealOptions: 4000x3000 against 500x500 gives 8, 1080x1920 gives 3, and
        // 600x600 gives 1 because ties take the height branch.
        if (outWidth > outHeight && outWidth > maxWidth) {
            inSimpleSize = outWidth / maxWidth;
        }

        if (outWidth <= outHeight && outHeight > maxHeight) {
            inSimpleSize = outHeight / maxHeight;
        }

        // Keeps the sample size at least 1.
        if (inSimpleSize <= 0) {
            inSimpleSize = 1;
        }
        return inSimpleSize;
    }

    /**
     * A non-null result replaces random_avatar_url, switches to URL upload and refreshes the
     * preview; portraitFile stays on disk, but the upload type now points at the URL.
     */
    private void getRandomAvatar() {
        UserRepository.getInstance().getRandomAvatar(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    random_avatar_url = result;
                    currentUploadType = UPLOAD_URL_TYPE;
                    GlideUtil.loadCircleImg(EditHeaderActivity.this,result,iv_header);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }
}

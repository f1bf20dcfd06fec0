/*
 * Shows the user's profile rows and sends each row to the screen or dialog that edits it. onCreate
 * reads a User from the intent and starts three independent UserRepository requests: user info,
 * real-name status and unread counts. When the user-info call returns, or fails with an intent
 * user present, setHaveData fills the rows and attaches their click listeners. Child screens
 * report back through onActivityResult, keyed by request codes. EventBus events from other screens
 * patch the held user or the real-name row, and helper methods turn a camera or gallery photo into
 * a downscaled JPEG in app storage.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.Manifest;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valvonor.bizhewan.MyApplication;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.ui.account.AccountListActivity;
import com.valvonor.bizhewan.kotiln.ui.account.SetPasswordActivityNew;
import com.valvonor.bizhewan.model.event.BindEvent;
import com.valvonor.bizhewan.model.event.RealNameEvent;
import com.valvonor.bizhewan.model.event.SetAlipayEvent;
import com.valvonor.bizhewan.model.user.MessageCountBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.about.AboutUsActivity;
import com.valvonor.bizhewan.ui.mine.friend.MyFriendActivity;
import com.valvonor.bizhewan.ui.mine.wish.MyWishGamesActivity;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.UserHorizontalItemView;
import com.valvonor.bizhewan.ui.widget.dialog.CommonBottomDialog;
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog;
import com.valvonor.bizhewan.utils.DateUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "UserInfoActivity";

    /**
     * Extra keys that child screens use in their result intents: a String for the nickname and
     * avatar URL, and a Serializable RealNameBean for real-name results.
     */
    public static final String INTENT_NICK_DATA = "nick";
    public static final String INTENT_HEADER_DATA = "header";
    public static final String INTENT_REAL_NAME_DATA = "intent_real_name";

    private UserHorizontalItemView view_header;
    private UserHorizontalItemView view_nick_name;
    private UserHorizontalItemView view_account;
    private UserHorizontalItemView view_modify_password;
    private UserHorizontalItemView view_change_phone;
    private UserHorizontalItemView view_money_account;
    private UserHorizontalItemView view_real_name;
    private UserHorizontalItemView view_wish_list;
    private UserHorizontalItemView view_birthday;
    private UserHorizontalItemView view_gender;
    private UserHorizontalItemView view_wechat_account;
    private UserHorizontalItemView view_friends;
    private UserHorizontalItemView view_about;
    private TextView tv_logout;

    private User user;

    /**
     * All request codes come from 0x10 (16): permissions use 16 and 17, and camera and album use
     * 32 and 33. They are compile-time constants, which lets them serve as case labels in the
     * switches below.
     */
    private final int CAMERA_PERMISSION_REQUEST_CODE = 0x10;
    private final int READ_PERMISSION_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE + 1;
    private final int START_CAMERA_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE * 2;
    private final int START_ALBUM_REQUEST_CODE = START_CAMERA_REQUEST_CODE + 1;

    /**
     * Each child-screen code is 16·n+1, giving 49, 65, 81, 97 and 113, so none collides with 16,
     * 17, 32, 33 or the account code 145.
     */
    public final int EDIT_NICK_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE * 3 + 1;

    public final int EDIT_PASSWORD_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE * 4 + 1;

    public final int REAL_NAME_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE * 5 + 1;

    public final int SET_PASSWORD_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE * 6 + 1;
    public final int SET_HEADER_REQUEST_CODE = CAMERA_PERMISSION_REQUEST_CODE * 7 + 1;

    /**
     * Camera output file and its length right after it was created empty; dealCameraData compares
     * the two to tell whether the camera wrote anything.
     */
    private File temporaryCameraFile;
    private long fileLength = 0;

    /**
     * Request code for the account list, and the result code it returns when the user logged out
     * there, which makes this screen finish too.
     */
    public static final int REQ_CODE_ACCOUNT = 145;
    public static final int RESULT_CODE_USER_LOGOUT = 129;


    /**
     * The user travels as a Serializable extra under "user", the same key onCreate reads back.
     */
    public static void goUserInfoActivity(Context context, User user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.setClass(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Null when the caller passed no user; getUserInfo may replace it with the server's copy.
        user = (User) getIntent().getSerializableExtra("user");

        initView();

        // The three requests are not chained, so their callbacks can arrive in any order;
        // setRealNamView and getMessageCount touch only their own rows, not user.
        getUserInfo();

        getRealNameInfo();

        getMessageCount();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);

        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(v -> finish());

        view_header = findViewById(R.id.view_header);
        view_nick_name = findViewById(R.id.view_nick_name);
        view_account = findViewById(R.id.view_account);
        view_modify_password = findViewById(R.id.view_modify_password);
        view_change_phone = findViewById(R.id.view_change_phone);
        view_money_account = findViewById(R.id.view_money_account);
        view_real_name = findViewById(R.id.view_real_name);
        view_birthday = findViewById(R.id.view_birthday);
        view_gender = findViewById(R.id.view_gender);
        view_wechat_account = findViewById(R.id.view_wechat_account);
        view_friends = findViewById(R.id.view_friends);
        view_wish_list = findViewById(R.id.view_wish_list);
        view_about = findViewById(R.id.view_about);
        tv_logout = findViewById(R.id.tv_logout);


    }

    /**
     * Called from getUserInfo with a non-null user: the server's, or on failure the one passed in.
     * Until then no row has a click listener, which is why handlers such as the phone and gender
     * rows can use user directly.
     */
    private void setHaveData() {
        if (user != null) {
            GlideUtil.loadCircleImg(this, user.getAvatar_url(), view_header.getIvHeader());
            view_nick_name.setDesc(user.getNickname());
            view_account.setDesc(user.getAccount());
            // Opened for a result so that a logout inside the account list (result 129) also
            // closes this screen.
            view_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(UserInfoActivity.this, AccountListActivity.class), REQ_CODE_ACCOUNT);
                }
            });

            // A null or empty birthday shows 未设置; otherwise the stored string is shown unchanged.
            if (user.getBirthday() != null && user.getBirthday().length() > 0) {
                view_birthday.setDesc(user.getBirthday());
            } else {
                view_birthday.setDesc("未设置");
            }

            // Gender codes: 1 is male, 2 is female, and any other value, 0 included, shows 未设置.
            // The gender dialog callback below uses the same mapping.
            if (user.getGender() == 1) {
                view_gender.setDesc("男");
            } else if (user.getGender() == 2) {
                view_gender.setDesc("女");
            } else {
                view_gender.setDesc("未设置");
            }

        }

        // A new bottom dialog is built on every setHaveData call and replaces the previous one.
        intiDialogBottom();

        // The edit screen returns the new avatar URL under INTENT_HEADER_DATA, which
        // SET_HEADER_REQUEST_CODE loads into the row.
        view_header.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("user", user);
            intent.setClass(this, EditHeaderActivity.class);
            startActivityForResult(intent, SET_HEADER_REQUEST_CODE);
        });

        view_nick_name.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("user", user);
            intent.setClass(this, EditNickNameActivity.class);
            startActivityForResult(intent, EDIT_NICK_REQUEST_CODE);
        });

        // Read once per setHaveData call and captured by the listener below. With no current user
        // it defaults to "1", the has-password branch.
        User currentUser = UserManager.getInstance().getCurrentUser();
        String hasPassword = currentUser != null ? currentUser.getHas_password() : "1";

        if ("1".equals(hasPassword)) {
            // 有密码没
            view_modify_password.setTitle("修改密码");
        } else {
            view_modify_password.setTitle("设置密码");
        }

        // Without a password this opens SetPasswordActivityNew with SET_PASSWORD_REQUEST_CODE, so
        // the title is updated on success. With a password it opens without a request code.
        view_modify_password.setOnClickListener(v -> {
            if ("1".equals(hasPassword)) {
                startActivity(new Intent(this, SetPasswordActivityNew.class));
            } else {
                startActivityForResult(new Intent(this, SetPasswordActivityNew.class), SET_PASSWORD_REQUEST_CODE);
            }
        });

        view_change_phone.setOnClickListener(v -> {
            // The mobile is kept current by the BindEvent handler, so after a bind this row opens
            // the bound-phone info screen instead of the bind screen.
            String mobile = user.getMobile();

            if (mobile != null && mobile.length() > 0) {
                BindPhoneInfoActivity.goBindPhoneInfoActivity(this, mobile);
            } else {
                BindPhoneActivity.goBindPhoneActivity(this);
            }
        });

        view_money_account.setOnClickListener(v -> {
            // The held user is passed along; the SetAlipayEvent handler writes the new Alipay name
            // and account back into it.
            SetAlipayActivity.goSetAlipayActivity(this, user);
        });


        view_wechat_account.setOnClickListener(v -> {
            SetWechatActivity.goSetWechatActivity(this);
        });

        tv_logout.setOnClickListener(v -> {
            NoTitlePromotionDialog promotionDialog = new NoTitlePromotionDialog(this);
            promotionDialog.setTitle("退出登录");
            promotionDialog.showTitleView(true);
            promotionDialog.setContent("确认退出登录吗？");
            promotionDialog.setOkStr("确认");
            promotionDialog.setCancleStr("取消");
            promotionDialog.setOkBtnListener(v1 -> {
                promotionDialog.dismiss();

                // Login data is cleared before finish, so whatever screen comes next sees the
                // logged-out state.
                UserManager.getInstance().clearLoginData();

                finish();
            });
            promotionDialog.setCancelBtnListener(v1 -> promotionDialog.dismiss());
            promotionDialog.show();
        });


        view_gender.setOnClickListener(v -> {
            SelectGenderDialog selectGenderDialog = new SelectGenderDialog(this);
            // Preselects the gender currently held in user.
            selectGenderDialog.setGender(user.getGender());

            selectGenderDialog.setModifyGenderCallback(gender -> {
                // Only the local user and the row label change here; no request is sent from this
                // callback.
                user.setGender(gender);
                if (gender == 1) {
                    view_gender.setDesc("男");
                } else if (gender == 2) {
                    view_gender.setDesc("女");
                } else {
                    view_gender.setDesc("未设置");
                }
            });

            selectGenderDialog.show();
        });


        view_birthday.setOnClickListener(v -> {
            // A new picker is built on each tap, seeded from the current birthday.
            initCustomTimePicker();
        });

        view_wish_list.setOnClickListener(v -> {
            MyWishGamesActivity.goMyWishGamesActivity(mActivity);
        });


        view_friends.setOnClickListener(v -> {
            MyFriendActivity.goMyFriendActivity(mActivity);
        });


        view_about.setOnClickListener(v -> {
            AboutUsActivity.goAboutUsActivity(mActivity);
        });
    }


    private CommonBottomDialog commonBottomDialog;

    private void intiDialogBottom() {
        commonBottomDialog = new CommonBottomDialog(this, "type_three");
        commonBottomDialog.setMenu1Text("手机拍摄");
        commonBottomDialog.setMenu2Text("相册选择");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 16 and 17 never reach here; they belong to onRequestPermissionsResult.
        switch (requestCode) {
            case START_CAMERA_REQUEST_CODE:
                // 收到关闭相机应用返回, 读取文件, 上传服务器
                dealCameraData();
                break;
            case START_ALBUM_REQUEST_CODE:
                // 收到相册应用返回, 读取文件, 上传服务器
                dealAlbumData(data);
                break;
            case EDIT_NICK_REQUEST_CODE:
                // 编辑昵称
                if (data != null && resultCode == RESULT_OK) {
                    String newNickData = data.getStringExtra(INTENT_NICK_DATA);
                    view_nick_name.setDesc(newNickData);
                }
                break;
            case EDIT_PASSWORD_REQUEST_CODE:
                // 编辑密码
                if (resultCode == RESULT_OK) {
                    // 登录
                    LoginActivity.goLoginActivity(this);
                    finish();
                }
                break;
            case REAL_NAME_REQUEST_CODE:
                // 实名认证
                if (RESULT_OK == resultCode && data != null) {
                    RealNameBean realNameBean = (RealNameBean) data.getSerializableExtra(INTENT_REAL_NAME_DATA);
                    if (realNameBean != null) {
                        setRealNamView(realNameBean);
                    }
                }
                break;
            case SET_PASSWORD_REQUEST_CODE:
                // After a password is first set, the row title switches to 修改密码.
                if (RESULT_OK == resultCode) {
                    view_modify_password.setTitle("修改密码");
                }
                break;
            case SET_HEADER_REQUEST_CODE:
                if (data != null && resultCode == RESULT_OK) {
                    String header = data.getStringExtra(INTENT_HEADER_DATA);
                    GlideUtil.loadCircleImg(this, header, view_header.getIvHeader());
                }
                break;

            case REQ_CODE_ACCOUNT:
                // Any other result from the account list leaves this screen open.
                if (resultCode == RESULT_CODE_USER_LOGOUT) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // Only the first grant is checked, which is CAMERA in the array that
                // startCameraWithPermission requests.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraBefore();
                } else {
                    ToastUtil.show("请开启权限！");
                }
                break;
            case READ_PERMISSION_REQUEST_CODE:
                // The first entry here is WRITE_EXTERNAL_STORAGE, as passed in startAlbum.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
     * 处理相机start之后返回的data, 主要作用是把temporaryCameraFile文件转移到portraitFile文件中
     * 直到portraitFile压缩完成之后, 接着再执行上传至服务器操作
     */
    private void dealCameraData() {
        // The portrait file is emptied before the length check, so it is left empty even when the
        // camera wrote nothing.
        portraitSaveFileCreate(); // 创建
        try {
            // A new file has length 0, so an unchanged length means no image was written and
            // nothing is decoded or uploaded.
            if (temporaryCameraFile.length() == fileLength) {
                return;
            }
            // Scaled so that the longer side comes out at about 500 pixels; see getSimpleSize for
            // the factor.
            Bitmap portraitBitmap = compressBitmap(temporaryCameraFile, 500, 500); // 压缩
            saveBitmapToFile(portraitBitmap, portraitFile); // 保存

            uploadUserPortrait(portraitFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理选择照片返回的具体相册文件, 主要作用是读取相册文件成一个Bitmap, 进行压缩成新的File
     * 最后在执行上传至服务器操作
     *
     * @param data 返回包
     */
    private void dealAlbumData(Intent data) {
        // The picker returns no data when the user backs out without choosing.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();

        if (uri == null) {
            Toast.makeText(this, "data.getData() return null!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            portraitSaveFileCreate();

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // The first pass only reads dimensions into option. The stream is opened a second time
            // because the first one was consumed by this decode.
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, option);
            // dealOptions returns a fresh Options object with the sample size set and bounds-only
            // decoding turned off.
            option = dealOptions(option, 500, 500);
            Bitmap toSaveBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, option);
            saveBitmapToFile(toSaveBitmap, portraitFile);
            uploadUserPortrait(portraitFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void uploadUserPortrait(File file) {
    }


    private File portraitFile; // 头像文件
    private String portraitFileName = "portrait.jpeg"; // 头像文件的名称名称

    /**
     * 用于创建头像文件|| 删除头像文件
     */
    private void portraitSaveFileCreate() {
        // The path is fixed at portrait.jpeg in the app files dir. Deleting and recreating it
        // gives an empty file on every call.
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
     * 打开相册选择照片
     */
    private void startAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A permission request is made only when both storage permissions are denied; if
            // either one is granted, the picker opens.
            if (ActivityCompat.checkSelfPermission(UserInfoActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(UserInfoActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(READ_PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                startActivityAlbum();
            }
        } else {
            startActivityAlbum();
        }
    }

    private void startActivityAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, START_ALBUM_REQUEST_CODE);
    }


    /**
     * 打开相机之前检查SD卡/相机权限
     */
    private void startCameraWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // All three permissions must be granted; if any is missing, all three are requested
            // under CAMERA_PERMISSION_REQUEST_CODE.
            if (ActivityCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCameraBefore();
            } else {
                ActivityCompat.requestPermissions(UserInfoActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        CAMERA_PERMISSION_REQUEST_CODE);
            }
        } else {
            startCameraBefore();
        }
    }

    /**
     * 准备相机拍照用的临时文件, 然后打开相机
     */

    private void startCameraBefore() {
        // The same file name is reused each time; deleting and recreating it sets the baseline
        // length that dealCameraData compares against.
        temporaryCameraFile = new File(MyApplication.getApp().getFilesDir(), "temporary_camera.jpeg");
        try {
            if (temporaryCameraFile.exists()) {
                temporaryCameraFile.delete();
            }
            temporaryCameraFile.createNewFile();
            // For a freshly created file this is 0.
            fileLength = temporaryCameraFile.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startCamera();
    }

    /**
     * 打开系统相机
     */
    private void startCamera() {
        Uri uri;
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", temporaryCameraFile);
        } else {
            uri = Uri.fromFile(temporaryCameraFile);
        }
        // The camera writes the full image to this Uri rather than returning a thumbnail in the
        // result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, START_CAMERA_REQUEST_CODE);
    }


    /**
     * 根据参数预设图片大小,  返回配置信息options
     *
     * @param option    可传入预设值
     * @param maxWidth  options大小
     * @param maxHeight options大小
     * @return options的具体对象
     */
    private BitmapFactory.Options dealOptions(BitmapFactory.Options option, int maxWidth, int maxHeight) {
        BitmapFactory.Options newOpt = new BitmapFactory.Options();
        // These hold the dimensions from the earlier bounds-only decode. For a 4000×3000 image
        // with limit 500, the first branch gives 4000/500 = 8.
        int oldWidth = option.outWidth;
        int oldHeight = option.outHeight;
        int scale = 1;
        // A square image matches neither branch and keeps scale 1: a 1000×1000 photo is decoded at
        // full size.
        if (oldWidth > oldHeight && oldWidth > maxWidth) {
            scale = oldWidth / maxWidth;
        } else if (oldWidth < oldHeight && oldHeight > maxHeight) {
            scale = oldHeight / maxHeight;
        }
        scale = scale >= 0 ? scale : 1;
        newOpt.inSampleSize = scale;
        newOpt.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which is enough
        // for a JPEG avatar.
        newOpt.inPreferredConfig = Bitmap.Config.RGB_565;

        return newOpt;
    }

    /**
     * 将Bitmap以JPEG格式写入File, file为空时直接返回
     *
     * @param toSaveBitmap 具体保存图片
     * @param file         最后操作的目标文件
     */
    private void saveBitmapToFile(Bitmap toSaveBitmap, File file) throws IOException {
        // With a null file nothing is written and no exception is thrown.
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Quality 100 keeps the most detail. A null bitmap throws inside this try and is
            // caught, which leaves the file empty.
            toSaveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {

        }
        // The stream is flushed and closed whether or not compress succeeded.
        out.flush();
        out.close();
    }

    /**
     * 返回根据文件压缩得到的图片
     *
     * @param file 传进来的原始图片文件
     * @return 返回Bitmap
     */
    private Bitmap compressBitmap(File file, int dstWidth, int dstHeight) {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
        option.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(file.getPath(), option);
        } catch (Exception e) {
            return null;
        }
        // The decoder treats inSampleSize as a power of two rounded down. A factor of 6 from
        // getSimpleSize therefore samples by 4, and the result can exceed the 500-pixel target.
        option.inSampleSize = getSimpleSize(option.outWidth, option.outHeight, dstWidth, dstHeight);
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(file.getPath(), option);
    }


    /**
     * 根据给定值设定压缩比例
     *
     * @param originWidth  已知原始长
     * @param originHeight 已知原始宽
     * @param dstWidth     目标长
     * @param dstHeight    目标宽
     * @return = 返回压缩比例, 方形还是长方形取决于压缩后的 |dstWidth| ,  |dstHeight|
     */
    private int getSimpleSize(int originWidth, int originHeight, int dstWidth, int dstHeight) {
        int scale = 1;
        // Only the longer side is measured against its target, using integer division: 3000×4000
        // against 500×500 gives 4000/500 = 8, and 600×400 gives 600/500 = 1.
        if (originWidth > originHeight && originWidth > dstWidth) {
            scale = originWidth / dstWidth;
        } else if (originWidth < originHeight && originHeight > dstHeight) {
            scale = originHeight / dstHeight;
        }

        // Guards against a zero or negative factor, for example when the bounds decode left the
        // dimensions unset.
        return scale > 0 ? scale : 1;
    }


    private void requestPermission(int permissionRequestCode, String... transferPermission) {
        // The results arrive in onRequestPermissionsResult under permissionRequestCode.
        ActivityCompat.requestPermissions(UserInfoActivity.this, transferPermission, permissionRequestCode);
    }


    private void getUserInfo() {
        UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User result) {
                // The shared current user is refreshed before setHaveData runs, so the
                // has_password value read there comes from this response.
                UserManager.getInstance().upDateCurrentUserUser(result);
                user = result;
                if (user != null) {
                    // A null result leaves every row without a listener.
                    setHaveData();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the rows fall back to the user passed in the intent, if there was
                // one.
                if (user != null) {
                    setHaveData();
                }
            }
        });
    }


    private void getRealNameInfo() {
        UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean result) {
                if (result != null) {
                    setRealNamView(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 获取新消息
     */

    private void getMessageCount() {
        // Logged-out users skip the request, so their rows show no dots.
        if (UserManager.getInstance().isNotLogin()){
            return;
        }

        UserRepository.getInstance().getMessageCount(new ResultCallback<MessageCountBean>() {
            @Override
            public void onSuccess(MessageCountBean result) {
                if (result != null) {
                    int friend_apply_count = result.getFriend_apply_count();
                    int has_unread_wish = result.getHas_unread_wish();

                    // Dots are set only for positive counts; a zero count leaves any existing dot
                    // as it is.
                    if (friend_apply_count > 0) {
                        view_friends.setDot(friend_apply_count);
                    }

                    if (has_unread_wish > 0) {
                        view_wish_list.setDot(has_unread_wish);
                    }
                }
            }

            @Override
            public void handleError(int errorCode, String errorMsg) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });

    }

    /**
     * 接口返回有数据  如果审核中 需要浏览认证信息 已认证只浏览认证信息
     */
    private void setRealNamView(RealNameBean realNameBean) {
        // Each call replaces the listener, so the identify screen always opens with the latest
        // bean.
        view_real_name.setOnClickListener(v -> {
            UserIdentifyActivity.goUserIdentifyActivity(this, realNameBean);
        });


        String userId = UserManager.getInstance().getCurrentUserId();
        // Status and the over-18 flag are stored per user id, keyed by whoever is current in
        // UserManager at this moment.
        UserPreferences.getInstance().putUserIdentify(userId, realNameBean.getStatus());
        UserPreferences.getInstance().putUserAgeOver18(userId, realNameBean.getIs_over_18());

        // null 为未提交 1审核且认证 2 审核中
        if ("1".equals(realNameBean.getStatus())) {
            view_real_name.setDesc("已认证");
        } else if ("2".equals(realNameBean.getStatus())) {
            view_real_name.setDesc("认证中");
        } else {
            view_real_name.setDesc("未认证");
        }

    }


    private TimePickerView pvCustomTime;

    private void initCustomTimePicker() {

        // Any picker still shown from an earlier tap is dismissed before a new one is built.
        if (pvCustomTime != null) {
            pvCustomTime.dismiss();
        }

        Calendar selectedDate = Calendar.getInstance();

        // Only strings containing "-" are parsed. If parsing fails, the picker opens on today's
        // date.
        String birthday = user.getBirthday();
        if (birthday != null && birthday.length() > 0 && birthday.contains("-")) {
            Date date = DateUtils.parseStringToDate(birthday);
            if (date != null) {
                selectedDate.setTime(date);
            }
        }


        Calendar startDate = Calendar.getInstance();
        // Selectable range runs from 1 January 1900 to now, so future dates cannot be picked.
        // Months are 0-based, so 0 means January.
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The date is formatted as, for example, "1990-03-05" and then sent to the server.
                String selectDate = getTime(date);
                if (selectDate != null) {
                    modifyBirthday(selectDate);
                }

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout's finish button replaces the library's confirm button.
                        // returnData passes the selected wheel date to the OnTimeSelectListener
                        // above.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(16)
                .setTextColorCenter(getResources().getColor(R.color.blue_common))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.6f)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.line_common))
                .setItemVisibleCount(5)
                .isDialog(true)
                .build();


        // The dialog exists only because isDialog(true) was set; its window animation is removed
        // and the background dimmed to 60%.
        Dialog mDialog = pvCustomTime.getDialog();
        if (mDialog != null) {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(0); // 去除动画效果
                window.setDimAmount(0.6f);
            }
        }

        pvCustomTime.show();
    }


    private String getTime(Date date) {
        Log.d("getTime()",  "choice date millis: " + date.getTime());
        // For example, 5 March 1990 becomes "1990-03-05" in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    private void modifyBirthday(String birthday) {
        UserRepository.getInstance().modifyBirthdayGender(0, birthday, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The local user and the row change only after the server accepts the new date; a
                // failure leaves both as they were.
                user.setBirthday(birthday);
                view_birthday.setDesc(birthday);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindEvent event) {
        // Only a successful bind updates the mobile, and only when a user is already held.
        if (event != null && event.isBind()) {
            if (user != null) {
                user.setMobile(event.getMobile());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetAlipayEvent event) {
        if (event != null) {
            // The held user keeps the latest Alipay name and account for the next time
            // SetAlipayActivity is opened from this screen.
            user.setAlipay_name(event.getAlipayName());
            user.setAlipay_account(event.getAlipayAccount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RealNameEvent event) {
        if (event != null) {
            // The bean is built only from the event's status, name and ID number, so the row
            // updates right away without waiting for the network.
            RealNameBean realNameBean = new RealNameBean();
            realNameBean.setStatus(event.getStatus());
            realNameBean.setRealname(event.getRealname());
            realNameBean.setId_card_no(event.getId_card_no());

            setRealNamView(realNameBean);
            // The full record, including the over-18 flag, is then fetched again.
            getRealNameInfo();
        }
    }


}

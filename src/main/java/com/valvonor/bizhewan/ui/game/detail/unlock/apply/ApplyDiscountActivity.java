/*
 * Lets the user apply for a discount on one game, with or without uploaded screenshots.
 * goApplyDiscountActivity passes the game id; onCreate reads it, builds the views and calls
 * loadData, whose reply decides the path. If need_upload_pics is "1", the form is shown.
 * mListPhoto feeds AddGoodsPhotoAdapter, and the image selector returns paths in onActivityResult.
 * On submit, files over 1.5 * 1024 * 1024 bytes are rewritten into temp JPEGs before applyDiscount
 * uploads them. Otherwise the form is hidden and applyDiscountWithoutPics submits at once, acting
 * on its reply 1300 ms later through handler, whose pending tasks onDestroy clears.
 */
package com.valvonor.bizhewan.ui.game.detail.unlock.apply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.unlock.ApplyDiscountUIBean;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.pay.adapter.AddGoodsPhotoAdapter;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApplyDiscountActivity extends BaseActivity {

    public static final String PAGE_GAME_SEARCH = "page_game_search";

    private TextView tv_game_name;
    private TextView tv_tips;
    private TextView tv_upload_tips;


    private CheckBox cb_know;
    private RecyclerView recyclerViewPhoto;
    private TextView tv_max_photo;
    private TextView tv_submit;

    // 选择图片list
    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();
    // 选择图片adapter
    private AddGoodsPhotoAdapter adapterPhoto;
    /**
     * Must match the check in onActivityResult, so only replies from the image selector are
     * handled there.
     */
    private int REQUEST_CODE = 11;
    private NestedScrollView scroll_view;
    private ImageView iv_game;
    private LinearLayout ll_cb_container;

    /**
     * The game id travels under INTENT_GAME_ID, the only extra this launcher sets.
     */
    public static void goApplyDiscountActivity(Context context, int gameId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAME_ID, gameId);
        intent.setClass(context, ApplyDiscountActivity.class);
        context.startActivity(intent);
    }

    private int gameId;
    public static final String INTENT_GAME_ID = "intent_game_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_discount);
        // A missing extra gives 0; loadData still runs with it, and the submit button rejects it
        // with a toast.
        gameId = getIntent().getIntExtra(INTENT_GAME_ID, 0);
        initView();

        loadData();
    }


    private void initView() {
        // Back and outside touches cannot cancel the loading dialog, so it stays until a network
        // callback or a delayed task dismisses it.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        loadingProgressDialog.setCancelable(false);
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_record = findViewById(R.id.tv_record);


        // A logged-out user is sent to login and this screen stays open; a logged-in user gets the
        // record list and this screen finishes.
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(ApplyDiscountActivity.this);
                } else {
                    ApplyDiscountRecordActivity.goApplyDiscountRecordActivity(ApplyDiscountActivity.this);
                    finish();
                }
            }
        });


        scroll_view = findViewById(R.id.scroll_view);
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_tips = findViewById(R.id.tv_tips);
        tv_upload_tips = findViewById(R.id.tv_upload_tips);

        ll_cb_container = findViewById(R.id.ll_cb_container);
        cb_know = findViewById(R.id.cb_know);
        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        tv_submit = findViewById(R.id.tv_submit);

        // Tapping anywhere in the row flips cb_know, whose state becomes the agreed flag sent on
        // submit.
        ll_cb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_know.toggle();
            }
        });

        tv_max_photo = findViewById(R.id.tv_max_photo);
        // MAX_PHOTO is an instance field initialised at construction, so it already holds 4 here
        // even though it is declared further down.
        tv_max_photo.setText("最多可上传" + MAX_PHOTO + "张截图");

        // 初始化 选择图片
        mListPhoto.add(new SelectPhotoBean(1, ""));
        // mListPhoto holds the picked images (flag 2) in order, with the add tile (flag 1) kept
        // last while fewer than MAX_PHOTO images are held; it starts as just the add tile. Submit
        // relies on the images sitting at the front.
        adapterPhoto = new AddGoodsPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new AddGoodsPhotoAdapter.SelectPhotoCallback() {
            @Override
            public void onClickPhoto(int position, SelectPhotoBean selectPhotoBean) {

            }

            @Override
            public void onAddNew(int position) {
                SelectPhotoBean selectPhotoBean = mListPhoto.get(position);
                // Only the add tile opens the selector; taps on image tiles do nothing here.
                if (selectPhotoBean.getFlag() == 1) {  //添加图片
                    // No room is left once 4 images are held; otherwise the selector is capped at
                    // the remaining room, e.g. 1 image held gives a cap of 3.
                    if (getMaxSelectCount() < 1) {
                        Toast.makeText(ApplyDiscountActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                    } else {
                        //已经选择的图片
                        ArrayList<String> selectImages = new ArrayList<>();
                        for (int i = 0; i < mListPhoto.size(); i++) {
                            SelectPhotoBean photo = mListPhoto.get(i);
                            if (photo.getFlag() == 2) {
                                selectImages.add(mListPhoto.get(i).getPath());
                            }
                        }

                        //打开选择器
                        ImageSelector.builder()
                                .useCamera(false) // 设置是否使用拍照
                                .setSingle(false)  //设置是否单选
                                .setMaxSelectCount(getMaxSelectCount()) // 图片的最大选择数量
                                .setSelected(null) // 不传入已选图片
                                .canPreview(true) //是否可以预览图片
                                .start(ApplyDiscountActivity.this, REQUEST_CODE); // 打开相册
                    }
                }
            }

            @Override
            public void onDelete(int position) {
                SelectPhotoBean selectPhotoBean = mListPhoto.get(position);
                // Only image tiles can be deleted; a delete on the add tile is ignored.
                if (selectPhotoBean.getFlag() == 2) { //删除图片
                    mListPhoto.remove(position);
                    // After a removal the list may end in an image, e.g. 4 images with no add tile
                    // become 3, so the tile is restored; if the tile was already last, nothing is
                    // added.
                    if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                        mListPhoto.add(new SelectPhotoBean(1, ""));
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }
        });
        recyclerViewPhoto.setAdapter(adapterPhoto);
        // Four spans with the default span size of 1 put up to four tiles on each row.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 4));


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gameId is 0 when the launching intent carried no id.
                if (gameId <= 0) {
                    // 请选择游戏
                    ToastUtil.show("请选择游戏");
                    return;
                }
                int photoCount = getPhotoCount();
                if (photoCount <= 0) {
                    ToastUtil.show("请添加充值截图");
                    return;
                }


                // The double-tap guard comes after validation, so repeated taps on an incomplete
                // form still show their toasts.
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }

                loadingProgressDialog.setLoadStr("加载中...");
                loadingProgressDialog.show();

                // files and keys are parallel arrays: keys[i] names the form field for files[i].
                // Indexes 0 to photoCount - 1 are all images because the add tile sits last.
                File[] files = new File[photoCount];
                String[] keys = new String[photoCount];
                for (int i = 0; i < photoCount; i++) {
                    File file = new File(mListPhoto.get(i).getPath());
                    // The limit is 1.5 * 1024 * 1024 = 1,572,864 bytes; e.g. a 2,000,000-byte
                    // screenshot is decoded and rewritten, while a 1,000,000-byte one is sent as
                    // is.
                    if (file.length() > 1.5 * 1024 * 1024) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        try {
                            // The time plus the index keeps names distinct within one submit, e.g.
                            // two large images get the suffixes -0 and -1.
                            String s = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + "-" + i + ".jpg";
                            File fileCompress = new File(FileUtils.getTempPath(), s);
                            saveBitmapToFile(bitmap, fileCompress);
                            files[i] = fileCompress;
                        } catch (IOException e) {
                            // If writing the compressed copy fails, the original file is uploaded
                            // instead.
                            e.printStackTrace();
                            files[i] = file;
                        }
                    } else {
                        files[i] = file;
                    }

                    keys[i] = "images[]";
                }


                // 1 when cb_know is ticked, else 0, sent as the agreed-first-clause flag.
                int i = cb_know.isChecked() ? 1 : 0;
                applyDiscount(i, files, keys);

            }
        });
    }


    //压图
    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        // The scaled bitmap is built before the null-file check, and this scaled copy, not the
        // decoded original, is what gets encoded.
        Bitmap zoomImage = BitmapUtils.getZoomImage(bitmap, 1536);

        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream outputStream = null;
        // Exceptions while opening, encoding, flushing or closing reach the caller as
        // IOExceptions.
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100; a false return from compress becomes an IOException, which
            // sends the caller to its fallback of uploading the original.
            if (!zoomImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                throw new IOException("compress failed");
            }
            outputStream.flush();
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            // Runs on success and failure alike, so the stream is released before the caller
            // continues.
            if (outputStream != null) {
                outputStream.close();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only selector replies that carry data are handled.
        if (requestCode == REQUEST_CODE && data != null) {
            //返回数据
            ArrayList<String> imagelist = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            //末尾为添加按钮项时先移除
            int index = mListPhoto.size() - 1;
            // Removing the tile first lets the new paths append straight after the existing
            // images, so the tile can be re-added at the end.
            if (mListPhoto.get(index).getFlag() == 1) {
                mListPhoto.remove(index);
            }
            //遍历获取的图片路径
            for (String str : imagelist) {
                mListPhoto.add(new SelectPhotoBean(2, str));
            }
            // At this point the list holds only images, so its size is the image count; e.g. 1
            // held + 2 picked = 3 < 4 restores the tile, while 4 leaves none.
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new SelectPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }

    private int getMaxSelectCount() {
        // Remaining room, e.g. 3 images give 1 and 4 give 0, which onAddNew treats as full.
        return MAX_PHOTO - getPhotoCount();
    }

    /**
     * Recounts on every call, so it stays correct after deletes and selector results.
     */
    private int getPhotoCount() {
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {  //只统计添加的图片
                count += 1;
            }
        }
        return count;
    }

    /**
     * Set at construction, so the value is ready before onCreate reads it.
     */
    private final int MAX_PHOTO = 4;
    private LoadingProgressDialog loadingProgressDialog;


    /**
     * 加载数据
     */
    private void loadData() {
        // The reply decides which path the screen takes.
        GameDetailRepository.getInstance().getDiscountPageInfo(gameId, new ResultCallback<ApplyDiscountUIBean>() {
            @Override
            public void onSuccess(ApplyDiscountUIBean applyDiscountUIBean) {
                if (applyDiscountUIBean != null) {

                    // Comparing from the literal side means a null flag takes the no-upload branch
                    // instead of throwing.
                    if ("1".equals(applyDiscountUIBean.getNeed_upload_pics())) {
                        GlideUtil.loadCornerImg(ApplyDiscountActivity.this, applyDiscountUIBean.getGame_icon(), DisplayUtils.dp2px(8), iv_game);
                        tv_game_name.setText(applyDiscountUIBean.getGame_name());
                        tv_tips.setText(applyDiscountUIBean.getAttention_tips());
                        tv_upload_tips.setText(applyDiscountUIBean.getUpload_tips());

                        // 显示输入 截图相关
                        showInputView();
                    } else {

                        hideInputView();
                        // No user action is needed on this path: the application is sent as soon
                        // as the page info arrives.
                        applyDiscountWithoutPics();
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void showInputView() {
        scroll_view.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.VISIBLE);
    }

    private void hideInputView() {
        scroll_view.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
    }


    /**
     * open_discount_has_agreed_first_clause is the 1 or 0 taken from cb_know; files and keys
     * arrive as parallel arrays of equal length.
     */
    private void applyDiscount(int open_discount_has_agreed_first_clause, File[] files, String[] keys) {
        // 申请折扣
        GameDetailRepository.getInstance().applyDiscount(gameId, open_discount_has_agreed_first_clause, files, keys, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                FileUtils.deleteTempFiles(files);
                loadingProgressDialog.dismiss();
                ToastUtil.show("提交成功！");

                // The record list opens and this screen finishes, so going back does not return to
                // the submitted form.
                ApplyDiscountRecordActivity.goApplyDiscountRecordActivity(ApplyDiscountActivity.this);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                FileUtils.deleteTempFiles(files);
                // Only the loading dialog closes; the form and the picked photos stay, so the user
                // can submit again.
                loadingProgressDialog.dismiss();
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so delayed tasks run on that
     * thread; onDestroy removes any that are still pending.
     */
    private Handler handler = new Handler();

    private void applyDiscountWithoutPics() {
        // This path shows its own waiting text and keeps it for 1300 ms after the reply arrives.
        loadingProgressDialog.setLoadStr("系统审核中...");
        loadingProgressDialog.show();
        // 申请折扣
        GameDetailRepository.getInstance().applyDiscountWithoutPics(gameId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // If the activity is destroyed before the 1300 ms pass, onDestroy removes this
                // task, so it never opens the record list from a dead screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressDialog.dismiss();
                        ApplyDiscountRecordActivity.goApplyDiscountRecordActivity(ApplyDiscountActivity.this);
                        finish();
                    }
                }, 1300);

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void handleError(int errorCode, String errorMsg) {
                // Same 1300 ms delay, after which errorMsg is shown in
                // ApplyDiscountDisableAutoDialog instead of opening the record list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressDialog.dismiss();
                        // 这里弹窗
                        ApplyDiscountDisableAutoDialog dialog = new ApplyDiscountDisableAutoDialog(ApplyDiscountActivity.this);
                        // Neither an outside touch nor back can close this dialog, so its OK
                        // button, which finishes this screen, is the only way out.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setClickCallBack(new ApplyDiscountDisableAutoDialog.ClickCallBack() {
                            @Override
                            public void onOk() {
                                finish();
                            }
                        });
                        dialog.setMsg(errorMsg);
                        dialog.show();
                    }
                },1300);


            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除所有延迟任务
        handler.removeCallbacksAndMessages(null);
    }
}

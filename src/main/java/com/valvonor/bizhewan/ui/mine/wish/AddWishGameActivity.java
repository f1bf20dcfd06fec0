/*
 * Screen for submitting a game wish: the user enters a game name and an optional description, can
 * tick a feedback checkbox, and can pick up to MAX_PHOTO screenshots. mListPhoto drives the photo
 * grid and holds the selected photos (flag 2), followed by one trailing add placeholder (flag 1)
 * while there is still room. onAddNew, onActivityResult and onDelete all keep that order.
 * Submitting asks for confirmation, shrinks large photos into temp files and sends everything
 * through WishRepository.addWishGame, whose callback removes the temp files and closes the loading
 * dialog. A one-time tips dialog appears half a second after the screen opens.
 */
package com.valvonor.bizhewan.ui.mine.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.pay.adapter.AddGoodsPhotoAdapter;
import com.valvonor.bizhewan.ui.mine.wish.repository.WishRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.dialog.NoTitlePromotionDialog;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddWishGameActivity extends BaseActivity {

    public static final String INTENT_GAME_ID = "intent_game_id";
    public static final String PAGE_GAME_SEARCH = "page_game_search";

    private EditText ed_game_name;
    private EditText ed_game_des;
    private LinearLayout ll_cb_container;
    private CheckBox cb_know;
    private RecyclerView recyclerViewPhoto;
    private TextView tv_submit;
    private String inputString;
    private String fromPage;

    private AddGoodsPhotoAdapter adapterPhoto;

    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();
    /**
     * Links the gallery launch in onAddNew to its result in onActivityResult.
     */
    private int REQUEST_CODE = 11;
    private final int MAX_PHOTO = 4;
    private TextView tv_max_photo;
    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Posts the delayed tips dialog; its pending callback is dropped in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * fromPage decides where a successful submit leads: PAGE_GAME_SEARCH opens the wish list
     * before closing, and any other value, including null, just closes the screen.
     */
    public static void goAddWishGameActivity(Context context, String name, String fromPage) {
        Intent intent = new Intent();
        intent.putExtra("inputString", name);
        intent.putExtra("fromPage", fromPage);
        intent.setClass(context, AddWishGameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_game);
        inputString = getIntent().getStringExtra("inputString");
        fromPage = getIntent().getStringExtra("fromPage");
        initView();
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_wish_record = findViewById(R.id.tv_wish_record);
        tv_wish_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(AddWishGameActivity.this);
                } else {
                    MyWishGamesActivity.goMyWishGamesActivity(AddWishGameActivity.this);
                    finish();
                }
            }
        });
        ed_game_name = findViewById(R.id.ed_game_name);
        ed_game_des = findViewById(R.id.ed_game_des);
        ll_cb_container = findViewById(R.id.ll_cb_container);
        cb_know = findViewById(R.id.cb_know);
        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        tv_submit = findViewById(R.id.tv_submit);

        if (inputString != null) {
            ed_game_name.setText(inputString);
        }

        // Tapping anywhere in the row, not only the box itself, toggles the checkbox.
        ll_cb_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_know.toggle();
            }
        });

        tv_max_photo = findViewById(R.id.tv_max_photo);
        tv_max_photo.setText("最多可上传" + MAX_PHOTO + "张截图");
        // flag 1: the "add" placeholder item, flag 2: a selected photo
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto = new AddGoodsPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new AddGoodsPhotoAdapter.SelectPhotoCallback() {
            @Override
            public void onClickPhoto(int position, SelectPhotoBean bean) {

            }

            @Override
            public void onAddNew(int position) {
                // Only the placeholder opens the gallery; taps on an already selected photo are
                // ignored here.
                if (mListPhoto.get(position).getFlag() == 1) {
                    // Worked example: with 3 photos picked, maxCount is 4 - 3 = 1, so the gallery
                    // lets the user choose one more image.
                    int maxCount = getMaxSelectCount();
                    if (maxCount < 1) {
                        Toast.makeText(AddWishGameActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<String> pathList = new ArrayList<>();
                    for (int i = 0; i < mListPhoto.size(); i++) {
                        if (mListPhoto.get(i).getFlag() == 2) {
                            pathList.add(mListPhoto.get(i).getPath());
                        }
                    }
                    // The picker returns its choice to onActivityResult under REQUEST_CODE, where
                    // the new paths are appended after the existing photos.
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(maxCount) // 图片的最大选择数量
                            .setSelected(null)
                            .canPreview(true) // 是否可以预览图片
                            .start(AddWishGameActivity.this, REQUEST_CODE); // 打开相册
                }
            }

            @Override
            public void onDelete(int position) {
                // Only photos can be removed. Example: the full list [p1, p2, p3, p4] has no
                // placeholder; deleting p2 leaves [p1, p3, p4], whose last item is a photo, so a
                // placeholder is appended and the add button returns.
                if (mListPhoto.get(position).getFlag() == 2) {
                    mListPhoto.remove(position);
                    if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                        mListPhoto.add(new SelectPhotoBean(1, ""));
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }
        });
        recyclerViewPhoto.setAdapter(adapterPhoto);
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 4));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gameName = ed_game_name.getText().toString().trim();
                // The name is trimmed first, so a name made only of spaces is rejected like an
                // empty one.
                if (gameName == null || gameName.length() < 1) {
                    ToastUtil.show("请填写游戏名称");
                    return;
                }

                // When DoubleClickCheck reports a fast repeat tap, no second confirmation dialog
                // is built.
                if (gameName != null && gameName.length() > 0 && !DoubleClickCheck.isFastDoubleClick()) {
                    NoTitlePromotionDialog dialoPromotion = new NoTitlePromotionDialog(AddWishGameActivity.this);
                    dialoPromotion.setTitle("温馨提示");
                    dialoPromotion.showTitleView(true);
                    dialoPromotion.setContentTextSize(14);
                    dialoPromotion.setContent("心愿填写越详细，帮您找到游戏的概率越大哦，您是否确定提交？");
                    dialoPromotion.setOkStr("确定");
                    dialoPromotion.setCancleStr("取消");
                    dialoPromotion.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialoPromotion.dismiss();
                            loadingProgressDialog.show();
                            // Photos fill the first photoCount slots because the placeholder, when
                            // present, is always last, so indices 0 to photoCount-1 all hold real
                            // paths.
                            int photoCount = getPhotoCount();
                            File[] files = new File[photoCount];
                            String[] names = new String[photoCount];

                            for(int i = 0; i < photoCount; i++) {
                                File originalFile = new File(mListPhoto.get(i).getPath());
                                // files larger than 1.5 MB are scaled down before upload, or sent
                                // as they are if scaling fails
                                if(originalFile.length() > 1572864) {
                                    Bitmap originalBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath());
                                    try {
                                        // The index keeps file names distinct when several photos
                                        // are processed within the same millisecond.
                                        String fileName = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + "-" + i + ".jpg";
                                        File newFile = new File(FileUtils.getTempPath(), fileName);
                                        saveBitmapToFile(originalBitmap, newFile);
                                        files[i] = newFile;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        files[i] = originalFile;
                                    }
                                } else {
                                    files[i] = originalFile;
                                }
                                // Every file is sent under the same repeated field name, one entry
                                // per photo.
                                names[i] = "images[]";
                            }

                            String desc = ed_game_des.getText().toString().trim();
                            // The checkbox maps to 1 when ticked and 0 otherwise.
                            int isFeedback = cb_know.isChecked() ? 1 : 0;
                            addWishGame(gameName, desc, isFeedback, files, names);
                        }
                    });
                    dialoPromotion.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialoPromotion.dismiss();
                        }
                    });
                    dialoPromotion.show();
                }
            }
        });

        // Runs 500 ms after the views are set up; showAddWishGameTipsDialog decides whether
        // anything is actually shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAddWishGameTipsDialog();
            }
        }, 500);
    }

    /**
     * Scales the bitmap with BitmapUtils.getZoomImage and writes it to file as a quality-100 JPEG.
     * Any failure while writing, including compress returning false, closes the stream, deletes
     * the partial file and is rethrown as an IOException. The submit code catches that exception
     * and falls back to the original file.
     */
    private void saveBitmapToFile(Bitmap originalBitmap, File file) throws IOException {
        Bitmap compressedBitmap = BitmapUtils.getZoomImage(originalBitmap, 1536);
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            if (!compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                throw new IOException("compress failed");
            }
        } catch (Exception e) {
            if (bos != null) {
                bos.close();
            }
            file.delete();
            throw new IOException(e);
        }
        if (bos != null) {
            bos.flush();
            bos.close();
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the pending tips runnable so it cannot show a dialog for an activity that is
        // already gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery result that carries data is handled; a result without data leaves the
        // list unchanged.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            // The placeholder is taken off first so new photos land after the existing ones and
            // before any re-added placeholder. Example: [p1, add] plus two picks becomes [p1, p2,
            // p3], and since size 3 < 4 the placeholder is added back. Reaching 4 photos leaves no
            // placeholder, which hides the add button.
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);// remove add image
            }
            for (String str : result) {
                mListPhoto.add(new SelectPhotoBean(2, str));
            }
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new SelectPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }

    /**
     * Remaining room in the grid, counting only flag-2 entries so the placeholder never uses up a
     * slot.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    private int getPhotoCount() {
        int count = 0;
        for(int i = 0; i < mListPhoto.size(); i++) {
            if(mListPhoto.get(i).getFlag() == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Both outcomes pass the upload array to FileUtils.deleteTempFiles and close the loading
     * dialog. Only success shows a toast and leaves the screen, so after a failure the form stays
     * filled in for another try.
     */
    private void addWishGame(String gameName, String desc, int isFeedback, File[] files, String[] names) {
        WishRepository.getInstance().addWishGame(gameName, desc, isFeedback, files, names, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FileUtils.deleteTempFiles(files);
                // The loading dialog is dismissed only while the activity is not already
                // finishing.
                if (!isFinishing()) {
                    loadingProgressDialog.dismiss();
                }
                ToastUtil.show("提交成功！");

                if(PAGE_GAME_SEARCH.equals(fromPage)) {
                    MyWishGamesActivity.goMyWishGamesActivity(AddWishGameActivity.this);
                }
                finish();
            }

            @Override
            public void onFailure(int code, String result) {
                FileUtils.deleteTempFiles(files);
                loadingProgressDialog.dismiss();
            }
        });
    }

    /**
     * Shown until the user taps OK once: the OK callback stores "1" in CommonPreferences, and
     * later visits then skip the dialog.
     */
    private void showAddWishGameTipsDialog() {
        String showTips = CommonPreferences.getInstance().getAddWishGameTips();
        if (!"1".equals(showTips)) {
            AddWishGameTipsDialog dialog = new AddWishGameTipsDialog(this);
            dialog.setCallback(new AddWishGameTipsDialog.DialogBtnCallback() {
                @Override
                public void onOkClick() {
                    CommonPreferences.getInstance().putAddWishGameTips("1");
                }
            });
            dialog.show();
        }
    }
}

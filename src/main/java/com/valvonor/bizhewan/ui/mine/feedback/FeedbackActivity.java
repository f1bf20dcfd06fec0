/*
 * Collects a feedback report (a category, text of at least 10 characters and up to four images)
 * and uploads it through UserRepository, closing the screen on success. initView wires four
 * things: the four category buttons that share the type field, the photo grid backed by
 * mListPhoto, the records link and the submit button. The image picker returns through
 * onActivityResult, which appends the picked paths to that same list. On submit, images larger
 * than 5 MiB are rescaled into temporary JPEGs before submitFeedback sends everything. Meanwhile
 * getMessageCount asks whether any feedback reply is unread and shows a dot on the records link,
 * unless the user has already opened the records.
 */
package com.valvonor.bizhewan.ui.mine.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.model.user.MessageCountBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.feedback.adapter.FeedbackPhotoAdapter;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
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

/**
 * 反馈意见，问题反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Intent extra key for the game id; onCreate reads it with a default of 0 when the caller used
     * the no-argument launcher.
     */
    public static final String INTENT_GAME_ID = "intent_game_id";

    private TextView tv_record;
    private TextView tv_feedback_dot;
    private TextView tv_game_type;
    private TextView tv_charge_type;
    private TextView tv_bug_type;
    private TextView tv_other_type;
    private EditText ed_problem;
    private TextView tv_max_photo;
    private RecyclerView recyclerViewPhoto;
    private FeedbackPhotoAdapter adapterPhoto;
    /**
     * Grid items: entries with flag 2 hold a picked image path, and an entry with flag 1 and an
     * empty path is the add-image tile. Every flag-2 entry is kept ahead of at most one flag-1
     * tile at the end, and the submit loop and the delete and picker handlers rely on that order.
     */
    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();
    private TextView tv_submit;
    /**
     * Sent with the feedback; 0 when no game id extra was supplied.
     */
    private int gameId;
    private String inputString;

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Ties the picker launch in onAddNew to its result in onActivityResult.
     */
    private int REQUEST_CODE = 11;
    /**
     * Category code sent as the feedback type: 1 game, 2 recharge, 3 bug, 4 other, as listed on
     * submitFeedback; only the category click handlers change it.
     */
    private String type = "1";
    /**
     * Cap on attached images; getMaxSelectCount subtracts the current image count from it.
     */
    private final int MAX_PHOTO = 4;

    /**
     * 打开:上传反馈问题
     */
    public static void goFeedbackActivity(Context context, int gameId, String inputString) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_GAME_ID, gameId);
        // Stored under a literal key that onCreate reads back; it may be null, in which case the
        // text box stays empty.
        intent.putExtra("inputString", inputString);
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开:上传反馈问题
     */
    public static void goFeedbackActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Extras are read before initView because initView pre-fills the text box from
        // inputString.
        gameId = getIntent().getIntExtra(INTENT_GAME_ID, 0);
        inputString = getIntent().getStringExtra("inputString");
        initView();
        // Started after initView so the callback finds tv_feedback_dot already assigned.
        getMessageCount();
    }

    private void initView() {
        // Shown during upload and dismissed on each exit path: image failure, success and failure.
        // Touches outside do not cancel it, so the screen stays blocked until the request returns.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        ImageView img_right_back = this.findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_record = findViewById(R.id.tv_record);
        tv_feedback_dot = findViewById(R.id.tv_feedback_dot);
        tv_game_type = findViewById(R.id.tv_game_type);
        tv_charge_type = findViewById(R.id.tv_charge_type);
        tv_bug_type = findViewById(R.id.tv_bug_type);
        tv_other_type = findViewById(R.id.tv_other_type);
        ed_problem = findViewById(R.id.ed_problem);

        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        tv_submit = findViewById(R.id.tv_submit);
        if (inputString != null) {
            ed_problem.setText(inputString);
        }
        // Opening the records hides the dot at once and sets the flag that stops a later
        // getMessageCount response from showing it again.
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 反馈问题记录
                isClickedFeedbackRecord = true;
                tv_feedback_dot.setVisibility(View.INVISIBLE);
                FeedbackRecordActivity.goFeedbackRecordActivity(FeedbackActivity.this);
            }
        });

        // 游戏问题
        tv_game_type.setBackgroundResource(R.drawable.feedback_type_corner_selected_bg);
        // Game is the default category, so its button starts highlighted and type starts at 1
        // before any click.
        tv_game_type.setTextColor(getResources().getColor(R.color.white));
        type = "1";
        // Each of the four category handlers restyles all four buttons, giving the clicked one the
        // selected background and white text and the others the normal style, then sets type. A
        // new category needs its button added to every handler.
        tv_game_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 游戏问题
                tv_game_type.setBackgroundResource(R.drawable.feedback_type_corner_selected_bg);
                tv_game_type.setTextColor(getResources().getColor(R.color.white));
                tv_charge_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_charge_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_bug_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_bug_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_other_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_other_type.setTextColor(getResources().getColor(R.color.text_common));
                type = "1";
            }
        });

        // 充值问题
        tv_charge_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 充值问题
                tv_game_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_game_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_charge_type.setBackgroundResource(R.drawable.feedback_type_corner_selected_bg);
                tv_charge_type.setTextColor(getResources().getColor(R.color.white));
                tv_bug_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_bug_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_other_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_other_type.setTextColor(getResources().getColor(R.color.text_common));
                type = "2";
            }
        });

        // 漏洞
        tv_bug_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 漏洞问题
                tv_game_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_game_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_charge_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_charge_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_bug_type.setBackgroundResource(R.drawable.feedback_type_corner_selected_bg);
                tv_bug_type.setTextColor(getResources().getColor(R.color.white));
                tv_other_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_other_type.setTextColor(getResources().getColor(R.color.text_common));
                type = "3";
            }
        });

        // 其他
        tv_other_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 其他问题
                tv_game_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_game_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_charge_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_charge_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_bug_type.setBackgroundResource(R.drawable.feedback_type_corner_normal_bg);
                tv_bug_type.setTextColor(getResources().getColor(R.color.text_common));
                tv_other_type.setBackgroundResource(R.drawable.feedback_type_corner_selected_bg);
                tv_other_type.setTextColor(getResources().getColor(R.color.white));
                type = "4";
            }
        });

        tv_max_photo = findViewById(R.id.tv_max_photo);
        tv_max_photo.setText("添加图片（最多4张）");
        // Seeds the grid with only the add-image tile, so the grid is never empty.
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto = new FeedbackPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new FeedbackPhotoAdapter.SelectPhotoCallback() {
            @Override
            public void onAddNew(int position) {
                // 添加图片
                if (mListPhoto.get(position).getFlag() == 1) {
                    // The picker quota is MAX_PHOTO minus the attached images, e.g. 3 attached
                    // leaves 1; at 4 the toast shows instead of the picker.
                    if (getMaxSelectCount() < 1) {
                        Toast.makeText(FeedbackActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                    } else {
                        List<String> selected = new ArrayList<>();
                        for (int i = 0; i < mListPhoto.size(); i++) {
                            if (mListPhoto.get(i).getFlag() == 2) {
                                selected.add(mListPhoto.get(i).getPath());
                            }
                        }
                        // The picker result arrives in onActivityResult under REQUEST_CODE; the
                        // max count keeps the total within four.
                        ImageSelector.builder()
                                .useCamera(false) // 设置是否使用拍照
                                .setSingle(false)  //设置是否单选
                                .setMaxSelectCount(getMaxSelectCount()) // 图片的最大选择数量，小于等于0时，不限数量。
                                .setSelected(null) // 把已选的图片传入默认选中。
                                .canPreview(true) // 是否可以预览图片，默认为true
                                .start(FeedbackActivity.this, REQUEST_CODE); // 打开相册
                    }
                }
            }

            @Override
            public void onDelete(int position) {
                // 删除图片
                if (mListPhoto.get(position).getFlag() == 2) {
                    // After an image is removed, the add tile is restored if the list now ends on
                    // an image. Example: four images, delete one, three remain and the tile is
                    // appended as the fourth item.
                    mListPhoto.remove(position);
                    if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                        mListPhoto.add(new SelectPhotoBean(1, ""));
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickPhoto(int position, SelectPhotoBean photo) {
            }
        });
        recyclerViewPhoto.setAdapter(adapterPhoto);
        // Four columns, so four images, or three images plus the add tile, fill one row.
        GridLayoutManager gridManager = new GridLayoutManager(this, 4);
        recyclerViewPhoto.setLayoutManager(gridManager);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the length check, so leading and trailing spaces do not count
                // toward the 10 characters.
                String input = ed_problem.getText().toString().trim();
                if (input != null && input.length() < 10) {
                    ToastUtil.show("反馈内容至少10个字");
                    return;
                }
                // When DoubleClickCheck reports a fast repeat tap, the else branch runs and the
                // enter-content toast is shown instead of a second upload.
                if (input != null && input.length() > 0 && !DoubleClickCheck.isFastDoubleClick()) {
                    // 上传图片
                    loadingProgressDialog.show();
                    // Only the first count list entries are read; these are the images because the
                    // add tile is always last.
                    int count = getPhotoCount();
                    File[] photoList = new File[count];
                    String[] photoNameList = new String[count];
                    for (int i = 0; i < count; i++) {
                        SelectPhotoBean bean = mListPhoto.get(i);
                        File photoFile = new File(bean.getPath());
                        // 图片大于5M时预先进行缩放处理
                        if (photoFile.length() > 5 * 1024 * 1024) {
                            // Files over 5 * 1024 * 1024 = 5,242,880 bytes are decoded and
                            // rewritten by saveBitmapToFile into the temp folder; smaller files
                            // are uploaded as picked.
                            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                            try {
                                // Time plus loop index keeps names distinct when several images
                                // are rewritten within the same millisecond.
                                String photoName = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + "-" + i + ".jpg";
                                File zipFile = new File(FileUtils.getTempPath(), photoName);
                                saveBitmapToFile(bitmap, zipFile);
                                photoList[i] = zipFile;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Any rewrite failure aborts the whole submission and releases the
                                // blocking dialog before the retry toast.
                                loadingProgressDialog.dismiss();
                                ToastUtil.show("图片处理失败，请重试");
                                return;
                            }
                        } else {
                            photoList[i] = photoFile;
                        }
                        // Every file goes under the same form field name, images[].
                        photoNameList[i] = "images[]";
                    }
                    submitFeedback(type, input, photoList, photoNameList);
                } else {
                    ToastUtil.show("请输入反馈内容！");
                }
            }
        });
    }

    // 图片保存本地sd卡上
    private void saveBitmapToFile(Bitmap bitmap, File _file) throws IOException {
        // Scales the bitmap with BitmapUtils.getZoomImage and the argument 1024 * 3 = 3072, then
        // writes it as JPEG at quality 100 to the given file.
        Bitmap compressBitmap = BitmapUtils.getZoomImage(bitmap, 1024 * 3);
        if (_file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(_file));
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            // If opening or encoding fails, the stream is closed quietly and the cause is rethrown
            // as IOException, which the submit handler turns into the retry toast.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw new IOException(e);
        }
        // On the normal path, flush before close pushes buffered bytes to the file.
        if (fileOutputStream != null) {
            fileOutputStream.flush();
            fileOutputStream.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result is handled; with no returned intent the grid stays unchanged.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            // The add tile is dropped first so new images follow the existing ones and the tile
            // can be re-added at the end. Example: one image plus tile, three picked: the tile is
            // removed, the list grows to four images, and no tile returns because size is not
            // below 4.
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            for (String path : paths) {
                mListPhoto.add(new SelectPhotoBean(2, path));
            }
            if (mListPhoto.size() < 4) {
                mListPhoto.add(new SelectPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }

    // 获取最大可选择的图片个数
    private int getMaxSelectCount() {
        // Example: two attached images give 4 - 2 = 2 more allowed.
        int maxSelectCount = MAX_PHOTO;
        maxSelectCount -= getPhotoCount();
        return maxSelectCount;
    }

    // 获取真实控件分配的图片个数
    private int getPhotoCount() {
        // Counts flag-2 entries only, so the add tile never counts as an image.
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 提交反馈
     *
     * @param type           反馈类型，1：游戏问题，2：充值问题，3：漏洞，4：其他
     * @param text           反馈内容
     * @param photoList      图片文件
     * @param photoNameList  图片上传字段名
     */
    private void submitFeedback(String type, String text, File[] photoList, String[] photoNameList) {
        // Both callbacks pass the full upload array, originals included, to
        // FileUtils.deleteTempFiles and dismiss the dialog. Only success closes the screen, so on
        // failure the form stays filled for another attempt.
        UserRepository.getInstance().submitFeedback(type, text, gameId, photoList, photoNameList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 提交成功删除本地临时文件
                FileUtils.deleteTempFiles(photoList);
                loadingProgressDialog.dismiss();
                ToastUtil.show("提交成功！");
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // 提交失败删除本地临时文件
                FileUtils.deleteTempFiles(photoList);
                loadingProgressDialog.dismiss();
            }
        });
    }

    // 标记位，是否点击反馈记录，反馈记录提示消息已读
    private boolean isClickedFeedbackRecord = false;

    // 获取反馈记录是否有未读回复
    private void getMessageCount() {
        UserRepository.getInstance().getMessageCount(new ResultCallback<MessageCountBean>() {
            @Override
            public void onSuccess(MessageCountBean messageCountBean) {
                // A positive has_unread_feedback count shows the dot and zero hides it; a null
                // response leaves the dot as it was.
                if (messageCountBean != null && !isClickedFeedbackRecord) {
                    if (messageCountBean.getHas_unread_feedback() > 0) {
                        tv_feedback_dot.setVisibility(View.VISIBLE);
                    } else {
                        tv_feedback_dot.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Failures and errors leave the dot unchanged.
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void handleError(int code, String msg) {
            }
        });
    }
}

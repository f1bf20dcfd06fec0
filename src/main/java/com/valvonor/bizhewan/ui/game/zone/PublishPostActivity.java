/*
 * Lets the current user write a post made of a title and rich HTML content, attach local images to
 * it, and publish it. onCreate restores a per-user draft from PostPreferences, and onPause saves
 * it again until a publish succeeds. The text watchers keep the publish button's enabled state in
 * step with the input. A click on publish validates the title and content, then calls addPost.
 * addPost uploads local images one at a time through uploadPostPics, swaps each local path in the
 * HTML for the returned URL, and only then calls submitPost. A successful submit clears the draft
 * and returns the new post as the activity result.
 */
package com.valvonor.bizhewan.ui.game.zone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.post.AddResultPostBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.UploadPostImgBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.PostPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.zone.callback.UploadPicsCallback;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.richeditor.utils.KeyBoardUtils;
import com.valvonor.bizhewan.ui.widget.richeditor.utils.RichUtils;
import com.valvonor.bizhewan.ui.widget.richeditor.view.RichEditor;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishPostActivity extends BaseActivity {

    public static final String TAG = "PublishPostActivity";

    /**
     * Created on the main thread, so the delayed focus and the dialog timeout in addPost run on
     * the UI thread.
     */
    private Handler mHandler = new Handler();

    private ImageView button_image;
    private TextView tv_publish_btn;
    private EditText ed_post_title;
    private RichEditor richEditor;
    private LoadingProgressDialog loadingProgressDialog;
    private boolean canCache = true;//onPause时是否缓存标题和正文内容，发表成功后不缓存

    /**
     * Matches the selector launch in the image button handler with onActivityResult; both must use
     * the same value.
     */
    private int REQUEST_CODE = 11;
    private int gameId;
    /**
     * Read from the "circle_id" extra. goPublishPostActivity never sets that extra, so this stays
     * 0 when the activity is opened through it.
     */
    private int circle_id;

    /**
     * Placed into the HTML in place of an image whose upload failed. addPost looks for it and
     * refuses to publish while any image still contains it.
     */
    public static final String ADD_POST_FAIL_PIC_PATH = "bizhe/upload_post_pic_fail.png";

    /**
     * Puts only the game id in the intent and starts the activity with startActivity.
     */
    public static void goPublishPostActivity(Context context, int gameId) {
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        intent.setClass(context, PublishPostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        // A missing extra gives 0.
        gameId = getIntent().getIntExtra("gameId", 0);
        circle_id = getIntent().getIntExtra("circle_id", 0);

        initView();
        initEditor();

        // Drafts are stored per user id, so one user's unsent post never shows up for another
        // user.
        String currentUserId = UserManager.getInstance().getCurrentUserId();
        String postTitle = PostPreferences.getInstance().getPostTitle(currentUserId);
        String postContent = PostPreferences.getInstance().getPostHtmlContent(currentUserId);

        if (postTitle != null && postTitle.length() > 0) {
            ed_post_title.setText(postTitle);
        }
        // An editor whose only content is a line break counts as empty here, the same as in
        // onEditTextClick and the delayed focus below.
        if (postContent != null && postContent.length() > 0 && (!"<br>".equals(postContent) && !"</br>".equals(postContent))) {
            richEditor.setHtml(postContent);
        }

        // The 50 ms delay lets the views finish their first layout before focus is requested.
        // Focus goes to the title when there is no saved title, or when there is a saved title but
        // no content. Otherwise focus stays where the restored content leaves it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (postTitle != null && postTitle.length() > 0) {
                    if (postContent == null || postContent.length() <= 0 || ("<br>").equals(postContent) || ("</br>").equals(postContent)) {
                        ed_post_title.setSelection(postTitle.length());
                        ed_post_title.requestFocus();
                        KeyBoardUtils.openKeybord(ed_post_title, PublishPostActivity.this);
                    }
                } else {
                    ed_post_title.requestFocus();
                    KeyBoardUtils.openKeybord(ed_post_title, PublishPostActivity.this);
                }
            }
        }, 50);

        // Sets the initial button state from the restored draft, because setHtml and setText may
        // run before the listeners attached in initEditor have any effect.
        setPublishBtnState(postTitle, postContent);
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
    }

    private void initView() {
        ImageView backImg = findViewById(R.id.img_right_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishPostActivity.this.finish();
            }
        });
        // Built once and reused for every publish attempt. addPost switches it between cancelable
        // and non-cancelable.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setLoadStr("发布中...");
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        tv_publish_btn = findViewById(R.id.tv_publish_btn);
        ed_post_title = findViewById(R.id.ed_post_title);
        richEditor = findViewById(R.id.rich_Editor);
        button_image = findViewById(R.id.button_image);

        // Starts disabled; setPublishBtnState enables it once the input is long enough.
        tv_publish_btn.setEnabled(false);
        tv_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputTitle = ed_post_title.getText().toString().trim();
                // Checks only the plain text of the HTML, so images do not count toward the
                // 2000-character limit.
                String inputContent = RichUtils.returnOnlyText(richEditor.getHtml());
                LogUtils.i(TAG, "纯文字inputContent:" + inputContent);

                if (TextUtils.isEmpty(inputTitle) && TextUtils.isEmpty(inputContent)) {
                    ToastUtil.show("请输入内容！");
                    return;
                }
                // An empty title also stops here. For example, title "" with any content has
                // length 0, which is less than 4, so a title of 4 to 40 characters is always
                // required to publish.
                if (inputTitle != null && inputTitle.length() < 4) {
                    ToastUtil.show("标题至少4个字！");
                    return;
                }
                if (inputTitle != null && inputTitle.length() > 40) {
                    ToastUtil.show("标题不能超过40个字！");
                    return;
                }
                if (inputContent != null && inputContent.length() > 2000) {
                    ToastUtil.show("内容不能超过2000个字！");
                    return;
                }

                // A fast second tap is dropped without a message, so a double tap cannot start two
                // uploads.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    if (Utils.isNetConnection(PublishPostActivity.this)) {
                        addPost(inputTitle);
                    } else {
                        ToastUtil.show("网络不可用！");
                    }
                }

            }
        });
        button_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions must be granted before the album opens. A partial
                // grant, where all is false, does nothing.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                XXPermissions.with(PublishPostActivity.this)
                        .permission(permissions)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    if (!TextUtils.isEmpty(richEditor.getHtml())) {
                                        ArrayList<String> richEditorImgs = RichUtils.returnImageUrlsFromHtml(richEditor.getHtml());
                                        // Counts the images already in the editor. At 9 or more
                                        // the album is not opened, which keeps the post at no more
                                        // than 9 images since the selector returns one image per
                                        // pick.
                                        if (richEditorImgs != null && richEditorImgs.size() >= 9) {
                                            ToastUtil.show("最多添加9张照片~");
                                            return;
                                        }
                                    }
                                    ImageSelector.builder()
                                            .useCamera(false) // 设置是否使用拍照
                                            .setSingle(true)  //设置是否单选
                                            .setMaxSelectCount(9) // 图片的最大选择数量
                                            .setSelected(null) // 把已选的图片传入默认选中。
                                            .canPreview(true) //是否点击放大图片查看
                                            .start(PublishPostActivity.this, REQUEST_CODE); // 打开相册
                                    KeyBoardUtils.closeKeybord(ed_post_title, PublishPostActivity.this);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtil.show("请开启存储权限！");
                            }
                        });

            }
        });
    }

    private void initEditor() {
        richEditor.setEditorFontSize(15);
        richEditor.setEditorFontColor(getResources().getColor(R.color.text_common));
        richEditor.setEditorBackgroundColor(Color.WHITE);
        richEditor.setPadding(18, 12, 18, 12);
        richEditor.setPlaceholder("请开始你的创作~");

        // The editor reports its content as HTML, and the title is trimmed before the check. The
        // title watcher below passes the untrimmed title, so surrounding spaces count toward its
        // length there.
        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                LogUtils.i(TAG, "富文本文字变动:" + text);
                String inputTitle = ed_post_title.getText().toString().trim();

                setPublishBtnState(inputTitle, text);
            }
        });

        ed_post_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputHtml = richEditor.getHtml();
                String title = editable == null ? null : editable.toString();
                setPublishBtnState(title, inputHtml);
            }
        });

        richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                LogUtils.i(TAG, "richEditor DecorationChange");
            }
        });

        richEditor.setContentClickListener(new RichEditor.ContentClickListener() {
            @Override
            public void onImageClick(String url) {
                LogUtils.i(TAG, "richEditor onImageClick url:" + url);
            }

            @Override
            public void onEditTextClick() {
                String inputContent = richEditor.getHtml();
                // Forces focus into the editor only when it is empty, since tapping an empty
                // editor area may not place the cursor.
                if (inputContent == null || inputContent.length() <= 0 || "<br>".equals(inputContent) || "</br>".equals(inputContent)) {
                    richEditor.focusEditor();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stays true until submitPost succeeds, so leaving the screen at any earlier point keeps
        // the trimmed title and the raw HTML as the user's draft.
        if (canCache) {
            String currentUserId = UserManager.getInstance().getCurrentUserId();
            String postTitle = ed_post_title.getText().toString().trim();
            String postContent = richEditor.getHtml();

            //保存当前帖子

            PostPreferences.getInstance().putPostTitle(currentUserId, postTitle);
            PostPreferences.getInstance().putPostHtmlContent(currentUserId, postContent);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only the presence of data decides whether images are
        // handled.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // The selector returns the chosen local file paths under this key.
                ArrayList<String> images = data.getStringArrayListExtra(
                        "select_result");
                againEdit();
                if (images != null && images.size() > 0) {
                    boolean isBig = false;
                    for (int i = 0; i < images.size(); i++) {
                        String imgUrl = images.get(i);
                        File file = new File(imgUrl);
                        // 2.5 MB is 2621440 bytes. If any one selected file is larger, none of the
                        // selection is inserted. A path that does not exist passes this check.
                        if (file.exists() && file.length() > (2.5 * 1024 * 1024)) {
                            isBig = true;
                            break;
                        }
                    }
                    if (!isBig) {
                        //插入图片
                        richEditor.insertImages(images);
                    } else {
                        ToastUtil.show("图片不能大于2.5M!");
                    }
                }
                // Runs even when nothing was inserted, so the keyboard comes back after every
                // return from the album that carries data.
                KeyBoardUtils.openKeybord(ed_post_title, this);

                // The 200 ms delay gives the editor time to lay out the inserted images before it
                // scrolls. The null check covers the view being gone by the time the runnable
                // runs.
                richEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (richEditor != null) {
                            richEditor.scrollToBottom();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Decides enablement without showing messages. A title longer than 3 characters enables the
     * button at once. Otherwise the content must contain at least one image or more than 3
     * plain-text characters. For example, title "abc" with content "hello" enables it, while title
     * "abc" with content "hi" and no image disables it.
     */
    private void setPublishBtnState(String title, String inputHtml) {
        if (title != null && title.length() > 3) {
            setPublishBtnState(true);
        } else if (TextUtils.isEmpty(inputHtml)) {
            setPublishBtnState(false);
        } else {
            // Rules out HTML that renders to no text at all before the more costly image and text
            // extraction runs.
            Spanned fromHtml = Html.fromHtml(inputHtml);
            String resultContent = fromHtml.toString();
            if (TextUtils.isEmpty(resultContent)) {
                setPublishBtnState(false);
            } else {
                ArrayList<String> powerImages = RichUtils.returnImageUrlsFromHtml(inputHtml);
                String inputContent = RichUtils.returnOnlyText(inputHtml);
                LogUtils.i(TAG, "纯文字inputContent:" + inputContent);

                if (powerImages.size() <= 0 && (inputContent == null || inputContent.length() <= 3)) {
                    setPublishBtnState(false);
                } else {
                    setPublishBtnState(true);
                }
            }
        }
    }

    private void addPost(String inputTitle) {
        // The dialog cannot be dismissed during an upload. After 30 seconds it becomes cancelable,
        // so a stalled request cannot trap the user behind it.
        loadingProgressDialog.setCancelable(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingProgressDialog != null) {
                    loadingProgressDialog.setCancelable(true);
                }
            }
        }, 30 * 1000);
        loadingProgressDialog.show();

        ArrayList<String> richEditorImgs = RichUtils.returnImageUrlsFromHtml(richEditor.getHtml());

        // Only paths that do not start with "http" are uploaded. Images already replaced by URLs
        // in an earlier, partly failed attempt are not sent again.
        List<String> needUploadImg = new ArrayList<>();
        //过滤掉已经是网络链接的照片
        for (int i = 0; i < richEditorImgs.size(); i++) {
            String imgUrl = richEditorImgs.get(i);
            // Any marker from an earlier failed upload stops the whole publish before anything is
            // uploaded. The user must remove or replace that image first.
            if (imgUrl != null && imgUrl.contains(ADD_POST_FAIL_PIC_PATH)) {
                ToastUtil.show("你有图片上传失败！请修改后再发布！");
                loadingProgressDialog.dismiss();
                return;
            } else if (imgUrl != null && (!imgUrl.startsWith("http"))) {
                //本地的
                needUploadImg.add(imgUrl);
            }
        }

        if (needUploadImg.size() > 0) {
            //有图片上传的，需要先上传完毕再发帖
            uploadPostPics(needUploadImg, 0, new UploadPicsCallback() {
                @Override
                public void onSuccess(String oldUrlPath, int index, String netUrlPath) {
                    String newHtml = richEditor.getHtml().replace(oldUrlPath, netUrlPath);
                    richEditor.setHtml(newHtml);
                }

                @Override
                public void onFailure(String oldUrlPath, int index) {
                    ToastUtil.show("你有图片上传失败！请修改后再发布！");
                    // Replacing the failed path with the marker makes the next publish attempt
                    // stop at the check in the loop above. Uploads after the failed one are not
                    // attempted, because the chain stops at the first failure.
                    String newHtml = richEditor.getHtml().replace(oldUrlPath, ADD_POST_FAIL_PIC_PATH);
                    richEditor.setHtml(newHtml);
                    loadingProgressDialog.dismiss();
                }

                @Override
                public void onAllSuccess() {
                    //全部图片上传成功
                    submitPost(inputTitle);
                }
            });
        } else {
            submitPost(inputTitle);
        }

    }

    private void submitPost(String inputTitle) {
        // Sends the editor's current HTML, not a copy taken before the uploads, so the replaced
        // image URLs are included.
        GamePostRepository.getInstance().addPost(gameId, circle_id, inputTitle, richEditor.getHtml(), new ResultCallback<AddResultPostBean>() {
            @Override
            public void onSuccess(AddResultPostBean data) {
                loadingProgressDialog.dismiss();
                ToastUtil.show("发布成功！");


                // Turning caching off before finishing stops onPause from writing the published
                // content back as a draft. The empty strings then fail the length checks in
                // onCreate, so nothing is restored next time.
                canCache = false;  //这里已经不需要缓存了，清除本地内容,退出后不再缓存
                String currentUserId = UserManager.getInstance().getCurrentUserId();
                PostPreferences.getInstance().putPostTitle(currentUserId, "");
                PostPreferences.getInstance().putPostHtmlContent(currentUserId, "");

                // The activity finishes only through setRecentResult. If the response has no post
                // info, the screen stays open with the dialog dismissed.
                if (data.getPost_info() != null) {
                    setRecentResult(data.getPost_info());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingProgressDialog.dismiss();
                ToastUtil.show("发布失败！");
            }
        });
    }

    /**
     * 依次上传所有帖子图片
     *
     * @param needUploadImg 需要上传的本地图片路径
     * @param i             当前上传的下标
     */
    private void uploadPostPics(List<String> needUploadImg, int i, UploadPicsCallback uploadPicsCallback) {
        // An index past the end does nothing and calls no callback. Each call handles one path and
        // then starts the next call from its own response, so uploads never overlap.
        if (i <= needUploadImg.size() - 1) {
            String imgUrl = needUploadImg.get(i);
            LogUtils.i(TAG, "uploadPostPics 开始上传 imgUrl:" + imgUrl + "  --index：" + i);

            File[] files = new File[1];
            String[] names = new String[1];
            File f = new File(imgUrl);
            // Files over 1.5 MB, which is 1572864 bytes, are decoded and re-encoded to a temporary
            // JPEG before upload. Smaller files are sent as they are.
            if (f.length() > 1.5 * 1024 * 1024) {
                //压缩上传
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                try {
                    // The timestamp in the name keeps temporary files from separate uploads apart.
                    String fName = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + ".jpg";
                    final File file = new File(FileUtils.getTempPath(), fName);
                    saveBitmapToFile(bitmap, file);
                    files[0] = file;
                } catch (IOException e) {
                    e.printStackTrace();
                    // If re-encoding fails, the original file is uploaded instead of giving up.
                    files[0] = f;
                }
            } else {
                files[0] = f;
            }
            // The field name used for the file part of the upload request.
            names[0] = "images[]";

            GamePostRepository.getInstance().uploadPostPics(files, names, new ResultCallback<UploadPostImgBean>() {
                @Override
                public void onSuccess(UploadPostImgBean data) {
                    //删除临时文件上传完毕后
                    FileUtils.deleteTempFiles(files);

                    if (data != null && data.getPics() != null && data.getPics().size() > 0) {
                        // Only the first returned URL is used, because each request carries
                        // exactly one file.
                        String netUri = data.getPics().get(0);
                        LogUtils.i(TAG, "uploadPostPics 上传成功 imgUrl:" + imgUrl + "  --index：" + i + "  --netUrl:" + netUri);
                        if (uploadPicsCallback != null) {
                            // The caller is told about this image before the next upload begins,
                            // so the HTML replacement for index i happens before index i + 1 is
                            // sent.
                            uploadPicsCallback.onSuccess(imgUrl, i, netUri);
                        }

                        //开始下一个
                        int index = i + 1;
                        if (index <= needUploadImg.size() - 1) {
                            uploadPostPics(needUploadImg, index, uploadPicsCallback);
                        } else {
                            LogUtils.i(TAG, "uploadPostPics 全部上传完成！");
                            if (uploadPicsCallback != null) {
                                uploadPicsCallback.onAllSuccess();
                            }
                        }

                    } else {
                        // A response with no URLs is treated the same as a network failure.
                        LogUtils.i(TAG, "uploadPostPics 上传失败 imgUrl:" + imgUrl + "  --index：" + i);
                        if (uploadPicsCallback != null) {
                            uploadPicsCallback.onFailure(imgUrl, i);
                        }
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.i(TAG, "uploadPostPics 上传失败 imgUrl:" + imgUrl + "  --index：" + i);
                    //删除临时文件上传完毕后
                    FileUtils.deleteTempFiles(files);

                    if (uploadPicsCallback != null) {
                        uploadPicsCallback.onFailure(imgUrl, i);
                    }
                }
            });
        }
    }

    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        // The bitmap is scaled before it is written, so the temporary file is smaller than the
        // original for large images.
        bitmap = BitmapUtils.getZoomImage(bitmap, 1536);
        // With a null file the method returns without writing, and the caller still uses that null
        // entry as the upload file.
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100. Any failure while opening the stream or encoding reaches the
            // caller as an IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);    //把位图的压缩信息写入到一个指定的输出流中
        } catch (Exception ex) {
            throw new IOException(ex);
        } finally {
            if (bos != null) {
                // The nested try makes sure close runs even if flush throws.
                try {
                    bos.flush();
                } finally {
                    bos.close();
                }
            }
        }
    }

    /**
     * Keeps the enabled flag, the text color and the background in step so the button looks
     * disabled whenever it ignores taps.
     */
    private void setPublishBtnState(boolean canPublish) {
        if (canPublish) {
            tv_publish_btn.setEnabled(true);
            tv_publish_btn.setTextColor(getResources().getColor(R.color.white));
            tv_publish_btn.setBackgroundResource(R.drawable.post_publish_enable_btn_bg);
        } else {
            tv_publish_btn.setEnabled(false);
            tv_publish_btn.setTextColor(getResources().getColor(R.color.text_gray_b2));
            tv_publish_btn.setBackgroundResource(R.drawable.post_publish_disable_btn_bg);
        }
    }

    /**
     * Gives the editor focus before inserting images, so the selection goes in at the cursor. The
     * keyboard is opened through the title view's window.
     */
    private void againEdit() {
        richEditor.focusEditor();
        //显示键盘
        KeyBoardUtils.openKeybord(ed_post_title, this);
    }

    /**
     * Hands the created post back under "recentPost" with RESULT_OK and closes the screen.
     */
    private void setRecentResult(PostBean postBean) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("recentPost", postBean);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

}

/*
 * Shows a coin refund form for one game package and submits it. onCreate wires the views first,
 * then loadData fetches refund info for package_id; the first request sends the int default of 0.
 * setDataView fills the header, stores the protocol URL and package type, and loads the accounts
 * offered in the account popup. Choosing another game in SelectRechargedGameActivity changes
 * package_id, clears the form and reloads. Submit validates the fields, shrinks large photos and
 * shows the agreement dialog. Only its OK starts applyRefund, which on success opens the refund
 * records and closes this screen.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.model.mine.refund.RefundBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.pay.adapter.AccountHistoryAdapter;
import com.valvonor.bizhewan.ui.game.pay.adapter.AddGoodsPhotoAdapter;
import com.valvonor.bizhewan.ui.game.pay.adapter.RechargeIllustrationAdapter;
import com.valvonor.bizhewan.ui.mine.refund.repository.RefundRepository;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退币
 */
public class ApplyRefundActivity extends BaseActivity {

    /**
     * Request code for the game picker. Its result is only acted on together with RESULT_OK and a
     * non-null intent.
     */
    private static final int SELECT_GAME_REQUEST_CODE = 100;

    private TextView tv_no_data;
    private RelativeLayout rl_no_data;
    private TextView tv_refund_record;
    private CornersGifView iv_game;
    private TextView tv_game_name;
    private ImageView iv_platform_icon;
    private TextView tv_platform_name;
    private TextView tv_switch_game;
    private LinearLayout ll_account_container;
    private TextView tv_account;
    private ImageView iv_history;
    private EditText ed_amount;
    private EditText ed_reason;
    private LinearLayout ll_photo_container;
    private ImageView iv_refund_photo_help;
    private TextView tv_refund_photo_help;
    private RecyclerView recyclerViewPhoto;
    private TextView tv_submit;
    private TextView tv_max_photo;

    private AddGoodsPhotoAdapter adapterPhoto;
    /**
     * Backs the photo grid. Flag 2 entries hold picked image paths, and a flag 1 entry with an
     * empty path is the add tile. The add tile sits after the photos while fewer than MAX_PHOTO
     * images are picked, so the submit loop can read indices 0 to photoCount-1 as photos.
     */
    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();
    /**
     * Request code handed to ImageSelector; onActivityResult reads the picked paths from the
     * "select_result" extra.
     */
    private int REQUEST_CODE = 0x000B;
    /**
     * Caps picked images at 4; getMaxSelectCount subtracts the current photo count from it.
     */
    private final int MAX_PHOTO = 4;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Package sent by loadData and applyRefund. The game picker sets it, a successful load
     * replaces it with the id from the response, and a failed load restores mShownPackageId.
     */
    private int package_id;
    /**
     * Package id of the info currently shown.
     */
    private int mShownPackageId;
    private LinearLayout ll_illustration;
    private RecyclerView rv_refund_illustration;
    private RechargeIllustrationAdapter rechargeIllustrationAdapter;
    /**
     * Stays null until a load succeeds, so submit treats null as data still loading.
     */
    private String refund_protocol_html_url;
    /**
     * The value "2" hides the photo section and drops the screenshot requirement on submit.
     */
    private String mPackage_type;

    /**
     * Starts the screen with no extras, so the package shown comes from the first load's response.
     */
    public static void goApplyRefundActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyRefundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // Must run before loadData, because the load callbacks write to the views found here.
        initView();
        loadData();
    }

    private void initView() {
        // Shown when the agreement is accepted and dismissed in both applyRefund callbacks.
        // Touches outside do not close it, so it stays up while the request runs.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_no_data = findViewById(R.id.tv_no_data);
        rl_no_data = findViewById(R.id.rl_no_data);
        tv_refund_record = findViewById(R.id.tv_refund_record);
        tv_refund_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefundRecordActivity.goRefundRecordActivity(ApplyRefundActivity.this);
            }
        });
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        iv_platform_icon = findViewById(R.id.iv_platform_icon);
        tv_platform_name = findViewById(R.id.tv_platform_name);
        tv_switch_game = findViewById(R.id.tv_switch_game);
        ll_account_container = findViewById(R.id.ll_account_container);
        tv_account = findViewById(R.id.tv_account);
        iv_history = findViewById(R.id.iv_history);
        ed_amount = findViewById(R.id.ed_amount);
        ed_reason = findViewById(R.id.ed_reason);
        ll_photo_container = findViewById(R.id.ll_photo_container);
        iv_refund_photo_help = findViewById(R.id.iv_refund_photo_help);
        tv_refund_photo_help = findViewById(R.id.tv_refund_photo_help);
        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        tv_submit = findViewById(R.id.tv_submit);
        tv_max_photo = findViewById(R.id.tv_max_photo);
        // Seeds the grid with one add tile, so the empty form still offers a way to pick images.
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto = new AddGoodsPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new AddGoodsPhotoAdapter.SelectPhotoCallback() {

            @Override
            public void onAddNew(int position) {
                // Only the add tile opens the picker; taps on a picked image do nothing here.
                if (mListPhoto.get(position).getFlag() == 1) {
                    if (getMaxSelectCount() < 1) {
                        Toast.makeText(ApplyRefundActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<String> imagesList = new ArrayList<>();
                    for (int i = 0; i < mListPhoto.size(); i++) {
                        if (mListPhoto.get(i).getFlag() == 2) {
                            imagesList.add(mListPhoto.get(i).getPath());
                        }
                    }

                    // The picker may return only the free slots. For example, with 1 photo picked,
                    // getMaxSelectCount gives 4 - 1 = 3.
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(getMaxSelectCount()) // 图片的最大选择数量
                            .setSelected(null)
                            .canPreview(true) //是否可以预览图片
                            .start(ApplyRefundActivity.this, REQUEST_CODE); // 打开相册
                }
            }

            @Override
            public void onDelete(int position) {
                // Only picked images can be deleted. When the list was full, its last entry is a
                // photo, so an add tile is appended. For example, deleting one of 4 photos leaves
                // 3 photos plus the tile.
                if (mListPhoto.get(position).getFlag() == 2) {
                    mListPhoto.remove(position);
                    if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                        mListPhoto.add(new SelectPhotoBean(1, ""));
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickPhoto(int position, SelectPhotoBean bean) {

            }
        });
        recyclerViewPhoto.setAdapter(adapterPhoto);
        // Four columns, so the tiles fill one row whether there are 4 photos or 3 photos plus the
        // add tile.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 4));

        ll_illustration = findViewById(R.id.ll_illustration);
        rv_refund_illustration = findViewById(R.id.rv_refund_illustration);
        rechargeIllustrationAdapter = new RechargeIllustrationAdapter();
        rv_refund_illustration.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_refund_illustration.setLayoutManager(linearLayoutManager);
        rv_refund_illustration.setAdapter(rechargeIllustrationAdapter);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: data loaded, account, amount, screenshot (unless type
                // "2"), then reason. The first check that fails shows its toast and stops.
                if(refund_protocol_html_url == null) {
                    ToastUtil.show("数据加载中，请稍等！");
                    return;
                }
                // tv_account is plain text filled only by picking from the account history popup,
                // and clearInputData empties it.
                final String account = tv_account.getText().toString().trim();
                if(account == null || account.length() < 1) {
                    ToastUtil.show("请选择游戏账号");
                    return;
                }
                final String money = ed_amount.getText().toString().trim();
                if(money == null || money.length() < 1) {
                    ToastUtil.show("请输入退币金额");
                    return;
                }
                int photoCount = getPhotoCount();

                // Every package type except "2" needs at least one balance screenshot.
                if (!"2".equals(mPackage_type)) {
                    if(photoCount <= 0) {
                        ToastUtil.show("请添加余额截图");
                        return;
                    }
                }
                final String reason = ed_reason.getText().toString().trim();
                if(reason == null || reason.length() < 1) {
                    ToastUtil.show("请输入退币原因");
                    return;
                }

                // Parallel arrays for the upload: files[i] is the i-th picked image, or a shrunk
                // copy of it, and every entry in keys is "images[]".
                final File files[] = new File[photoCount];
                final String keys[] = new String[photoCount];
                for (int i = 0; i < photoCount; i++) {
                    File file = new File(mListPhoto.get(i).getPath());
                    // Files over 1.5 * 1024 * 1024 = 1,572,864 bytes are decoded and rewritten as
                    // JPEG in the temp folder. The time and index in the name keep copies from one
                    // submit apart. If writing fails, the original file is sent.
                    if (file.length() > 1.5 * 1024 * 1024) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        try {
                            String newname = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + "-" + i + ".jpg";
                            File compressedFile = new File(FileUtils.getTempPath(), newname);
                            saveBitmapToFile(bitmap, compressedFile);
                            files[i] = compressedFile;
                        } catch (IOException e) {
                            e.printStackTrace();
                            files[i] = file;
                        }
                    } else {
                        files[i] = file;
                    }
                    keys[i] = "images[]";
                }

                // Nothing is sent until the user accepts the agreement dialog, which shows the
                // protocol URL from the last load. The form values and files are captured before
                // it opens.
                RefundAgreementDialog dialog = new RefundAgreementDialog(ApplyRefundActivity.this);
                dialog.setClickCallback(new RefundAgreementDialog.ClickCallback() {
                    @Override
                    public void okClick() {
                        loadingProgressDialog.show();
                        applyRefund(account, money, reason, files, keys);
                    }
                });
                dialog.setUrl(refund_protocol_html_url);
                dialog.show();
            }
        });

    }

    /**
     * Requests refund info for package_id. A null response shows the empty state; a non-null one
     * hides it and fills the form through setDataView.
     */
    private void loadData() {
        RefundRepository.getInstance()
                .getRefundInfo(package_id, new ResultCallback<RefundBean>() {
                    @Override
                    public void onSuccess(RefundBean response) {
                        if(response == null) {
                            // A click listener makes the overlay clickable, so taps on it do not
                            // reach the form underneath.
                            rl_no_data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            rl_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            return;
                        }
                        rl_no_data.setVisibility(View.GONE);
                        setDataView(response);
                    }

                    // A failed load leaves the screen as it is and keeps the id of the package shown.
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        package_id = mShownPackageId;
                    }
                });
    }

    private void setDataView(RefundBean response) {
        // Takes the package id from the response and records it as the one shown. If the user then
        // switches from package 5 to 7 and that load fails, onFailure puts package_id back to 5.
        package_id = response.getPackage_id();
        mShownPackageId = package_id;
        // The history accounts are fetched again for each loaded package, and the account row's
        // tap handler is rebound with them.
        loadHistoryCanRefundAccount(response.getPackage_id());
        refund_protocol_html_url = response.getRefund_protocol_html_url();
        mPackage_type = response.getPackage_type();
        GlideUtil.loadCornerImg(ApplyRefundActivity.this, response.getGame_icon(),
                DisplayUtils.dp2px(8), iv_game);

        tv_game_name.setText(response.getPackage_name());
        tv_platform_name.setText(response.getPlatform_name());
        GlideUtil.loadImg(ApplyRefundActivity.this, response.getPlatform_icon(),
                iv_platform_icon);

        // Re-bound on every load. The picker result is handled in onActivityResult under
        // SELECT_GAME_REQUEST_CODE.
        tv_switch_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ApplyRefundActivity.this, SelectRechargedGameActivity.class);
                startActivityForResult(intent, SELECT_GAME_REQUEST_CODE);
            }
        });

        if ("2".equals(mPackage_type)) {
            ll_photo_container.setVisibility(View.GONE);
        } else {
            ll_photo_container.setVisibility(View.VISIBLE);
        }

        // The listener captures this response, so the help dialog uses the guide text and image of
        // the package loaded last. It shows a toast instead when no image URL is present.
        tv_refund_photo_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(response.getCoin_guide_pic_url() == null || response.getCoin_guide_pic_url().length() <= 0) {
                    ToastUtil.show("暂无示例图");
                    return;
                }
                AccountBalanceHelpDialog dialog = new AccountBalanceHelpDialog(ApplyRefundActivity.this);
                dialog.setTipsData(response.getCoin_guide_text(), response.getCoin_guide_pic_url());
                dialog.show();
            }
        });

        // Clears the list first, so the illustrations of an earlier package do not remain.
        rechargeIllustrationAdapter.clearData();
        rechargeIllustrationAdapter.setData(response.getRefund_illustration());
        ll_illustration.setVisibility(View.VISIBLE);
    }

    /**
     * On success, binds the account row to a popup listing the returned accounts. The popup is
     * rebuilt from the list on each opening, and its arrow is turned up while it shows. On
     * failure, the row's click listener is left as it was.
     */
    private void loadHistoryCanRefundAccount(int packageId) {
        RefundRepository.getInstance()
                .loadHistoryCanRefundAccount(packageId, new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> response) {
                        if (response != null) {
                            response.size();
                        }
                        ll_account_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag is also cleared when an account is picked or the popup
                                // itself is tapped. After an outside dismissal, the next tap only
                                // resets the flag, and the tap after that reopens it.
                                if (isPopupWindowAccountHistoryShow) {
                                    isPopupWindowAccountHistoryShow = false;
                                    return;
                                }

                                initAccountHistoryPopupWindow(response);
                                iv_history.setImageResource(R.drawable.ic_black_up_arrow);
                                // Drops the popup just under the account row, shifted 2dp left and
                                // 1dp down.
                                popupWindowAccountHistory.showAsDropDown(ll_account_container, -DisplayUtils.dp2px(2), DisplayUtils.dp2px(1));
                                isPopupWindowAccountHistoryShow = true;
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
    }

    private PopupWindow popupWindowAccountHistory;
    /**
     * True from opening the popup until an account is picked or the popup's own view is tapped.
     */
    private boolean isPopupWindowAccountHistoryShow;

    /**
     * Builds a new popup and adapter on each call and assigns it to popupWindowAccountHistory,
     * which onSelected and the view's click handler then dismiss.
     */
    private void initAccountHistoryPopupWindow(List<String> listData) {
        View view = getLayoutInflater().inflate(R.layout.pop_pay_instructions_account_history, null);
        RecyclerView rv_account_history = view.findViewById(R.id.rv_account_history);
        TextView tv_no_account_data = view.findViewById(R.id.tv_no_account_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_account_history.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.5f), getResources().getColor(R.color.white_f5)));
        rv_account_history.setLayoutManager(linearLayoutManager);
        AccountHistoryAdapter adapter = new AccountHistoryAdapter();
        adapter.setCallback(new AccountHistoryAdapter.SelectedHistoryAccountCallback() {
            @Override
            public void onSelected(String account) {
                if (popupWindowAccountHistory != null) {
                    popupWindowAccountHistory.dismiss();
                }
                isPopupWindowAccountHistoryShow = false;
                tv_account.setText(account);
            }
        });
        rv_account_history.setAdapter(adapter);
        // A null or empty list shows the no-account text in place of the list.
        if (listData != null && listData.size() > 0) {
            tv_no_account_data.setVisibility(View.GONE);
            adapter.setData(listData);
        } else {
            tv_no_account_data.setVisibility(View.VISIBLE);
        }
        // The popup is the screen width minus 83dp wide, with its height set by its content.
        int screenWidth = DisplayUtils.getScreenWidth();
        screenWidth = screenWidth - DisplayUtils.dp2px(83);
        popupWindowAccountHistory = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set next to outside-touchable, so taps outside the popup dismiss it.
        popupWindowAccountHistory.setBackgroundDrawable(new BitmapDrawable());
        popupWindowAccountHistory.setOutsideTouchable(true);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowAccountHistory.dismiss();
                isPopupWindowAccountHistoryShow = false;
            }
        });
        // Runs for every way the popup closes and turns the arrow back down.
        popupWindowAccountHistory.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_history.setImageResource(R.drawable.ic_black_down_arrow);
            }
        });

    }

    /**
     * Passes the bitmap through BitmapUtils.getZoomImage with 1024 * 1.5 = 1536.0, then writes it
     * as JPEG at quality 100. Write failures are rethrown as IOException, which the submit loop
     * catches to send the original file instead.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        bitmap = BitmapUtils.getZoomImage(bitmap, 1024.0F * 1.5);
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            // The nested finally closes the stream even if flushing throws.
            if (bos != null) {
                try {
                    bos.flush();
                } finally {
                    bos.close();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any picker result with data is handled here, whatever its result code. The add tile is
        // taken off, the picked paths are appended as flag 2, and the tile is re-added while there
        // are fewer than 4 entries. For example, 1 photo plus 2 picked gives 3 photos plus the
        // tile.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            for (String s : images) {
                mListPhoto.add(new SelectPhotoBean(2, s));
            }
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new SelectPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }

        // Reloads only when a different package is chosen. Choosing the same game keeps the form
        // as typed.
        if (requestCode == SELECT_GAME_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            RecentGameBean selectedGame = (RecentGameBean) data.getSerializableExtra("selected_game");
            if(selectedGame != null && package_id != selectedGame.getPackage_id()) {
                package_id = selectedGame.getPackage_id();
                clearInputData();
                loadData();
            }
        }
    }

    /**
     * Free photo slots: 4 minus the number of flag 2 entries.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    private int getPhotoCount() {
        int photoCount = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                photoCount++;
            }
        }
        return photoCount;
    }

    /**
     * Resets the form and photo grid before a reload. The protocol URL and package type stay as
     * they were until the next successful load replaces them.
     */
    private void clearInputData() {
        tv_account.setText("");
        ed_amount.setText("");
        ed_reason.setText("");
        mListPhoto.clear();
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto.notifyDataSetChanged();
        rechargeIllustrationAdapter.clearData();
    }

    /**
     * Sends the current package_id with the form values. On success it opens the refund records
     * and closes this screen. On failure it only hides the loading dialog, so the form stays
     * filled for another try.
     */
    private void applyRefund(String account, String money, String reason, File[] files, String[] keys) {
        RefundRepository.getInstance()
                .applyRefund(package_id, account, money, reason, files, keys, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        loadingProgressDialog.dismiss();
                        RefundRecordActivity.goRefundRecordActivity(ApplyRefundActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        loadingProgressDialog.dismiss();
                    }
                });
    }

}

/*
 * Dialog for exchanging one gift for coins, with a quantity stepper. The item must be supplied
 * through setGiftData before the first show, because onCreate reads it once to fill the views and
 * wire the stepper. The quantity curNum starts at 1 and the buttons keep it between 1 and the
 * item's limit_num. The confirm button sends the item id and curNum through GoldShopRepository. On
 * success the dialog shows a toast, closes and then calls the registered ExchangeSuccessCallback.
 */
package com.valvonor.bizhewan.ui.circle.goldshop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.ExchangeGoodsBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.circle.repository.GoldShopRepository;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

public class ExchangeGoodsDialog extends Dialog {

    private ImageView iv_activity_pic;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_platform_money;
    private TextView tv_my_platform_money;
    private TextView tv_limit_platforms;
    private TextView tv_limit_games;
    private TextView tv_activity_date;
    private TextView tv_limit_num;
    private ImageView iv_close;
    private TextView tv_reduce;
    private TextView tv_num;
    private TextView tv_add;
    private TextView tv_ok_btn;
    /**
     * Quantity to exchange, kept in the range 1 to limit_num by the stepper. A new dialog is made
     * for each tap in the list, so it starts at 1 every time.
     */
    private int curNum = 1;
    private ExchangeGoodsBean item;

    public ExchangeGoodsDialog(@NonNull Context context) {
        super(context, R.style.gift_info_dialog_style);
    }

    public ExchangeGoodsDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.gift_info_dialog_style);
    }

    protected ExchangeGoodsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.gift_info_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_goods);
        iv_activity_pic = findViewById(R.id.iv_activity_pic);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_platform_money = findViewById(R.id.tv_platform_money);
        tv_my_platform_money = findViewById(R.id.tv_my_platform_money);
        tv_limit_platforms = findViewById(R.id.tv_limit_platforms);
        tv_limit_games = findViewById(R.id.tv_limit_games);
        tv_activity_date = findViewById(R.id.tv_activity_date);
        tv_limit_num = findViewById(R.id.tv_limit_num);
        tv_reduce = findViewById(R.id.tv_reduce);
        tv_num = findViewById(R.id.tv_num);
        tv_add = findViewById(R.id.tv_add);
        tv_ok_btn = findViewById(R.id.tv_ok_btn);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeGoodsDialog.this.dismiss();
            }
        });
        // With no item, only the close and confirm buttons are wired, and confirm does nothing.
        // The content and stepper views keep whatever the layout gives them.
        if (item != null) {
            GlideUtil.loadCornerImg(getContext(), item.getIcon(), DisplayUtils.dp2px(8), iv_activity_pic);
            tv_title.setText(item.getTitle());
            if (item.getMoney() != null && item.getMoney().length() > 0) {
                tv_content.setVisibility(View.VISIBLE);
                if("0".equals(item.getRequire_money())){
                    tv_content.setText("(无门槛)");
                }else {
                    tv_content.setText("(满"+item.getRequire_money()+"减"+item.getMoney()+")");
                }
            } else {
                tv_content.setVisibility(View.GONE);
            }

            tv_platform_money.setText(item.getCoin()+"金币");
            // Prefixing an empty string turns the value into text before it is set.
            tv_my_platform_money.setText(""+item.getUser_coin());
            tv_limit_platforms.setText(item.getLimit_platforms());
            tv_limit_games.setText(item.getLimit_games());
            // Uses start_time and end_time, while the list row shows the display_ start and end
            // fields.
            tv_activity_date.setText(item.getStart_time() + "-" + item.getEnd_time());
            tv_limit_num.setText("本次活动每人限兑换" + item.getLimit_num() + "次");
            tv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at 1, so the quantity never drops to zero.
                    if (curNum > 1) {
                        curNum--;
                        tv_num.setText(""+curNum);
                    }
                }
            });
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with limit_num 3, taps on add move the quantity 1 → 2 → 3 and then
                    // stop. With limit_num 0 or 1 it stays at 1.
                    if (curNum < item.getLimit_num()) {
                        curNum++;
                        tv_num.setText(""+curNum);
                    }
                }
            });
        }
        tv_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request only when an item is set and isFastDoubleClick returns false.
                if (item != null && !DoubleClickCheck.isFastDoubleClick()) {
                    exchangeGoods();
                }
            }
        });
    }

    /**
     * Sends the item id and the chosen quantity. On success it toasts, dismisses, then fires the
     * callback. On failure handleError toasts the message and the dialog stays open.
     */
    private void exchangeGoods() {
        GoldShopRepository.getInstance().exchangeGoods(item.getId(),curNum, new ResultCallback<String>() {
            @Override
            public void onSuccess(String bean) {
                ToastUtil.show("兑换成功！");
                // The dialog closes before the callback runs. In the gold shop, that callback
                // resets to page 1 and reloads the list.
                dismiss();
                if(callback!=null){
                    callback.onExchangeSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Must come before show(): onCreate reads item only once, so setting it afterwards does not
     * refresh the views.
     */
    public void setGiftData(ExchangeGoodsBean data) {
        item = data;
    }

    private ExchangeSuccessCallback callback;

    public ExchangeSuccessCallback getCallback() {
        return callback;
    }

    /**
     * Kept until the next successful exchange and called only from the success path.
     */
    public void setCallback(ExchangeSuccessCallback callback) {
        this.callback = callback;
    }

    public interface ExchangeSuccessCallback {
        void onExchangeSuccess();
    }
}

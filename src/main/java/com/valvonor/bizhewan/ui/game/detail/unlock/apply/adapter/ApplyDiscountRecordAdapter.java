/*
 * Binds discount application records to rows showing game, date and status, plus an action button
 * that depends on status. Status 1 lets the user urge the review, with a per-row cooldown
 * countdown. Status 2 hides the button. Status 3 opens ApplyDiscountFailDialog with the reason.
 * Every CountDownTimer is kept both in listCountDownTimer and on its holder. Rebinding a row
 * cancels that row's timer, and setData or clearCountDownTimer cancels them all.
 */
package com.valvonor.bizhewan.ui.game.detail.unlock.apply.adapter;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.unlock.ApplyDiscountRecordItemBean;
import com.valvonor.bizhewan.model.game.unlock.UrgeApplyDiscountBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.detail.unlock.apply.ApplyDiscountFailDialog;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyDiscountRecordAdapter extends RecyclerView.Adapter<ApplyDiscountRecordAdapter.MyHolder> {

    /**
     * Rows currently shown, copied from the list given to setData.
     */
    List<ApplyDiscountRecordItemBean> dataList = new ArrayList<>();
    /**
     * Cooldown length in milliseconds. The default 60 * 100 is 6000 ms, that is 6 seconds, until
     * setCountdown supplies a value.
     */
    private int countdown = 60 * 100;
    private List<CountDownTimer> listCountDownTimer = new ArrayList<>();
    /**
     * Tick interval in milliseconds, so countdown labels update once per second.
     */
    public static final long SMS_CODE_TICK_TIME = 1000;


    /**
     * Takes seconds and stores milliseconds, so 60 becomes 60000. Zero or negative values are
     * ignored and the previous cooldown is kept.
     */
    public void setCountdown(int countdown) {
        if (countdown > 0) {
            this.countdown = countdown * 1000;
        }

    }

    /**
     * Timers are cancelled first because the full rebind starts fresh ones for rows still in
     * cooldown. A null list still cancels the timers but keeps the old rows.
     */
    public void setData(List<ApplyDiscountRecordItemBean> dataList) {
        clearCountDownTimer();
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clearCountDownTimer() {
        for (int i = 0; i < listCountDownTimer.size(); i++) {
            listCountDownTimer.get(i).cancel();
        }
        listCountDownTimer.clear();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_discount_record, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ApplyDiscountRecordItemBean item = dataList.get(position);
        // A recycled holder may still own a timer from its previous row. Without this cancel, that
        // timer would keep writing into this row's button.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }

        GlideUtil.loadCornerImg(holder.iv_game.getContext(), item.getGame_icon(), DisplayUtils.dp2px(8), holder.iv_game);
        holder.tv_game_name.setText(item.getGame_name());
        holder.tv_date.setText(item.getCreate_time());
        holder.tv_status.setText(item.getStatus_text());

        if (item.getStatus() == 1) {//审核中
            holder.tv_status.setText(item.getStatus_text());
            holder.tv_look.setVisibility(View.VISIBLE);
            // Seconds the server says remain before another urge is allowed, converted to
            // milliseconds for comparison with countdown.
            int timeLeft = item.getUrge_seconds_left() * 1000;
            // A countdown resumes only when the time left is positive and below the full cooldown.
            // For example, 30 s left with a 60000 ms cooldown starts a 30000 ms timer showing 30s.
            // With 0 s or 60 s left, the button shows as ready.
            if (timeLeft > 0 && timeLeft < countdown) {
                holder.tv_look.setClickable(false);
                holder.tv_look.setText("催促审核(" + timeLeft / 1000 + "s)");
                holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.text_grey_decs));
                CountDownTimer countdownTimer = new CountDownTimer(timeLeft, SMS_CODE_TICK_TIME) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        synchronized (ApplyDiscountRecordAdapter.this) {
                            // Rounds the remaining seconds up so the label never shows 0s: 29500
                            // ms gives 29 + 1 = 30. The cap stops the first tick, near 30000 ms,
                            // from reading 31.
                            long time = millisUntilFinished / 1000 + 1;
                            if (time > timeLeft / 1000) {
                                time = timeLeft / 1000;
                            }
                            holder.tv_look.setText("催促审核(" + time + "s)");
                            holder.tv_look.setClickable(false);
                            holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.text_grey_decs));
                        }

                    }

                    @Override
                    public void onFinish() {
                        holder.tv_look.setClickable(true);
                        holder.tv_look.setText("催促审核");
                        holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.blue_common));
                    }
                };
                // Tracked in the adapter list as well as on the holder, so setData and
                // clearCountDownTimer can cancel it.
                listCountDownTimer.add(countdownTimer);
                holder.countDownTimer = countdownTimer;
                countdownTimer.start();
            } else {
                holder.tv_look.setClickable(true);
                holder.tv_look.setText("催促审核");
                holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.blue_common));
            }

            holder.tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat clicks are dropped by DoubleClickCheck. An accepted click starts
                    // a full cooldown and sends the urge request at the same time.
                    if (!DoubleClickCheck.isFastDoubleClick3()) {
                        CountDownTimer countdownTimer1 = new CountDownTimer(countdown, SMS_CODE_TICK_TIME) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                synchronized (ApplyDiscountRecordAdapter.this) {
                                    long time = millisUntilFinished / 1000 + 1;
                                    // Same rounding and cap as the resume timer, measured against
                                    // the full cooldown.
                                    if (time > countdown / 1000) {
                                        time = countdown / 1000;
                                    }
                                    holder.tv_look.setText("催促审核(" + time + "s)");
                                    holder.tv_look.setClickable(false);
                                    holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.text_grey_decs));
                                }

                            }

                            @Override
                            public void onFinish() {
                                holder.tv_look.setClickable(true);
                                holder.tv_look.setText("催促审核");
                                holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.blue_common));
                            }
                        };
                        listCountDownTimer.add(countdownTimer1);
                        holder.countDownTimer = countdownTimer1;
                        countdownTimer1.start();
                        // On success the server's tips text is shown as a toast. A failure shows
                        // nothing, and the cooldown keeps running either way.
                        GameDetailRepository.getInstance().urgeApplyDiscount(item.getId(), new ResultCallback<UrgeApplyDiscountBean>() {
                            @Override
                            public void onFailure(int errorCode, String msg) {

                            }

                            @Override
                            public void onSuccess(UrgeApplyDiscountBean object) {
                                if (object != null) {
                                    ToastUtil.showCenterLong(object.getTips());
                                }
                            }
                        });
                    }

                }
            });
        } else if (item.getStatus() == 2) {
            holder.tv_status.setText(item.getStatus_text());
            holder.tv_look.setVisibility(View.GONE);
            holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.blue_common));
        } else if (item.getStatus() == 3) {
            holder.tv_status.setText(item.getStatus_text());
            // The button opens a dialog showing the record's fail tips as its reason text.
            holder.tv_look.setText("查看原因");
            holder.tv_look.setTextColor(holder.tv_look.getResources().getColor(R.color.blue_common));
            holder.tv_look.setVisibility(View.VISIBLE);
            holder.tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each click. The content is set before show, so the
                    // dialog applies it in its onCreate.
                    ApplyDiscountFailDialog applyDiscountFailDialog = new ApplyDiscountFailDialog(holder.tv_look.getContext());
                    applyDiscountFailDialog.setContent(item.getFail_tips());
                    applyDiscountFailDialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public ApplyDiscountRecordItemBean getItemData(int position) {
        return dataList.get(position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_game;
        TextView tv_game_name;
        TextView tv_date;
        TextView tv_status;
        TextView tv_look;
        /**
         * Timer currently updating this row's button, or null. It is replaced on each bind and set
         * on each urge click.
         */
        CountDownTimer countDownTimer;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game_name = itemView.findViewById(R.id.tv_game_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_look = itemView.findViewById(R.id.tv_look);
        }
    }
}

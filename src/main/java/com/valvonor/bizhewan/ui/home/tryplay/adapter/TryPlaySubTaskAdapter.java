/*
 * Lists the sub-tasks of a trial-play task, each showing a reward and a claim button. The reward
 * view is chosen by the row's type string. Tapping claim on a row with btn_status "2" either opens
 * login or requests the prize through GameHomeRepository. A shared loading dialog appears only if
 * the request is still pending after 500 ms. On success SubmitTaskSuccDialog is shown, and when it
 * is dismissed the row is marked "1" and rebound. Rows with task_type 4 also show an invite button
 * that forwards to the callback set by setmTaskInviteCallback.
 */
package com.valvonor.bizhewan.ui.home.tryplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameSubTaskBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.home.tryplay.SubmitTaskSuccDialog;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.utils.DoubleClickCheck;

import java.util.ArrayList;
import java.util.List;

public class TryPlaySubTaskAdapter extends RecyclerView.Adapter<TryPlaySubTaskAdapter.SubTaskItemHolder> {


    List<GameSubTaskBean> dataList = new ArrayList<>();

    private Context context;


    private LoadingProgressDialog loadingProgressDialog;
    private boolean canShowLoadingProgress = true;
    private Handler handler = new Handler();

    /**
     * One loading dialog, flag and Handler serve every row, so only one claim request at a time is
     * tracked by the flag.
     */
    public TryPlaySubTaskAdapter(Context context) {
        this.context = context;
        loadingProgressDialog = new LoadingProgressDialog(context);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Optional; while it is null, invite taps do nothing.
     */
    private TaskInviteCallback mTaskInviteCallback;

    public interface TaskInviteCallback {

        void onInviteClick();
    }

    public void setmTaskInviteCallback(TaskInviteCallback mTaskInviteCallback) {
        this.mTaskInviteCallback = mTaskInviteCallback;
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced in place and every row is
     * redrawn.
     */
    public void setData(List<GameSubTaskBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public SubTaskItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_try_play_sub_task, parent, false);
        return new SubTaskItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubTaskItemHolder holder, int position) {
        GameSubTaskBean gameSubTaskBean = dataList.get(position);
        holder.tv_yaoqiu.setText(gameSubTaskBean.getTitle());

        // Type "1" shows the amount with a "+" prefix, type "2" shows the coupon block, and any
        // other type shows "+0". For type "2" with a null coupon, the coupon texts are not set in
        // this bind.
        if ("1".equals(gameSubTaskBean.getType())) {
            //福利币奖励
            holder.tv_reward_fulibi.setText("+" + gameSubTaskBean.getAward());
            holder.tv_reward_fulibi.setVisibility(View.VISIBLE);
            holder.rl_reward_quan.setVisibility(View.GONE);

        } else if ("2".equals(gameSubTaskBean.getType())) {
            //优惠卷奖励
            holder.tv_reward_fulibi.setText("+0");
            if (null != gameSubTaskBean.getCoupon()) {
                holder.tv_quan_jian.setText(gameSubTaskBean.getCoupon().getCoupon_money());
                holder.tv_quan_man.setText("满" + gameSubTaskBean.getCoupon().getRequire_money() + "可用");
                holder.tv_quan_title.setText(gameSubTaskBean.getCoupon().getValid_days());
                holder.tv_quan_content.setText(gameSubTaskBean.getCoupon().getLimit_games());
            }
            holder.tv_reward_fulibi.setVisibility(View.GONE);
            holder.rl_reward_quan.setVisibility(View.VISIBLE);
        } else {
            holder.tv_reward_fulibi.setText("+0");
            holder.tv_reward_fulibi.setVisibility(View.VISIBLE);
            holder.rl_reward_quan.setVisibility(View.GONE);
        }

        // Every status other than "1" gets the claimable look, but the click handler below acts
        // only on "2".
        if ("1".equals(gameSubTaskBean.getBtn_status())) {
            //已领取
            holder.tv_get_btn.setText("已领取");
            holder.tv_get_btn.setBackgroundResource(R.drawable.gray_corner_big_de_bg);
        } else if ("2".equals(gameSubTaskBean.getBtn_status())) {
            //领取
            holder.tv_get_btn.setText("领取");
            holder.tv_get_btn.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
        } else {
            holder.tv_get_btn.setText("领取");
            holder.tv_get_btn.setBackgroundResource(R.drawable.blue_common_corner_round_bg);
        }


        holder.tv_get_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at tap time rather than bind time. Once the dismiss listener
                // sets "1", further taps do nothing.
                if ("1".equals(gameSubTaskBean.getBtn_status())) {
                    //已领取,不处理
                } else if ("2".equals(gameSubTaskBean.getBtn_status())) {
                    //领取
                    if (UserManager.getInstance().isNotLogin()) {
                        LoginActivity.goLoginActivity(holder.tv_get_btn.getContext());
                    } else {
                        // Repeat taps inside DoubleClickCheck's window start no second request.
                        if (!DoubleClickCheck.isFastDoubleClick()) {
                            // The flag is set before posting so the delayed task can tell whether
                            // the response came first. For example, a response at 300 ms sets the
                            // flag false, and the 500 ms task then shows nothing. The dialog is
                            // also skipped when the Activity is finishing or destroyed.
                            canShowLoadingProgress = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (canShowLoadingProgress && !(context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
                                        loadingProgressDialog.show();
                                    }
                                }
                            }, 500);
                            // The request is keyed by prize_id. Both callbacks clear the flag and
                            // dismiss the dialog, so the dialog never stays up after either
                            // outcome.
                            GameHomeRepository.getInstance().getGameTaskPrize(gameSubTaskBean.getPrize_id(), new ResultCallback<String>() {
                                @Override
                                public void onFailure(int code, String msg) {
                                    canShowLoadingProgress = false;
                                    handler.removeCallbacks(null);
                                    loadingProgressDialog.dismiss();

                                }

                                @Override
                                public void onSuccess(String data) {
                                    canShowLoadingProgress = false;
                                    handler.removeCallbacks(null);
                                    loadingProgressDialog.dismiss();
                                    SubmitTaskSuccDialog dialog = new SubmitTaskSuccDialog(holder.tv_get_btn.getContext());
                                    dialog.setGameSubTask(gameSubTaskBean);
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            gameSubTaskBean.setBtn_status("1");
                                            // The position is looked up again at dismiss time,
                                            // because rows may have moved since this bind. A
                                            // result of -1, meaning the list no longer holds an
                                            // equal element, skips the refresh.
                                            int currentPos = dataList.indexOf(gameSubTaskBean);
                                            if (currentPos >= 0) {
                                                notifyItemChanged(currentPos);
                                            }
                                        }
                                    });
                                    // The success dialog is shown only for a non-finishing
                                    // Activity context. If it is not shown it is never dismissed,
                                    // so the row keeps status "2" and stays claimable.
                                    if (null != context && context instanceof Activity && !((Activity) TryPlaySubTaskAdapter.this.context).isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            });
                        }
                    }
                }
            }

        });

        // Only task_type 4 gets the invite button. Other rows hide it, which also makes any
        // listener left from a recycled row unreachable.
        if (gameSubTaskBean.getTask_type() == 4) {
            //分享任务按钮
            holder.tv_invite_btn.setVisibility(View.VISIBLE);
            holder.tv_invite_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mTaskInviteCallback) {
                        mTaskInviteCallback.onInviteClick();
                    }
                }
            });
        } else {
            holder.tv_invite_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Uses List.get, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public GameSubTaskBean getItemData(int pos) {
        return dataList.get(pos);
    }


    /**
     * Returns the live backing list, not a copy, so external changes affect the rows and the
     * indexOf lookup above.
     */
    public List<GameSubTaskBean> getList() {
        return dataList;
    }


    public class SubTaskItemHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView tv_yaoqiu;

        TextView tv_reward_fulibi;

        RelativeLayout rl_reward_quan;
        TextView tv_quan_jian;
        TextView tv_quan_man;
        TextView tv_quan_title;
        TextView tv_quan_content;

        TextView tv_get_btn;

        TextView tv_invite_btn;


        public SubTaskItemHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            tv_yaoqiu = itemView.findViewById(R.id.tv_yaoqiu);
            tv_reward_fulibi = itemView.findViewById(R.id.tv_reward_fulibi);
            rl_reward_quan = itemView.findViewById(R.id.rl_reward_quan);
            tv_quan_jian = itemView.findViewById(R.id.tv_quan_jian);
            tv_quan_man = itemView.findViewById(R.id.tv_quan_man);
            tv_quan_title = itemView.findViewById(R.id.tv_quan_title);
            tv_quan_content = itemView.findViewById(R.id.tv_quan_content);
            tv_get_btn = itemView.findViewById(R.id.tv_get_btn);
            tv_invite_btn = itemView.findViewById(R.id.tv_invite_btn);
        }
    }
}

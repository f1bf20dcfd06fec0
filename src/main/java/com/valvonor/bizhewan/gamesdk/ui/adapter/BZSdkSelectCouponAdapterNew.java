/*
 * Shows a list of payment coupons and lets the user claim one or pick one to use. Each row is
 * drawn with usable or greyed styling, decided by the adapter-wide canUse flag and the coupon's
 * claimed and valid-after-claim flags. Tapping a row toggles a single selection index and reports
 * the chosen coupon, or null, through SelectedCouponCallback. Tapping the claim button asks
 * BZSdkCommonRepository for the coupon; on success the bean is updated in place, may be
 * auto-selected, and GetCouponCallback is told. setData fills the list and resets the selection,
 * and row taps do nothing until a SelectedCouponCallback is set.
 */
package com.valvonor.bizhewan.gamesdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.CouponBean;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BZSdkSelectCouponAdapterNew extends BaseAdapter {

    private Context context;

    /**
     * When false, every row is greyed and none can be selected; it only changes through setData.
     */
    private boolean canUse = true;
    /**
     * setData copies into this list; changing it directly skips the selection reset and needs a
     * manual notifyDataSetChanged.
     */
    public List<CouponBean> mdatas = new ArrayList<CouponBean>();

    /**
     * Position of the single selected row, or -1 for none. It stores a position, not a coupon, so
     * it is only kept in step with the list by setData.
     */
    private int mSelectIndex = -1;

    // 如果点击领取或者使用时 像外层activity 回调 。
    private SelectedCouponCallback selectedCouponCallback;
    private GetCouponCallback getCouponCallback;

    public BZSdkSelectCouponAdapterNew(Context context) {
        this.context = context;
    }

    /**
     * datas must not be null, because addAll throws on null. The first row is preselected only
     * when it is claimed and canUse is true; for example [claimed, unclaimed] with canUse true
     * gives index 0, and with canUse false gives -1. This default selection is not reported to
     * SelectedCouponCallback.
     */
    public void setData(List<CouponBean> datas, boolean canUse) {
        mdatas.clear();
        mdatas.addAll(datas);
        this.canUse = canUse;
        if (mdatas != null && mdatas.size() > 0 && mdatas.get(0).getIs_got() == 1 && canUse) {
            //设置默认选中第一个
            mSelectIndex = 0;
        } else {
            mSelectIndex = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    /**
     * Returns the position, not the coupon, so callers read the bean from mdatas.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv_reduce_money;//减免多少钱
        TextView tv_require_money;//满多少钱可用
        TextView tv_coupon_period;//截止日期。 或者子标题
        TextView tv_limit_date;//优惠券有效期限时间
        View rl_coupon;//整个优惠券
        RelativeLayout rl_coupon_left;//左面
        View rl_coupon_right;//右面
        TextView tv_get_or_use_coupon;//领取按钮
        TextView bzsdk_pay_coupon_item_money_tag;//金额符号
        TextView bzsdk_coupon_item_divider_line;//中间虚线
        View bzsdk_coupon_item_tag;//右上角 标记
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below capture this row's coupon and position; listeners are
        // set again on every bind, so a recycled view never acts for an old row.
        final CouponBean bean = mdatas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "bzsdk_item_select_coupon_new"), parent, false);
            holder = new ViewHolder();
            holder.tv_reduce_money = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_reduce_money"));
            holder.tv_require_money = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_require_money"));
            holder.tv_coupon_period = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_coupon_period"));
            holder.tv_limit_date = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_limit_date"));
            holder.rl_coupon = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "rl_coupon"));
            holder.rl_coupon_left = (RelativeLayout) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "rl_coupon_left"));
            holder.rl_coupon_right = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "rl_coupon_right"));
            holder.tv_get_or_use_coupon = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "tv_get_or_use_coupon"));
            holder.bzsdk_coupon_item_tag = convertView.findViewById(ResourceUtil.getIdResIDByName(context, "bzsdk_coupon_item_tag"));
            holder.bzsdk_pay_coupon_item_money_tag = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "bzsdk_pay_coupon_item_money_tag"));
            holder.bzsdk_coupon_item_divider_line = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "bzsdk_coupon_item_divider_line"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden first so a recycled view cannot keep the tag of a row that was selected; only
        // setByCanUse shows it again, and only for the selected row.
        holder.bzsdk_coupon_item_tag.setVisibility(View.GONE);

        // Usable styling applies when canUse is true and the coupon is either unclaimed, so its
        // claim button shows, or claimed and valid after claiming. A claimed coupon that is not
        // valid after claiming, and every row when canUse is false, gets greyed styling.
        if (canUse) {
            if (bean.getIs_got() == 1) {
                if (bean.getIs_valid_after_got() == 1) {
                    //领取和使用分为两个不同事件，且领取后即可点击使用
                    setByCanUse(holder, bean, position);
                } else {
                    setByNoUse(holder, bean, position);
                }
            } else {
                setByCanUse(holder, bean, position);
            }
        } else {
            setByNoUse(holder, bean, position);
        }

        holder.tv_reduce_money.setText("" + bean.getMoney());
        // A threshold of 0 reads as no threshold; otherwise, for example, 50 becomes "满50可用".
        if (bean.getRequire_money() == 0) {
            holder.tv_require_money.setText("无门槛");
        } else {
            holder.tv_require_money.setText("满" + bean.getRequire_money() + "可用");

        }
        String validity_period = bean.getValidity_period();
        if (validity_period != null && validity_period.length() > 0) {
            holder.tv_coupon_period.setText(validity_period);
            holder.tv_coupon_period.setVisibility(View.VISIBLE);
        } else {
            holder.tv_coupon_period.setText(bean.getName());
            // INVISIBLE rather than GONE, so the row keeps its height when there is no validity
            // period.
            holder.tv_coupon_period.setVisibility(View.INVISIBLE);
        }

        holder.rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection callback a row tap does nothing at all, not even the toast.
                if (selectedCouponCallback != null) {
                    // Only claimed, usable, valid-after-claim coupons are selectable. Tapping the
                    // selected row clears it: with index 2, tapping row 2 gives -1 and
                    // onSelected(null), while tapping row 3 gives 3 and onSelected(bean3).
                    if (bean.getIs_got() == 1 && canUse && bean.getIs_valid_after_got() == 1) {
                        if (mSelectIndex == position) {
                            mSelectIndex = -1;
                            selectedCouponCallback.onSelected(null);
                        } else {
                            mSelectIndex = position;
                            selectedCouponCallback.onSelected(bean);
                        }
                        notifyDataSetChanged();
                    } else {
                        // Only unclaimed coupons get the claim-first hint; claimed coupons that
                        // are not valid after claiming stay silent.
                        if (canUse && bean.getIs_got() != 1)
                            ToastUtil.show(context, "请先领取再使用");
                    }
                }
            }
        });

        // The button is visible only for unclaimed rows, but a claimed bean here is reported to
        // the callback without changing mSelectIndex.
        holder.tv_get_or_use_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too close together, so one press does not send several
                // claim requests.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    if (bean.getIs_got() == 1) {
                        if (selectedCouponCallback != null) {
                            selectedCouponCallback.onSelected(bean);
                        }
                    } else {
                        //请求领取
                        BZSdkCommonRepository.getInstance().getPayCoupon(bean.getCoupon_id(), new ResultCallback<CouponBean>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                // An empty or null server message falls back to a generic failure
                                // text.
                                if (msg == null || msg.length() <= 0) {
                                    msg = "领取失败！";
                                }
                                // With code 0, get_pop_type 2 asks the host to open a month card
                                // and 3 asks it to jump to another app. Any other type, or a
                                // non-zero code, only shows the message.
                                if (code == 0) {
                                    //需要月卡时回调开通月卡
                                    if (bean.getGet_pop_type() == 2) {
                                        if (getCouponCallback != null) {
                                            getCouponCallback.onNeedMonthCard();
                                        }
                                    } else if (bean.getGet_pop_type() == 3) {
                                        //需要跳转其他APP
                                        if (getCouponCallback != null) {
                                            getCouponCallback.onNeedAppJump(bean);
                                        }
                                    } else {
                                        ToastUtil.showCenter(context, msg);
                                    }
                                } else {
                                    ToastUtil.showCenter(context, msg);
                                }
                            }

                            @Override
                            public void onSuccess(CouponBean data) {
                                ToastUtil.showCenter(context, " 领取成功！");
                                //领取成功，会变成可使用状态，此时也需要也可以不用让后台再次返回券列表
                                bean.setIs_got(1);
                                if (data != null) {
                                    bean.setUser_coupon_id(data.getUser_coupon_id());
                                    bean.setStart_time(data.getStart_time());
                                    bean.setEnd_time(data.getEnd_time());
                                    bean.setValidity_period(data.getValidity_period());
                                    bean.setDispatch_end_time(data.getDispatch_end_time());
                                }
                                //领取成功自动选中
                                if (bean.getIs_valid_after_got() == 1 && position < mdatas.size() && mdatas.get(position) == bean) {
                                    if (selectedCouponCallback != null) {
                                        mSelectIndex = position;
                                        selectedCouponCallback.onSelected(bean);
                                    }
                                }
                                //通知外层领取成功
                                if (getCouponCallback != null) {
                                    getCouponCallback.onGetCouponBean(bean);
                                }

                                // The redraw hides the claim button and shows the new selection
                                // styling.
                                notifyDataSetChanged();
                            }
                        });
                    }

                }
            }

        });
        return convertView;
    }

    //不可用
    private void setByNoUse(ViewHolder holder, CouponBean bean, int position) {
        // Greyed styling for coupons that cannot be used; position is not read. The claim button
        // is hidden, so such a row can never start a claim.
        holder.tv_require_money.setTextColor(Color.parseColor("#AAA9A9"));
        holder.bzsdk_pay_coupon_item_money_tag.setTextColor(Color.parseColor("#AAA9A9"));
        holder.tv_reduce_money.setTextColor(Color.parseColor("#AAA9A9"));
        // The leading 88 sets the divider's alpha to about half.
        holder.bzsdk_coupon_item_divider_line.setTextColor(Color.parseColor("#88AAA9A9"));
        holder.rl_coupon_left.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_pay_coupon_unused_left"));
        holder.rl_coupon_right.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_pay_coupon_unused_right"));

        holder.tv_get_or_use_coupon.setVisibility(View.GONE);
        if (bean.getIs_got() == 1) {
            // Claimed coupons show their end time, and unclaimed ones show the claim deadline.
            holder.tv_limit_date.setText(bean.getEnd_time() + "截止");
        } else {
            holder.tv_limit_date.setText("领取期限:" + bean.getDispatch_end_time());
        }
        holder.tv_coupon_period.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_gray_b2")));
    }

    //可用
    private void setByCanUse(ViewHolder holder, CouponBean bean, int position) {
        // Highlight colours for usable coupons, with separate backgrounds for the selected and
        // unselected states.
        holder.tv_require_money.setTextColor(Color.parseColor("#EC614D"));
        holder.bzsdk_pay_coupon_item_money_tag.setTextColor(Color.parseColor("#EC614D"));
        holder.tv_reduce_money.setTextColor(Color.parseColor("#EC614D"));
        holder.bzsdk_coupon_item_divider_line.setTextColor(Color.parseColor("#F6CEA1"));

        //根据是否选中显示不同布局样式
        if (mSelectIndex == position) {
            holder.bzsdk_coupon_item_tag.setVisibility(View.VISIBLE);
            holder.rl_coupon_left.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_pay_coupon_select_left"));
            holder.rl_coupon_right.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_pay_coupon_select_right"));
        } else {
            holder.bzsdk_coupon_item_tag.setVisibility(View.GONE);
            holder.rl_coupon_left.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_pay_coupon_unselect_left"));
            holder.rl_coupon_right.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "bzsdk_pay_coupon_unselect_right"));
        }
        if (bean.getIs_got() == 1) {
            holder.tv_limit_date.setText(bean.getEnd_time() + "截止");
        } else {
            holder.tv_limit_date.setText("领取期限:" + bean.getDispatch_end_time());
        }
        // The claim button only appears while the coupon is unclaimed; after a successful claim
        // the next redraw hides it.
        if (bean.getIs_got() != 1) {
            holder.tv_get_or_use_coupon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_get_or_use_coupon.setVisibility(View.GONE);
        }
        holder.tv_coupon_period.setTextColor(context.getResources().getColor(ResourceUtil.getColorResIDByName(context, "bz_sdk_black_text_01")));
    }

    //选中的使用造券的回调接口
    public interface SelectedCouponCallback {
        /**
         * Called with null when the user clears the selection.
         */
        void onSelected(CouponBean couponBean);
    }

    /**
     * 设置选中券的回调
     */
    public void setSelectedCouponCallback(SelectedCouponCallback selectedCouponCallback) {
        // Must be set before row taps can select anything.
        this.selectedCouponCallback = selectedCouponCallback;
    }

    //领取劵的回调接口
    public interface GetCouponCallback {
        /**
         * Called after a successful claim, with the bean already updated in place.
         */
        void onGetCouponBean(CouponBean couponBean);

        /**
         * Called when the claim fails with code 0 and get_pop_type 2.
         */
        void onNeedMonthCard();

        /**
         * Called when the claim fails with code 0 and get_pop_type 3, passing the coupon.
         */
        void onNeedAppJump(CouponBean couponBean);
    }

    public void setGetCouponCallback(GetCouponCallback getCouponCallback) {
        this.getCouponCallback = getCouponCallback;
    }
}

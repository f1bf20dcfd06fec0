/*
 * Shows a dropdown list of saved User accounts under an anchor view and reports row actions
 * through OnInfoDeleteListener. The caller supplies the list with setAccounts and the highlighted
 * account with setSelect. The inner AccountAdapter binds each row to a name, a relative time from
 * transformTime, and a background chosen by selection and by whether it is the last row. Tapping a
 * row records it as selected and calls onSelect, and tapping its delete view calls onDelete.
 * Nothing here dismisses the popup or edits the list on either action.
 */
package com.valvonor.bizhewan.kotiln.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.User;

import java.util.List;

public class BZSdkAccountSelectView extends ListPopupWindow {
    private static final int FULL_SCREEN_FLAG = 4870;
    private AccountAdapter accountAdapter;
    /**
     * Held by reference, not copied. getCount treats null as empty, so the popup can be shown
     * before any accounts are set.
     */
    private List<User> mUserInfos;
    private LayoutInflater inflater;
    private OnInfoDeleteListener mDeleteListener;
    private Context context;
    /**
     * Matched against rows by username only, so a different User object with the same name is
     * still highlighted.
     */
    private User mSelectUser;
    private ColorDrawable transColorDrawable;

    public BZSdkAccountSelectView(Context context) {
        super(context);
        init(context);
    }

    public BZSdkAccountSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A fully transparent drawable, reused in show to remove the list's press selector and
        // dividers.
        transColorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bzsdk_account_pop_bg_));
        // Shifts the popup 13 pixels up so it overlaps the bottom of the anchor.
        setVerticalOffset(-13);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A modal ListPopupWindow takes all touch and key input while showing and is dismissed by
        // a touch outside it.
        setModal(true);
        accountAdapter = new AccountAdapter();
        this.setAdapter(accountAdapter);
    }


    /**
     * Refreshes the rows at once. Later edits to the same list appear only after another call.
     */
    public void setAccounts(List<User> userInfos) {
        mUserInfos = userInfos;
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the user; the highlight changes when rows are next bound.
     */
    public void setSelect(User userInfo) {
        mSelectUser = userInfo;
    }

    public void setOnInfoDeleteListener(OnInfoDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    /**
     * ListPopupWindow needs an anchor before show, so this overload sets it first.
     */
    public void show(View anchorView) {
        setAnchorView(anchorView);
        show();
    }

    @Override
    public void show() {
        // getListView returns null until super.show builds the list, so this styling must follow
        // it and is reapplied on every show.
        super.show();
        getListView().setVerticalScrollBarEnabled(false);
        getListView().setScrollbarFadingEnabled(false);
        getListView().setSelector(transColorDrawable);
        getListView().setDivider(transColorDrawable);
        getListView().setPadding(1, 0, 1, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Turns an epoch-millisecond timestamp into a "time ago" label; zero or negative keeps the
     * default text. Each unit is truncated and is replaced by the next larger one only when it
     * exceeds its bound. For example, 90 s gives "1分钟前", 30 s gives 0 minutes and so "30秒前", 60
     * minutes stays "60分钟前", 61 minutes gives "1小时前", and 25 hours gives "1天前".
     */
    private String transformTime(long time) {
        String timeString = "上次登录过";
        if (time > 0) {
            long timeResult = System.currentTimeMillis() - time;
            double second = timeResult / (double) 1000;
            double minute = second / 60;
            int min = (int) minute;
            timeString = min + "分钟前";
            if (min <= 0) {
                // Elapsed time under one whole minute is shown in whole seconds.
                timeString = (int) second + "秒前";
            } else if (min > 60) {
                int hour = (int) (minute / 60);
                timeString = hour + "小时前";
                if (hour > 24) {
                    int day = (int) ((double) hour / 24);
                    timeString = day + "天前";
                    if (day > 365) {
                        int year = (int) ((double) day / 365);
                        timeString = year + "年前";
                    }
                }
            }
        }
        return timeString;
    }


    public interface OnInfoDeleteListener {
        void onDelete(User user);

        void onSelect(User user);
    }

    class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserInfos == null ? 0 : mUserInfos.size();
        }

        @Override
        public User getItem(int position) {
            return mUserInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AccountViewHolder viewHolder;
            // Rows are recycled. A row view is inflated and given its holder only when there is
            // none to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_account_item_view, parent, false);
                viewHolder = new AccountViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AccountViewHolder) convertView.getTag();
            }
            final User userInfo = mUserInfos.get(position);
            viewHolder.userName.setText(userInfo.getUsername());
            viewHolder.time.setText(transformTime(userInfo.getUseStartTime()));
            // TextUtils.equals accepts nulls, so a selected user and a row that both lack a
            // username also match.
            if (mSelectUser != null && TextUtils.equals(mSelectUser.getUsername(), userInfo.getUsername())) {
                // In both states the last row gets a separate bottom background.
                if (position == getCount() - 1) {
                    convertView.setBackgroundResource(R.drawable.bzsdk_account_selected_bg_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.bzsdk_account_selected_bg);
                }
            } else {
                if (position == getCount() - 1) {
                    convertView.setBackgroundResource(R.drawable.bzsdk_account_unselected_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.bzsdk_account_unselected_bg);
                }
            }

            // Listeners are rebound on every bind, so a recycled view always acts on the user it
            // now shows.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteListener != null) {
                        mDeleteListener.onDelete(userInfo);
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new selection is not redrawn here. Rows on screen keep their old
                    // backgrounds until they are bound again.
                    mSelectUser = userInfo;
                    if (mDeleteListener != null) {
                        mDeleteListener.onSelect(userInfo);
                    }
                }
            });

            return convertView;
        }


        class AccountViewHolder {
            TextView userName;
            TextView time;
            View deleteButton;

            public AccountViewHolder(View view) {
                userName = (TextView) view.findViewById(R.id.bzsdk_view_account_name);
                time = (TextView) view.findViewById(R.id.bzsdk_view_account_time);
                deleteButton = view.findViewById(R.id.bzsdk_view_account_delete);
            }
        }
    }
}

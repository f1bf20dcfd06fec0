/*
 * Reserves a game for the logged-in user and adds a calendar reminder for its launch. showDialog
 * routes the user to login, to the permission request, or to this dialog. Confirming in the dialog
 * requests calendar read and write permissions, and reservation calls the repository only when
 * both are granted. On success the dialog closes, the callback runs, a ReservationEvent is posted
 * on the default EventBus, and a calendar event is added from the returned text and online time.
 */
package com.valvonor.bizhewan.dialog;

import android.Manifest;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.ReservationEvent;
import com.valvonor.bizhewan.model.game.ReservationBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialog;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialogFragment;
import com.valvonor.bizhewan.utils.CalendarReminderUtils;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReservationTipsDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {

    public interface ReservationListener {
        void reservation();
    }

    /**
     * The game id sent to subscribeGame and carried in the posted ReservationEvent.
     */
    private final int gid;
    private ReservationListener callback;
    /**
     * Kept as a field so the permission callback can read whether the user ticked the box.
     */
    private CheckBox cb_tips;

    public ReservationTipsDialog setCallback(ReservationListener callback) {
        this.callback = callback;
        return this;
    }

    public ReservationTipsDialog(FragmentActivity activity, int gid) {
        super(activity);
        this.gid = gid;
        setContentView(R.layout.dialog_reservation_game_layout);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        cb_tips = (CheckBox) findViewById(R.id.cb_tips);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            checkPermissions();
        });
    }

    /**
     * When the user is not logged in, this opens login and stops. Otherwise, a true result from
     * the preference check skips the dialog and runs the permission request at once; a false
     * result shows the dialog and waits for confirm.
     */
    public void showDialog() {
        if (UserManager.getInstance().isNotLogin()) {
            LoginActivity.goLoginActivity(getContext());
            return;
        }
        if (CommonPreferences.getInstance().canShowReservationDialog()) {
            checkPermissions();
        } else {
            show();
        }
    }

    private void checkPermissions() {
        //添加请求权限代码
        String[] needPermissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        XXPermissions.with(getContext())
                .permission(needPermissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the two permissions were granted; in that
                        // case nothing happens here.
                        if (all) {
                            // A ticked box stores today's time in preferences before the request
                            // is sent.
                            if (cb_tips != null && cb_tips.isChecked()) {
                                CommonPreferences.getInstance().putReservationTodayTime();
                            }
                            reservation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.show("请开启日历权限！");
                    }
                });
    }

    private void reservation() {
        GameDetailRepository.getInstance().subscribeGame(gid, new ResultCallback<ReservationBean>() {
            @Override
            public void onSuccess(ReservationBean result) {
                // Closes the dialog only if it is on screen, since the direct path in showDialog
                // never shows it.
                if (isShowing()) {
                    dismiss();
                }
                if (result == null) {
                    return;
                }
                String subscribe_text = result.getSubscribe_text();
                long online_time = result.getOnline_time();
                // callback is read here, so setCallback must have been called before the
                // subscription succeeds.
                callback.reservation();
                EventBus.getDefault().post(new ReservationEvent(gid, true));
                CalendarReminderUtils.addCalendarEvent(getContext(), subscribe_text, null, online_time, 30);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    @Override
    public BaseDialog show() {
        return super.show();
    }
}

/*
 * Carries an on/off switch change for either games or reservations, tagged with the screen it came
 * from. Its two check methods let a fragment test whether an event is meant for it, by pairing the
 * from tag with the type of the fragment's host activity.
 */
package com.valvonor.bizhewan.model.event;

import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseFragment;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;

public class SwitchStateEvent {

    private boolean state;  // true开启 反之关闭
    private int type;  //1游戏 2预约

    public static final int FROM_HOMEPAGE = 1;
    public static final int FROM_MINE = 2;
    private int from;//1主页 2我得

    public static final int TYPE_GAME = 1;
    public static final int TYPE_RESERVATION = 2;

    /**
     * Defaults from to FROM_MINE, so unless setFrom changes it, an event built this way can pass
     * fromMine but never fromHomePage.
     */
    public SwitchStateEvent(int type, boolean state) {
        this.type = type;
        this.state = state;
        from = FROM_MINE;
    }

    public SwitchStateEvent(int type, boolean state, int from) {
        this.state = state;
        this.type = type;
        this.from = from;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * The null check on fragment must come first so that fragment.getActivity() is never called on
     * null. Example: with from = 1 and a fragment inside UserHomePageActivity the result is true;
     * the same fragment with from = 2 gives false.
     */
    public boolean fromHomePage(BaseFragment fragment) {
        return null != fragment && null != fragment.getActivity()
                && getFrom() == FROM_HOMEPAGE && fragment.getActivity() instanceof UserHomePageActivity;
    }

    public boolean fromMine(BaseFragment fragment) {
        return null != fragment && null != fragment.getActivity()
                && getFrom() == FROM_MINE && fragment.getActivity() instanceof MainActivity;
    }
}

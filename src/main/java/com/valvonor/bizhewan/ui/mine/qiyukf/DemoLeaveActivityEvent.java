/*
 * Handles the event for leaving the support chat by finishing the hosting activity, when the
 * context is one, and then showing the app's floating view again.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import android.app.Activity;
import android.content.Context;

import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;

public class DemoLeaveActivityEvent implements UnicornEventBase<String> {

    @Override
    public void onEvent(String s, Context context, EventCallback<String> eventCallback) {
        // A context that is not an Activity is not finished, but the floating view is still shown.
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            mActivity.finish();
        }
        FloatingView.get().show();

    }

}

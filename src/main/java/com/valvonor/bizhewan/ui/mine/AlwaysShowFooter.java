/*
 * A load-more footer for SmartRefreshLayout built on the library's classic footer. Both
 * constructors only delegate to the parent, and each state change is first passed to the parent,
 * so the usual loading and no-more-data display still happens.
 */
package com.valvonor.bizhewan.ui.mine;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class AlwaysShowFooter extends ClassicsFooter {
    public AlwaysShowFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysShowFooter(Context context) {
        super(context);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (mNoMoreData) {

        } else {
        }
    }
}

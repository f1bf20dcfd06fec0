/*
 * Shows the back-to-game button inside a container set by init(), which must come before show().
 * Position persists across shows in Common.float_x and float_y. Closing through the button's
 * callback resets float_y and clears the stored icon and package name.
 */
package com.valvonor.bizhewan.sdkextend.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.valvonor.bizhewan.Common;

public class FloatingView implements IFloatingView {

    private ViewGroup mContainer;
    private FloatingMagnetView mEnFloatingView;

    public void init(ViewGroup viewGroup) {
        this.mContainer = viewGroup;
    }

    public void show(Context context) {
        mEnFloatingView = new EnFloatingView(context);
        mEnFloatingView.setCallBack(() -> {
            Common.float_y = 0;
            remove();
            Common.gameIcon = null;
            Common.packageName = null;
        });
        synchronized (this) {

            // A float_y of 0 means no saved position, so the default is 350 dp measured against
            // Common.screen_height.
            if (Common.float_y == 0) {
                //首次显示时的默认纵向位置
                Common.float_y = SizeUtils.dp2px(350) - Common.screen_height;
            }
            // A positive X means the view last rested on the right, so it starts mirrored.
            if (Common.float_x > 0) {
                mEnFloatingView.rotationY(false);
            }
            mEnFloatingView.setY(Common.float_y);
            mEnFloatingView.setX(Common.float_x);
            mEnFloatingView.setLayoutParams(getParams());
            mContainer.addView(mEnFloatingView);
            isShow = true;
        }
    }

    private ViewGroup.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    public void remove() {
        // Repeated calls do nothing, since the reference is nulled after removal.
        if (mEnFloatingView != null) {
            isShow = false;
            mContainer.removeView(mEnFloatingView);
            mEnFloatingView = null;
        }
    }

    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

}

/*
 * Minimal contract: give the floating view its container, then take the view away.
 */
package com.valvonor.bizhewan.sdkextend.floatview;

import android.view.ViewGroup;

public interface IFloatingView {
    void init(ViewGroup viewGroup);

    void remove();
}

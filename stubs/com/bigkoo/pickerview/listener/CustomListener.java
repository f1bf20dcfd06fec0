// Stand-in for Android-PickerView (not on Maven Central): gets the custom layout to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

/*
 * Declares a single-method callback that passes a MotionEvent on to whoever implements it.
 */
package com.valvonor.bizhewan.ui.talk;

import android.view.MotionEvent;

public interface CommentViewOutTouchCallback {

    void onCommentViewOutTouch(MotionEvent motionEvent);

}

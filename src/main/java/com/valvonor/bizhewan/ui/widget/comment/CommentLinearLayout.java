/*
 * Wraps the comment area in a LinearLayout that swallows every touch and forwards it to a
 * callback, instead of passing it to its children, whenever the comment input is in any state but
 * the default one. Callers switch this behaviour with setCurrCommentInputState and register the
 * receiver with setCommentViewOutTouchCallback.
 */
package com.valvonor.bizhewan.ui.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.valvonor.bizhewan.ui.talk.CommentViewOutTouchCallback;

public class CommentLinearLayout extends LinearLayout {
    private String currCommentInputState = CommentInputViewConstant.COMMENT_INPUT_DEFAULT_STATE;
    public CommentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentViewOutTouchCallback getCommentViewOutTouchCallback() {
        return mCommentViewOutTouchCallback;
    }

    public void setCommentViewOutTouchCallback(CommentViewOutTouchCallback commentViewOutTouchCallback) {
        mCommentViewOutTouchCallback = commentViewOutTouchCallback;
    }

    private CommentViewOutTouchCallback mCommentViewOutTouchCallback;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the default state dispatches normally; a null state would throw here, since equals
        // is called on the field.
        if (currCommentInputState.equals(CommentInputViewConstant.COMMENT_INPUT_DEFAULT_STATE)){
            return super.dispatchTouchEvent(ev);
        }else{
            if (mCommentViewOutTouchCallback!=null){
                mCommentViewOutTouchCallback.onCommentViewOutTouch(ev);
            }
            // Returning true marks the event consumed, so children get nothing even when no
            // callback is set.
            return true;
        }
    }

    public String getCurrCommentInputState() {
        return currCommentInputState;
    }

    public void setCurrCommentInputState(String currCommentInputState) {
        this.currCommentInputState = currCommentInputState;
    }
}

package com.valvonor.bizhewan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hosts a BaseDialog in a DialogFragment, so the dialog follows the activity's lifecycle. Dialogs
 * are written as subclasses of the nested Builder: the constructor sets the content view and its
 * listeners, and show() puts it on screen.
 */
public class BaseDialogFragment extends DialogFragment {
    private BaseDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mDialog == null) {
            // Recreated by the system without its Builder (after a configuration change): there is
            // nothing to show, so the fragment goes away.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return mDialog;
    }

    public static class Builder<B extends Builder> {
        private final FragmentActivity mActivity;
        private final BaseDialog mDialog;
        private BaseDialogFragment mDialogFragment;
        private View mContentView;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
            mDialog = new BaseDialog(activity);
        }

        public void setContentView(int layoutId) {
            mContentView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            mDialog.setContentView(mContentView);
        }

        public View findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mActivity;
        }

        public FragmentActivity getActivity() {
            return mActivity;
        }

        public boolean isShowing() {
            return mDialog.isShowing();
        }

        public BaseDialog show() {
            if (mDialogFragment == null || !mDialogFragment.isAdded()) {
                mDialogFragment = new BaseDialogFragment();
                mDialogFragment.mDialog = mDialog;
                mDialogFragment.show(mActivity.getSupportFragmentManager(), getClass().getName());
            }
            return mDialog;
        }

        public void dismiss() {
            if (mDialogFragment != null && mDialogFragment.isAdded()) {
                mDialogFragment.dismissAllowingStateLoss();
            } else {
                mDialog.dismiss();
            }
        }
    }
}

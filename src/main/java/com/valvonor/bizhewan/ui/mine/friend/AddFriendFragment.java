/*
 * Shows the entry page for adding friends, with two rows. The scan row first requests camera and
 * storage-read permissions and opens ScanActivity only when both are granted. The QR-code row
 * opens MyQrCodeActivity directly.
 */
package com.valvonor.bizhewan.ui.mine.friend;

import android.Manifest;
import android.view.View;
import android.widget.RelativeLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;

public class AddFriendFragment extends BaseLazyFragment {

    private RelativeLayout rl_sao;
    private RelativeLayout rl_my_qr_code;

    public static AddFriendFragment newInstance() {
        return new AddFriendFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void initView(View rootView) {
        rl_sao = (RelativeLayout) rootView.findViewById(R.id.rl_sao);
        rl_my_qr_code = (RelativeLayout) rootView.findViewById(R.id.rl_my_qr_code);
        rl_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqPermissionsScan();
            }
        });
        rl_my_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQrCodeActivity.goMyQrCodeActivity(getContext());
            }
        });
    }

    @Override
    protected void loadData() {

    }

    //扫码,先获取相关权限
    private void reqPermissionsScan() {
        // Both permissions are requested in one call. The scanner needs the whole set.
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        XXPermissions.with(AddFriendFragment.this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The scanner opens only when every requested permission is granted. If
                        // only some are granted, all is false and nothing opens from here.
                        if (all) {
                            ScanActivity.goScanActivity(getContext());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The same toast is shown whether or not the user chose never to be asked
                        // again.
                        ToastUtil.show("请开启相机权限和存储权限！");
                    }
                });
    }
}

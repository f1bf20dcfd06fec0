package com.valvonor.bizhewan.ui.widget.dialog.share;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialogFragment;
import com.valvonor.bizhewan.ui.widget.dialog.share.adapter.ShareAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 分享的dialog
 */
public class ShareDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {
    private RecyclerView rvShare;
    private ShareAdapter adapter;
    private List<ShareListBean> data;
    private ShareInfo shareInfo;

    /**
     * Builds the share grid from initData and maps each tapped position to a target. The ShareInfo
     * starts empty and is filled by the chained setters below, so call them before the dialog is
     * shown.
     */
    public ShareDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_share);
        shareInfo = new ShareInfo();
        rvShare = (RecyclerView) findViewById(R.id.rv_share);
        // 根据数据源生产相应数量的条目
        initData();
        adapter = new ShareAdapter(data);
        rvShare.setAdapter(adapter);
        rvShare.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ShareListBean shareListBean, int position) {
                // The dialog closes first. The share itself runs on a background thread inside
                // ShareUtil, so the dialog is gone before the thumbnail finishes downloading.
                dismiss();
                // Positions follow the add order in initData. Reordering that list changes which
                // platform each tile opens.
                switch (position) {
                    case 0:
                        ShareUtil.shareUrlByUmeng(activity, SHARE_MEDIA.WEIXIN, shareInfo);
                        break;
                    case 1:
                        ShareUtil.shareUrlByUmeng(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo);
                        break;
                    case 2:
                        ShareUtil.shareUrlByUmeng(activity, SHARE_MEDIA.QQ, shareInfo);
                        break;
                    case 3:
                        ShareUtil.shareUrlByUmeng(activity, SHARE_MEDIA.QZONE, shareInfo);
                        break;
                    case 4:
                        ShareUtil.copy(getActivity(), shareInfo.getUrl());
                        break;
                }
            }
        });
    }

    /**
     * Tile order here is what the click switch relies on: 0 WeChat, 1 timeline, 2 QQ, 3 Qzone.
     */
    private void initData() {
        data = new ArrayList<>();
        data.add(new ShareListBean(R.drawable.share_wechat, "微信"));
        data.add(new ShareListBean(R.drawable.share_timeline, "朋友圈"));
        data.add(new ShareListBean(R.drawable.share_qq, "QQ"));
        data.add(new ShareListBean(R.drawable.share_qzone, "QQ空间"));
    }

    //设置title
    public ShareDialog setTitle(String tile) {
        // Returns this so the setters can be chained after construction.
        shareInfo.setTitle(tile);
        return this;
    }

    /**
     * 描述
     */
    public ShareDialog setDescribe(String describe) {
        shareInfo.setDescribe(describe);
        return this;
    }

    /***
     * 分享的链接
     */
    public ShareDialog setUrl(String url) {
        shareInfo.setUrl(url);
        return this;
    }

    /**
     * Describe: 分享的图片
     */
    public ShareDialog setImgUrl(String imgUrl) {
        shareInfo.setImgUrl(imgUrl);
        return this;
    }
}

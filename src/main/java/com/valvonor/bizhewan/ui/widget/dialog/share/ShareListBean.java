package com.valvonor.bizhewan.ui.widget.dialog.share;

/**
 * Describe:分享的bean
 */
public class ShareListBean {
    /**
     * One grid tile: a drawable resource id for the icon and the label shown under it.
     */
    private int ShareIcon;
    private String ShareName;

    public ShareListBean(int shareIcon, String shareName) {
        ShareIcon = shareIcon;
        ShareName = shareName;
    }

    public int getShareIcon() {
        return ShareIcon;
    }

    public void setShareIcon(int shareIcon) {
        ShareIcon = shareIcon;
    }

    public String getShareName() {
        return ShareName;
    }

    public void setShareName(String shareName) {
        ShareName = shareName;
    }
}

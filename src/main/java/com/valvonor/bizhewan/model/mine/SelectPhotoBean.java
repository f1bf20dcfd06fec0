/*
 * Pairs a path with an int flag, FLAG_NEW or FLAG_NORMAL, and is Serializable, so the pair can
 * travel through Java serialization.
 */
package com.valvonor.bizhewan.model.mine;

import java.io.Serializable;

public class SelectPhotoBean implements Serializable {
    public static final int FLAG_NEW = 1;
    public static final int FLAG_NORMAL = 2;
    private String mPath;
    private int mFlag;

    /**
     * The flag comes first and the path second, and any int is accepted as the flag, not only the
     * two constants.
     */
    public SelectPhotoBean(int flag, String path) {
        mFlag = flag;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }
}

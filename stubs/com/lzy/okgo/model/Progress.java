// Stand-in for OkGo/OkServer (not on Maven Central): the state of one download.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** The key of the download. */
    public String tag;
    public String filePath;
    public int status;
    public long currentSize;
    public long totalSize;
    /** Bytes per second. */
    public long speed;
    /** 0..1. */
    public float fraction;
    public Serializable extra1;
}

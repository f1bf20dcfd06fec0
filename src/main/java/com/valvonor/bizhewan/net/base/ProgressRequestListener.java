/*
 * Reports request progress as bytes written, total length and a done flag.
 */
package com.valvonor.bizhewan.net.base;

/**
 * 请求时
 * 网络连接读取的实时进度
 */
public interface ProgressRequestListener
{
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}

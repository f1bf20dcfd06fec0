/*
 * Declares the callbacks for reporting how each picture upload turned out, by file path and index.
 */
package com.valvonor.bizhewan.ui.game.zone.callback;

public interface UploadPicsCallback
{
    void onSuccess(String filepath,int index,String url);

    void onFailure(String filepath,int index);

    void onAllSuccess();
}

/*
 * Callbacks for removal, click and hide of a back floating view, each receiving that view.
 */
package com.valvonor.bizhewan.sdkextend.backfloat;

public interface BackMagnetViewListener {

    void onRemove(BackFloatingMagnetView magnetView);

    void onClick(BackFloatingMagnetView magnetView);

    void onHide(BackFloatingMagnetView magnetView);
}

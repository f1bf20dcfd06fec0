package com.valvonor.bizhewan.utils;

/**
 * The app uses the same diagonal watermark background as the SDK.
 */
public class WaterMarkTextUtil extends com.valvonor.bizhewan.gamesdk.utils.WaterMarkTextUtil {
}

/*
 * Subclasses the androidx FileProvider without changes, so the SDK has a provider class of its
 * own.
 */
package com.valvonor.bizhewan.gamesdk.provider;

import androidx.core.content.FileProvider;

public class BZSDKFileProvider extends FileProvider {
}

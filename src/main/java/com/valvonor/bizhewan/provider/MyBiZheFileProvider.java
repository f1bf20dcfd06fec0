/*
 * A separate FileProvider subclass; all behaviour is inherited from androidx FileProvider.
 */
package com.valvonor.bizhewan.provider;

import androidx.core.content.FileProvider;

public class MyBiZheFileProvider extends FileProvider {
}

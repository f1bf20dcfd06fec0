/*
 * Reuses the parent's deep-link handling unchanged under a separate activity class.
 */
package com.valvonor.bizhewan.deeplink;

public class DeepLinkH5GameActivity extends DeepLinkActivity {


}

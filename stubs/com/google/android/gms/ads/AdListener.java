// Stand-in for the ad SDK's listener, with no ad network.
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded, unlike the SDK class, which also reports failures, opens and closes.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}

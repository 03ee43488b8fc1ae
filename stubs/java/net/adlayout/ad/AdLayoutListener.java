/*
 * Stand-in for the listener interface of the adlayout ad SDK, which no registry here serves.
 */
package net.adlayout.ad;

public interface AdLayoutListener {
	void onReceiveAd(int sdk);

	void onFailedToReceiveAd(int sdk);

	void onClickAd(int sdk);
}

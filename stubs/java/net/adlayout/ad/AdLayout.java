/*
 * Stand-in for the banner view of the adlayout ad SDK, which no registry here serves. It is an
 * empty view that fetches and shows no ad; it only keeps the listener it is given.
 */
package net.adlayout.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
	AdLayoutListener mListener;

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdLayoutListener(AdLayoutListener listener) {
		mListener = listener;
	}

	public void onDestroy() {
		mListener = null;
	}
}

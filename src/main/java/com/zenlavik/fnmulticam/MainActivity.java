/*
 * Entry activity that initialises AppHelper and then hosts a single LiveFragment in the content
 * view.
 */
package com.zenlavik.fnmulticam;

import android.app.Activity;
import android.os.Bundle;

import com.zenlavik.fnmulticam.fragment.live.LiveFragment;

/** The live screen. */
public class MainActivity extends Activity {
	public LiveFragment liveFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.init(this);
		// After a recreation the fragment manager restores the fragment under the tag "live", so
		// it is looked up first to avoid adding a second copy.
		liveFragment = (LiveFragment) getFragmentManager().findFragmentByTag("live");
		if (liveFragment == null) {
			liveFragment = new LiveFragment();
			// commitNow runs the transaction before returning, so the fragment is registered under
			// its tag at once.
			getFragmentManager().beginTransaction().replace(android.R.id.content, liveFragment, "live").commitNow();
		}
	}
}

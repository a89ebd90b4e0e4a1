/*
 * Wraps support-library fragment transactions that swap the fragment in a container view,
 * optionally recording the swap on the back stack. It also reports whether that back stack is
 * empty.
 */
package com.letv.lepaysdk.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

	public static void replaceFragment(FragmentManager manager, int viewId, Fragment replaceFragment) {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(viewId,replaceFragment).commit();
	}

	public static void replaceFragmentWithBackStack(FragmentManager manager, int viewId, Fragment replaceFragment, boolean isSupport) {
		FragmentTransaction transaction = manager.beginTransaction();
		// When isSupport is false the transaction is begun but never committed, so the screen does
		// not change.
		if (isSupport) {
			// The unnamed back stack entry lets a back press undo this replace.
			transaction.replace(viewId, replaceFragment).addToBackStack((String) null).commit();
		}
	}

	public static boolean isBackStackEmpty(FragmentManager manager) {
		int count = manager.getBackStackEntryCount();
		Logger2.debug("count: " + count);
		return count == 0;
	}
}

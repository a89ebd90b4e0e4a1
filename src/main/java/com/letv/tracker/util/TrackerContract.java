/*
 * Contract for one content provider; Info inherits the _ID and _COUNT column names from
 * BaseColumns and holds its parsed URI.
 */
package com.letv.tracker.util;

import android.net.Uri;
import android.provider.BaseColumns;

public class TrackerContract {
	public static final class Info implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://com.letv.agnes.InfoProvider");
	}
}

/*
 * Static helpers for an activity: open the app's store page, share a link to it, open a URL,
 * finish on back press and set up the toolbar.
 */
package com.dormetix.ringtonermaker.helpers;

import android.content.*;
import android.net.Uri;
import android.support.v7.app.*;
import android.support.v7.widget.Toolbar;

public class AppHelper {
	private static final String STORE = "market://details?id=";

	public static void rateApp(Context context) {
		openUrl(context, STORE + context.getPackageName());
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void shareApp(Context context) {
		context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
				Intent.EXTRA_TEXT, STORE + context.getPackageName()), null));
	}

	public static void handleBackPress(AppCompatActivity activity) {
		activity.finish();
	}

	public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean showBack) {
		activity.setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar set just above.
		activity.getSupportActionBar().setTitle(title);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
	}
}

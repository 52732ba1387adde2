// Stand-in for the maker's common library: shows no ad.
package com.dormetix.common;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public class AdManager {
	static Activity current;

	public static void loadBanner(ViewGroup layout, Object unused) {
	}

	public static void openActivity(Intent intent, Object unused) {
		current.startActivity(intent);
	}
}

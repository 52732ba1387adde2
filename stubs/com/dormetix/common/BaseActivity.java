// Stand-in for the maker's common library: tells AdManager the front activity.
package com.dormetix.common;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
	@Override
	protected void onResume() {
		super.onResume();
		AdManager.current = this;
	}
}

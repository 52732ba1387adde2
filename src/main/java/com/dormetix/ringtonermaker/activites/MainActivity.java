/*
 * Runs the app's home screen: it loads a banner ad, checks permission once at startup, and sends
 * five image buttons to one shared click listener. Two buttons open the audio list and saved
 * ringtones screens only when the permission check passes; the other three rate the app, open the
 * privacy policy page or share the app. The permission request's result is recorded in a static
 * flag, and a toast is shown when it is denied.
 */
package com.dormetix.ringtonermaker.activites;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormetix.common.AdManager;
import com.dormetix.common.BaseActivity;
import com.dormetix.ringtonermaker.R;
import com.dormetix.ringtonermaker.helpers.AppHelper;
import com.dormetix.ringtonermaker.utils.RingtoneUtils;

public class MainActivity extends BaseActivity {

    public static MainActivity instance = null;
    Context context;
    LinearLayout adsLayout;

    private ImageView audioButton;
    private ImageView savedRingtoneButton;
    private ImageView rateUsButton;
    private ImageView privacyPolicyButton;
    private ImageView shareAppButton;
    private static boolean permissionGranted = false;

    /**
     * One listener serves every button and picks the action by the clicked view's id, so each new
     * button needs both a case here and a setOnClickListener call in onCreate.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.AudioBtn:
                    // The audio list opens only when the check returns true; otherwise the click
                    // does nothing here.
                    if (RingtoneUtils.checkPermission(MainActivity.this))
                        AdManager.openActivity(new Intent(MainActivity.this, AudioListActivity.class), null);
                    break;
                case R.id.savedRingtone:
                    if (RingtoneUtils.checkPermission(MainActivity.this))
                        AdManager.openActivity(new Intent(MainActivity.this, RingtoneActivity.class), null);
                    break;
                case R.id.rate_us:
                    // Uses the context field set in onCreate; clicks can only arrive after
                    // onCreate has attached this listener, so the field is set by then.
                    AppHelper.rateApp(context);
                    break;
                case R.id.privacy_policy:
                    AppHelper.openUrl(context, getResources().getString(R.string.pp_url));
                    break;
                case R.id.shareApp:
                    AppHelper.shareApp(context);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before any listener fires, because the listener and the permission toast read
        // this field rather than the activity itself.
        context = this;
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        AdManager.loadBanner(adsLayout, null);

        // The boolean result is ignored here; the navigation buttons check again on each click.
        RingtoneUtils.checkPermission(this);

        audioButton = (ImageView) findViewById(R.id.AudioBtn);
        savedRingtoneButton = (ImageView) findViewById(R.id.savedRingtone);
        rateUsButton = (ImageView) findViewById(R.id.rate_us);
        privacyPolicyButton = (ImageView) findViewById(R.id.privacy_policy);
        shareAppButton = (ImageView) findViewById(R.id.shareApp);

        audioButton.setOnClickListener(clickListener);
        savedRingtoneButton.setOnClickListener(clickListener);
        rateUsButton.setOnClickListener(clickListener);
        privacyPolicyButton.setOnClickListener(clickListener);
        shareAppButton.setOnClickListener(clickListener);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled; any other code falls through the switch with no
            // effect.
            case 1: {
                // An empty results array, as when the request is cancelled, counts as a denial and
                // takes the toast branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                    RingtoneUtils.showToast("Please Allow Permission to share.", context);
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the helper instead of the default behaviour, so this screen is not
        // simply finished here.
        AppHelper.handleBackPress(this);
    }
}

/*
 * Welcome screen shown after install: it inflates its layout, fills a welcome text with the app
 * name, and wires three buttons to listener objects. Each listener is handed this activity so it
 * can read appName, start further activities from it or finish it.
 */
package com.valnevo.note8;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.appbrain.e_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;

public class AppRedirection extends Activity {
	String appName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_redirect);
        e_2.b(this);
		
		// Set in onCreate, before any button can be clicked, because WallpaperPickerListener reads
		// appName for its toast.
		appName = getString(R.string.app_name);		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.a(new d_2().a());
		
		TextView textView = (TextView) findViewById(R.id.simpletext);
		textView.setText("Thank you for installing '" + appName
				+ "' live wallpaper! \n\n"
				+ "Tap 'Set Wallpaper' and select it from the following screen"
				+ " to use it or tap 'Settings' to customize your wallpaper.");

		Button btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(new WallpaperPickerListener(this));

		btn = (Button) findViewById(R.id.button2);
		btn.setOnClickListener(new SettingsOpenListener(this));
		
		btn = (Button) findViewById(R.id.button3);
		btn.setOnClickListener(new OfferClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

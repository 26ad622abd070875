/*
 * Opens Settings in a new task, then finishes the welcome activity so it is gone from the back
 * stack.
 */
package com.valnevo.note8;

import android.content.Intent;
import android.view.View;

/**
 * This is the listener for the settings button
 * 
 */
class SettingsOpenListener implements View.OnClickListener {
  final AppRedirection activity;

  SettingsOpenListener(AppRedirection mainScreen) {
	activity = mainScreen;
  }

  public void onClick(View v) {
	Intent intent = new Intent(activity.getBaseContext(), Settings.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	activity.startActivity(intent);
	activity.finish();
  }
}

package com.valnevo.note8;

import android.view.View;

import com.appbrain.e_2;

/**
 * This is the listener for more apps button
 * 
 */
class OfferClickListener implements View.OnClickListener {
  final AppRedirection activity;

  OfferClickListener(AppRedirection parent) {
	activity = parent;
  }

  @Override
  public void onClick(View v) {
	// Delegates the offer display to the e_2 object, passing this activity.
	e_2.a().b(activity);
  }
}

/*
 * Preference that shows a seek bar with a value label. When its view is created it loads its int
 * from the default shared preferences under the preference key. It writes the value back when the
 * user lets go of the thumb. The view must be created first, because prefs is only assigned in
 * onCreateView.
 */
package com.valnevo.note8;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
  private TextView valueText;  
  private Context context;
  public int progress;
  private int maxProgress;
  SharedPreferences prefs;

  public SeekBarPreference(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;

	// Reads max and progress from the Android XML namespace; if the attributes are missing they
	// default to 99 and 0.
	maxProgress = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 99);
	progress = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "progress", 0);
  }

  private void saveProgress(int progress) {
	SharedPreferences.Editor ed = prefs.edit();
	ed.putInt(getKey(), progress);
	ed.commit();
  }

  @Override
  protected View onCreateView(ViewGroup parent) {
	RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_seek_bar, null);
	
	TextView title = (TextView) layout.findViewById(R.id.title);
	title.setText(getTitle());

    // load the stored progress
	prefs = PreferenceManager.getDefaultSharedPreferences(context);
	// The XML progress is only a fallback, used when nothing is stored yet under this key.
	progress = prefs.getInt(getKey(), progress);
		
	SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
	seekBar.setMax(maxProgress);
	seekBar.setProgress(progress);
	seekBar.setOnSeekBarChangeListener(this);
	
	valueText = (TextView) layout.findViewById(R.id.value);
	valueText.setText(String.valueOf(progress));

	return layout;
  }

  // region OnSeekBarChangeListener
  public void onProgressChanged(SeekBar seek, int newProgress, boolean fromUser) {
	// Updates the label on every move but saves nothing; saving waits for onStopTrackingTouch.
	valueText.setText(String.valueOf(newProgress));
	valueText.invalidate();
  }

  public void onStartTrackingTouch(SeekBar seek) {

  }

  public void onStopTrackingTouch(SeekBar seek) {
	progress = seek.getProgress();
	saveProgress(progress);
	// Lets the preference framework know the value changed after it was committed.
	notifyChanged();
  }
  // endregion
}

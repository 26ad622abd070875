/*
 * Forwards a preference click to the owning Settings activity's shareApp and returns true so the
 * click counts as handled.
 */
package com.valnevo.note8;

import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener 
{
	
final Settings settings;

SettingsClickListener(Settings owner)
{
	settings = owner;
}
	
@Override
public boolean onPreferenceClick(Preference item)
{
	settings.shareApp();
	
	return true;
}
}

/*
 * Handles a preference click by passing the owning Settings activity to e_2.a().b and returning
 * true, which marks the click as handled.
 */
package com.valnevo.note8;

import android.preference.Preference;

import com.appbrain.e_2;

class AdPreferenceClickListener  implements Preference.OnPreferenceClickListener 
{
	
final Settings settings;
	
AdPreferenceClickListener(Settings owner)
{
	settings = owner;
}
	
@Override
public boolean onPreferenceClick(Preference item)
{
	e_2.a().b(settings);
	return true;
}
}

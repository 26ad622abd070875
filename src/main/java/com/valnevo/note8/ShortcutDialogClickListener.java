/*
 * Opens a cancelable dialog about the settings shortcut, with a checkbox that starts from
 * Settings.settingsShortcut and writes each change back through ShortcutCheckListener.
 */
package com.valnevo.note8;

import android.app.Dialog;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.CheckBox;

class ShortcutDialogClickListener implements Preference.OnPreferenceClickListener 
{
final Settings settings;
	
ShortcutDialogClickListener(Settings owner)
{
	settings = owner;
}

@Override
public boolean onPreferenceClick(Preference item)
{
	final Dialog dialog = new Dialog(settings);

	dialog.setContentView(R.layout.layout_settings_shortcut);
	dialog.setTitle("Info about settings shortcut");
	dialog.setCancelable(true);
	
	// Make the settings window fill horizontally
	WindowManager.LayoutParams lp = settings.getWindow().getAttributes();
	lp.width = WindowManager.LayoutParams.FILL_PARENT;
	settings.getWindow().setAttributes(lp);

	// findViewById finds the checkbox only because setContentView has already inflated the layout
	// into the dialog.
	CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox012);
	checkBox.setChecked(Settings.settingsShortcut);
	checkBox.setOnClickListener(new ShortcutCheckListener(this, checkBox));
	dialog.show();		
	
	return true;
}
}

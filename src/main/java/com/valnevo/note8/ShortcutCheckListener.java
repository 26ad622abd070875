/*
 * Copies the checkbox's state into the static Settings.settingsShortcut flag on every click.
 */
package com.valnevo.note8;

import android.view.View;
import android.widget.CheckBox;

class ShortcutCheckListener implements View.OnClickListener
{
private final CheckBox checkBox;
final ShortcutDialogClickListener owner;

ShortcutCheckListener(ShortcutDialogClickListener newOwner, CheckBox box)
{
	owner = newOwner;
	checkBox = box;
}

@Override
public void onClick(View view)
{
	// A CheckBox toggles itself before calling its click listener, so isChecked already shows the
	// new state.
	if(checkBox.isChecked())
		Settings.settingsShortcut = true;
	else
		Settings.settingsShortcut = false;
}
}

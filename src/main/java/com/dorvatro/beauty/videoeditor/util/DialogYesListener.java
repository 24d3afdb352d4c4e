/*
 * Click handler for the yes button: it marks the button selected, dismisses the dialog, then
 * invokes the confirm callback if one was given.
 */
package com.dorvatro.beauty.videoeditor.util;

import android.view.View;

class DialogYesListener implements View.OnClickListener
{
	final AppDialog	dialog;
	
	DialogYesListener(AppDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.yesButton.setSelected(true);
		dialog.dismiss();
		if (dialog.callback != null)
		{
			dialog.callback.onConfirm();
		}
	}
	
}

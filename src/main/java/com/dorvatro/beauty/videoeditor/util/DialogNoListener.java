/*
 * Click handler for the no button: it marks the button selected, then dismisses the dialog without
 * calling the confirm callback.
 */
package com.dorvatro.beauty.videoeditor.util;

import android.view.View;

class DialogNoListener implements View.OnClickListener
{
	final AppDialog		dialog;
	DialogNoListener(AppDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		dialog.noButton.setSelected(true);
		dialog.dismiss();
	}
}

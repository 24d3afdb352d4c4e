/*
 * Builds a centered confirmation dialog that is as wide as the screen and shows an optional
 * message with yes and no buttons. The view tree is inflated in onCreate, so it exists only once
 * the dialog is first shown. The button click handlers are separate package classes that read the
 * buttons and the confirm callback through this dialog's package-visible fields. Pressing back or
 * tapping outside cancels the dialog without calling the callback.
 */
package com.dorvatro.beauty.videoeditor.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

public class AppDialog extends Dialog
{
	/**
	 * Called only by the yes handler, after the dialog is dismissed; it may be null, in which case
	 * yes simply closes the dialog.
	 */
	OnConfirmListener	callback;
	
	View				yesButton;
	
	View				noButton;
	
	private String		message;
	
	/**
	 * Applies the DialogTheme style; the public constructor chains here before it stores the
	 * callback and the message.
	 */
	protected AppDialog(Context context)
	{
		super(context, R.style.DialogTheme);
	}
	
	public AppDialog(OnConfirmListener callback, Context context, String message)
	{
		this(context);
		this.callback = callback;
		this.message = message;
	}
	
	private void initViews()
	{
		View view = View.inflate(getContext(), R.layout.layout_app_dialog, null);
		yesButton = view.findViewById(R.id.d_d_yes);
		noButton = view.findViewById(R.id.d_d_no);
		TextView messageView = (TextView) view.findViewById(R.id.d_text_msg);
		
		// A null or empty message leaves whatever text the layout itself defines.
		if (!TextUtils.isEmpty(message))
		{
			messageView.setText(message);
		}
		noButton.setOnClickListener(new DialogNoListener(this));
		yesButton.setOnClickListener(new DialogYesListener(this));
		setContentView(view);
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.8f;
		window.setGravity(Gravity.CENTER);
		// The width is set to the full screen width from the helper, and the height attribute is
		// left unchanged.
		params.width = DensityUtil.getScreenWidth(getContext());
		
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	public interface OnConfirmListener
	{
		void onConfirm();
	}
}

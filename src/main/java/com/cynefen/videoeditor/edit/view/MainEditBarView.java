/*
 * Toolbar view that inflates a bar of twelve buttons and routes all their clicks through one
 * shared click listener. That listener maps the clicked view's id to an EditBtnType and hands it
 * to the EditBarListener set by setMainEditBarListener. Clicks are dropped while no
 * EditBarListener is set, and an id outside the twelve gives no callback.
 */
package com.cynefen.videoeditor.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.bridazo.musicvideo.slideshowtemp.R;

public class MainEditBarView extends FrameLayout{
	/**
	 * One value per button; MutiMusic comes from the music button and Back from the down-arrow
	 * button.
	 */
	public enum EditBtnType{
		Edit,
		Text,
		Filter,
		Sticker,
		MovieSticker,
		MutiMusic,
		RecordAudio,
		Trans,
		SpecialEffect,
		FitBg,
		AddRes,
		Back;
	}
	/**
	 * Compares the view id against each button id in turn; a type is reported only when one
	 * matches.
	 */
	class EditBarClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (listener == null) {
				return;
			}
			if (v != null) {
				EditBtnType type = null;
				if (v.getId() == R.id.edit) {
					type = EditBtnType.Edit;
				} else if (v.getId() == R.id.text) {
					type = EditBtnType.Text;
				} else if (v.getId() == R.id.filter) {
					type = EditBtnType.Filter;
				} else if (v.getId() == R.id.sticker) {
					type = EditBtnType.Sticker;
				} else if (v.getId() == R.id.movieSticker) {
					type = EditBtnType.MovieSticker;
				} else if (v.getId() == R.id.music) {
					type = EditBtnType.MutiMusic;
				} else if (v.getId() == R.id.record) {
					type = EditBtnType.RecordAudio;
				} else if (v.getId() == R.id.trans) {
					type = EditBtnType.Trans;
				} else if (v.getId() == R.id.specialEffect) {
					type = EditBtnType.SpecialEffect;
				} else if (v.getId() == R.id.fitBg) {
					type = EditBtnType.FitBg;
				}  else if (v.getId() == R.id.addRes) {
					type = EditBtnType.AddRes;
				} else if (v.getId() == R.id.main_edit_arrow_down) {
					type = EditBtnType.Back;
				}
				if(type != null){
					listener.onEditButtonClicked(type);
				}
			}
		}
		
	}
	/**
	 * One instance serves all twelve buttons, so the type is decided from the view id alone.
	 */
	private  EditBarClickListener clickHandler = new  EditBarClickListener();
	private EditBarListener listener;
	/**
	 * There is no one-argument constructor, so the view is built from layout attributes.
	 */
	public MainEditBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MainEditBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Each findViewById result is used without a null check, so the inflated layout must contain
	 * all twelve ids.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_edit_bar, this, true);
		findViewById(R.id.edit).setOnClickListener(clickHandler);
		findViewById(R.id.text).setOnClickListener(clickHandler);
		findViewById(R.id.filter).setOnClickListener(clickHandler);
		findViewById(R.id.sticker).setOnClickListener(clickHandler);
		findViewById(R.id.movieSticker).setOnClickListener(clickHandler);
		findViewById(R.id.music).setOnClickListener(clickHandler);
		findViewById(R.id.record).setOnClickListener(clickHandler);
		findViewById(R.id.trans).setOnClickListener(clickHandler);
		findViewById(R.id.specialEffect).setOnClickListener(clickHandler);
		findViewById(R.id.fitBg).setOnClickListener(clickHandler);
		findViewById(R.id.addRes).setOnClickListener(clickHandler);
		findViewById(R.id.main_edit_arrow_down).setOnClickListener(clickHandler);
	}
	
	public void setMainEditBarListener(EditBarListener l){
		listener = l;
	}
	
	public interface EditBarListener{
		public void onEditButtonClicked(EditBtnType type);
	}
}

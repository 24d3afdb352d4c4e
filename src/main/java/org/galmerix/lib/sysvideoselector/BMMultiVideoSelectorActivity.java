/*
 * Shows the device's videos grouped into albums and lets the user collect several of them in a
 * choose bar, with a hint that shows the current count against a limit. onCreate builds the views
 * and starts a media scan, and the scan callback fills the album list through showVideoList.
 * Selections from VideoGridFragment come in through onVideoSelected and onSelectionChanged, and
 * both rewrite the hint from chooseBarView's item count. The listener and callback classes read
 * the package-private fields directly. ThumbnailManager is initialised in onCreate and onStart and
 * released in onStop and onDestroy.
 */
package org.galmerix.lib.sysvideoselector;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.galmerix.lib.activity.BMFragmentActivityTemplate;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.MediaDbScanner;
import org.galmerix.lib.video.service.ThumbnailManager;
import org.galmerix.lib.video.service.VideoBuckets;
import org.galmerix.lib.video.service.VideoScanManager;
import org.galmerix.lib.video.service.VideoScanner;
import org.galmerix.lib.video.view.VideoChooseBarView;
import org.galmerix.lib.video.view.VideoListAdapter;

public class BMMultiVideoSelectorActivity extends
		BMFragmentActivityTemplate implements VideoGridFragment.SelectListener, VideoChooseBarView.ChooseClickListener
{
	ListView listView;
	VideoGridFragment fragment;
	VideoChooseBarView chooseBarView;
	TextView middleText, titleView;
	/**
	 * Loaded once in onCreate from R$string.video_photo_selected and formatted with two ints: the
	 * chosen count, then maxCount.
	 */
	String selectedFormat;
	ImageView backButton;
	Button okButton;
	VideoListAdapter adapter;

	int minCount = 1;
	/**
	 * The limit shown in every hint; with 2 videos chosen the format receives (2, 9).
	 */
	int maxCount = 9;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R$layout.bm_video_activity_ps_multi_selector);

		// onStart calls this again, so on first launch it runs twice before any release.
		ThumbnailManager.init();

		listView = (ListView) findViewById(R$id.video_sel_listView1);
		okButton = (Button) findViewById(R$id.video_sel_btOK);
		selectedFormat = getResources().getString(R$string.video_photo_selected);
		middleText = (TextView) findViewById(R$id.video_sel_tx_middle);
		// The hint starts at a count of 0, because the choose bar is still empty.
		String hint 
		= String.format(selectedFormat, 0, maxCount);
		middleText.setText(hint);
		okButton.setOnClickListener(new ConfirmClickListener(this));

		// On API 10 and below, a VideoScanner is started directly. Otherwise the shared
		// VideoScanManager runs the scan. Both listeners end by calling showVideoList and
		// dismissProcessDialog.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			MediaDbScanner scanner = new MediaDbScanner();
			VideoScanner videoScanner = new VideoScanner(this.getContext(), scanner);
			videoScanner.setListener(new VideoQueryCallbackImpl(this));

			videoScanner.start();
		}
		else
		{
			// init must precede getInstance. ServiceVideoQueryCallback releases the manager after
			// each scan, so each onCreate sets it up again.
			VideoScanManager.init(this, new MediaDbScanner());

			VideoScanManager scanManager = VideoScanManager.getInstance();
			scanManager.setListener(new ServiceVideoQueryCallback(this));

			// The result arrives later through the listener. listView is already looked up, but
			// the back button, choose bar and item listener are wired only after this call.
			scanManager.submitScan();
		}

		titleView = (TextView) findViewById(R$id.video_sel_tx_title);
		backButton = (ImageView) findViewById(R$id.video_sel_btBack);
		backButton.setOnClickListener(new BackClickListener(this));

		chooseBarView = (VideoChooseBarView) findViewById(R$id.video_sel_ChooseBarView1);
		chooseBarView.setOnChooseClickListener(this);

		listView.setOnItemClickListener(new VideoItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	/**
	 * Builds a new adapter on every call and attaches it to listView before handing over the
	 * buckets. Null buckets show a toast and leave the list unchanged.
	 */
	void showVideoList(VideoBuckets buckets)
	{
		if (buckets != null)
		{
			Log.v("lb", String.valueOf(buckets.getSortedBuckets().size()));
			adapter = new VideoListAdapter(this);
			if (null != listView)
			{
				adapter.attachListView(listView);
			}
			adapter.setBuckets(buckets);
			listView.setAdapter(adapter);
		}
		else
		{
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Each reference is null-checked before release, because adapter exists only once a scan has
	 * delivered buckets. Each reference is then cleared.
	 */
	@Override
	protected void onDestroy()
	{
		ThumbnailManager.release();

		if (null != adapter)
		{
			adapter.release();
		}

		adapter = null;

		if (null != fragment)
		{
			fragment.clearItems();
		}
		fragment = null;

		if (null != chooseBarView)
		{
			chooseBarView.release();
		}
		chooseBarView = null;
		super.onDestroy();
	}

	/**
	 * Adds the item to the choose bar first, so that the count read back already includes it; with
	 * one item already chosen, the hint is formatted with (2, 9).
	 */
	@Override
	public void onVideoSelected(BMVideoMediaItem item)
	{
		this.chooseBarView.addItem(item);
		
		String hint 
			= String.format(this.selectedFormat, this.chooseBarView.getItemCount(), this.maxCount);
		middleText.setText(hint);
	}

	/**
	 * Does nothing; this activity tracks picks only through onVideoSelected and
	 * onSelectionChanged.
	 */
	@Override
	public void onUrisSelected(List<Uri> uris)
	{
	}

	/**
	 * Does nothing, for the same reason as onUrisSelected.
	 */
	@Override
	public void onItemsSelected(List<Uri> uris, List<BMVideoMediaItem> items)
	{
	}

	/**\brief get the current context
	 *
	 * @return this activity
	 */
	public Context getContext()
	{
		return this;
	}

	@Override
	protected void onStart()
	{
		// Runs before super.onStart, so thumbnails are available again after onStop released them.
		ThumbnailManager.init();

		super.onStart();
	}

	@Override
	protected void onStop()
	{
		ThumbnailManager.release();

		super.onStop();
	}

	/**
	 * Recomputes the hint from the choose bar's current count; if three items remain, it is
	 * formatted with (3, 9).
	 */
	@Override
	public void onSelectionChanged()
	{
		String hint 
		= String.format(this.selectedFormat, this.chooseBarView.getItemCount(), this.maxCount);
		middleText.setText(hint);
	}
}

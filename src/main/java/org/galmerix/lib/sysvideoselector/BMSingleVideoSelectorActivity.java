/*
 * Abstract base activity for picking a single video. It lists every scanned video in a
 * single-choice VideoGridFragment and offers camera and gallery buttons that start system intents.
 * Gallery picks use request code 1 and camera captures use code 2. onActivityResult routes these
 * to the subclass through onPickResult, onVideoUriReady, onPickError or onShowError. Grid taps go
 * through onVideoSelected to the optional hooks onVideoReady, onVideoChosen and onItemSelected,
 * which do nothing by default. A camera capture is written to .tmpb/video_tmp.mp4 under external
 * storage, and that file is deleted before each new capture.
 */
package org.galmerix.lib.sysvideoselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.activity.BMFragmentActivityTemplate;
import org.galmerix.lib.io.IntentUriResolver;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.MediaDbScanner;
import org.galmerix.lib.video.service.ThumbnailManager;
import org.galmerix.lib.video.service.VideoBuckets;
import org.galmerix.lib.video.view.VideoListAdapter;

public abstract class BMSingleVideoSelectorActivity extends BMFragmentActivityTemplate
		implements VideoGridFragment.SelectListener
{
	/**
	 * setupViews creates this fragment and adds it to video_sel_container when it is null. When it
	 * is not null, its items are replaced and it is shown again.
	 */
	VideoGridFragment	fragment	= null;

	VideoListAdapter	adapter;
	public ImageView cameraButton, galleryButton;
	GridView gridView;
	ListView listView;
	TextView titleView;

	/**
	 * Receives the file URI of the camera capture, built from the fixed temporary path.
	 */
	public abstract void onVideoUriReady(Uri videoUri);

	public void onVideoChosen(Uri videoUri, Uri imgUri)
	{
		return;
	}
	/**
	 * Turns the item's data path into a file URI. It then calls onVideoReady, onVideoChosen with
	 * the item's image URI, and onItemSelected, in that order.
	 */
	@Override
	public void onVideoSelected(BMVideoMediaItem item) {
		Uri videoUri
			= Uri.fromFile(new File(item.getData()));
		onVideoReady(videoUri);
		onVideoChosen(videoUri, item.getImgUri());
		onItemSelected(item);
	}

	/**
	 * Receives the gallery pick, taken either from the intent data or from IntentUriResolver.
	 */
	public abstract void onPickResult(Uri videoUri);

	public void onItemSelected(BMVideoMediaItem item)
	{
		return;
	}
	public void onVideoReady(Uri videoUri)
	{
		return;
	}
	public abstract void onShowError(String errorHint);
	public abstract void onPickError(String errorHint);


	/**
	 * Only RESULT_OK is handled, so a cancelled pick or capture and any other request code produce
	 * no callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (Activity.RESULT_OK == resultCode)
		{
			switch (requestCode)
			{
			case 1:
			{
				Uri uri = data.getData();
				// If the intent carries no data URI but has extras, the resolver is tried before
				// the pick is counted as failed.
				if (null == uri && data.getExtras() != null)
				{
					uri = IntentUriResolver.resolve(data);
				}

				if (null == uri)
				{
					onPickError(this.getResources().getString(R$string.video_take_pic_fail));
				}
				else
				{
					onPickResult(uri);
				}
			}
			break;
			case 2:
			{
				// Rebuilds the same path that launchCamera passed as EXTRA_OUTPUT, so the capture
				// is found without reading the result intent.
				String tmpPath = Environment.getExternalStorageDirectory().getPath() + "/.tmpb/video_tmp.mp4";
				File f = new File(tmpPath);
				Uri uri = Uri.fromFile(f);
				if (null == uri)
				{
					Bundle bundle = data.getExtras();
					if (null == bundle)
					{
						onShowError(this.getResources().getString(R$string.video_pic_not_exist));
						return;
					}

					uri = IntentUriResolver.resolve(data);
				}

				onVideoUriReady(uri);
			}
			break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R$layout.bm_video_activity_ps_single_selector);
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// Releases thumbnails, the fragment, the list's child views and the adapter, then clears
		// the references before super.onDestroy.
		ThumbnailManager.release();
		if (null != fragment)
		{
			this.fragment.release();
			this.fragment = null;
		}

		if (null != listView)
		{
			listView.removeAllViewsInLayout();
		}
		listView = null;

		if (null != adapter)
		{
			this.adapter.release();
		}
		this.adapter = null;


		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key finishes the activity at once. Returning true keeps the default back
		// handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		// Calls the base class's dismissProcessDialog before the activity is paused.
		dismissProcessDialog();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Runs once from onCreate. It wires the buttons and scans the media database synchronously on
	 * the calling thread. It then shows all videos in one flat grid.
	 */
	private void setupViews()
	{
		ThumbnailManager.init();

		if (null != listView)
		{
			listView.removeAllViewsInLayout();
		}
		listView = null;

		gridView = (GridView) this.findViewById(R$id.video_sel_gridView);

		listView = (ListView) this.findViewById(R$id.video_sel_listView1);

		titleView = (TextView) this.findViewById(R$id.video_sel_tx_title);

		cameraButton = (ImageView) this.findViewById(R$id.video_sel_single_selector_camera);
		cameraButton.setOnClickListener(new CameraClickListener());

		galleryButton = (ImageView) this.findViewById(R$id.video_sel_single_selector_gallery);
		galleryButton.setOnClickListener(new GalleryClickListener());

		MediaDbScanner scanner = new MediaDbScanner();
		VideoBuckets buckets = scanner.scanDatabase(this);
		// When the scan returns null, no fragment is created and the grid area stays empty.
		if (null != buckets)
		{
			List<List<BMVideoMediaItem>> buckets_videos = buckets.getSortedBuckets();
			List<BMVideoMediaItem> bucket_videos = new ArrayList<BMVideoMediaItem>();
			// Flattens the sorted buckets in order; buckets of 3 and 2 videos give one list of 5.
			for (int i = 0; i < buckets_videos.size(); ++i)
			{
				bucket_videos.addAll(buckets_videos.get(i));
			}


			if (null == fragment)
			{
				fragment = new VideoGridFragment();

				// Single choice is set before the items and listener, so each tap reports one
				// video through onVideoSelected.
				fragment.setSingleChoice(true);

				fragment.setContext(this);
				fragment.setSelectListener(this);

				fragment.setItems(bucket_videos, false);

				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


				transaction.add(R$id.video_sel_container, fragment);

				// commitAllowingStateLoss does not throw if the activity's state was already
				// saved, but the addition may then be lost when that state is restored.
				transaction.commitAllowingStateLoss();
			}
			else
			{
				if (null != fragment)
				{
					fragment.clearItems();
					fragment.setContext(this);
					fragment.setItems(bucket_videos, true);

					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

					transaction.show(fragment);
					transaction.commit();
				}
			}
		}
	}

	/**
	 * Returns silently when external storage is not mounted. Otherwise it makes sure the .tmpb
	 * folder exists and removes any earlier capture. It then asks the camera app to record to that
	 * file, using request code 2.
	 */
	public void launchCamera()
	{
		String sdStatus = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus))
		{
			return;
		}

		File tmpFileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
		if (!tmpFileDir.exists())
		{
			tmpFileDir.mkdirs();
		}

		File tmpFile = new File(tmpFileDir, "video_tmp.mp4");
		if (tmpFile.exists())
		{
			try
			{
				// File.delete reports failure by returning false rather than throwing, so a failed
				// delete is ignored.
				tmpFile.delete();
			}
			catch (Exception e)
			{

			}
		}

		Uri tmpPhotoUri = Uri.fromFile(tmpFile);

		try
		{
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpPhotoUri);
			startActivityForResult(intent, 2);
		}
		catch (Exception e)
		{
			// Failures such as no app handling the capture intent reach the subclass as the
			// exception text.
			onShowError(e.toString());
		}
	}


	/**
	 * Delegates to launchCamera, so subclasses can also start a capture without the button.
	 */
	private class CameraClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			launchCamera();
		}
	}

	/**
	 * Starts a pick with request code 1, so the result goes to the first case of onActivityResult.
	 * A failure to start is passed to onPickError.
	 */
	private class GalleryClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("video/*");
				startActivityForResult(intent, 1);

			}
			catch (Exception e)
			{
				onPickError(e.toString());
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Initialises only when no instance exists, since onStop releases it and onStart may
		// follow.
		if (ThumbnailManager.getInstance() == null)
		{
			ThumbnailManager.init();
		}
	}

	@Override
	protected void onStop() {
		ThumbnailManager.release();

		super.onStop();
	}
}

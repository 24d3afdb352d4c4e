/*
 * Backs a grid of slide resources taken from a SlideResourceManager, plus one extra trailing cell
 * that shows an add icon. getView fills each resource cell with a cached thumbnail, a background
 * colour or a load request, and adds a delete button, a shown-duration label and a select mark for
 * resources in the selection list. The selection lives in three fields that must stay in step:
 * selectedItems, selectedView and selectedPosition; setInputOperator resets them and preselects
 * the first resource. selectPosition changes only the data, so its caller must redraw the adapter
 * for the change to show.
 */
package com.cynefen.videoeditor.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.view.MyImageView;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ImageListAdapter extends BaseAdapter{
	
	private Context context;
	private SlideResourceManager inputOperator=null;
	private List<InputRes> selectedItems=new ArrayList<InputRes>();
	/**
	 * Every cell view inflated by getView, kept so toggleSelect can hide the select mark on all of
	 * them.
	 */
	private List<View> itemViews=new ArrayList<View>();
	private DeleteClickListener deleteListener = new DeleteClickListener();
	/**
	 * Decoded from the assets' add.png on first use, and decoded again if it has been recycled.
	 */
	private Bitmap addIcon = null;
	private ItemActionListener itemListener;
	/**
	 * Cell currently showing the select mark, or null when no cell has claimed it yet.
	 */
	private View selectedView=null;
	/**
	 * Index of the selected resource; toggleSelect sets -1 after a deselect, and selectPosition
	 * refuses an index equal to this one.
	 */
	private int selectedPosition = 0;
	private boolean singleSelect = false;
	/**
	 * When false, resource cells hide their delete button instead of wiring it to deleteListener.
	 */
	boolean showDelete = true;
	
	public List<InputRes> getSelectedItems(){
		return selectedItems;
	}
	
	/**
	 * Acts only on FrameLayout cells other than the trailing add cell, and takes the resource
	 * index from the cell's string tag set by getView. A selected resource is removed and its mark
	 * hidden; an unselected one is added to the existing selection when singleSelect is true, and
	 * otherwise replaces the whole selection after all marks are hidden.
	 */
	public void toggleSelect(View tmpView,final int position) {
		if (tmpView instanceof FrameLayout && selectedItems != null
				&& position != getCount() - 1) {
			int ind = Integer.parseInt((String)tmpView.getTag());
			InputRes curRes = getItem(ind);
			if (curRes != null) {
				if (selectedItems.contains(curRes)) {
					selectedItems.remove(curRes);
					View tmpSelRes = tmpView
							.findViewById(R.id.selectView);
					if (tmpSelRes != null) {
						tmpView.findViewById(R.id.selectView)
								.setVisibility(View.GONE);
					}
					selectedPosition = -1;
					// Nulling the local makes the shared assignment below clear selectedView after
					// a deselect.
					tmpView = null;
				} else {
					if (singleSelect) {
						selectedItems.add(curRes);
						View tmpSelRes = tmpView
								.findViewById(R.id.selectView);
						if (tmpSelRes != null) {
							tmpSelRes.setVisibility(View.VISIBLE);
						}
					} else {
						// 先清除显示
						if (itemViews != null) {
							for (View item : itemViews) {
								View tmpSelRes = item
										.findViewById(R.id.selectView);
								if (tmpSelRes.getVisibility() == View.VISIBLE) {
									tmpSelRes.setVisibility(View.GONE);
									item.invalidate();
								}
							}
						}
						if (selectedView != null) {
							View tmpSelRes = selectedView
									.findViewById(R.id.selectView);
							if (tmpSelRes != null) {
								selectedView
										.findViewById(R.id.selectView)
										.setVisibility(View.GONE);
							}
							selectedView.invalidate();
							
						}
						selectedView = tmpView;
						selectedPosition = ind;
						View tmpSelRes = selectedView
								.findViewById(R.id.selectView);
						if (tmpSelRes != null) {
							tmpSelRes.setVisibility(View.VISIBLE);
						}
						// Clearing before adding leaves exactly one resource selected; the early
						// return skips the shared assignment below, since selectedView is already
						// set.
						selectedItems.clear();
						selectedItems.add(curRes);
						return;
					}
					selectedPosition = ind;
				}
				selectedView = tmpView;
			}
		}
	}

	public ImageListAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Resets the selection for a new source: with any resources, index 0 is preselected in the
	 * list, but selectedView stays null until getView draws that cell.
	 */
	public void setInputOperator(SlideResourceManager o){
		this.inputOperator=o;
		selectedItems.clear();
		selectedView = null;
		selectedPosition = 0;
		if(this.inputOperator!=null && this.inputOperator.getResCount()>0){
			selectedItems.add(this.inputOperator.findResAt(0));
		}
	}

	public void setItemListener(ItemActionListener l) {
		itemListener = l;
	}

	public void setSingleSelect(boolean single) {
		singleSelect = single;
	}

	/**
	 * Returns true only for an index that differs from selectedPosition and lies in [0, resCount);
	 * with 3 resources, index 3 (the add cell) returns false. selectedView is left untouched.
	 */
	public boolean selectPosition(int position) {
		if (inputOperator != null && selectedPosition != position) {
			if (selectedItems == null) {
				selectedItems = new ArrayList<InputRes>();
			}
			if (position >= 0 && position < inputOperator.getResCount()) {
				selectedItems.clear();
				selectedPosition = position;
				selectedItems.add(inputOperator.findResAt(position));
				return true;
			}
		}
		return false;
	}

	/**
	 * Without a source nothing is added; selectedPosition and selectedView are left as they are.
	 */
	public void selectAll() {
		if (selectedItems == null) {
			selectedItems = new ArrayList<InputRes>();
		}
		if (inputOperator != null) {
			// Replaces the current selection, so no item is in the list twice.
			selectedItems.clear();
			selectedItems.addAll(inputOperator.getResList());
		}
	}

	public void clearSelection() {
		if (selectedItems == null) {
			selectedItems = new ArrayList<InputRes>();
		}
		selectedItems.clear();
	}

	/**
	 * One more than the resource count for the trailing add cell: 3 resources give 4 cells, and no
	 * source still gives 1.
	 */
	@Override
	public int getCount() {
		if(inputOperator!=null){
			return inputOperator.getResCount() + 1;
		}else{
			return 1;
		}
	}

	/**
	 * Returns null for the add cell and for any index at or beyond the resource count.
	 */
	@Override
	public InputRes getItem(int position) {
		if(inputOperator!=null){
			if (position < inputOperator.getResCount()) {
				return inputOperator.findResAt(position);
			} else {
				return null;
			}
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or reuses a cell; the position is stored as a string tag, which toggleSelect and the
	 * delete button read back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int mPos = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_video_edit_image_list_item, parent, false);
			// Cell height is a quarter of the screen width less 40 px: a 1080 px screen gives
			// (1080 - 40) / 4 = 260.
			convertView.getLayoutParams().height = (DensityUtil
					.getScreenWidth(context) - 40) / 4;			
			// Only newly inflated cells are recorded, so reused views are not added twice.
			itemViews.add(convertView);
		}
		convertView.setTag("" + mPos);
		InputRes curItem = getItem(mPos);
		// When no cell holds selectedView yet, the first cell claims it if its resource is
		// selected, and selectedPosition is reset to 0 whenever that cell has a resource.
		if (selectedView == null && position == 0) {
			if (curItem != null) {
				if (selectedItems.contains(curItem)) {
					selectedView = convertView;
				}
				selectedPosition = 0;
			}
		}
		MyImageView obj = (MyImageView) convertView.findViewById(R.id.imgView);
		obj.setName("ImageListAdapter");
		ImageView delBtn = (ImageView) convertView.findViewById(R.id.delete_icon);
		ImageView resType = (ImageView) convertView.findViewById(R.id.resType);

		if (null == obj || null == delBtn) {
			Log.e("ImageListAdapter", "imgView==null || delBtn==null");
		} else {
			if (position == getCount() - 1) {
				obj.setBackgroundColor(0x00000000);
				if (resType != null) {
					resType.setVisibility(View.INVISIBLE);
				}
				obj.setTag("ImageListView" + obj.hashCode() + position);
				
				// The icon is decoded lazily and reused across redraws; a failed decode leaves the
				// cell blank.
				if (addIcon == null||addIcon.isRecycled()) {
					try {
						addIcon = BitmapFactory.decodeStream(context
								.getAssets().open("add.png"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (addIcon != null && !addIcon.isRecycled()) {
					obj.setImageBitmap(addIcon);
				} else {
					obj.setImageBitmap(null);
				}
				delBtn.setTag(65535 + "");
				delBtn.setVisibility(View.INVISIBLE);
				// The add icon is the cell height less 20 dp, so it sits smaller than the cell;
				// resource cells below reset the size to MATCH_PARENT, since a reused view may
				// come from the add cell.
				int addHeight = (DensityUtil.getScreenWidth(context) - 40) / 4
						- DensityUtil.dip2px(context,20);
				obj.getLayoutParams().width = addHeight;
				obj.getLayoutParams().height = addHeight;
			} else {
				if (resType != null) {
					resType.setVisibility(View.VISIBLE);
					resType.setSelected(false);
				}
				if (curItem != null && inputOperator != null
						&& inputOperator.loader != null) {
					// resType 0 marks the type icon selected; resType 2 draws a solid bgColor
					// instead of a thumbnail.
					if (resType != null && curItem.resType == 0) {
						resType.setSelected(true);
					}
					obj.setTag("ImageListView" + curItem.keyId);
					if (curItem.resType == 2) {
						obj.setImageBitmap(null);
						obj.setBackgroundColor(curItem.bgColor);
					} else {
						// Only the loader's cache is read; on a miss the listener is asked to
						// load, and the cell keeps whatever image the reused view had until the
						// next redraw.
						Bitmap iconBitmap;
						iconBitmap = inputOperator.loader
								.getCached(curItem.cropIconThumbPath());
						if (null != iconBitmap && (!iconBitmap.isRecycled())) {
							obj.setImageBitmap(iconBitmap);
						} else {
							if (itemListener != null) {
								itemListener.onItemNeedsLoad(curItem);
							}
						}
					}
				} else {
				    obj.setTag("ImageListView" + obj.hashCode() + position);
					obj.setImageBitmap(null);
					obj.setBackgroundColor(Color.BLACK);
				}
				obj.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				obj.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

				if (showDelete) {
					delBtn.setVisibility(View.VISIBLE);
					delBtn.setTag(position + "");
					delBtn.setOnClickListener(deleteListener);
				} else {
					delBtn.setVisibility(View.INVISIBLE);
				}
			}
		}
		TextView curTextView = (TextView) convertView.findViewById(R.id.show_duration);
		if (curTextView != null) {
			if (position != getCount() - 1 && curItem != null) {
				curTextView.setVisibility(View.VISIBLE);
				// Shown time is totalShowMs minus the transition time, formatted as minutes,
				// seconds and hundredths: 65430 ms gives 01:05.43.
				int _ms = curItem.totalShowMs - curItem.getTransTime();
				curTextView.setText(String.format("%02d:%02d.%02d", _ms
						/ 1000 / 60, (_ms / 1000) % 60, (_ms % 1000) / 10));
			} else {
				curTextView.setVisibility(View.INVISIBLE);
			}
		} else {
			Log.e("ImageListAdapter", "textView==null");
		}

		// The mark follows selectedItems, so a redraw after selectPosition or selectAll shows the
		// new state; with exactly one selected item, its cell becomes selectedView if none is set.
		View tmpSelRes = convertView.findViewById(R.id.selectView);
		if (tmpSelRes != null) {
			if (curItem != null && selectedItems != null
					&& selectedItems.contains(curItem)) {
				tmpSelRes.setVisibility(View.VISIBLE);
				if (selectedView == null && selectedItems != null
						&& selectedItems.size() == 1) {
					selectedView = convertView;
				}
			} else {
				tmpSelRes.setVisibility(View.GONE);
			}
		} else {
			Log.e("ImageListAdapter", "selectView==null");
		}
		return convertView;
	}
	
	/**
	 * Reads the index from the delete button's tag. The resource leaves the selection only when
	 * the index is in range, but whenever a source is set, the listener is told of the deletion
	 * and is left to remove it.
	 */
	class DeleteClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			if (v != null && inputOperator != null) {
				int curIndex = Integer.parseInt((String) v.getTag());
				if (curIndex >= 0 && curIndex < inputOperator.getResCount()) {
					if (selectedItems != null) {
						InputRes tmpRes = inputOperator.findResAt(curIndex);
						if (selectedItems.contains(tmpRes)) {
							selectedItems.remove(tmpRes);
						}
					}
				}
				if (itemListener != null) {
					itemListener.onItemDelete(curIndex);
				}
			}
		}
	}
	
	/**
	 * onItemDelete gets the cell index; onItemNeedsLoad is called from getView when a thumbnail is
	 * not cached.
	 */
	public interface ItemActionListener {
		public void onItemDelete(int ind);
		public void onItemNeedsLoad(InputRes curItem);
	}

}

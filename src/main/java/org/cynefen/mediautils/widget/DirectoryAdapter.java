/*
 * Feeds a list of directory rows from two parallel lists that give a key and a path at each
 * position; getView turns each pair into a label and one of four icons. A key equal to one of the
 * two marker constants gets a fixed navigation label with the root or back icon. Any other row
 * shows the path's file name with a folder or document icon, chosen by File.isDirectory. The four
 * icon bitmaps are decoded once in the constructor and shared by all rows. recycleBitmaps frees
 * them along with the bitmaps shown by every tracked row holder, and getView decodes any icon
 * again if it is null or recycled, so rows can still be drawn after a recycle.
 */
package org.cynefen.mediautils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bridazo.musicvideo.slideshowtemp.R;

public class DirectoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> keys;//不带路径基础
	/**
	 * Must hold an entry for every position of keys, marker rows included, because getView builds
	 * a File from filePaths for each row before it checks the key.
	 */
	private List<String> filePaths;//带路径文件
	private LayoutInflater inflater;
	/**
	 * Per-position state, created only for a non-empty name list, with every entry starting
	 * unchecked and View.GONE; it stays null for a null or empty list.
	 */
	private Map<Integer, Boolean> checkedStates;
	private Map<Integer, Integer> visibilityStates;

	private Bitmap dirIcon;
	private Bitmap docIcon;
	private Bitmap backIcon;
	private Bitmap rootIcon;
	/**
	 * Every holder created or reused by getView, kept without duplicates, so recycleBitmaps can
	 * reach the bitmaps their image views show.
	 */
	private List<ViewHolder> viewHolders = new ArrayList<>();
	public DirectoryAdapter(Context context, List<String> fileNameList, List<String> filePathList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		if (fileNameList != null && fileNameList.size() > 0) {
			checkedStates = new HashMap<>();
			visibilityStates = new HashMap<>();
			for (int i = 0; i < fileNameList.size(); i++) {
				checkedStates.put(i, false);
				visibilityStates.put(i, View.GONE);
			}
		}
		this.keys = fileNameList;
		this.filePaths = filePathList;

		rootIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_root_icon);
		backIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_back_icon);
		dirIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_icon);
		docIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_doc_icon);

	}

	/**
	 * Recycles each shared icon once and nulls it, then empties viewHolders, clearing each row's
	 * image before recycling the bitmap it showed; the isRecycled check skips shared icons already
	 * freed above.
	 */
	public void recycleBitmaps() {
		if (rootIcon != null) {
			if (!rootIcon.isRecycled()) {
				rootIcon.recycle();
			}
			rootIcon = null;
		}

		if (backIcon != null) {
			if (!backIcon.isRecycled()) {
				backIcon.recycle();
			}
			backIcon = null;
		}

		if (dirIcon != null) {
			if (!dirIcon.isRecycled()) {
				dirIcon.recycle();
			}
			dirIcon = null;
		}

		if (docIcon != null) {
			if (!docIcon.isRecycled()) {
				docIcon.recycle();
			}
			docIcon = null;
		}
		if(viewHolders != null) {
			while(viewHolders.size() > 0) {
				ViewHolder viewHolder = viewHolders.remove(0);
				if(viewHolder != null && viewHolder.iconView != null) {
					Bitmap bitmap = null;
					Drawable tmp = viewHolder.iconView.getDrawable();
					if(tmp != null && (tmp instanceof BitmapDrawable)) {
						bitmap = ((BitmapDrawable) tmp).getBitmap();
					}
					// The view is cleared before the recycle so it does not keep a recycled bitmap
					// to draw.
					viewHolder.iconView.setImageBitmap(null);
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final String ROOT_DIR = "goroot";
	private static final String PARENT_DIR = "goparent";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.directory_select_row, null);//获取布局
			holder = new ViewHolder();//初始化一行的视图容器
			viewHolders.add(holder);
			holder.nameText = (TextView) convertView.findViewById(R.id.filetext);
			holder.iconView = (ImageView) convertView.findViewById(R.id.fileicon);
			convertView.setTag(holder);//设置此控件容器
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row may carry a holder that recycleBitmaps already removed from the list,
			// so it is added back.
			if (!viewHolders.contains(holder)) {
				viewHolders.add(holder);
			}
		}


		File file = new File(filePaths.get(position).toString());
		Bitmap result = null;
		if (ROOT_DIR.equals(keys.get(position).toString())) {
			holder.nameText.setText("返回根目录");
			// Decodes the icon again after recycleBitmaps; if decoding still fails, the row
			// returns with its label set and whatever image it showed before.
			if (rootIcon == null || rootIcon.isRecycled()) {
				rootIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_root_icon);
			}
			if (rootIcon == null || rootIcon.isRecycled())
				return convertView;
			result = rootIcon;
			holder.iconView.setImageBitmap(result);
		} else if (PARENT_DIR.equals(keys.get(position).toString())) {
			holder.nameText.setText("返回上一级");
			if (backIcon == null || backIcon.isRecycled()) {
				backIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_back_icon);
			}
			if (backIcon == null || backIcon.isRecycled())
				return convertView;
			result = backIcon;
			holder.iconView.setImageBitmap(result);
		} else {//显示的为文件夹和文件

			holder.nameText.setText(file.getName());

			if (file.isDirectory()) {
				if (dirIcon == null || dirIcon.isRecycled()) {
					dirIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_icon);
				}
				if (dirIcon == null || dirIcon.isRecycled())
					return convertView;
				result = dirIcon;
				holder.iconView.setImageBitmap(result);
			} else {

				if (docIcon == null || docIcon.isRecycled()) {
					docIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_doc_icon);
				}
				if (docIcon == null || docIcon.isRecycled())
					return convertView;
				result = docIcon;
				holder.iconView.setImageBitmap(result);
			}
		}
		return convertView;
	}

	//自定义一个ViewHolder，保存View Item中的控件
	public final class ViewHolder {
		public ImageView iconView;
		public TextView nameText;
	}


}

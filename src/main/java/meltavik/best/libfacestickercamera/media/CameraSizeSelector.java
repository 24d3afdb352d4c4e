/*
 * Picks camera preview, picture and video sizes from the supported size lists. selectPreviewSize
 * has to run first, because it stores the target width/height ratio in previewAspectRatio, and the
 * picture and video selectors match against that ratio within 0.005. Every selector sorts the
 * caller's list in place by width, then scans it for the first size that passes a width threshold
 * and matches the ratio. If no size matches, it falls back to another pass or to the last element.
 * One shared instance is created lazily on the first getInstance call.
 */
package meltavik.best.libfacestickercamera.media;

import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeSelector {
	private static CameraSizeSelector instance = null;
	
	private DescendingWidthComparator descendingComparator = new DescendingWidthComparator();
	private AscendingWidthComparator ascendingComparator = new AscendingWidthComparator();
	
	/**
	 * Stays 0 until selectPreviewSize sets it, so selectPictureSize and selectVideoSize depend on
	 * that call having happened first.
	 */
	private float previewAspectRatio;
	
	private CameraSizeSelector(){}
	
	public static CameraSizeSelector getInstance(){
		if (instance == null){
			instance = new CameraSizeSelector();
		}
		return instance;
	}

	/**
	 * Sorts picSizes widest first, then returns the widest size narrower than threhold (or any
	 * width when threhold is 0) that matches the preview ratio. If none qualifies, it returns the
	 * widest matching size of any width, and otherwise the narrowest size. Example: widths 4000,
	 * 3264, 1920 with threhold 3500 give 3264 if its ratio matches.
	 */
	public Camera.Size selectPictureSize(List<Camera.Size> picSizes, int threhold){
		Collections.sort(picSizes, descendingComparator);
		
		int i = 0;
		for (Camera.Size s : picSizes){
			Log.i("CameraParam", "picture :w = " + s.width + "h = " + s.height + " th:" + threhold);
			Log.i("SizeLog", "picture :w = " + s.width + " h = " + s.height + " th:" + threhold);
			if (s.width < threhold || threhold == 0){
				if (isAspectMatch(s, previewAspectRatio)){
					Log.i("CameraParam", "找到符合 最终设置图片尺寸:w = " + s.width + "h = " + s.height);
					Log.i("SizeLog", "找到符合 最终设置图片尺寸:w = " + s.width + "h = " + s.height);
					break;
				}
			}
			
			i++;
		}
		
		// Nothing below the threshold matched: take the largest size with a matching aspect ratio
		int j = 0;
		// i reaches the list size only when the first scan broke out nowhere.
		if (i == picSizes.size()){
			for (; j<i; j++){
				Camera.Size s = picSizes.get(j);
				
				if (isAspectMatch(s, previewAspectRatio)){
					Log.i("SizeLog",
							"从其余中挑选最符合 最终设置图片尺寸:w = " + picSizes.get(j).width + "h = " + picSizes.get(j).height);
					Log.i("CameraParam",
							"从其余中挑选最符合 最终设置图片尺寸:w = " + picSizes.get(j).width + "h = " + picSizes.get(j).height);
					break;
				}
			}
		} else {
			j = i;
		}
		
		// j equals the size only when no size matched the ratio at all, so the last element, the
		// narrowest after sorting, is used.
		return picSizes.get(j == picSizes.size() ? j-1 : j);
	}
	
	/**
	 * Note the argument order height, width. Keeps only sizes that fit inside width x height and
	 * sorts them widest first. Returns the widest one narrower than threhold whose ratio matches
	 * width/height, else the narrowest kept size. Example: width 1280, height 720 sets the ratio
	 * to 1.778, keeps 1280x720 and drops 1920x1080.
	 */
	public Camera.Size selectPreviewSize(List<Camera.Size> previewSizes, int threhold, int minWidth, int height, int width){
		List<Camera.Size> resultSizes = new ArrayList<Camera.Size>();
		previewAspectRatio = (float)width / height;
		for (int i = 0; i < previewSizes.size(); i ++) {
			if (previewSizes.get(i).width <= width && previewSizes.get(i).height <= height){
				Log.i("SizeLog", "getPreviewSize :w = " +  previewSizes.get(i).width + " h = " + previewSizes.get(i).height + " th:" + threhold);

				resultSizes.add(previewSizes.get(i));
			}
		}
		Collections.sort(resultSizes, descendingComparator);

		// Only logs the candidates; the next loop makes the choice.
		for (Camera.Size s : resultSizes){
			if (s.width < threhold){
				if (isAspectMatch(s, previewAspectRatio)){
					Log.i("CameraParam", "啦啦啦啦合适尺寸:w = " + s.width + "h = " + s.height);
				}
			}
		}

		int i = 0;
		for (Camera.Size s : resultSizes){
			if (s.width < threhold){
				if (isAspectMatch(s, previewAspectRatio)){
					Log.i("CameraParam", "最终设置预览尺寸:w = " + s.width + "h = " + s.height);
					break;
				}
			}

			i++;
		}

		// No match, so step back to the last kept size, which is the narrowest.
		if (i == resultSizes.size()){
			i --;
		}

		return resultSizes.get(i);
	}
		
	/**
	 * Example: 1920x1080 gives 1.7778, which matches a 1280/720 target, while 640x480 gives 1.333
	 * and fails.
	 */
	public boolean isAspectMatch(Camera.Size size, float aspectRatio){
		float ratio = (float)size.width / size.height;
		return (Math.abs(ratio - aspectRatio) <=  0.005);
	}
	
	/**
	 * Sorts narrowest first and returns the narrowest size at least threhold wide with a matching
	 * ratio. If none exists, it re-sorts widest first and takes the widest matching size no wider
	 * than threhold. Otherwise it takes the last element of the descending list, the narrowest.
	 */
	public Camera.Size selectVideoSize(List<Camera.Size> sizes, int threhold){
		Collections.sort(sizes, ascendingComparator);
		
		for (Camera.Size s : sizes){
			Log.i("VideoLog", "video尺寸:w = " + s.width + "h = " + s.height);
		}
		
		int i = 0;
		for (Camera.Size s : sizes){
			if (s.width >= threhold){
				if (isAspectMatch(s, previewAspectRatio)){
					Log.i("VideoLog", "找到符合 最终设置video尺寸:w = " + s.width + "h = " + s.height);
					break;
				}
			}
			
			i++;
		}
		
		if (i == sizes.size()){
			Collections.sort(sizes, descendingComparator);
			i = 0;
			for (Camera.Size s : sizes){
				if (s.width <= threhold){
					if (isAspectMatch(s, previewAspectRatio)){
						Log.i("VideoLog", "找到符合 最终设置video尺寸:w = " + s.width + "h = " + s.height);
						break;
					}
				}
				
				i++;
			}
		}
		
		return sizes.get(i == sizes.size() ? i-1 : i );
	}

	/**
	 * Compares by width alone, so sizes with equal width compare as 0 and Collections.sort, being
	 * stable, keeps their input order.
	 */
	public class DescendingWidthComparator implements Comparator<Camera.Size> {

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width){
				return 0;
			}
			
			return (lhs.width > rhs.width) ? -1 : 1;
		}
		
	}
	
	public class AscendingWidthComparator implements Comparator<Camera.Size>{

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width){
				return 0;
			}
			
			return (lhs.width > rhs.width) ? 1 : -1;
		}
		
	}
}

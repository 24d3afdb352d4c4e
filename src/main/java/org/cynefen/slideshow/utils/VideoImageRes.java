/*
 * Holds the settings for rendering one slideshow image: the media source, display time,
 * transition, filter, border, background handling and the zoom animation's start and end scale and
 * position. Cache file paths for the cropped and filtered versions are derived from the media id
 * and a hash. The icon bitmap is loaded lazily from those caches or the source file, and the
 * source's shape is measured lazily too. writeToParcel and the Parcel constructor must keep the
 * same field order, and a filter travels only as its type, from which a FilterResource is rebuilt.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.util.Random;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.service.BMImageMediaItem;
import org.cynefen.slideshow.activity.StoragePaths;
import org.cynefen.slideshow.border.BMWBBorderRes;
import org.cynefen.slideshow.save.EncoderConfig;
import org.cynefen.slideshow.trans.TransRes;

	/**
	 * 类或接口功能说明: <br>
	 * <p>
	 * 1. 存储图片放置的位置，路径，图片icon，影像时间等等
	 */
	public class VideoImageRes implements Parcelable {

		public int rotate = 0;
		/**
		 * getIcon reloads this whenever it is null or recycled, and copies share the same bitmap.
		 */
		public Bitmap icon;
		/**
		 * Together with isBlurBg, decides whether cropTmpSdPath appends the blur suffix.
		 */
		public boolean isNeedBeSquare = true;
		public int mFitState = 3;
		public boolean isBlurBg = true;
		public int blurSize = 16;
		/**
		 * Opaque black in ARGB.
		 */
		public int bgColor = 0xff000000;

		public int showTimes = 3000;
		public int lastTime = 0;
		/**
		 * Only isSrcWidthGtHeight fills this in. It is neither copied nor parcelled, so copies and
		 * unparcelled objects measure again.
		 */
		public int srcWidthGreateThanHeight = -1;

		public BMImageMediaItem mediaItem;// 图片输入源

		public TransRes transRes;

		// 缩放的动画相关属性:zoom_in(startScale<endScale)和zoom_out(startScale>endScale)型的动画
		public boolean isPlayAnimation = true;// 是否播放动画
		public float startScale = 1f;// 动画开始时缩放比例
		public float endScale = 1f;// 动画结束时候的缩放比例
		public PointF startLeftTopPoint = new PointF(0f, 0f);// 动画开始时左上角坐标
		public PointF endLeftTopPoint = new PointF(0f, 0f);// 动画结束时左上角坐标

		// 图片处理进度的起始和结束百分比
		public float startPercent = 0.0f;
		public float endPercent = 1.0f;

		/**
		 * Decides whether getCacheTmpPath returns the filter path; only its filter type survives
		 * parcelling.
		 */
		public FilterResource mFilterRes;
		/**
		 * Brought in line with mFilterRes only by writeToParcel and the Parcel constructor.
		 */
		public GPUFilterType mFilterType = GPUFilterType.NOFILTER;
		public BMWBBorderRes borderRes = null;
		
		/**
		 * Android reads this static field to unparcel; the creator calls the protected Parcel
		 * constructor.
		 */
		@SuppressWarnings("hiding")
		public static final Parcelable.Creator<VideoImageRes> CREATOR = new VideoImageResCreator();

		/**
		 * Generated per instance by the no-argument constructor and carried through parcels, but
		 * copyImageRes gives the copy a fresh one.
		 */
		public String keyId = null;
		/**
		 * Set from outside; getIcon decodes this file before falling back to the source image.
		 */
		public String tmpSdPath = null;
		public String tmpSdFilterPath = null;
		public String tmpSdFitBgPath = null;
		
		/**
		 * Builds tempDir/mediaId_hash.data and appends blur when both square and
		 * blurred-background are on. For example, media id 42 and hash 7 give 42_7.datablur. The
		 * path changes whenever those flags or the media item change.
		 */
		public String cropTmpSdPath() {
			String path = StoragePaths.tempDirPath + File.separator + getMediaId() + "_" + getHashCode() + ".data";
			return (isNeedBeSquare && isBlurBg()) ? path + "blur" : path;
		}

		/**
		 * Also stores the result, for example 42_7.datablur_filter, in tmpSdFilterPath.
		 * getCacheTmpPath returns that field once a filter is set, and each call recomputes it
		 * from the current flags.
		 */
		public String cropTmpFilterPath() {
			tmpSdFilterPath = cropTmpSdPath();
			tmpSdFilterPath = tmpSdFilterPath + "_filter";
			return tmpSdFilterPath;
		}

		/**
		 * Afterwards getCacheTmpPath returns null for a filtered image until cropTmpFilterPath is
		 * called again.
		 */
		public void cleanTemSdFilterPath() {
			tmpSdFilterPath = null;
		}

		/**
		 * The key joins the nanosecond clock, the identity hash and a random 0 to 9999, which
		 * makes clashes between instances unlikely. The Parcel constructor skips this and restores
		 * the key instead.
		 */
		public VideoImageRes() {
			Random r = new Random(System.nanoTime());
			keyId = "Res" + System.nanoTime() + this.hashCode() + r.nextInt(10000);

		}

		/**
		 * 
		 * @Title: getHashCode
		 * @Description: 用于区分同一个图片，有媒体项时使用媒体项的hashCode
		 * @return int 返回类型
		 */
		public int getHashCode() {
			// Objects sharing the same media item instance therefore share cache paths. An object
			// without one uses its identity hash, so its paths are its own.
			if (mediaItem != null) {
				return mediaItem.hashCode();
			}
			return this.hashCode();
		}

		/**
		 * 
		 * @Title: getCacheTmpPath
		 * @Description: 处理后图片的路径，有滤镜的返回滤镜路径，否则返回裁剪后的路径
		 * @return String  返回类型
		 */
		public String getCacheTmpPath() {
			// The test looks at mFilterRes, not mFilterType, so without a filter object the crop
			// path is returned.
			if (mFilterRes == null || mFilterRes.getFilterType() == GPUFilterType.NOFILTER) {
				return cropTmpSdPath();
			}
			return getTmpSdFilterPath();
		}

		public String getTmpSdFilterPath() {
			return tmpSdFilterPath;
		}

		public String getTmpSdPath() {
			return tmpSdPath;
		}

		
		public void setTmpSdPath(String tmpSdPath) {
			this.tmpSdPath = tmpSdPath;
		}

		public BMWBBorderRes getBorderRes() {
			return borderRes;
		}

		public void setBorderRes(BMWBBorderRes borderRes) {
			this.borderRes = borderRes;
		}

		public boolean isBlurBg() {
			return isBlurBg;
		}

		public void setBlurBg(boolean isBlurBg) {
			this.isBlurBg = isBlurBg;
		}

		public FilterResource getFilterRes() {
			return mFilterRes;
		}

		public void setFilterRes(FilterResource filterRes) {
			mFilterRes = filterRes;
		}

		public boolean isNeedBeSquare() {
			return isNeedBeSquare;
		}

		public void setNeedBeSquare(boolean isNeedBeSquare) {
			this.isNeedBeSquare = isNeedBeSquare;
		}

		/**
		 * 
		 * @Description: 获取媒体id，没有媒体项时返回0
		 * @return
		 */
		public long getMediaId() {
			// parseLong throws NumberFormatException when the item's id is null or not a decimal
			// number.
			long id = 0;
			if (mediaItem != null) {
				id = Long.parseLong(mediaItem.getImgId());
			}
			return id;
		}

		public void setMediaItem(BMImageMediaItem mediaItem) {
			this.mediaItem = mediaItem;
		}

		public BMImageMediaItem getMediaItem() {
			return mediaItem;
		}

		/**
		 * 
		 * @Title: isSrcWidthGtHeight
		 * @Description: 原始尺寸是否宽大于高，延迟加载；0为竖图，1为横图，2为正方形，-1为未知
		 * @return int 返回类型
		 */
		public int isSrcWidthGtHeight() {
			// Without a media item nothing is measured, and -1 is returned on every call. Once
			// measured, the cached value is returned without reading the file.
			if (srcWidthGreateThanHeight == -1) {
				if (mediaItem != null) {
					sampledBitmapFromFile(mediaItem.getData());
				}
			}
			return srcWidthGreateThanHeight;
		}

		private void sampledBitmapFromFile(String path) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Only the bounds are read, so no pixel memory is allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// A file that cannot be decoded leaves both bounds at -1, which lands in the
				// square branch and caches 2.
				if (options.outHeight > options.outWidth) {// 竖着
					srcWidthGreateThanHeight = 0;
				} else if (options.outHeight < options.outWidth) {// 横着
					srcWidthGreateThanHeight = 1;
				} else {// 正方形
					srcWidthGreateThanHeight = 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Bitmap getIcon() {
			// Tries the live cached icon first, then tmpSdPath, then the source file. Each decode
			// passes EncoderConfig.quality to BitmapDecoder.
			if (icon != null && !icon.isRecycled()) {
				return icon;
			}
			if (tmpSdPath != null) {
				Log.i("SlideShow", "Load icon " + getMediaId() + " !!!");
				Bitmap tempIcon = BitmapDecoder.decodeFile(tmpSdPath, EncoderConfig.quality);
				// If a live icon is already present, the new decode is recycled and the existing
				// bitmap kept.
				if (icon != null && !icon.isRecycled()) {
					tempIcon.recycle();
				} else {
					icon = tempIcon;
				}
			}

			// Reached when there is no tmpSdPath or decoding it gave nothing usable. The result is
			// null when there is no media item either.
			if (icon == null || icon.isRecycled()) {
				String path = getImagePath();
				if (path != null) {
					Log.i("SlideShow", "Load icon " + getMediaId() + " !!!");
					Bitmap tempIcon = BitmapDecoder.decodeFile(path, EncoderConfig.quality);
					if (icon != null && !icon.isRecycled()) {
						tempIcon.recycle();
					} else {
						icon = tempIcon;
					}
				}
			}

			return icon;
		}

		public boolean isHaveIcon() {
			if (icon != null && !icon.isRecycled()) {
				return true;
			}
			return false;
		}

		public boolean isHaveSameIcon(VideoImageRes r) {
			// Compares bitmap identity. r.isHaveIcon() is checked first, so r.getIcon() returns
			// r's live icon without decoding, and this object's own icon is never loaded here.
			if (r.isHaveIcon() && r.getIcon() == icon) {
				return true;
			}

			return false;
		}

		public void setIcon(Bitmap icon) {
			this.icon = icon;
		}

		public String getImagePath() {
			String path = null;
			if (mediaItem != null) {
				path = mediaItem.getData();
			}

			return path;
		}

		public int getRotate() {
			int orientation = 0;
			if (mediaItem != null) {
				orientation = mediaItem.getOrientation();
			}

			return orientation;
		}

		public void setRotate(int orientation) {
			this.rotate = orientation;
		}

		public int getShowTimes() {
			return showTimes;
		}

		public void setShowTimes(int showTimes) {
			this.showTimes = showTimes;
		}

		public int getBgColor() {
			return bgColor;
		}

		public void setBgColor(int color) {
			bgColor = color;
		}

		public int getLastTime() {
			return lastTime;
		}

		public void setLastTime(int lastTime) {
			this.lastTime = lastTime;
		}

		public TransRes getTransRes() {
			return transRes;
		}

		public void setTransRes(TransRes transRes) {
			this.transRes = transRes;
		}

		// 转换效果的时间，没有转换效果时为0
		public int getTransTime() {
			if (transRes == null)
				return 0;
			return transRes.getTransTime();
		}

		// 转换,设置转换时间
		public void setTransTime(int time) {
			// The TransRes is shared with copies made by copyImageRes, so they see the new time
			// too.
			if (transRes != null)
				transRes.setTransTime(time);
		}

		public void setProcessPercent(float start, float end) {
			startPercent = start;
			endPercent = end;
		}

		public boolean isPlayAnimation() {
			return isPlayAnimation;
		}

		public void setPlayAnimation(boolean isPlayAnimation) {
			this.isPlayAnimation = isPlayAnimation;
		}

		public float getStartScale() {
			return startScale;
		}

		public void setStartScale(float startScale) {
			this.startScale = startScale;
		}

		public float getEndScale() {
			return endScale;
		}

		public void setEndScale(float endScale) {
			this.endScale = endScale;
		}

		public PointF getStartLeftTopPoint() {
			return startLeftTopPoint;
		}

		public void setStartLeftTopPoint(PointF startLeftTopPoint) {
			this.startLeftTopPoint = startLeftTopPoint;
		}

		public PointF getEndLeftTopPoint() {
			return endLeftTopPoint;
		}

		public void setEndLeftTopPoint(PointF endLeftTopPoint) {
			this.endLeftTopPoint = endLeftTopPoint;
		}

		public float getStartPercent() {
			return startPercent;
		}

		public float getEndPercent() {
			return endPercent;
		}

		public VideoImageRes copyImageRes() {
			// Shallow copy: icon, transRes, mediaItem, mFilterRes, borderRes and both PointF
			// objects are shared with the original, so mutating a point on one changes the other.
			// keyId is new, and the temp paths and the measured shape are not copied.
			VideoImageRes res = new VideoImageRes();
			res.rotate = rotate;
			res.icon = icon;
			res.isBlurBg = isBlurBg;
			res.bgColor = bgColor;

			res.showTimes = showTimes;
			res.lastTime = lastTime;

			res.transRes = transRes;
			res.mediaItem = mediaItem;

			res.isPlayAnimation = isPlayAnimation;
			res.startScale = startScale;
			res.endScale = endScale;
			res.startLeftTopPoint = startLeftTopPoint;
			res.endLeftTopPoint = endLeftTopPoint;

			res.startPercent = startPercent;
			res.endPercent = endPercent;

			res.mFilterRes = mFilterRes;
			
			res.borderRes = borderRes;

			res.isNeedBeSquare = isNeedBeSquare;
			res.mFitState = mFitState;
			res.isBlurBg = isBlurBg;
			res.blurSize = blurSize;
			res.bgColor = bgColor;
			res.mFilterType = mFilterType;

			return res;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The Parcel constructor reads in exactly this order, so any field added here must go
			// at the same place there. icon, rotate and the measured shape are not written; after
			// unparcelling, the icon reloads lazily and rotate is 0.
			dest.writeString(keyId);
			dest.writeString(tmpSdPath);
			dest.writeString(tmpSdFilterPath);
			dest.writeInt(isNeedBeSquare ? 1 : 0);
			dest.writeInt(mFitState);
			dest.writeInt(isBlurBg ? 1 : 0);
			dest.writeInt(blurSize);
			dest.writeInt(bgColor);
			dest.writeInt(showTimes);
			dest.writeInt(lastTime);
			dest.writeInt(isPlayAnimation ? 1 : 0);
			dest.writeFloat(startScale);
			dest.writeFloat(endScale);
			dest.writeFloat(startPercent);
			dest.writeFloat(endPercent);
			dest.writeParcelable(startLeftTopPoint, flags);
			dest.writeParcelable(endLeftTopPoint, flags);

			dest.writeParcelable(transRes, flags);
			dest.writeParcelable(borderRes, flags);
			// Refreshed from mFilterRes so the parcel carries the filter actually set; this also
			// changes the field on this object.
			mFilterType = GPUFilterType.NOFILTER;
			if(mFilterRes!=null) {
				mFilterType = mFilterRes.getFilterType();
			}
			
			dest.writeParcelable(mFilterType, flags);
			dest.writeParcelable(mediaItem, flags);
		}

		/**
		 * Field initializers still run first, but keyId comes from the parcel, not from the clock.
		 */
		protected VideoImageRes(Parcel in) {
			keyId = in.readString();
			tmpSdPath = in.readString();
			tmpSdFilterPath = in.readString();
			
			isNeedBeSquare = in.readInt() != 0;
			mFitState = in.readInt();
			isBlurBg = in.readInt() != 0;
			blurSize = in.readInt();
			bgColor = in.readInt();

			showTimes = in.readInt();
			lastTime = in.readInt();

			isPlayAnimation = in.readInt() != 0;
			startScale = in.readFloat();
			endScale = in.readFloat();
			startPercent = in.readFloat();
			endPercent = in.readFloat();
			startLeftTopPoint = in.readParcelable(PointF.class.getClassLoader());
			endLeftTopPoint = in.readParcelable(PointF.class.getClassLoader());
			
			transRes = in.readParcelable(TransRes.class.getClassLoader());
			borderRes = in.readParcelable(BMWBBorderRes.class.getClassLoader());
			mFilterType = in.readParcelable(GPUFilterType.class.getClassLoader());
			// Only the type crosses the parcel, so a new FilterResource is built around it with no
			// context, a generic name and fixed location types. Other settings of the original
			// filter are not carried over.
			if(mFilterType != null && mFilterType != GPUFilterType.NOFILTER) {
				mFilterRes = new FilterResource();
				mFilterRes.setContext(null);
				mFilterRes.setName("Filter");
				mFilterRes.setFilterType(mFilterType);
				mFilterRes.setIconFileName(null);
				mFilterRes.setIconType(BMWBRes.LocationType.FILTERED);
				mFilterRes.setImageType(BMWBRes.LocationType.ASSERT);
			}else {
				mFilterRes = null;
			}
			
			mediaItem = in.readParcelable(BMImageMediaItem.class.getClassLoader());
		}
	};

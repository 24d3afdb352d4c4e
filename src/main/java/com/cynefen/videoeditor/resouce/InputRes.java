/*
 * Describes one clip of the editor: a video (resType 0), an image (1) or a solid color (2), with
 * its trim range, rotation, flips, volume and transition, on top of the image data inherited from
 * VideoImageRes. Cache file names under StoragePaths.tempDirPath are built from keyId plus a
 * suffix for each setting that changes the rendered output, so changing the trim, fit, rotation,
 * flips, border, background or filter gives a different file. updateTotalMs derives the playing
 * length from the trim range or the image times, plus the transition time. Instances are passed as
 * Parcelables through InputResCreator, with fields written and read in one fixed order.
 */
package com.cynefen.videoeditor.resouce;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.cynefen.slideshow.activity.StoragePaths;
import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class InputRes extends VideoImageRes implements Parcelable {

	public InputRes() {
		super();
	}
	
	public String filePath = null;
	public int resType = 0; //0.video, 1 image, 2 color 
	public String iconThumbPath = null;
    public long cutStartTimeMs = 0;
    /**
     * -1 means the end is not trimmed, so the clip runs to durationMs; updateTotalMs and the "_en"
     * suffix in cropTmpPath both depend on this value.
     */
    public long cutEndTimeMs = -1;
    public long durationMs = 0;
    public float videoVolume = 1.0f;
    
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int videoRotation = 0;

    public int userRotation = 0;
    public boolean isFlipHorizontal = false;
    public boolean isFlipVertical = false;

    public int totalShowMs = 0;
    public BMVideoMediaItem videoMediaItem;
    
    public boolean isVideStart = false;  //是否是电影开头
    public boolean isVideoEnd = false; //是否是电影结尾
    public int effectItemId = -1;
    public Object effectItem;
    
	public InputRes copy() {
		super.copyImageRes();
		// The copy is shallow: object fields such as videoMediaItem, transRes, mFilterRes,
		// borderRes and effectItem are shared references, so mutating one through the copy also
		// changes the original.
		InputRes inputRes = new InputRes();
		inputRes.filePath = filePath;
		inputRes.resType = resType;
		inputRes.cutStartTimeMs = cutStartTimeMs;
		inputRes.cutEndTimeMs = cutEndTimeMs;
		inputRes.durationMs = durationMs;
		inputRes.videoVolume = videoVolume;
		inputRes.videoWidth = videoWidth;
		inputRes.videoHeight = videoHeight;
		inputRes.videoRotation = videoRotation;
		inputRes.userRotation = userRotation;
		inputRes.isFlipHorizontal = isFlipHorizontal;
		inputRes.isFlipVertical = isFlipVertical;
		inputRes.totalShowMs = totalShowMs;
		inputRes.videoMediaItem = videoMediaItem;
		
		inputRes.rotate = rotate;
		inputRes.icon = icon;
		inputRes.isBlurBg = isBlurBg;
		inputRes.bgColor = bgColor;
		inputRes.showTimes = showTimes;
		inputRes.lastTime = lastTime;
		inputRes.transRes = transRes;
		inputRes.mediaItem = mediaItem;
		inputRes.isPlayAnimation = isPlayAnimation;
		inputRes.startScale = startScale;
		inputRes.endScale = endScale;
		inputRes.startLeftTopPoint = startLeftTopPoint;
		inputRes.endLeftTopPoint = endLeftTopPoint;
		inputRes.startPercent = startPercent;
		inputRes.endPercent = endPercent;
		inputRes.mFilterRes = mFilterRes;
		inputRes.borderRes = borderRes;
		inputRes.effectItem = effectItem;
		inputRes.effectItemId = effectItemId;
		inputRes.isVideStart = isVideStart;
		inputRes.isVideoEnd = isVideoEnd;
		inputRes.isNeedBeSquare = isNeedBeSquare;
		
		inputRes.mFitState = mFitState;
		inputRes.isBlurBg = isBlurBg;
		inputRes.blurSize = blurSize;
		inputRes.bgColor = bgColor;
		inputRes.mFilterType = mFilterType;
		return inputRes;
	}
	
	
	/**
     * 裁剪的图片
     */
	public String cropIconThumbPath() {
        String path = null;
        // Color clips put their color in hex into the name so each color gets its own thumbnail,
        // e.g. keyId "7" with bgColor 0x336699 gives "7c336699_icon.data".
        if (resType == 2) {
            path = StoragePaths.tempDirPath + File.separator + keyId
                    + "c" + String.format("%x", bgColor)
                    + "_icon.data";
        } else {
            path = StoragePaths.tempDirPath + File.separator + keyId
                    + "_icon.data";
        }

        return path;
    }
	
	/**
     * 包含旋转适配和滤镜的缓存路径
     */
    public String cropTmpPath() {
    	return cropTmpPath(false, true, true);
    }
    
    
    /**
     * 裁剪filter sd之后的数据
     */
    public String cropTmpSdFilterPath() {
       return cropTmpPath(false, true, true);
    }
    
    public String cropTmpSdFitBgPath() {
        // Same as cropTmpPath() except that the filter suffix is left out.
        return cropTmpPath(false, true, false);
     }

    
    /**
     * @param isCutEnd 是否使用裁剪结束时间
     * @param useRotateFit 是否使用旋转、翻转和适配背景
     * @param useFilter 是否使用滤镜
     */
	public String cropTmpPath(boolean isCutEnd, boolean useRotateFit, boolean useFilter) {
		String path = StoragePaths.tempDirPath + File.separator + keyId;
		// Only videos get a time suffix. By default it is the start time; with isCutEnd it is the
		// end time, or "_en" when the end is untrimmed. For example, keyId "7", isCutEnd true and
		// cutEndTimeMs 5000 give "7_e5000".
		if (resType == 0) {
			if (!isCutEnd) {
				path += "_s" + cutStartTimeMs;
			} else if (cutEndTimeMs == -1) {
				path += "_en";
			} else {
				path += "_e" + cutEndTimeMs;
			}
		}

		// Color clips are keyed only by their color, so border, rotation and filter suffixes never
		// appear for them.
		if (resType == 2) {
			path = path + "_c" + String.format("%x", bgColor);
		} else {
			if(borderRes != null ) {
				path += "_B" + borderRes.getName();
			}

			// 旋转
			if (useRotateFit && (mFitState > 1 || userRotation != 0 || isFlipVertical || isFlipHorizontal)) {
				path += "_f" + mFitState;
				path += "_r" + userRotation;

				if (isFlipHorizontal) {
					path += "_fh";
				}

				if (isFlipVertical) {
					path += "_fv";
				}

				// A bare "_b" marks a blurred background; "_b" followed by hex marks a plain color
				// background.
				if (isBlurBg) {
					path += "_b";
				} else {
					path += "_b" + String.format("%x", bgColor);
				}
			}

			// NOFILTER adds nothing, so an unfiltered clip reuses the same name as the path built
			// without a filter.
			if (useFilter && mFilterRes != null && mFilterRes.getFilterType() != GPUFilterType.NOFILTER) {
				path += "_"+mFilterRes.getFilterType();
			}
		}
		
		path += ".data";
		return path;
	}
	
	
	@Override
	public String cropTmpSdPath() {
		// The base name holds only the start time for videos, the border, or the color, with no
		// rotation, fit or filter suffix.
		return cropTmpPath(false, false, false);
	}

	/**
	 * 重新计算总显示时长
	 */
	public int updateTotalMs() {
		totalShowMs = 0;
		if (resType == 0) {
			// The compound += narrows the long span to int. For example, start 1000, end -1 and
			// duration 6000 give 5000, and the transition time is added below.
			totalShowMs += (cutEndTimeMs == -1 ? durationMs : cutEndTimeMs) - cutStartTimeMs;
		} else {
			totalShowMs += getShowTimes() + getLastTime();
		}
		totalShowMs += getTransTime();
		return totalShowMs;
	}
	
	@Override
	public TransRes getTransRes() {
		if(transRes != null) {
			return transRes;
		}else{
			return null;
		}
	}
	
	
	@Override
	public int getTransTime() {
		// A transition whose name resource is R.string.trans_none counts as zero length.
		if(this.transRes != null && transRes.getTransNameResId() != R.string.trans_none)
			return this.transRes.getTransTime();
		else
			return 0;
	}
	
	public String cropVideoFirstFrameFileName() {
		return null;
	}
	
	public String cropVideoLastFrameFileName() {
		return null;
	}
	
	

	/*
	 * Parcelable part  
	 */
	
	protected InputRes(Parcel in) {
		// Reads start after the superclass's fields and must follow writeToParcel's order exactly.
		// Fields not read here, such as iconThumbPath and effectItem, keep their initial values
		// after unparcelling.
		super(in);
		
		filePath = in.readString();
		resType = in.readInt();
		cutStartTimeMs = in.readLong();
		cutEndTimeMs = in.readLong();
		
		videoWidth = in.readInt();
		videoHeight = in.readInt();
		videoRotation = in.readInt();
		
		durationMs = in.readLong();
		

		userRotation = in.readInt();
		// Booleans travel as single bytes: 1 for true, 0 for false.
		isFlipHorizontal = in.readByte() != 0; 
		isFlipVertical = in.readByte() != 0;
		totalShowMs = in.readInt();
		videoVolume = in.readFloat();
		videoMediaItem = in.readParcelable(BMVideoMediaItem.class.getClassLoader());
		
		isVideStart = in.readByte() != 0;
		isVideoEnd = in.readByte() != 0;
		effectItemId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeString(filePath);
		dest.writeInt(resType);
		dest.writeLong(cutStartTimeMs);
		dest.writeLong(cutEndTimeMs);
		dest.writeInt(videoWidth);
		dest.writeInt(videoHeight);
		dest.writeInt(videoRotation);
		dest.writeLong(durationMs);
		
		
		dest.writeInt(userRotation);
		dest.writeByte((byte) (isFlipHorizontal ? 1 : 0));
		dest.writeByte((byte) (isFlipVertical ? 1 : 0));
		
		dest.writeInt(totalShowMs);
		dest.writeFloat(videoVolume);
		dest.writeParcelable(videoMediaItem, flags);
		
		dest.writeByte((byte) (isVideStart ? 1 : 0));
		dest.writeByte((byte) (isVideoEnd ? 1 : 0));
		dest.writeInt(effectItemId);
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild Parcelable objects.
	 */
	public static final Creator<InputRes> CREATOR = new InputResCreator();

}

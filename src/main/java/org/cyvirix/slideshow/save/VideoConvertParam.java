/*
 * Collects everything a video save needs: output path and size, theme, source image list, audio
 * path, timing and volume, lists of images, GIFs, special effects, particle tracks and filter
 * helpers, a start and end in milliseconds, fit mode, background colour and blur, and encoder
 * frame rate, bit rate and key-frame interval. It is Parcelable, and the Parcel constructor and
 * writeToParcel must stay in step field by field; every list uses writeTypedList and
 * createTypedArrayList with the element type's CREATOR.
 */
package org.cyvirix.slideshow.save;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynefen.slideshow.save.VideoGif;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.List;

import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilterHelper;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.save.VideoImage;
import org.cynefen.slideshow.utils.VideoImageRes;

public class VideoConvertParam implements Parcelable{

    //save params:
    public String outputFileName;
    public int themeIndex = -1;

    public String themeName;
    public int themeSaveType = 0;
    public List<VideoImageRes> mSrcLists;

    public String audioPath;

    public int audioStartMs = 0;
    public int audioEndMs = 0;
    public int audioPlayAtMs = 0;
    public int durationMSecs = 1;
    /**
     * Not written to or read from the parcel, so a copy rebuilt from a Parcel always holds 0 here.
     */
    public int audioTotalMSecs = 0;

    public float audioVolume = 1.0f;

    public int audioCycle = 1;

    public ArrayList<VideoImage> imags;

    public ArrayList<VideoGif> gifs;

    public ArrayList<SpecialEffectRes> specialEffectLists;

    public ArrayList<ParticleTrack> mParticleTracks;

    public List<FunctionFilterHelper> functionFilterHelpers;

    public String inputFileName;

    public boolean isSaveAsMp3 = false;

    public int procMode = 0;

    public boolean cuted = true;

    public int startMiSec = 0;
    public int endMiSec = 0;

    //fit mode
    public int fitState = 1;
    //default white
    public int bgColor = 0xFFFFFFFF;
    public int blurSize = 0;

    public String tmpDirPath = null;

    public int outputWidth = 720;
    public int outputHeight = 720;
    //ffmpeg opt param
    public int videoFPS = 25;
    public int videoBPS = 0;
    public int videoIFI = 1;//key-frame interval

    public ArrayList<InputRes> mInputResAar = null;

    public boolean isNeedTestSupport = false;

    public VideoConvertParam(){

    }



    /**
     * Reads fields in the same order writeToParcel writes them, and a shift anywhere misaligns
     * every later field. A list written as null comes back null, and a non-null list comes back as
     * a new ArrayList built by the element type's CREATOR.
     */
    protected VideoConvertParam(Parcel in) {
        outputFileName = in.readString();
        themeIndex = in.readInt();
        themeName = in.readString();
        themeSaveType = in.readInt();
        mSrcLists = in.createTypedArrayList(VideoImageRes.CREATOR);
        audioPath = in.readString();
        audioStartMs = in.readInt();
        audioEndMs = in.readInt();
        audioPlayAtMs = in.readInt();
        durationMSecs = in.readInt();
        audioVolume = in.readFloat();
        audioCycle = in.readInt();
        imags = in.createTypedArrayList(VideoImage.CREATOR);
        gifs = in.createTypedArrayList(VideoGif.CREATOR);
        specialEffectLists = in.createTypedArrayList(SpecialEffectRes.CREATOR);
        mParticleTracks = in.createTypedArrayList(ParticleTrack.CREATOR);
        functionFilterHelpers = in.createTypedArrayList(FunctionFilterHelper.CREATOR);
        inputFileName = in.readString();
        // Booleans travel as an int, 1 or 0, and any positive value reads as true.
        isSaveAsMp3 = in.readInt() > 0;
        procMode = in.readInt();
        cuted = in.readInt() > 0;
        startMiSec = in.readInt();
        endMiSec = in.readInt();
        fitState = in.readInt();
        bgColor = in.readInt();
        blurSize = in.readInt();
        tmpDirPath = in.readString();
        outputWidth = in.readInt();
        outputHeight = in.readInt();
        videoFPS = in.readInt();
        videoBPS = in.readInt();
        videoIFI = in.readInt();
        mInputResAar = in.createTypedArrayList(InputRes.CREATOR);
        isNeedTestSupport = in.readInt() > 0;
    }

    /**
     * Parcel looks up this public static field by name when rebuilding instances.
     */
    public static final Creator<VideoConvertParam> CREATOR = new VideoConvertParamCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outputFileName);
        dest.writeInt(themeIndex);
        dest.writeString(themeName);
        dest.writeInt(themeSaveType);
        // Element order in each list is kept, and each element writes itself through its own
        // writeToParcel.
        dest.writeTypedList(mSrcLists);
        dest.writeString(audioPath);
        dest.writeInt(audioStartMs);
        dest.writeInt(audioEndMs);
        dest.writeInt(audioPlayAtMs);
        dest.writeInt(durationMSecs);
        dest.writeFloat(audioVolume);
        dest.writeInt(audioCycle);
        dest.writeTypedList(imags);
        dest.writeTypedList(gifs);
        dest.writeTypedList(specialEffectLists);
        dest.writeTypedList(mParticleTracks);
        dest.writeTypedList(functionFilterHelpers);
        dest.writeString(inputFileName);
        dest.writeInt(isSaveAsMp3 ? 1 : 0);
        dest.writeInt(procMode);
        dest.writeInt(cuted ? 1 : 0);
        dest.writeInt(startMiSec);
        dest.writeInt(endMiSec);
        dest.writeInt(fitState);
        dest.writeInt(bgColor);
        dest.writeInt(blurSize);
        dest.writeString(tmpDirPath);
        dest.writeInt(outputWidth);
        dest.writeInt(outputHeight);
        dest.writeInt(videoFPS);
        dest.writeInt(videoBPS);
        dest.writeInt(videoIFI);
        dest.writeTypedList(mInputResAar);
        // This is the last field in the stream, so a new field must be appended here and read at
        // the same point in the constructor.
        dest.writeInt(isNeedTestSupport ? 1 : 0);
    }
}

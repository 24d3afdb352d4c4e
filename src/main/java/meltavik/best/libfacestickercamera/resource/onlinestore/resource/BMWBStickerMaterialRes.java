/*
 * Holds the data for one downloadable sticker material: background and sticker file names,
 * per-layer frame timing values, face, ear and tooth point arrays, and scale and type numbers.
 * Instances are filled through setters and read back through getters, with no checks or derived
 * values in between. The class is Serializable, and toString reports only the unique name, timing
 * fields and file names.
 */
package meltavik.best.libfacestickercamera.resource.onlinestore.resource;

import java.io.Serializable;

public class BMWBStickerMaterialRes extends StickerResource implements
        Serializable {

    /**
     * None of the int fields is range-checked; each is 0 until its setter runs.
     */
    private int stickerAllCount;
    private int bg_time_frame;
    private int sticker_time_frame;
    private int tongue_time_frame;
    /**
     * Null until set, and toString then prints it as "null".
     */
    private String bg_file;
    private String sticker_file;
    /**
     * The setter stores the caller's array reference without copying, so later edits to that array
     * change this object, and the getter hands back the same array.
     */
    private float[] pointsFace; //关键点
    private float[] pointsEar; //关键点
    private float[] pointsTooth;
    private int faceType;

    private int stickerType;
    /**
     * Defaults to 0f rather than 1f when never set.
     */
    private float stickerScale; // 缩放比例
    private float eyeScale;

    public String getBg_file() {
        return bg_file;
    }

    public int getBg_time_frame() {
        return bg_time_frame;
    }

    public float getEyeScale() {
        return eyeScale;
    }

    public int getFaceType() {
        return faceType;
    }

    public float[] getPointsEar() {
        return pointsEar;
    }

    public float[] getPointsFace() {
        return pointsFace;
    }

    public float[] getPointsTooth() {
        return pointsTooth;
    }

    public int getStickerAllCount() {
        return stickerAllCount;
    }

    public float getStickerScale() {
        return stickerScale;
    }

    public int getStickerType() {
        return stickerType;
    }

    public String getSticker_file() {
        return sticker_file;
    }

    public int getSticker_time_frame() {
        return sticker_time_frame;
    }

    public int getTongue_time_frame() {
        return tongue_time_frame;
    }

    public void setBg_file(String bg_file) {
        this.bg_file = bg_file;
    }

    public void setBg_time_frame(int bg_time_frame) {
        this.bg_time_frame = bg_time_frame;
    }

    public void setEyeScale(float eyeScale) {
        this.eyeScale = eyeScale;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public void setPointsEar(float[] pointsEar) {
        this.pointsEar = pointsEar;
    }

    public void setPointsFace(float[] pointsFace) {
        this.pointsFace = pointsFace;
    }

    /**
     * Like the other array setters, this accepts null and an array of any length.
     */
    public void setPointsTooth(float[] pointsTooth) {
        this.pointsTooth = pointsTooth;
    }

    public void setStickerAllCount(int stickerAllCount) {
        this.stickerAllCount = stickerAllCount;
    }

    public void setStickerScale(float stickerScale) {
        this.stickerScale = stickerScale;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public void setSticker_file(String sticker_file) {
        this.sticker_file = sticker_file;
    }

    public void setSticker_time_frame(int sticker_time_frame) {
        this.sticker_time_frame = sticker_time_frame;
    }

    public void setTongue_time_frame(int tongue_time_frame) {
        this.tongue_time_frame = tongue_time_frame;
    }


    /**
     * The point arrays, face type, sticker type and scales are left out; getUniqueName is
     * inherited.
     */
    @Override
    public String toString() {
        return "uniqueName:" + getUniqueName() + " stickerAllCount:"
                + stickerAllCount + " bg_time_frame:" + bg_time_frame + "  sticker_time_frame:"
                + sticker_time_frame + "  tongue_time_frame:"
                + tongue_time_frame + " bg_file:" + bg_file + " sticker_file:" + sticker_file;

    }

}

package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.Border.FSBorderInfo;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;

import org.galmerix.lib.filter.gpu.GPUFilterType;

// Ordinal lookup tables used by switch statements over these enums.
class EnumSwitchMaps {
    
    /**
     * Indexed by FrameShape ordinal: SQUARE holds 1, RECTANGLE holds 2, and every other slot keeps
     * the default 0, meaning no code was assigned.
     */
    static final int[] $SwitchMap$meltavik$best$libfacestickercamera$Border$Resource$FSFrameBorderManager$FrameShape = new int[FSFrameBorderManager.FrameShape.values().length];
    
    /**
     * Created and filled in the static block below, after the FrameShape entries.
     */
    static final int[] $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType;

    /**
     * Created in the static block once the BorderType table is done.
     */
    static final int[] $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType;
    
    static {
        // Each entry sits in its own try. A constant missing from the enum at run time raises
        // NoSuchFieldError, which then skips only that entry and leaves the rest of the table
        // filled.
        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$Resource$FSFrameBorderManager$FrameShape[FSFrameBorderManager.FrameShape.SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$Resource$FSFrameBorderManager$FrameShape[FSFrameBorderManager.FrameShape.RECTANGLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        // Sized from values() at class initialisation, so there is always one slot per constant.
        // New constants get a slot but stay 0 until given an entry here.
        $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType = new int[FSBorderInfo.BorderType.values().length];

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.THREE_LEFT_SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.THREE_TOP_SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.FOUR_RIGHTTOP_SMALL_SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.THREE_LEFTTBOTTOM_SMALL_SQUARE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.TWO_BOTTOM_SMALL_SQUARE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.THREE_LEFT_RECTANGLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.THREE_TOP_RECTANGLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.FOUR_RIGHTTOP_SMALL_RECTANGLE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.THREE_LEFTTBOTTOM_SMALL_RECTANGLE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$meltavik$best$libfacestickercamera$Border$FSBorderInfo$BorderType[FSBorderInfo.BorderType.TWO_BOTTOM_SMALL_RECTANGLE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {

        }

        // Sixteen filters get codes 1 to 16 in the order listed. The codes are chosen here rather
        // than taken from ordinals, so reordering GPUFilterType needs no change. Changing a code,
        // though, must be matched wherever that code is compared.
        $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType = new int[GPUFilterType.values().length];

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.ALSA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.BETTY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.GARBO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.HEPBURN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.INGRID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.LILIANE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.MIHO.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.MONROE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.SHIRLEY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.SOPHIA.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.SURI.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.TAYLOR.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.VIVIEN.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.AUDREY.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.CLARENDON.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            $SwitchMap$org$galmerix$lib$filter$gpu$GPUFilterType[GPUFilterType.DOGPATCH.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {

        }
    }
}

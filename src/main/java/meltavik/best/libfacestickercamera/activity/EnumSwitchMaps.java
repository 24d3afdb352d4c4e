/*
 * Builds three int tables, indexed by enum ordinal, that turn each listed constant of a
 * frame-shape enum, a border-type enum and a GPU filter-type enum into a small positive case
 * number. A switch can then branch on that number instead of on the enum itself. The tables are
 * filled once, when the class is loaded. Each array is sized from values().length of the enum as
 * it exists at run time. Each assignment has its own try block, so a constant that cannot be
 * resolved skips only its own entry and leaves it at 0.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.Border.FSBorderInfo;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;

import org.galmerix.lib.filter.gpu.GPUFilterType;

// Ordinal lookup tables used by switch statements over these enums.
class EnumSwitchMaps {
    
    /**
     * SQUARE maps to 1 and RECTANGLE to 2. Any other shape keeps the default 0, which no case
     * label in 1..2 matches.
     */
    static final int[] FRAME_SHAPE_CASES = new int[FSFrameBorderManager.FrameShape.values().length];
    
    /**
     * Ten border layouts map to 1..10. The five square variants take 1 to 5 and the rectangle
     * variants take 6 to 10, in the same layout order.
     */
    static final int[] BORDER_TYPE_CASES;

    /**
     * Sixteen filter types map to 1..16. Any filter type not listed below stays 0.
     */
    static final int[] FILTER_TYPE_CASES;
    
    static {
        // Only NoSuchFieldError is caught. A constant missing from the loaded enum leaves its slot
        // at 0, and the entries after it are still filled.
        try {
            FRAME_SHAPE_CASES[FSFrameBorderManager.FrameShape.SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FRAME_SHAPE_CASES[FSFrameBorderManager.FrameShape.RECTANGLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        // This array is created after the frame-shape entries, inside the same static block, so
        // the final field is assigned exactly once before any of its writes.
        BORDER_TYPE_CASES = new int[FSBorderInfo.BorderType.values().length];

        try {
            // These numbers must agree with the case labels of whatever switch reads this table.
            // Changing one redirects that constant to another branch.
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.THREE_LEFT_SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.THREE_TOP_SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.FOUR_RIGHTTOP_SMALL_SQUARE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.THREE_LEFTTBOTTOM_SMALL_SQUARE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.TWO_BOTTOM_SMALL_SQUARE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.THREE_LEFT_RECTANGLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.THREE_TOP_RECTANGLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.FOUR_RIGHTTOP_SMALL_RECTANGLE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.THREE_LEFTTBOTTOM_SMALL_RECTANGLE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            BORDER_TYPE_CASES[FSBorderInfo.BorderType.TWO_BOTTOM_SMALL_RECTANGLE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {

        }

        // Sizing from the current GPUFilterType.values() keeps every ordinal used below in range,
        // even if constants are added or reordered.
        FILTER_TYPE_CASES = new int[GPUFilterType.values().length];

        try {
            FILTER_TYPE_CASES[GPUFilterType.ALSA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.BETTY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.GARBO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.HEPBURN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.INGRID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.LILIANE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.MIHO.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.MONROE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.SHIRLEY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.SOPHIA.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.SURI.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.TAYLOR.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.VIVIEN.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            // The case numbers follow the order of these statements, not the enum ordinals. If
            // AUDREY had ordinal 0, FILTER_TYPE_CASES[0] would hold 14.
            FILTER_TYPE_CASES[GPUFilterType.AUDREY.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.CLARENDON.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            FILTER_TYPE_CASES[GPUFilterType.DOGPATCH.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {

        }
    }
}

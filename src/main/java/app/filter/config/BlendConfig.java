/*
 * Holds one blend entry of a ThemeConfig as public fields with defaults. Nothing is computed here,
 * and the array fields stay null until assigned.
 */
package app.filter.config;

public class BlendConfig {
    public String blendName = "blend_1_1";
    public int enabled = 0;
    public int baseLayer = -1;
    public int blendMode = 0;
    public int minValue = -100;
    public int mode = 0;
    public int strength = 0;
    public int threshold = -100;
    public int order = 0;
    public int count = 0;
    
    public float[] maskWeights = null;
    public float[] blendWeights;
    public float[] gains = null;
    public float[] colorMatrix = null;
    public float[] opacities = null;
    
    public int[] blendIndices;
}

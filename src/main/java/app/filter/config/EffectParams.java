/*
 * Holds the parameters of one effect as public fields: scalar adjustments, per-point and
 * per-channel arrays, mask coordinates and layer placement. LayerGroup keeps a list of these and
 * RenderRequest carries one.
 */
package app.filter.config;

public class EffectParams {
    public float[] lutData;
    public int[] pixelIndices;
    
    public float exposure = 0.0f;
    public float contrast = 0.0f;
    public float saturation = 0.0f;
    public float warmth = 0.0f;
    public float tint = 0.0f;
    public float temperature = 0.0f;
    
    public float fade = 0.0f;
    public float lift = 0.0f;
    public float highlights = 0.0f;
    public float shadows = 0.0f;
    
    /**
     * grainAmount is the only float defaulting to 0.1. Apart from opacity and scale at 1 and
     * textureId at -1, every other scalar starts at 0.
     */
    public float grainAmount = 0.1f;
    public float vignette = 0.0f;
    public float sharpness = 0.0f;
    public float clarity = 0.0f;
    public int sharpenLevel = 0;
    
    public float[] levelLow;
    public float[] levelMid;
    public float[] levelHigh;
    public float[] hueShift;
    public float[] satCurve;
    public float[] brightCurve;
    public float[] toneCurve;
    
    public float[] vignetteX;
    public float[] vignetteY;
    public float[] grainMap;
    
    public float hueAngle = 0.0f;
    public float dehaze = 0.0f;
    public float noise = 0.0f;
    
    public int textureId = -1;
    public int[] maskX;
    public int[] maskY;
    public float[] tintGain;
    
    public float[][] curveRed;
    public float[][] curveGreen;
    public float[] tintHighlight;
    public float[] tintShadow;
    public float[] tintMid;
    
    public int layerIndex = 0;
    public String filterName = null;
    public int blendMode = 0;
    public int flipMode = 0;
    public int rotation = 0;
    public int scale = 1;
    public int blurRadius = 0;
    public int edgeMode = 0;
    public float opacity = 1.0f;
}

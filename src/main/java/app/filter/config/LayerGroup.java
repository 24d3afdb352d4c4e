/*
 * Groups a list of EffectParams under one layer id and intensity.
 */
package app.filter.config;

import java.util.List;

public class LayerGroup {
    public int layerId = -1;
    public List<EffectParams> effects;
    public float intensity = 1.0f;
}

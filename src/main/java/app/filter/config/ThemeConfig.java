/*
 * Describes a theme as public fields: identity, type and enabled flag, plus lists of layer groups,
 * image specs, blends and geometries that make up its content.
 */
package app.filter.config;

import java.util.List;

public class ThemeConfig {
    public String themeId = null;
    public String themeName = null;
    public String type = "ThemeFilter";
    public String description = null;
    public boolean enabled = true;
    public List<Object> items;
    
    public List<LayerGroup> layerGroups;
    
    public List<ImageSpec> imageSpecs;
    public List<BlendConfig> blends;
    public List<GeometryConfig> geometries;
    
}

/*
 * Maps each GPUFilterType value to a newly built image filter. The blend types and several
 * single-look types return one filter made by GPUFilterCreator, either from a class alone or from
 * an asset path plus a class. The other looks collect their steps into a list and return a
 * GPUImageFilterGroup over it. Radial steps take a PointF center that each case sets before
 * building them, and cases that never set it keep the default of (0.5, 0.5).
 */
package app.filter;

import android.content.Context;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import org.galmerix.lib.filter.gpu.GPUFilterCreator;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.a.BrightnessFilter;
import org.galmerix.lib.filter.gpu.a.ContrastFilter;
import org.galmerix.lib.filter.gpu.a.SaturationFilter;
import org.galmerix.lib.filter.gpu.b.MultiplyBlendFilter;
import org.galmerix.lib.filter.gpu.b.NormalBlendFilter;
import org.galmerix.lib.filter.gpu.b.OverlayBlendFilter;
import org.galmerix.lib.filter.gpu.b.ScreenBlendFilter;
import org.galmerix.lib.filter.gpu.b.SoftLightBlendFilter;
import org.galmerix.lib.filter.gpu.father.GPUFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.g.ToneMapFilter;
import org.galmerix.lib.filter.gpu.m.RadialLightFilter;
import org.galmerix.lib.filter.gpu.m.RadialMapFilter;
import org.galmerix.lib.filter.gpu.m.RadialOverlayMapFilter;

public class FilterFactory {

	/**
	 * Builds a fresh filter for each call; the multi-step looks wrap their steps in a GPUImageFilterGroup, and the
	 * order of the list is the order they are added here.
	 */
	public static GPUImageFilter createFilter(Context mContext, GPUFilterType type){
		// Default center at the middle of the image in normalized coordinates; SIERRA and TOASTER
		// never change it, so their radial steps use (0.5, 0.5).
		PointF center=new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        float vig_scale[]={0,0,0};
        float di_scale[]={0,0,0};
        float df_scale[]={0,0,0};

        // Step list for the grouped looks; it is created on each call, so steps never carry over
        // between calls, and the single-filter cases return without touching it.
        List<GPUImageFilter> files=new LinkedList<GPUImageFilter>();
        // Every case either returns a filter or falls out of the switch to the plain filter below.
        switch(type){
        // The four blend types are built from their class alone, with no asset path or center.
        case BLEND_SCREEN:
            return GPUFilterCreator.create(mContext, ScreenBlendFilter.class);
        case BLEND_MULTIPLY:
            return GPUFilterCreator.create(mContext, MultiplyBlendFilter.class);
        case BLEND_OVERLAY:
            return GPUFilterCreator.create(mContext, OverlayBlendFilter.class);
        case BLEND_SOFT_LIGHT:
            return GPUFilterCreator.create(mContext, SoftLightBlendFilter.class);

        case AMARO:
            // The center is set before the steps are built because GPUFilterCreator.create and
            // RadialLightFilter are handed this same PointF object.
            center.x = 0.55f;
            center.y = 0.45f;
            // AMARO runs four steps in this order: contrast at 1.1, a radial map, a radial light
            // and a radial overlay map, all three radial steps around (0.55, 0.45).
            files.add(new ContrastFilter(1.1f));
            // This create overload takes an asset path, the center and two floats before the
            // class; RadialMapFilter gets the pair 0.2 and 0.75 here and in RISE.
            files.add(GPUFilterCreator.create(mContext, "filter/Classic/Gloss/map.png", center, 0.2f, 0.75f, RadialMapFilter.class));
            files.add(new RadialLightFilter(center,0.f, -0.2f, 0.3f, 0.75f));
            files.add(GPUFilterCreator.create(mContext, "filter/Classic/Gloss/overlay_map.png", center, 0.3f, 0.75f, RadialOverlayMapFilter.class));
            return new GPUImageFilterGroup(files);
        case ASHBY:
            // ASHBY centers its radial light at (0.35, 0.35), then passes 0 to SaturationFilter
            // before a tone map from an asset is applied last.
            center.x = 0.35f;
            center.y = 0.35f;
            files.add(new ContrastFilter(1.1f));
            files.add(new RadialLightFilter(center,0.18f, -0.2f, 0.2f, 0.75f));
            files.add(new SaturationFilter(0.f));
            // createWithAsset takes only the asset path and the class, so no center or extra
            // floats reach ToneMapFilter.
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/BW/ashby/tonemap.png", ToneMapFilter.class));
            return new GPUImageFilterGroup(files);
        case HEFE:
            // HEFE, NASHVILLE, KELVIN and WALDEN are each a single tone map built from one asset
            // and returned without a group.
            return GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Passion/map.png", ToneMapFilter.class);
        case NASHVILLE:
            return GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Pizazz/map.png", ToneMapFilter.class);
        case RISE:
            center.x = 0.55f;
            center.y = 0.45f;
            files.add(new ContrastFilter(1.1f));
            files.add(GPUFilterCreator.create(mContext, "filter/Classic/Listless/map.png", center, 0.2f, 0.75f, RadialMapFilter.class));
            files.add(new RadialLightFilter(center,0.05f, -0.27f, 0.3f, 0.75f));
            return new GPUImageFilterGroup(files);
        case HUDSON:
            // HUDSON puts its tone map between contrast and the radial light, with the light
            // centered at (0.6, 0.65).
            center.x = 0.6f;
            center.y = 0.65f;
            files.add(new ContrastFilter(1.1f));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Icy/map.png", ToneMapFilter.class));
            files.add(new RadialLightFilter(center,0.09f, -0.2f, 0.3f, 0.8f));
            return new GPUImageFilterGroup(files);
        case KELVIN:
            return GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Alone/map.png", ToneMapFilter.class);
        case VALENCIA:
            // VALENCIA uses no center: a tone map, then a normal blend with a second asset, then
            // brightness 0.02.
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Fade/map.png", ToneMapFilter.class));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Fade/gradient_map.png", NormalBlendFilter.class));
            files.add(new BrightnessFilter(0.02f));
            return new GPUImageFilterGroup(files);
        case SIERRA:
            // SIERRA puts the normal blend first and the tone map last, around a radial light that
            // keeps the default center.
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Mild/soft_light.png", NormalBlendFilter.class));
            files.add(new RadialLightFilter(center, 0.1f, -0.25f, 0.3f, 0.75f));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Mild/map.png", ToneMapFilter.class));
            return new GPUImageFilterGroup(files);
        case TOASTER:
            // TOASTER also keeps the default center, which RadialMapFilter and RadialLightFilter
            // share here.
            files.add(GPUFilterCreator.create(mContext, "filter/Classic/Vigour/map.png", center, 0.3f, 0.75f, RadialMapFilter.class));
            files.add(new RadialLightFilter(center,0.16f, -0.2f, 0.2f, 0.75f));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Vigour/color_shift_map.png", ToneMapFilter.class));
            return new GPUImageFilterGroup(files);

        case MAYFAIR:
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Versa/colorGradient.png", ToneMapFilter.class));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Versa/colorOverlay.png", NormalBlendFilter.class));
            // MAYFAIR adds three RadialLightFilter steps, each with its own center.
            center.x = 0.3f;
            center.y = 0.48f;
            files.add(new RadialLightFilter(center,0.08f, 0.f, 0.1f, 0.25f));
            // A new PointF is made before the next center is set, because the earlier RadialLightFilter was
            // built with the previous object and mutating it could shift that step too.
            center=new PointF();
            center.x = 0.6f;
            center.y = 0.55f;
            files.add(new RadialLightFilter(center,0.05f, 0.f, 0.1f, 0.2f));
            center=new PointF();
            center.x = 0.53f;
            center.y = 0.99f;
            files.add(new RadialLightFilter(center,0.1f, 0.f, 0.1f, 0.25f));
            return new GPUImageFilterGroup(files);

        case BRANNAN:
            // BRANNAN chains three tone maps from separate assets in the listed order and ends
            // with SaturationFilter at 0.6.
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Drama/luma_map.png", ToneMapFilter.class));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Drama/blowout_map.png", ToneMapFilter.class));
            files.add(GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Drama/map.png", ToneMapFilter.class));
            files.add(new SaturationFilter(0.6f));
            return new GPUImageFilterGroup(files);
        case WALDEN:
            return GPUFilterCreator.createWithAsset(mContext, "filter/Classic/Pale/map.png", ToneMapFilter.class);
		}
		// Reached only by a type that no case above handles: it passes the image through unchanged.
		// It takes a second image too, as the blend bars hand one to whatever type they get.
		return new GPUFilter(null);
	}
}

package app.filter;

import android.content.Context;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.a.k;
import org.galmerix.lib.filter.gpu.b.r;
import org.galmerix.lib.filter.gpu.b.v;
import org.galmerix.lib.filter.gpu.b.w;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.g.t;
import org.galmerix.lib.filter.gpu.j_2;
import org.galmerix.lib.filter.gpu.m.l;
import org.galmerix.lib.filter.gpu.m.q;
import org.cynefen.lib.filter.gpu.funcfilter.c_2;

public class FilterFactory {

	/**
	 * Builds a fresh filter for each call; the multi-step looks wrap their steps in c_2, and the
	 * order of the list is the order they are added here.
	 */
	public static GPUImageFilter createFilter(Context mContext, GPUFilterType type){
		// Shared center for the looks that take one; it defaults to the middle of the image (0.5,
		// 0.5) and some cases move it before use.
		PointF center=new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        float vig_scale[]={0,0,0};
        float di_scale[]={0,0,0};
        float df_scale[]={0,0,0};

        // Collects the steps of a multi-step look; the single-step cases return before adding
        // anything.
        List<GPUImageFilter> files=new LinkedList<GPUImageFilter>();
        // Every case either returns a filter or falls out of the switch to the exception below, so
        // a type with no case here always throws.
        switch(type){
        case BLEND_SCREEN:
            return j_2.a(mContext, v.class);
        case BLEND_MULTIPLY:
            return j_2.a(mContext,r.class);
        case BLEND_OVERLAY:
            return j_2.a(mContext, org.galmerix.lib.filter.gpu.b.t.class);
        case BLEND_SOFT_LIGHT:
            return j_2.a(mContext, w.class);

        case AMARO:
            // The center is set before the steps are built because j_2.a and b_2 are handed this
            // same PointF object.
            center.x = 0.55f;
            center.y = 0.45f;
            files.add(new org.galmerix.lib.filter.gpu.a.b_2(1.1f));
            files.add(j_2.a(mContext, "filter/Classic/Gloss/map.png", center, 0.2f, 0.75f, q.class));
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.f, -0.2f, 0.3f, 0.75f));
            files.add(j_2.a(mContext, "filter/Classic/Gloss/overlay_map.png", center, 0.3f, 0.75f, l.class));
            return new c_2(files);
        case ASHBY:
            center.x = 0.35f;
            center.y = 0.35f;
            files.add(new  org.galmerix.lib.filter.gpu.a.b_2(1.1f));
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.18f, -0.2f, 0.2f, 0.75f));
            files.add(new k(0.f));
            files.add(j_2.b(mContext, "filter/BW/ashby/tonemap.png", t.class));
            return new c_2(files);
        case HEFE:
            return j_2.b(mContext, "filter/Classic/Passion/map.png", t.class);
        case NASHVILLE:
            return j_2.b(mContext, "filter/Classic/Pizazz/map.png", t.class);
        case RISE:
            center.x = 0.55f;
            center.y = 0.45f;
            files.add(new  org.galmerix.lib.filter.gpu.a.b_2(1.1f));
            files.add(j_2.a(mContext, "filter/Classic/Listless/map.png", center, 0.2f, 0.75f, q.class));
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.05f, -0.27f, 0.3f, 0.75f));
            return new c_2(files);
        case HUDSON:
            center.x = 0.6f;
            center.y = 0.65f;
            files.add(new  org.galmerix.lib.filter.gpu.a.b_2(1.1f));
            files.add(j_2.b(mContext, "filter/Classic/Icy/map.png", t.class));
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.09f, -0.2f, 0.3f, 0.8f));
            return new c_2(files);
        case KELVIN:
            return j_2.b(mContext, "filter/Classic/Alone/map.png", t.class);
        case VALENCIA:
            files.add(j_2.b(mContext, "filter/Classic/Fade/map.png", t.class));
            files.add(j_2.b(mContext, "filter/Classic/Fade/gradient_map.png", org.galmerix.lib.filter.gpu.b.q.class));
            files.add(new org.galmerix.lib.filter.gpu.a.a_2(0.02f));
            return new c_2(files);
        case SIERRA:
            files.add(j_2.b(mContext, "filter/Classic/Mild/soft_light.png", org.galmerix.lib.filter.gpu.b.q.class));
            // SIERRA never moves the center, so this step uses the default (0.5, 0.5).
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center, 0.1f, -0.25f, 0.3f, 0.75f));
            files.add(j_2.b(mContext, "filter/Classic/Mild/map.png", t.class));
            return new c_2(files);
        case TOASTER:
            // TOASTER also keeps the default center of (0.5, 0.5).
            files.add(j_2.a(mContext, "filter/Classic/Vigour/map.png", center, 0.3f, 0.75f, q.class));
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.16f, -0.2f, 0.2f, 0.75f));
            files.add(j_2.b(mContext, "filter/Classic/Vigour/color_shift_map.png", t.class));
            return new c_2(files);

        case MAYFAIR:
            files.add(j_2.b(mContext, "filter/Classic/Versa/colorGradient.png", t.class));
            files.add(j_2.b(mContext, "filter/Classic/Versa/colorOverlay.png", org.galmerix.lib.filter.gpu.b.q.class));
            // MAYFAIR adds three b_2 steps, each with its own center.
            center.x = 0.3f;
            center.y = 0.48f;
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.08f, 0.f, 0.1f, 0.25f));
            // A new PointF is made before the next center is set, because the earlier b_2 was
            // built with the previous object and mutating it could shift that step too.
            center=new PointF();
            center.x = 0.6f;
            center.y = 0.55f;
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.05f, 0.f, 0.1f, 0.2f));
            center=new PointF();
            center.x = 0.53f;
            center.y = 0.99f;
            files.add(new org.galmerix.lib.filter.gpu.m.b_2(center,0.1f, 0.f, 0.1f, 0.25f));
            return new c_2(files);

        case BRANNAN:
            files.add(j_2.b(mContext, "filter/Classic/Drama/luma_map.png", t.class));
            files.add(j_2.b(mContext, "filter/Classic/Drama/blowout_map.png", t.class));
            files.add(j_2.b(mContext, "filter/Classic/Drama/map.png", t.class));
            files.add(new k(0.6f));
            return new c_2(files);
        case WALDEN:
            return j_2.b(mContext, "filter/Classic/Pale/map.png", t.class);
		}
		// Reached only by a type that no case above handles.
		throw new IllegalStateException("No filter of that type!");
	}
}

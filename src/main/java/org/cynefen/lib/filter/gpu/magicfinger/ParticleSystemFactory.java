/*
 * Maps the type string of a MagicBean to a concrete particle renderer, passing the context, a
 * fixed integer and the bean to the chosen constructor. Names are matched case-insensitively
 * against a fixed set; a null context, a null bean, an empty or null type, or an unknown type all
 * give null. MagicFingerFilter then keeps no renderer and draws nothing.
 */
package org.cynefen.lib.filter.gpu.magicfinger;

import android.content.Context;
import android.util.Log;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.particle.GridSpriteFilter;
import org.cynefen.lib.filter.gpu.magicfinger.particle.LoveParticleSystem;
import org.cynefen.lib.filter.gpu.magicfinger.particle.MagicGravityEffect;
import org.cynefen.lib.filter.gpu.magicfinger.particle.MagicGridEffect;
import org.cynefen.lib.filter.gpu.magicfinger.particle.MagicScatterEffect;
import org.cynefen.lib.filter.gpu.magicfinger.particle.MagicSpiralEffect;
import org.cynefen.lib.filter.gpu.magicfinger.particle.NewYearParticleSystem;
import org.cynefen.lib.filter.gpu.magicfinger.particle.NoteParticleSystem;
import org.cynefen.lib.filter.gpu.magicfinger.particle.ParticleRenderer;
import org.cynefen.lib.filter.gpu.magicfinger.particle.RadialBurstFilter;
import org.cynefen.lib.filter.gpu.magicfinger.particle.RandomSpreadFilter;
import org.cynefen.lib.filter.gpu.magicfinger.particle.TrailDotFilter;
import org.cynefen.lib.filter.gpu.magicfinger.particle.TrailFadeFilter;
import org.cynefen.lib.filter.gpu.magicfinger.particle.TrailWaveFilter;
import org.cynefen.lib.filter.gpu.magicfinger.particle.WavePathFilter;

public class ParticleSystemFactory {

    /**
     * Every rejected input returns null instead of throwing, so callers must check the result
     * before using it.
     */
    public static ParticleRenderer createParticleSystem(Context context, MagicBean bean) {
        ParticleRenderer filter;

        if (context == null) {
            return null;
        }
        if (bean == null) {
            return null;
        }

        // Only a null or empty type is logged; an unknown type falls through to the default case
        // silently.
        String magicName = bean.getType();
        if (magicName == null || magicName.length() == 0) {
            Log.i("ParticleSystemFactory", "create: MagicBean's magicName is error");
            return null;
        }

        switch (magicName.toLowerCase()) {
            case "fire":
                // The integer argument differs by type and is 30, 60, 90, 150 or 300 across the
                // cases below.
                filter = new GridSpriteFilter(context, 60, bean);
                break;
            case "heart":
                filter = new TrailDotFilter(context, 90, bean);
                break;
            case "lips":
                filter = new RadialBurstFilter(context, 90, bean);
                break;
            case "love":
                filter = new LoveParticleSystem(context, 90, bean);
                break;
            case "butterfly":
                // "butterfly" and "jellyfish" build the same class with the same integer, so they
                // can differ only through the bean's contents.
                filter = new TrailWaveFilter(context, 30, bean);
                break;
            case "star":
                filter = new MagicSpiralEffect(context, 150, bean);
                break;
            case "stardust":
                filter = new MagicGridEffect(context, 300, bean);
                break;
            case "snow":
                filter = new MagicGravityEffect(context, 90, bean);
                break;
            case "rose":
                filter = new MagicScatterEffect(context, 90, bean);
                break;
            case "bubble":
                filter = new WavePathFilter(context, 90, bean);
                break;
            case "note":
                filter = new NoteParticleSystem(context, 90, bean);
                break;
            case "jellyfish":
                filter = new TrailWaveFilter(context, 30, bean);
                break;
            case "balloon":
                filter = new RandomSpreadFilter(context, 90, bean);
                break;
            case "flyheart":
                filter = new TrailFadeFilter(context, 90, bean);
                break;
            case "newyear":
                filter = new NewYearParticleSystem(context, 90, bean);
                break;

            // Any other name leaves filter null, and that null is what the method returns.
            default: {
                filter = null;
            }


        }


        return filter;
    }

}

/*
 * Turns string keys into effect objects. createEffectByName maps a visual effect name to a
 * ParticleEffect, or to null when there is no match. createParticleEffect builds a particle filter
 * from a ParticleData: it chooses the class from its particle key, optionally loads a sprite from
 * the "particle/" asset folder, and always passes the data back into the filter.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.galmerix.lib.bitmap.BitmapDecoder;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effect.CakeDecorRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.BlueFlagRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ParticleTextEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.CloudEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.AnimalParticleEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ElephantEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.GradientEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.BarsEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.HeartTrioEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.HeartFlowerEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.HeartLineEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.BarGraphRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.BarSpectrumEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.LampEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.LoveEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.MusicNoteEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.RadialBarEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.RoadCarRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ParticleEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.CircleDotRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.GradientLineRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.RadioRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ManHandRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleData;

public class EffectFactory {

    /**
     * Matching uses String.equals through the switch, so keys are exact and case-sensitive;
     * "music" and "Music" are different. The result is null for a null or empty name, for the
     * three names grouped below and for any unknown name, so callers must check for null.
     */
    public static ParticleEffect createEffectByName(String name){
        // Guards the switch, which would throw NullPointerException on a null string.
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                case "MusicWave":
                    return new RadialBarEffect();
                case "NightCar":
                    return new RoadCarRenderer();
                case "music":
                    return new MusicNoteEffect();
                case "cloud":
                    return new CloudEffect();
                // No effect exists for these names: null, which ParticleRenderer skips.
                case "water":
                case "emoji":
                case "heart":
                    return null;
                case "Dolphin":
                    return new AnimalParticleEffect();
                case "Elephant":
                    return new ElephantEffect();
                case "ParticleLine":
                    return new GradientLineRenderer();
                case "JumpLine":
                    return new BarGraphRenderer();
                case "GradientFrame":
                    return new GradientEffect();
                case "Lamp":
                    return new LampEffect();
                case "LoveWords":
                    return new LoveEffect();
                case "Radio":
                    return new RadioRenderer();
                case "Yeah":
                    return new ManHandRenderer();
                case "BirthdayCake":
                    return new CakeDecorRenderer();
                case "BirthdayParty":
                    return new ParticleTextEffect();
                case "BirthdayLight":
                    return new BlueFlagRenderer();
                case "HeartTwo":
                    return new HeartLineEffect();
                case "HeartFour":
                    return new HeartTrioEffect();
                case "HeartFive":
                    return new BarsEffect();
                // The key is spelled "HeatOne", so callers must pass that exact string to get
                // HeartFlowerEffect.
                case "HeatOne":
                    return new HeartFlowerEffect();
                case "ParticleLine2":
                    return new CircleDotRenderer();
                case "JumpRect":
                    return new BarSpectrumEffect();
                // Unknown names fall through to the null return below.
                default:
                    break;
            }
        }
        return null;
    }
    /**
     * Returns null only when context or particleData is null; every other call returns a filter
     * that already has its ParticleData set.
     */
    public static AbstractParticleFilter createParticleEffect(Context context, ParticleData particleData) {
        if (context == null || particleData == null) {
            return null;
        }
        // Default for particle keys that match no case: a filter that draws nothing, so the caller
        // still gets a non-null object.
        AbstractParticleFilter particleFilter = new FallbackEffect(context);
        // An empty bitmap name gives a null sprite, which is passed unchanged to the chosen
        // filter's constructor.
        Bitmap loadBitmap = TextUtils.isEmpty(particleData.getBitmap()) ? null :
                BitmapDecoder.decodeAsset(context.getResources(),"particle/" +particleData.getBitmap());
        // getParticle() must not be null, since a switch on a null String throws
        // NullPointerException. Several classes share a simple name across packages (two
        // SnowEffect, two StarEffect, three RainEffect), which is why each case uses the fully
        // qualified name.
        switch (particleData.getParticle()){
            case "p1":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect.particle.ParticleFilter(context,
                    loadBitmap);
                break;
            case "p2":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.snow.SnowEffect(context,
                    loadBitmap);
                break;
            case "p3":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.star.StarEffect(context,
                    loadBitmap);
                break;
            case "p4":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.particles.rainfall.RainfallGenerator(context,
                    loadBitmap);
                break;
            case "p5":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.particles.rainwave.RainwaveGenerator(context,
                    loadBitmap);
                break;
            case "p6":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.star2.StarEffect(context,
                    loadBitmap);
                break;
            case "p7":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.rain2.RainEffect(context,
                    loadBitmap);
                break;
            // p8 is the only case that also receives the particle count from the data.
            case "p8":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.rain.RainEffect(context,
                    loadBitmap,particleData.getCount());
                break;
            case "p9":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.snow.SnowEffect(context,
                    loadBitmap);
                break;
            case "p10":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.rain.RainEffect(context,
                    loadBitmap);
                break;
            case "p11":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.tiled.TiledEffect(context,
                    loadBitmap);
                break;
        }
        // Applied to whatever filter was chosen, including the fallback.
        particleFilter.setParticleData(particleData);
        return particleFilter;
    }
}

package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.galmerix.lib.bitmap.BitmapDecoder;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effects.BirthdayCakeEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.BirthdayLightEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.BirthdayPartyEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.CloudEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.DolphinEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ElephantEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.EmojiEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.GradientFrameEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.HeartEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.HeartFiveEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.HeartFourEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.HeartOneEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.HeartTwoEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.JumpLineEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.JumpRectEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.LampEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.LoveWordsEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.MusicEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.MusicWaveEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.NightCarEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ParticleEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.ParticleLine2Effect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.ParticleLineEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.RadioEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.WaterEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effects.YeahEffect;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleData;

public class EffectFactory {

    /**
     * Names are matched exactly and case-sensitively; an empty, null or unknown name returns null.
     */
    public static ParticleEffect createEffectByName(String name){
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                case "MusicWave":
                    return new MusicWaveEffect();
                case "NightCar":
                    return new NightCarEffect();
                case "music":
                    return new MusicEffect();
                case "cloud":
                    return new CloudEffect();
                case "water":
                    return new WaterEffect();
                case "emoji":
                    return new EmojiEffect();
                case "heart":
                    return new HeartEffect();
                case "Dolphin":
                    return new DolphinEffect();
                case "Elephant":
                    return new ElephantEffect();
                case "ParticleLine":
                    return new ParticleLineEffect();
                case "JumpLine":
                    return new JumpLineEffect();
                case "GradientFrame":
                    return new GradientFrameEffect();
                case "Lamp":
                    return new LampEffect();
                case "LoveWords":
                    return new LoveWordsEffect();
                case "Radio":
                    return new RadioEffect();
                case "Yeah":
                    return new YeahEffect();
                case "BirthdayCake":
                    return new BirthdayCakeEffect();
                case "BirthdayParty":
                    return new BirthdayPartyEffect();
                case "BirthdayLight":
                    return new BirthdayLightEffect();
                case "HeartTwo":
                    return new HeartTwoEffect();
                case "HeartFour":
                    return new HeartFourEffect();
                case "HeartFive":
                    return new HeartFiveEffect();
                // The key is spelled "HeatOne", so callers must pass that exact string to get
                // HeartOneEffect.
                case "HeatOne":
                    return new HeartOneEffect();
                case "ParticleLine2":
                    return new ParticleLine2Effect();
                case "JumpRect":
                    return new JumpRectEffect();
                default:
                    break;
            }
        }
        return null;
    }
    /**
     * Returns null only when context or particleData is null; otherwise a filter is always
     * returned.
     */
    public static AbstractParticleFilter createParticleEffect(Context context, ParticleData particleData) {
        if (context == null || particleData == null) {
            return null;
        }
        // Default filter, kept when the particle code matches none of the cases below.
        AbstractParticleFilter particleFilter = new FallbackEffect(context);
        // An empty bitmap name gives a null bitmap, which each filter receives as is; names are
        // looked up under the "particle/" asset folder.
        Bitmap loadBitmap = TextUtils.isEmpty(particleData.getBitmap()) ? null :
                BitmapDecoder.decodeAsset(context.getResources(),"particle/" +particleData.getBitmap());
        // Particle codes run from "p1" to "p11"; a null code throws in this switch, because
        // switching on a null string throws NullPointerException.
        switch (particleData.getParticle()){
            case "p1":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect.particle.ParticleFilter(context,
                    loadBitmap);
                break;
            case "p2":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.snow.SnowEffect(context,
                    loadBitmap);
                break;
            case "p3":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.star.StarEffect(context,
                    loadBitmap);
                break;
            case "p4":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.particles.rainfall.RainfallGenerator(context,
                    loadBitmap);
                break;
            case "p5":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.particles.rainwave.RainwaveGenerator(context,
                    loadBitmap);
                break;
            case "p6":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.star2.StarEffect(context,
                    loadBitmap);
                break;
            case "p7":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.rain2.RainEffect(context,
                    loadBitmap);
                break;
            // Only the "p8" filter also takes the particle count from the data.
            case "p8":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.rain3.RainEffect(context,
                    loadBitmap,particleData.getCount());
                break;
            case "p9":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.snow2.SnowEffect(context,
                    loadBitmap);
                break;
            case "p10":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.effect2.rain.RainEffect(context,
                    loadBitmap);
                break;
            case "p11":particleFilter = new com.dorvatro.beauty.videoeditor.rhythm.tiled.TiledEffect(context,
                    loadBitmap);
                break;
        }
        // Every returned filter, the fallback included, gets the particle data.
        particleFilter.setParticleData(particleData);
        return particleFilter;
    }
}

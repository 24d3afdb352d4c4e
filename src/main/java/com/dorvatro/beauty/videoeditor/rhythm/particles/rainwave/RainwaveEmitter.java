/*
 * Adds three floats per particle to the base emitter: two random tile coordinates, each 0 or 1,
 * that the effect reads as a_Location, and a flag for which of two kinds the particle is.
 * updateParticles runs once per frame and rewrites fields of the parent's buffer, treating each
 * particle as 11 floats. Flagged particles have the float at offset 6 creep toward 0.5, offset 7
 * set from the remaining gap, and offset 8 grown up to 1. Unflagged particles have offset 1
 * lowered in proportion to elapsed time and offset 10 lowered by the scale.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particles.rainwave;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleEmitter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleProgram;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;

import app.particle.geometry.Offset3;
import app.particle.geometry.Vector3;

import java.util.Random;

public class RainwaveEmitter extends ParticleEmitter {

    private final VertexAttribBuffer locationBuffer;
    /**
     * The layout per slot is x tile, y tile, then the kind flag.
     */
    private final float[] locationData;

    private final Random random = new Random();
    private int nextIndex;


    public RainwaveEmitter(int maxParticleCount) {
        super(maxParticleCount);
        locationData = new float[maxParticleCount * 3];
        this.locationBuffer = new VertexAttribBuffer(locationData);
    }

    public void emit(Vector3 startPosition, int color, Offset3 endPoint, float startTime, float size, boolean is) {
        super.addParticle(startPosition, color, endPoint, startTime, size);

        // This ring position wraps at capacity, so the newest particle overwrites the oldest slot.
        int offset = nextIndex * 3;
        nextIndex++;
        if (nextIndex == capacity) {
            nextIndex = 0;
        }
        // The values 0 or 1 make the shader's v_Location/2 select one quadrant of the texture.
        locationData[offset++] = random.nextInt(2);
        locationData[offset++] = random.nextInt(2);
        // The flag is stored as exactly 1 or 0 so that updateParticles can compare it with 1f.
        locationData[offset++] = is?1f:0f;

        locationBuffer.putValues(locationData, offset - 3, 3);
    }

    @Override
    public void setupAttributes(ParticleProgram program) {
        super.setupAttributes(program);
        // Only the first two of each three floats go to a_Location (a 12-byte stride is three
        // floats), so the flag stays in the buffer for updateParticles to read.
        locationBuffer.setAttribute(0, ((RainwaveEffect)program).getLocationAttrib(),
                2, 12);
    }

    @Override
    public void enableAttributes(ParticleProgram program) {
        super.enableAttributes(program);
        locationBuffer.disableAttribute(((RainwaveEffect)program).getLocationAttrib());
    }

    /**
     * scale is the generator's speed factor, and time is the seconds since the previous frame.
     */
    public void updateParticles(float scale,float time){
        for (int i = 0; i < capacity; i++) {
            int ox = i*3;
            float value = locationBuffer.getValue(ox + 2);
            int ox_s = i * 11;//第i个粒子的开始位置
            if (value == 1f){
                float ymax_Offset = buffer.getValue(ox_s + 6);
                float ymax = 0.5f;
                float okw = 0.001f;
                // The step depends on how far offset 6 has moved: 0.007*scale up to 0.43,
                // 0.00001*scale up to 0.433, then a fixed 0.001, clamped at 0.5. For example, at
                // scale 1 the value 0.40 becomes 0.407, and offset 7 becomes (0.5-0.407)*2=0.186.
                if (ymax_Offset <= 0.43f){
                    okw = 0.007f*scale;
                }else if (ymax_Offset <= 0.433f){
                    okw = 0.00001f*scale;
                }
                float move = ymax_Offset+okw;
                float raindrop = buffer.getValue(ox_s + 8);
                float growStep = 0.01f;
                // Grows by 0.01*scale each frame and is capped at 1. For example, 0.99 at scale 2
                // gives 1.01, which is capped to 1.
                float grownRaindrop = raindrop+growStep*1f*scale;
                move = move >=ymax?ymax:move;
                grownRaindrop = grownRaindrop>1f?1f:grownRaindrop;
                buffer.putFloat(move,ox_s + 6);
                buffer.putFloat((0.5f-move)*2f,ox_s + 7);
                buffer.putFloat(grownRaindrop,ox_s + 8);
            }else {
                // The fall distance scales with time and speed; 33 ms at scale 1 lowers offset 1
                // by 0.0033. Offset 10 drops by scale every frame, whatever the elapsed time.
                float raindrop_y = buffer.getValue(ox_s + 1);
                float fallStep = 0.1f;
                float fallenY = raindrop_y-fallStep*time*1f*scale;
                buffer.putFloat(fallenY,ox_s + 1);
                buffer.putFloat(buffer.getValue(ox_s + 10)- 1f*scale,ox_s + 10);
            }
        }
    }

}

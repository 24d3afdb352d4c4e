/*
 * Keeps a fixed-size ring of particle records in a float array and draws them as GL points, with
 * motion and fade computed on the GPU from each record's emit time. The constructor sets the
 * scale, allocates the ring, builds the program and caches bean values. Each emit writes one
 * 16-float record at writeIndex, wrapping at capacity, while drawCount and emittedCount count up.
 * A frame calls isReady, update, beginDraw, draw and endDraw. update must follow isReady, because
 * glUniform1f acts on the program in use. Subclasses supply addPoint, createProgram and
 * getParticleCount.
 */
package org.cynefen.lib.filter.gpu.magicfinger.particle;

import android.content.Context;
import android.opengl.GLES20;

import java.util.concurrent.atomic.AtomicInteger;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.VertexAttribBuffer;
import org.cynefen.lib.filter.gpu.magicfinger.geometry.TextureLoader;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ParticleEffect implements ParticleRenderer {

    /**
     * Floats per particle; the vertex layout in emitVertex and the offsets in beginDraw
     * both depend on this being 16, and the stride is 16 * 4 = 64 bytes.
     */
    private static final int COMPONENT_COUNT = 16;
    /**
     * Default motion is position + speed * t + acc * t² / 2, with t = u_curTime minus the emit
     * time, and point size is 33.3 * scale. Subclasses replace this string in createProgram and
     * must keep the attribute and uniform names queried in queryLocations.
     */
    protected String vertexShader = "" +
            "uniform float u_curTime;\n" +
            "attribute vec2 position;\n" +
            "attribute vec4 speed;\n" +
            "attribute vec2 a_time;\n" +
            "attribute vec4 a_ranks;\n" +
            "attribute vec4 a_rotation;\n" +
            "varying vec2 time;\n" +
            "varying vec4 ranks;\n" +
            "varying vec3 rotation;\n" +
            "void main() {\n" +
            "     float runTime=u_curTime-a_time[0];\n" +
            "     time=vec2(runTime,a_time[1]);\n" +
            "     ranks=a_ranks;\n" +
            "     rotation=vec3(a_rotation[0],a_rotation[1],a_rotation[2]);\n" +
            "     vec2 curPosition;\n" +
            "     curPosition.x=position.x+speed[0]*time[0]+speed[2]*pow(time[0],2.0)/2.0;\n" +
            "     curPosition.y=position.y+speed[1]*time[0]+speed[3]*pow(time[0],2.0)/2.0;\n" +
            "     gl_Position=vec4(curPosition.x,curPosition.y,0.0,1.0);\n" +
            "     gl_PointSize = 33.3*a_rotation[3];\n" +
            "    }";
    /**
     * Samples only inside the point's inscribed circle. It turns the coordinate by rotation +
     * rotationSpeed * t, then maps it into cell (ranks[2], ranks[3]) of a ranks[0] by ranks[1]
     * sheet. Outside the circle the colour is transparent black.
     */
    protected String fragmentShader = "" +
            "precision mediump float;\n" +
            "uniform sampler2D texture;\n" +
            "varying vec2 time;\n" +
            "varying vec4 ranks;\n" +
            "varying vec3 rotation;\n" +
            "vec2 rotate(vec2 r, float angle) \n" +
            " {\n" +
            "  vec2 vRot = vec2(cos(angle), sin(angle));\n" +
            "  mat2 textureRot;\n" +
            "  textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
            "  textureRot[1] = vec2(vRot.y, vRot.x);\n" +
            "  return textureRot * r;\n" +
            " }\n" +
            "void main() {\n" +
            "    vec2 coord= gl_PointCoord;\n" +
            "    float r=rotation[0]+rotation[1]*time[0];\n" +
            "    vec4 color=vec4(0.0);\n" +
            "    if(length(gl_PointCoord-vec2(0.5))<0.5){\n" +
            "       coord=rotate(coord-vec2(0.5),r)+vec2(0.5);\n" +
            "       coord.x=coord.x/ranks[1]+ranks[3]/ranks[1];\n" +
            "       coord.y=coord.y/ranks[0]+ranks[2]/ranks[0];\n" +
            "       color=texture2D(texture,coord);\n" +
            "    }\n" +
            "    gl_FragColor =color;\n" +
            "}";
    private Context context;
    private float[] vertexData;
    private VertexAttribBuffer geometry;
    /**
     * Written into slot 15 of each new record, so a changed scale affects only particles emitted
     * afterwards.
     */
    private float scale;
    private int capacity;
    /**
     * Next ring slot to write. It is wrapped to 0 on reaching capacity, before the write rather
     * than after.
     */
    private int writeIndex = 0;
    /**
     * Slots drawn, counted from slot 0. It grows by one per emission up to capacity and drops only
     * in reset.
     */
    private int drawCount = 0;
    /**
     * Emissions since the last reset, not capped by capacity; NewYearParticleSystem cycles cells
     * with it.
     */
    private AtomicInteger emittedCount = new AtomicInteger(0);
    private MagicBean bean;
    private float speedX;
    private float speedY;
    private float accSpeedX;
    private float accSpeedY;
    private float duration;
    private float rotation;
    private float rotationSpeed;
    private float row;
    private float column;
    private int program;
    private int positionLoc;
    private int speedLoc;
    private int timeAttribLoc;
    private int ranksLoc;
    private int rotationLoc;
    private int timeUniformLoc;
    private int textureId;

    public ParticleEffect(Context context, int maxParticleCount, MagicBean bean) {
        this.context = context;
        this.bean = bean;
        updateScale(false, 0);
        allocate(maxParticleCount);
        // init calls the overridable createProgram while this constructor runs, before any
        // subclass field initializer. Overrides may therefore use only inherited fields.
        init();
    }

    private void allocate(int maxParticleCount) {
        capacity = maxParticleCount;
        vertexData = new float[maxParticleCount * COMPONENT_COUNT];
        geometry = new VertexAttribBuffer(vertexData);
    }

    protected void init() {
        program = createProgram();
        queryLocations();
        loadBean();
    }

    private void loadBean() {
        // Without a bean, the cached values and textureId stay 0.
        if (bean != null) {
            textureId = TextureLoader.loadTexture(context, bean);
            duration = bean.getDuration();
            rotation = bean.getRotation();
            rotationSpeed = bean.getRotationSpeed();
            speedX = bean.getSpeedX();
            speedY = bean.getSpeedY();
            accSpeedX = bean.getAccSpeedX();
            accSpeedY = bean.getAccSpeedY();
            row = bean.getRow();
            column = bean.getColumn();
        }
    }

    protected void emitAt(float x, float y, float time) {
        // Uses the values cached by loadBean and cell (0, 0). The emit overloads read the bean on
        // every call, so they need it non-null.
        emitVertex(x, y, speedX, speedY, accSpeedX, accSpeedY, time, duration, row, column, 0, 0, rotation, rotationSpeed, 0);
    }

    protected void emitAt(float x, float y, float time, float random) {
        emitVertex(x, y, speedX, speedY, accSpeedX, accSpeedY, time, duration, row, column, 0, 0, rotation, rotationSpeed, random);
    }

    @Override
    public void addPoint(float touchX, float touchY, float lastTouchX, float lastTouchY, float curTime) {
        int particleCount = bean != null ? bean.getParticleCount() : 0;
        // A count of 0, which is also the result without a bean, becomes 1. Example: count 4,
        // touch (0, 0), last touch (0.4, 0) and a nonzero curTime place particles at x = 0, 0.1,
        // 0.2 and 0.3.
        particleCount = particleCount == 0 ? 1 : particleCount;
        float speedX = 0;
        float speedY = 0;
        // At curTime 0 every particle lands on the touch point; otherwise they are spread from the
        // touch point back toward the last touch.
        if (curTime != 0) {
            speedX = (lastTouchX - touchX) / particleCount;
            speedY = (lastTouchY - touchY) / particleCount;
        }
        for (int currentParticle = 0; currentParticle < particleCount; currentParticle++) {
            emitAt(touchX + speedX * currentParticle, touchY + speedY * currentParticle, curTime);
        }
    }

    protected void emit(float x, float y, float speedX, float speedY, float time, float rankX, float rankY, float random) {
        emitVertex(x, y, speedX, speedY, bean.getAccSpeedX(), bean.getAccSpeedY(), time, bean.getDuration(), bean.getRow(), bean.getColumn(), rankX, rankY, bean.getRotation(), bean.getRotationSpeed(), random);
    }

    protected void emit(float x, float y, float time, float rankX, float rankY, float random) {
        emit(x, y, bean.getSpeedX(), bean.getSpeedY(), time, rankX, rankY, random);
    }

    /**
     * Lets a subclass put any pair in the acceleration slots; LoveParticleSystem passes the stroke
     * delta there.
     */
    protected void emit(float x, float y, float speedX, float speedY, float accSpeedX, float accSpeedY, float time, float rankX, float rankY, float random) {
        emitVertex(x, y, speedX, speedY, accSpeedX, accSpeedY, time, bean.getDuration(), bean.getRow(), bean.getColumn(), rankX, rankY, bean.getRotation(), bean.getRotationSpeed(), random);
    }

    /**
     * Record layout, read by beginDraw as five attributes: 0-1 position, 2-5 speed (speed, then
     * acceleration), 6-7 a_time (emit time, duration), 8-11 a_ranks, and 12-15 a_rotation
     * (rotation, rotation speed, random, scale). In a_ranks, width and height get the bean's row
     * and column counts, followed by the cell indices.
     */
    protected void emitVertex(float startX, float startY, float speedX,
                              float speedY, float accSpeedX, float accSpeedY,
                              float time, float duration, float width, float height,
                              float rankWidth, float rankHeight,
                              float rotation, float rotationSpeed,
                              float random) {
        emittedCount.getAndIncrement();
        if (drawCount < capacity) {
            drawCount++;
        }
        // Wrapping before the write lets setLooping place writeIndex anywhere up to capacity. Once
        // the ring is full, older slots are overwritten in turn.
        if (writeIndex == capacity) {
            writeIndex = 0;
        }
        int componentStart = writeIndex * COMPONENT_COUNT;
        vertexData[componentStart + 0] = startX;
        vertexData[componentStart + 1] = startY;
        vertexData[componentStart + 2] = speedX;
        vertexData[componentStart + 3] = speedY;
        vertexData[componentStart + 4] = accSpeedX;
        vertexData[componentStart + 5] = accSpeedY;
        vertexData[componentStart + 6] = time;
        vertexData[componentStart + 7] = duration;
        vertexData[componentStart + 8] = width;
        vertexData[componentStart + 9] = height;
        vertexData[componentStart + 10] = rankWidth;
        vertexData[componentStart + 11] = rankHeight;
        vertexData[componentStart + 12] = rotation;
        vertexData[componentStart + 13] = rotationSpeed;
        vertexData[componentStart + 14] = random;
        vertexData[componentStart + 15] = scale;
        ++writeIndex;
        // Passes the 16 floats just written, and their offset, to the buffer that beginDraw binds.
        geometry.putValues(vertexData, componentStart, COMPONENT_COUNT);
    }

    public void updateScale(boolean needScale, int currentViewWidth) {
        if (context != null) {
            // One dp in pixels. With needScale it is scaled by view width over screen width, e.g.
            // 3 * 540 / 1080 = 1.5.
            scale = context.getResources().getDimension(R.dimen.one_dp);
            if (needScale) {
                scale = scale == 0 ? 1 : scale;
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                scale = scale * currentViewWidth / screenWidth;
            }
        }
        // Also covers a null context or a zero view width, so scale ends nonzero.
        scale = scale == 0 ? 1 : scale;
    }

    private void queryLocations() {
        // Any name the linked program lacks yields -1 here.
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        speedLoc = GLES20.glGetAttribLocation(program, "speed");
        timeAttribLoc = GLES20.glGetAttribLocation(program, "a_time");
        ranksLoc = GLES20.glGetAttribLocation(program, "a_ranks");
        rotationLoc = GLES20.glGetAttribLocation(program, "a_rotation");
        timeUniformLoc = GLES20.glGetUniformLocation(program, "u_curTime");
    }

    @Override
    public void update(float curTime) {
        // Sets the uniform on the program bound by isReady. The sampler uniform is never set here,
        // so it keeps GL's default unit 0, matching GL_TEXTURE0.
        GLES20.glUniform1f(timeUniformLoc, curTime);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    protected int createProgram() {
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    public MagicBean getBean() {
        return bean;
    }

    public int getParticleCount() {
        return capacity;
    }

    public int getEmittedCount() {
        return emittedCount.get();
    }

    @Override
    public boolean isReady() {
        // A program id of -1 skips the frame. Binding the program here is what update and
        // beginDraw rely on.
        if (program == -1) {
            return false;
        }
        GLES20.glUseProgram(program);
        return true;
    }

    @Override
    public void draw() {
        // Draws slots 0 to drawCount - 1. When writing starts at slot 0, these are exactly the
        // filled slots.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, drawCount);
    }

    @Override
    public void endDraw() {
        if (geometry != null) {
            geometry.disableAttribute(positionLoc);
            geometry.disableAttribute(speedLoc);
            geometry.disableAttribute(timeAttribLoc);
            geometry.disableAttribute(ranksLoc);
            geometry.disableAttribute(rotationLoc);
        }
    }

    @Override
    public void beginDraw() {
        // Float offsets into each 64-byte record, which must stay in step with the layout in
        // emitVertex.
        geometry.setAttribute(0, positionLoc, 2, COMPONENT_COUNT * 4);
        geometry.setAttribute(2, speedLoc, 4, COMPONENT_COUNT * 4);
        geometry.setAttribute(6, timeAttribLoc, 2, COMPONENT_COUNT * 4);
        geometry.setAttribute(8, ranksLoc, 4, COMPONENT_COUNT * 4);
        geometry.setAttribute(12, rotationLoc, 4, COMPONENT_COUNT * 4);
    }

    /**
     * With looping, writing goes on from the ring slot startIndex, so a replayed track overwrites
     * its own earlier particles from there; without it, writing starts at the first slot.
     */
    public void setLooping(boolean looping, int startIndex) {
        writeIndex = looping ? startIndex : 0;
    }

    public void reset() {
        // The array is not cleared, because drawCount alone bounds what draw renders and new
        // records overwrite from slot 0.
        drawCount = 0;
        writeIndex = 0;
        emittedCount.set(0);
    }
}

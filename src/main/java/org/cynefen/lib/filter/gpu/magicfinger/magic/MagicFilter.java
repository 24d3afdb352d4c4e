/*
 * Draws one animated sticker frame as a textured quad, acting as a ParticleRenderer on the GL
 * thread. setTransform and setMixturePercent only queue uniform uploads, and updateFrame drains
 * that queue before loading the current MagicRes frame into texture unit 4. addPoint stores the
 * anchor, and updateVertices turns anchor, video aspect and scale into a quad placed by the
 * resource's gravity. isReady binds the program, then beginDraw, draw and endDraw set up the
 * attributes, draw the strip and release them, in that order.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.cynefen.lib.filter.gpu.magicfinger.particle.ParticleRenderer;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

public class MagicFilter implements ParticleRenderer {
    /**
     * FIFO of GL work queued by setters and run only in runPendingActions, so uniform uploads
     * happen on the GL thread.
     */
    private final LinkedList<Runnable> pendingActions;
    private final boolean flipped;
    /**
     * isReady treats -1 as no usable program.
     */
    int programId;
    /**
     * Read by MixtureUniformTask when it runs, so the value sent is the latest one at drain time,
     * not at queue time.
     */
    float mixturePercent;
    protected float[] transformMatrix;
    protected int textureUniform;
    /**
     * -1 means no texture yet; each frame replaces the previous one.
     */
    private int textureId;
    protected int transformUniform;
    protected int mixUniform;
    protected int positionAttrib;
    protected int texCoordAttrib;

    /**
     * Four x,y pairs in triangle-strip order: top-left, top-right, bottom-left, bottom-right, with
     * y pointing up.
     */
    private float[] vertices;      // 顶点坐标
    /**
     * Anchor point set by addPoint, in the same units as the vertices; gravity decides which point
     * of the quad it is.
     */
    private float originX;
    private float originY;
    private MagicRes res;
    private Context context;

    /**
     * Builds a GL program immediately, so it must run with a current GL context.
     */
    public MagicFilter(Context context, MagicRes res) {
        this.flipped = false;
        this.vertices = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
        this.textureId = -1;
        this.pendingActions = new LinkedList();
        // Defaults must exist before initProgram, because applyParams queues uploads of
        // mixturePercent and transformMatrix.
        this.initDefaults();
        this.initProgram();
        // A null res falls back to the default resource from MagicManager2.
        this.res = res == null ? MagicRes.defaultMagicRes(context) : res;
        this.context = context;
    }

    /**
     * Quad size in clip units, where 2 spans the full view. Example: radio 0.5, scale 0.3 and a
     * 1080×1920 video give height 0.6, width 0.3, then aspect 0.5625 shrinks height to 0.3375.
     */
    private void computeVertices(int videoWidth, int videoHeight, float scale) {
        float aspect = (float) videoWidth / (float) videoHeight;
        float height = 0;
        float width = 0;
        // The longer side of the sticker gets 2 × scale, and the other side follows from the
        // width/height ratio.
        if (res.radio < 1) {
            height = scale * 2;
            width = res.radio * height;
        } else {
            width = scale * 2;
            height = width / res.radio;
        }
        // Shrinks one side by the video aspect so the sticker keeps its shape on a non-square
        // view; a zero videoHeight makes aspect infinite and width 0.
        if (aspect > 1.0) {
            width /= aspect;
        } else {
            height *= aspect;
        }

        // Each case keeps the same corner order but puts the origin at a different point of the
        // quad. A null gravity throws NullPointerException from the string switch.
        switch (res.gravity) {
            case MagicRes.LEFT_TOP:
                // The origin is the top-left corner, and the quad extends right and down.
                vertices = new float[]{originX, originY,
                        originX + width, originY,
                        originX, originY - height,
                        originX + width, originY - height};
                break;
            case MagicRes.RIGHT_TOP:
                vertices = new float[]{originX - width, originY,
                        originX, originY,
                        originX - width, originY - height,
                        originX, originY - height};
                break;
            case MagicRes.LEFT_BOTTOM:
                vertices = new float[]{originX, originY + height,
                        originX + width, originY + height,
                        originX, originY,
                        originX + width, originY,};
                break;
            case MagicRes.RIGHT_BOTTOM:
                vertices = new float[]{originX - width, originY + height,
                        originX, originY + height,
                        originX - width, originY,
                        originX, originY};
                break;
            case MagicRes.TOP_CENTER:
                vertices = new float[]{
                        originX - width / 2, originY,
                        originX + width / 2, originY,
                        originX - width / 2, originY - height,
                        originX + width / 2, originY - height
                };
                break;
            case MagicRes.LEFT_CENTER:
                vertices = new float[]{
                        originX, originY + height / 2,
                        originX + width, originY + height / 2,
                        originX, originY - height / 2,
                        originX + width, originY - height / 2
                };
                break;
            case MagicRes.RIGHT_CENTER:
                vertices = new float[]{
                        originX - width, originY + height / 2,
                        originX, originY + height / 2,
                        originX - width, originY - height / 2,
                        originX, originY - height / 2

                };
                break;
            case MagicRes.BOTTOM_CENTER:
                vertices = new float[]{
                        originX - width / 2, originY + height,
                        originX + width / 2, originY + height,
                        originX - width / 2, originY,
                        originX + width / 2, originY
                };
                break;
            case MagicRes.CENTER:
            // Unrecognized gravity strings are centred on the origin.
            default:
                vertices = new float[]{
                        originX - width / 2, originY + height / 2,
                        originX + width / 2, originY + height / 2,
                        originX - width / 2, originY - height / 2,
                        originX + width / 2, originY - height / 2
                };
                break;
        }
    }

    /**
     * Queues the current values so the newly built program receives them at the next drain.
     */
    private void applyParams() {
        setMixturePercent(mixturePercent);
        setTransform(transformMatrix);
    }

    /**
     * The names must match the shader sources in createProgram; GL returns -1 for any name the
     * linked program lacks.
     */
    private void queryLocations() {
        this.positionAttrib = GLES20.glGetAttribLocation(this.programId, "position1");
        this.textureUniform = GLES20.glGetUniformLocation(this.programId, "inputImageTexture1");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate1");
        this.mixUniform = GLES20.glGetUniformLocation(this.programId, "mixturePercent");
        this.transformUniform = GLES20.glGetUniformLocation(this.programId, "transformMatrix1");
    }

    /**
     * Locations can only be queried once the program exists.
     */
    private void initProgram() {
        this.programId = this.createProgram();
        this.queryLocations();
        this.applyParams();
    }

    private void initDefaults() {
        this.mixturePercent = 1.0F;
        this.transformMatrix = new float[16];
        GPUImageFilter.getTransform(this.transformMatrix);
    }

    @Override
    public void update(float progress) {

    }

    /**
     * startTime and endTime select the frame through MagicRes.getCurrentBitmap. The uniform calls
     * here act on the program in use, so isReady should have bound it first.
     */
    public void updateFrame(float startTime, float endTime) {

        // Queued uniform work goes first, so setter values apply to this frame's draw.
        this.runPendingActions();

        // With no usable bitmap, the previous texture and bindings are left as they were.
        Bitmap bitmap = res.getCurrentBitmap(context, startTime, endTime);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (textureId != -1) {
                // Deletes the previous frame's texture before uploading, so each filter holds at
                // most one texture.
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            textureId = OpenGlUtils.loadTexture(bitmap, -1, false);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Sampler unit 4 must match GL_TEXTURE4 activated above.
            GLES20.glUniform1i(textureUniform, 4);
            // ONE, ONE_MINUS_SRC_ALPHA suits colors already multiplied by alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        }
    }

    @Override
    public void addPoint(float originX, float originY, float videoWidth, float videoHeight, float scale) {
        this.originX = originX;
        this.originY = originY;

    }

    public void updateVertices(int videoWidth, int videoHeight, float scale) {
        computeVertices(videoWidth, videoHeight, scale);
    }


    /**
     * Keeps the caller's array itself, and the queued task holds the same array, so edits to it
     * before the drain are what gets uploaded.
     */
    public void setTransform(float[] matrix) {
        this.transformMatrix = matrix;
        this.pendingActions.add(new MatrixUniformTask(this, matrix));
    }

    /**
     * Binding the program here is a side effect that later uniform and attribute calls rely on.
     */
    @Override
    public boolean isReady() {
        if (this.programId == -1) {
            return false;
        } else {
            GLES20.glUseProgram(this.programId);
            return true;
        }
    }

    @Override
    public void draw() {
        // Four vertices in a strip make two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.length / 2);
    }

    public void setMixturePercent(float percent) {
        this.mixturePercent = percent;
        this.pendingActions.add(new MixtureUniformTask(this));
    }

    @Override
    public void endDraw() {
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
    }

    /**
     * Texture coordinates pair top-left, top-right, bottom-left, bottom-right with (0,0), (1,0),
     * (0,1), (1,1), so the bitmap's first row is at the top of the quad.
     */
    @Override
    public void beginDraw() {
        float[] textureCoords = {0, 0, 1, 0, 0, 1, 1, 1};// 纹理坐标

        // GL needs direct, native-order buffers; a float takes 4 bytes.
        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put advances the position, so it is rewound to let GL read from the first element.
        textureBuffer.put(textureCoords).position(0);

        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);

        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Rewound for the same reason as the texture buffer.
        vertexBuffer.put(vertices).position(0);

        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);


    }

    protected int createProgram() {
        // The vertex shader applies transformMatrix1 to each position; the fragment shader samples
        // the texture unscaled.
        return OpenGlUtils.loadProgram("attribute vec4 position1;\nattribute vec4 inputTextureCoordinate1;\n \nuniform mat4 transformMatrix1;\n\nvarying vec2 textureCoordinate1;\n \nvoid main()\n{\n    gl_Position = transformMatrix1 * vec4(position1.xyz, 1.0);\n    textureCoordinate1 = inputTextureCoordinate1.xy;\n}", "varying highp vec2 textureCoordinate1;\n \nuniform sampler2D inputImageTexture1;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture1, textureCoordinate1);\n}");
    }

    /**
     * Runs actions oldest first until the list is empty, including any added during the drain.
     */
    protected void runPendingActions() {

        synchronized (pendingActions) {
            while (!pendingActions.isEmpty()) {
                this.pendingActions.removeFirst().run();
            }
        }
    }

}

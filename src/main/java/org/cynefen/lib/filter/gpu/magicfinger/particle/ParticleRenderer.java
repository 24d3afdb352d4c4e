package org.cynefen.lib.filter.gpu.magicfinger.particle;

/**
 * What the magic finger filter draws through: it feeds touch points, sets the time, then draws
 * between beginDraw and endDraw when the renderer is ready.
 */
public interface ParticleRenderer {
    /** A touch point (x, y), the previous one, and the time of the touch. */
    void addPoint(float x, float y, float lastX, float lastY, float time);

    /**
     * Moves the particles on to the given time before drawing.
     */
    void update(float time);

    /** Puts the renderer's program in use; false when it has none and nothing can be drawn. */
    boolean isReady();

    void beginDraw();

    /**
     * Only between beginDraw and endDraw, and only after isReady returned true.
     */
    void draw();

    void endDraw();
}

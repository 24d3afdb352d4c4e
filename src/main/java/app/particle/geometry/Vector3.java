/*
 * Immutable triple of float coordinates with no operations beyond its fields.
 */
package app.particle.geometry;

public class Vector3 {
    public final float x;
    public final float y;
    public final float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

}

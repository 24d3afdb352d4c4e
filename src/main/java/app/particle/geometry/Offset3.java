/*
 * Immutable holder for three float components: x, y and z.
 */
package app.particle.geometry;

public class Offset3 {
    public final float x;
    public final float y;
    public final float z;

    public Offset3(float x, float y, float z){
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

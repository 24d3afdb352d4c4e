/*
 * Describes a vertex draw as public fields; the defaults give four two-component vertices drawn as
 * a single triangle strip instance.
 */
package app.filter.config;

public class GeometryConfig {
    public int shapeId = -1;
    public String drawMode = "TRIANGLE_STRIP";
    public float[] vertices;
    public float[] texCoords;
    public int vertexCount = 4;
    public int coordsPerVertex = 2;
    public int indexOffset = 0;
    public int instanceCount = 1;
    public int firstVertex = 0;
    public int stride = 2;
    public int indexCount = 0; 
}

/*
 * Applies four tone curves read from .acv data. loadCurve parses the control points, and
 * updateCurves turns each set into 256 offsets from the identity curve through a natural cubic
 * spline. updateToneCurveTexture then queues a GL upload that adds each channel's offset to the
 * composite offset and writes one 256x1 RGBA texture. The shader looks up red, green and blue
 * separately in that texture on unit 3. onInit creates the texture that the queued upload fills,
 * and onDestroy deletes it.
 */
package org.galmerix.lib.filter.gpu.effect;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

/**
 * Tone curves read from a Photoshop .acv file: one composite curve and one for each of red,
 * green and blue, turned into splines and applied through a 256x1 lookup texture.
 */
public class CurveFilter extends GPUImageFilter {
    public static final String TONE_CURVE_FRAGMENT_SHADER = "" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D toneCurveTexture;\n" +
            "\n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp float redCurveValue = texture2D(toneCurveTexture, vec2(textureColor.r, 0.0)).r;\n" +
            "     lowp float greenCurveValue = texture2D(toneCurveTexture, vec2(textureColor.g, 0.0)).g;\n" +
            "     lowp float blueCurveValue = texture2D(toneCurveTexture, vec2(textureColor.b, 0.0)).b;\n" +
            "\n" +
            "     gl_FragColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, textureColor.a);\n" +
            " }";

    /**
     * Texture name, or NO_TEXTURE before onInit and after onDestroy; it is a one-element array so
     * glGenTextures can write into it.
     */
    private final int[] toneCurveTexture = new int[]{OpenGlUtils.NO_TEXTURE};
    private int toneCurveTextureUniformLocation;
    private PointF[] rgbCompositeControlPoints;
    private PointF[] redControlPoints;
    private PointF[] greenControlPoints;
    private PointF[] blueControlPoints;
    /**
     * Offsets from the identity for input values 0..255, rebuilt by updateCurves; null when the
     * control points are empty.
     */
    private ArrayList<Float> rgbCompositeCurve;
    private ArrayList<Float> redCurve;
    private ArrayList<Float> greenCurve;
    private ArrayList<Float> blueCurve;

    public CurveFilter() {
        super(NO_FILTER_VERTEX_SHADER, TONE_CURVE_FRAGMENT_SHADER);
        // All four channels share one array of three diagonal points, which becomes
        // (0,0),(127,127),(255,255) and yields all-zero offsets, so the image passes unchanged.
        PointF[] defaultCurvePoints = new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f), new PointF(1.0f, 1.0f)};
        rgbCompositeControlPoints = defaultCurvePoints;
        redControlPoints = defaultCurvePoints;
        greenControlPoints = defaultCurvePoints;
        blueControlPoints = defaultCurvePoints;
    }

    @Override
    public void onInit() {
        super.onInit();
        toneCurveTextureUniformLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        // The curve texture lives on unit 3, the same unit that onDrawArraysPre binds and points
        // the sampler at.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glGenTextures(1, toneCurveTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTexture[0]);
        // Linear filtering blends neighbouring table entries, and edge clamping keeps lookups near
        // 0.0 and 1.0 from mixing in the opposite end of the table.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The constructor only sets control points, so unless loadCurve ran earlier, this is where
        // the curves are first built and the upload queued.
        updateCurves();
    }

    @Override
    protected void onDrawArraysPre() {
        // Skips binding once onDestroy has reset the name.
        if (toneCurveTexture[0] != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTexture[0]);
            GLES20.glUniform1i(toneCurveTextureUniformLocation, 3);
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the texture before the base teardown and resets the name so that onDrawArraysPre
        // stops binding it.
        GLES20.glDeleteTextures(1, toneCurveTexture, 0);
        toneCurveTexture[0] = OpenGlUtils.NO_TEXTURE;
        super.onDestroy();
    }

    /**
     * Reads the curves of an .acv file: a version, the curve count, then for each curve its point
     * count and (output, input) pairs from 0 to 255. The stream is closed afterwards.
     */
    public void loadCurve(InputStream input) {
        try {
            // The leading version value is read and ignored.
            readShort(input);
            int totalCurves = readShort(input);
            ArrayList<PointF[]> curves = new ArrayList<PointF[]>(totalCurves);
            // Maps file values 0..255 to 0..1; for example, 128 becomes about 0.502.
            float pointRate = 1.0f / 255;
            for (int i = 0; i < totalCurves; i++) {
                short pointCount = readShort(input);
                PointF[] points = new PointF[pointCount];
                for (int j = 0; j < pointCount; j++) {
                    // Each pair is stored output first, so y is read before x.
                    short y = readShort(input);
                    short x = readShort(input);
                    points[j] = new PointF(x * pointRate, y * pointRate);
                }
                curves.add(points);
            }
            input.close();
            // With fewer than four curves, all control points stay as they were; curves beyond the
            // fourth are ignored.
            if (curves.size() >= 4) {
                rgbCompositeControlPoints = curves.get(0);
                redControlPoints = curves.get(1);
                greenControlPoints = curves.get(2);
                blueControlPoints = curves.get(3);
            }
        } catch (IOException e) {
            // A read error is only printed; curves read so far are dropped and the previous points
            // are kept.
            e.printStackTrace();
        }
        // Runs even after a failure, so the texture is rebuilt from whichever points are current.
        updateCurves();
    }

    /**
     * Reads a big-endian 16-bit value. read returns -1 at the end of the stream, so OR-ing both
     * bytes is negative exactly when either byte is missing, and values above 0x7FFF become
     * negative after the short cast.
     */
    private short readShort(InputStream input) throws IOException {
        int high = input.read();
        int low = input.read();
        if ((high | low) < 0) {
            throw new IOException("Unexpected end of curve file");
        }
        return (short) ((high << 8) | low);
    }

    private void updateCurves() {
        rgbCompositeCurve = createSplineCurve(rgbCompositeControlPoints);
        redCurve = createSplineCurve(redControlPoints);
        greenCurve = createSplineCurve(greenControlPoints);
        blueCurve = createSplineCurve(blueControlPoints);
        updateToneCurveTexture();
    }

    private void updateToneCurveTexture() {
        // The GL calls are handed to runOnDraw instead of being made on the calling thread.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTexture[0]);
                // The upload is skipped unless all four lists have at least 256 entries, leaving
                // the earlier texture contents.
                if (redCurve.size() >= 256 && greenCurve.size() >= 256 && blueCurve.size() >= 256
                        && rgbCompositeCurve.size() >= 256) {
                    byte[] toneCurveByteArray = new byte[256 * 4];
                    for (int i = 0; i < 256; i++) {
                        // Each byte is the index plus the channel offset plus the composite
                        // offset, clamped to 0..255: at i=100 with a red offset of 20 and a
                        // composite offset of -5, red is 115.
                        toneCurveByteArray[i * 4] = curveByte(i, redCurve.get(i) + rgbCompositeCurve.get(i));
                        toneCurveByteArray[i * 4 + 1] = curveByte(i, greenCurve.get(i) + rgbCompositeCurve.get(i));
                        toneCurveByteArray[i * 4 + 2] = curveByte(i, blueCurve.get(i) + rgbCompositeCurve.get(i));
                        // Alpha is a fixed 255; the shader reads only r, g and b, each looked up
                        // at its own channel's value.
                        toneCurveByteArray[i * 4 + 3] = (byte) 255;
                    }
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(toneCurveByteArray));
                }
            }
        });
    }

    private static byte curveByte(int index, float delta) {
        // Clamps to 0..255 and truncates before the byte cast, so 255 is stored as byte -1, which
        // GL reads as unsigned 255.
        return (byte) ((int) Math.min(Math.max(index + delta, 0), 255) & 0xff);
    }

    /**
     * The spline through the points as 256 offsets from the identity curve.
     */
    private ArrayList<Float> createSplineCurve(PointF[] points) {
        // Null or empty points give a null curve.
        if (points == null || points.length <= 0) {
            return null;
        }
        // Sorts a clone, so the caller's array, which several channels share at start, keeps its
        // order.
        PointF[] pointsSorted = points.clone();
        Arrays.sort(pointsSorted, new Comparator<PointF>() {
            @Override
            public int compare(PointF point1, PointF point2) {
                return Float.compare(point1.x, point2.x);
            }
        });
        Point[] convertedPoints = new Point[pointsSorted.length];
        for (int i = 0; i < points.length; i++) {
            PointF point = pointsSorted[i];
            // Scales to 0..255 and truncates, so 0.5 becomes 127.
            convertedPoints[i] = new Point((int) (point.x * 255), (int) (point.y * 255));
        }
        ArrayList<Point> splinePoints = createSplineCurve2(convertedPoints);

        // The curve is extended to 0 and 255 at its ends.
        Point firstSplinePoint = splinePoints.get(0);
        // When the spline starts after x 0, points with output 0 are inserted at the front for x
        // from the first spline x down to 0, so inputs below the first control point map to black.
        if (firstSplinePoint.x > 0) {
            for (int i = firstSplinePoint.x; i >= 0; i--) {
                splinePoints.add(0, new Point(i, 0));
            }
        }
        Point lastSplinePoint = splinePoints.get(splinePoints.size() - 1);
        // Inputs after the last spline x get appended points with output 255.
        if (lastSplinePoint.x < 255) {
            for (int i = lastSplinePoint.x + 1; i <= 255; i++) {
                splinePoints.add(new Point(i, 255));
            }
        }

        ArrayList<Float> preparedSplinePoints = new ArrayList<Float>(splinePoints.size());
        for (Point newPoint : splinePoints) {
            // Stores output minus input, so point (100, 130) gives 30; the upload adds this back
            // to the index.
            preparedSplinePoints.add((float) (newPoint.y - newPoint.x));
        }
        return preparedSplinePoints;
    }

    /**
     * Evaluates the spline at each integer x from the first to the last control point, using the
     * second derivatives at the knots.
     */
    private ArrayList<Point> createSplineCurve2(Point[] points) {
        ArrayList<Double> sdA = createSecondDerivative(points);
        int n = sdA == null ? 0 : sdA.size();
        // With a single control point there are no derivatives, and the curve is that one point.
        if (n < 1) {
            ArrayList<Point> single = new ArrayList<Point>();
            single.add(points[0]);
            return single;
        }
        double[] sd = new double[n];
        for (int i = 0; i < n; i++) {
            sd[i] = sdA.get(i);
        }
        ArrayList<Point> output = new ArrayList<Point>(n + 1);
        for (int i = 0; i < n - 1; i++) {
            Point cur = points[i];
            Point next = points[i + 1];
            // Two points with equal x give no samples, so the division below never sees a zero
            // width.
            for (int x = cur.x; x < next.x; x++) {
                double t = (double) (x - cur.x) / (next.x - cur.x);
                double a = 1 - t;
                double b = t;
                double h = next.x - cur.x;
                // Linear interpolation plus a correction from the second derivatives; the
                // correction vanishes at t=0 and t=1, where a^3-a and b^3-b are zero.
                double y = a * cur.y + b * next.y + (h * h / 6) * ((a * a * a - a) * sd[i] + (b * b * b - b) * sd[i + 1]);
                // Overshoot is clipped so that every output fits in 0..255.
                if (y > 255.0) {
                    y = 255.0;
                } else if (y < 0.0) {
                    y = 0.0;
                }
                output.add(new Point(x, (int) Math.round(y)));
            }
        }
        // The last point is not reached by the loop above.
        if (output.size() == 255) {
            output.add(points[points.length - 1]);
        }
        return output;
    }

    /**
     * Solves the tridiagonal system of a natural cubic spline. The first and last rows are 1 with
     * a zero right side, which gives zero second derivative at both ends. Each inner row links
     * three neighbouring derivatives to the change in slope.
     */
    private ArrayList<Double> createSecondDerivative(Point[] points) {
        int n = points.length;
        if (n <= 1) {
            return null;
        }
        double[][] matrix = new double[n][3];
        double[] result = new double[n];
        matrix[0][1] = 1;
        for (int i = 1; i < n - 1; i++) {
            Point p1 = points[i - 1];
            Point p2 = points[i];
            Point p3 = points[i + 1];
            matrix[i][0] = (double) (p2.x - p1.x) / 6;
            matrix[i][1] = (double) (p3.x - p1.x) / 3;
            matrix[i][2] = (double) (p3.x - p2.x) / 6;
            // The right side is the slope to the right minus the slope to the left: for
            // (0,0),(100,50),(255,255) it is 205/155 - 50/100, about 0.82.
            result[i] = (double) (p3.y - p2.y) / (p3.x - p2.x) - (double) (p2.y - p1.y) / (p2.x - p1.x);
        }
        matrix[n - 1][1] = 1;
        // Tridiagonal solve: eliminate downwards, then upwards.
        for (int i = 1; i < n; i++) {
            double k = matrix[i][0] / matrix[i - 1][1];
            matrix[i][1] -= k * matrix[i - 1][2];
            // Zeroing the sub-diagonal here makes the upward pass's subtraction of k * matrix[i +
            // 1][0] leave the diagonal unchanged.
            matrix[i][0] = 0;
            result[i] -= k * result[i - 1];
        }
        for (int i = n - 2; i >= 0; i--) {
            double k = matrix[i][2] / matrix[i + 1][1];
            matrix[i][1] -= k * matrix[i + 1][0];
            matrix[i][2] = 0;
            result[i] -= k * result[i + 1];
        }
        ArrayList<Double> output = new ArrayList<Double>(n);
        for (int i = 0; i < n; i++) {
            // After both passes each row holds only its diagonal, so each unknown is the right
            // side divided by it.
            output.add(result[i] / matrix[i][1]);
        }
        return output;
    }
}

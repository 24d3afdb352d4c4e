package org.cynefen.lib.filter.gpu.magicfinger.geometry;

/**
 * 二维几何计算
 */

public class Geometry {

    /**
     * 求两个点之间距离的平方
     */
    public static float squaredDistance(float aX, float aY, float bX, float bY) {
        // Skips the square root, so the result only suits comparing distances against each other
        // or against a squared radius.
        float x = aX - bX;
        float y = aY - bY;
        return x * x + y * y;
    }

    /**
     * 将点 (x, y) 绕 (pivotX, pivotY) 旋转
     *
     * @param angle 旋转角（弧度）
     * @return 旋转后的 {x, y}
     */
    public static float[] rotatePoint(float x, float y, float pivotX, float pivotY, float angle) {
        float sinA = (float) Math.sin(angle);
        float cosA = (float) Math.cos(angle);
        float dx = x - pivotX;
        float dy = y - pivotY;
        // With the y axis pointing up, a positive angle turns the point clockwise: (1, 0) about
        // the origin at π/2 gives (0, -1).
        float rotatedX = dx * cosA + dy * sinA + pivotX;
        float rotatedY = -dx * sinA + dy * cosA + pivotY;
        return new float[]{rotatedX, rotatedY};
    }
}

/*
 * Mutable bean of settings for one particle entry, held in lists by Components and Particle.
 * `Particle.replace` passes those list references around without copying the elements, so a change
 * made through one holder shows in every Particle sharing the list. The class does no validation,
 * and unset fields keep the Java defaults: 0, false or null.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particle.bean;

public class ParticleData {
    private String bitmap;
    private String particle;
    private float sizeRange;
    /**
     * The array is stored and returned by reference by `setSpeed` and `getSpeed`, so writes to it
     * change this object.
     */
    private float[] speed;
    private float rotateSpeed;
    /**
     * No range is enforced. `count`, `cols` and `rows` accept zero or negative values as given.
     */
    private int count;
    private float countPerTime;
    private float timeInterval;
    private int cols;
    private int rows;
    private float pointSize;
    private float circleX;
    private float circleY;
    private float circleR;
    /**
     * `name` starts null when not set, like `bitmap` and `particle`.
     */
    private boolean needParticlePos;
    private String name;

    public String getBitmap() {
        return bitmap;
    }

    public float getCircleR() {
        return circleR;
    }

    public float getCircleX() {
        return circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public int getCols() {
        return cols;
    }

    public int getCount() {
        return count;
    }

    public float getCountPerTime() {
        return countPerTime;
    }

    public String getName() {
        return name;
    }

    public String getParticle() {
        return particle;
    }

    public float getPointSize() {
        return pointSize;
    }

    public float getRotateSpeed() {
        return rotateSpeed;
    }

    public int getRows() {
        return rows;
    }

    public float getSizeRange() {
        return sizeRange;
    }

    public float[] getSpeed() {
        return speed;
    }

    public float getTimeInterval() {
        return timeInterval;
    }

    public boolean isNeedParticlePos() {
        return needParticlePos;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setCircleR(float circleR) {
        this.circleR = circleR;
    }

    public void setCircleX(float circleX) {
        this.circleX = circleX;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountPerTime(float countPerTime) {
        this.countPerTime = countPerTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedParticlePos(boolean needParticlePos) {
        this.needParticlePos = needParticlePos;
    }

    public void setParticle(String particle) {
        this.particle = particle;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = rotateSpeed;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSizeRange(float sizeRange) {
        this.sizeRange = sizeRange;
    }

    public void setSpeed(float[] speed) {
        this.speed = speed;
    }

    public void setTimeInterval(float timeInterval) {
        this.timeInterval = timeInterval;
    }
}

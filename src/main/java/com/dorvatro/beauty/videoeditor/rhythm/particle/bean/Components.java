/*
 * Mutable bean describing one component: a name, an icon, drawer names and a list of ParticleData.
 * `Particle.replace` reads all four of these plus the bound flag when merging a component into a
 * particle.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particle.bean;

import java.util.List;

public class Components {
    private List<ParticleData> particles;
    private String name;
    private String icon;
    private String[] drawer;
    /**
     * Starts false. A particle merged with this component copies this flag, except on the bound
     * path where the component has no particles.
     */
    private boolean bound = false;

    public String[] getDrawer() {
        return drawer;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public List<ParticleData> getParticles() {
        return particles;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setDrawer(String[] drawer) {
        this.drawer = drawer;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticles(List<ParticleData> particles) {
        this.particles = particles;
    }
}

/*
 * Mutable bean for one selectable particle effect, grouped by `groupName`, which
 * `GroupNamed.groupName()` and `getGroupName` both return. `replace` builds a new Particle by
 * merging a Components into a copy of this one. Lists and arrays are shared by reference, not
 * copied.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particle.bean;

import com.dorvatro.beauty.videoeditor.rhythm.view.pand.GroupNamed;

import java.util.List;

public class Particle implements GroupNamed {
    private String icon;
    private List<ParticleData> particles;
    private String name;
    private String particleName;
    private String[] drawer;
    private String groupName;
    private boolean bound = false;

    public String[] getDrawer() {
        return drawer;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getParticleName() {
        return particleName;
    }

    public List<ParticleData> getParticles() {
        return particles;
    }

    @Override
    public String groupName() {
        return groupName;
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * Never changes this object. Icon, name and group are always copied. With a null component,
     * particles, drawer and particleName stay null and bound stays false.
     */
    public Particle replace(Components component) {
        Particle particle = new Particle();
        particle.icon = icon;
        particle.name = name;
        particle.groupName = groupName;
        if (component != null) {
            particle.particleName = component.getName();
            // If this particle is bound, the component's particles and drawer are taken as they
            // are. Only when the component has no particles does it fall back to this one's list.
            if (bound) {
                particle.particles = component.getParticles();
                particle.drawer = component.getDrawer();
                if (particle.particles == null) {
                    particle.particles = particles;
                    // Both drawer arrays must be non-null here. When both are non-empty, this
                    // particle's first drawer is put in front of the component's. For example,
                    // {"a","b"} and {"x","y"} give {"a","x","y"}.
                    if (drawer.length > 0 && particle.drawer.length > 0) {
                        String[] drawers = new String[particle.drawer.length + 1];
                        drawers[0] = drawer[0];
                        System.arraycopy(particle.drawer, 0, drawers, 1, particle.drawer.length);
                        particle.drawer = drawers;
                    }
                    // This path returns before `component.isBound()` is read, so the result is
                    // bound whatever the component says.
                    particle.bound = true;
                    return particle;
                }
            } else {
                // If this particle is not bound, each of particles and drawer comes from the
                // component when non-null and from this particle otherwise.
                particle.particles = component.getParticles() != null
                        ? component.getParticles() : particles;
                if (component.getDrawer() != null) {
                    particle.drawer = component.getDrawer();
                } else {
                    particle.drawer = drawer;
                }
            }
            particle.bound = component.isBound();
        }
        return particle;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setDrawer(String[] drawer) {
        this.drawer = drawer;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticleName(String particleName) {
        this.particleName = particleName;
    }

    public void setParticles(List<ParticleData> particles) {
        this.particles = particles;
    }
}

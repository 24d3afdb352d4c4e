/*
 * Mutable bean for a named group with an icon and a list of Particle. The list is stored and
 * returned by reference, and it is null until `setComponent` is called.
 */
package com.dorvatro.beauty.videoeditor.rhythm.particle.bean;

import java.util.List;

/*分组
 */
public class ParticleGroup {
    private List<Particle> component;
    private String icon;
    private String name;

    public List<Particle> getComponent() {
        return component;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setComponent(List<Particle> component) {
        this.component = component;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}

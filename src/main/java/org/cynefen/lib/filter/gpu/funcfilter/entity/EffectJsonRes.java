/*
 * Holds the fields of one filter's info.json as fastjson parses them in
 * FuncFilterLoader.loadGroup. The loader builds a PlusFilterRes from its showtext, gpufiltertype,
 * strength and rotation.
 */
package org.cynefen.lib.filter.gpu.funcfilter.entity;

import java.io.Serializable;

public class EffectJsonRes implements Serializable {
    /**
     * The loader trims this and matches it against the GPUFilterType constant names; a null or
     * unmatched value falls back to BLEND_COLOR.
     */
    private String gpufiltertype;
    private String groupname;
    private String name;
    private int rotation;
    private String showtext;
    /**
     * Copied as an Integer into PlusFilterRes arg1, and rotation into arg2; a key missing from the
     * JSON leaves it at 0.
     */
    private int strength;

    public String getGpufiltertype() {
        return gpufiltertype;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getName() {
        return name;
    }

    public int getRotation() {
        return rotation;
    }

    public String getShowtext() {
        return showtext;
    }

    public int getStrength() {
        return strength;
    }

    public void setGpufiltertype(String gpufiltertype) {
        this.gpufiltertype = gpufiltertype;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}

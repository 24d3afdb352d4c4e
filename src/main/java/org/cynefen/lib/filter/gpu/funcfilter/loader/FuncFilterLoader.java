/*
 * Builds the filter groups shown to the user. The first group comes from the filter/Beauty asset
 * folder, where each subfolder holds an info.json, a main.acv and an icon.png. The second is a
 * fixed group of seven builtin GPU filter types. Each folder's JSON is parsed with fastjson into
 * EffectJsonRes and turned into a PlusFilterRes. getFilterGroups clears and refills one shared
 * list on every call, so a list returned earlier changes on the next call. The loader itself is a
 * lazily created singleton.
 */
package org.cynefen.lib.filter.gpu.funcfilter.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.cynefen.lib.filter.gpu.funcfilter.entity.EffectJsonRes;
import org.cynefen.lib.filter.gpu.funcfilter.entity.PlusFilterRes;

public class FuncFilterLoader {
    /**
     * The same list object is returned by every getFilterGroups call.
     */
    private List<ArrayList<PlusFilterRes>> filterGroups;
    private static FuncFilterLoader instance;

    private FuncFilterLoader() {
        filterGroups = new ArrayList<ArrayList<PlusFilterRes>>();
    }

    /**
     * Joins the asset's lines with the line terminators dropped, so the result is a single string.
     * An IOException from open or readLine goes up to loadGroup.
     */
    private String readAsset(Context context, String assetPath) throws IOException {
        InputStream inputStream = context.getAssets().open(assetPath);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder sb = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line);
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Returns the constant whose name equals the trimmed string, e.g. " AMARO " gives AMARO.
     * Enum.valueOf is case-sensitive, so "amaro" returns null, as does a null input.
     */
    private GPUFilterType toFilterType(String typestr) {
        if (typestr != null) {
            try {
                typestr = typestr.trim();
                return Enum.valueOf(GPUFilterType.class, typestr);
            } catch (IllegalArgumentException ie) {
                return null;
            }
        }
        return null;
    }

    public static FuncFilterLoader getInstance() {
        if (instance == null) {
            synchronized (FuncFilterLoader.class) {
                if (instance == null) {
                    instance = new FuncFilterLoader();
                }
            }
        }
        return instance;
    }

    /**
     * showtext becomes the display name and resName the .acv image path. Strength and rotation are
     * boxed into arg1 and arg2, and resType 3 marks a JSON-built entry.
     */
    private PlusFilterRes createFilterRes(String showtext, String resName, String iconName, String gpufiltertype, int strength, int rotation) {
        PlusFilterRes filterRes = new PlusFilterRes();
        filterRes.setName(showtext);
        filterRes.setIconName(iconName);
        filterRes.setImageName(resName);
        GPUFilterType filterType = toFilterType(gpufiltertype);
        // A missing or misspelled type in info.json still yields a usable entry, rendered with
        // BLEND_COLOR.
        if (filterType == null) {
            filterType = GPUFilterType.BLEND_COLOR;
        }
        filterRes.setFilterType(filterType);
        filterRes.setArg1(strength);
        filterRes.setArg2(rotation);
        filterRes.setResType(3);
        return filterRes;
    }

    /**
     * Builtin entries have no image path and no args, and resType 1 marks them.
     */
    private PlusFilterRes createBuiltinRes(String name, String iconName, GPUFilterType filterType) {
        PlusFilterRes res = new PlusFilterRes();
        res.setName(name);
        res.setFilterType(filterType);
        res.setIconName(iconName);
        res.setResType(1);
        return res;
    }

    /**
     * Lists groupRoot and treats each entry, except two group-level files, as a filter folder. The
     * IOException handler sits outside the loop. A subfolder without info.json therefore drops the
     * whole group, not just that entry, and the group is never added.
     */
    private void loadGroup(Context context, String groupRoot, String groupName) {
        String[] filters;
        ArrayList<PlusFilterRes> group;
        try {
            String root = groupRoot + "/";
            filters = context.getAssets().list(groupRoot);
            // On null, no group is added. An empty listing still adds an empty group.
            if (filters == null) {
                return;
            }
            group = new ArrayList<PlusFilterRes>();
            for (int i = 0; i < filters.length; i++) {
                // These two files sit beside the filter folders but are not filters themselves.
                if ("groupicon.data".equals(filters[i]) || "groupinfo.json".equals(filters[i])) {
                    continue;
                }
                String json = readAsset(context, root + filters[i] + "/info.json");
                EffectJsonRes filterJsonRes = JSON.parseObject(json, EffectJsonRes.class);
                // A null parse result skips this folder instead of aborting the group.
                if (filterJsonRes == null) {
                    continue;
                }

                PlusFilterRes filterRes = createFilterRes(filterJsonRes.getShowtext(),
                        root + filters[i] + "/main.acv", root + filters[i] + "/icon.png", filterJsonRes.getGpufiltertype(),
                        filterJsonRes.getStrength(), filterJsonRes.getRotation());
                group.add(filterRes);
            }
            filterGroups.add(group);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven fixed entries that share one icon path. Their names are the strings "09" through "15".
     */
    private void loadBuiltinGroup() {
        ArrayList<PlusFilterRes> group = new ArrayList<PlusFilterRes>();
        group.add(createBuiltinRes("09","filter/image/mode5.png",GPUFilterType.AMARO));
        group.add(createBuiltinRes("10", "filter/image/mode5.png",GPUFilterType.MAYFAIR));
        group.add(createBuiltinRes("11", "filter/image/mode5.png",GPUFilterType.RISE));
        group.add(createBuiltinRes("12", "filter/image/mode5.png",GPUFilterType.HUDSON));
        group.add(createBuiltinRes("13", "filter/image/mode5.png",GPUFilterType.SIERRA));
        group.add(createBuiltinRes("14", "filter/image/mode5.png",GPUFilterType.BRANNAN));
        group.add(createBuiltinRes("15", "filter/image/mode5.png",GPUFilterType.KELVIN));
        filterGroups.add(group);
    }


    /**
     * The call order sets the group order: the Beauty assets group at index 0 when it loads, then
     * the builtin group. If the Beauty group fails, the builtin group moves to index 0.
     */
    public List<ArrayList<PlusFilterRes>> getFilterGroups(Context context) {
        filterGroups.clear();
        loadGroup(context, "filter/Beauty", "Beauty");
        loadBuiltinGroup();
        return filterGroups;
    }
}

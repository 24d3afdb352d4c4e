/*
 * Turns a ProjectConfig loaded for a slideshow theme into a ThemeRes. loadTheme copies the
 * top-level fields, then walks the config items. For each item it loads that item's own
 * ThemeConfig file and sorts the item by its columns value into transitions, special effects,
 * particle render requests, overlays, a main effect or filters. Items whose data cannot be loaded
 * or are incomplete are removed from spec.configs in place, so the caller's spec changes too.
 * buildTransRes and applyAnimation turn an item's first layer group into start and end scales and
 * top-left points for the two animation slots of a TransRes.
 */
package app.slideshow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;

import app.filter.config.BlendConfig;
import app.filter.config.ConfigSettings;
import app.filter.config.EffectParams;
import app.filter.config.LayerGroup;
import app.filter.config.ProjectConfig;
import app.filter.config.RenderRequest;
import app.filter.config.ThemeConfig;
import app.filter.resource.ConfigLoader;
import app.filter.resource.FilterResourceProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.resource.BMWBRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectList;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.theme.ThemeRes;
import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.trans.TransResManager;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ThemeConverter extends ThemeRes {

    public static int defaultMode = 1;

    /**
     * Holds the spec passed to loadTheme by reference, so items removed there are gone from the
     * caller's object as well.
     */
    public ProjectConfig themeConfig;

    //转场
    public List<TransRes> transitions = null;

    //特效
    public List<SpecialEffectRes> specialEffects = null;

    public int themeIndex = 0;
    /**
     * Filled by case 4 of loadTheme, with one RenderRequest per effect; it stays null until a
     * valid item is seen.
     */
    public List<RenderRequest> particleEffects = null;

    /**
     * Copied from spec.endFrame in loadTheme.
     */
    public int themeKind = 0;
    /**
     * Holds the config items themselves, not built resources; case 5 fills it.
     */
    public List<ConfigSettings> overlays = null;

    /**
     * Each valid case-8 item overwrites it, so the last one wins.
     */
    public ConfigSettings mainEffect = null;//主特效

    /**
     * Created on the first case-9 item, even if no filter is found for that item.
     */
    public List<FilterResource> filters = null;


    /**
     * Returns without changes for a null spec or an empty themeDir. Calling it again adds to the
     * lists already built instead of clearing them.
     */
    public void loadTheme(Context context, ProjectConfig spec, String themeDir, boolean isAssets) {
        if (spec == null || TextUtils.isEmpty(themeDir)) {
            return;
        }

        // Plain copies onto ThemeRes fields, though several pairs do not share a name, such as
        // transTime from spec.version and overlyMode from spec.trimStart.
        this.themeConfig = spec;
        this.title = spec.projectName;
        this.fileName = spec.projectDir;
        this.transTime = spec.version;
        this.iconName = spec.cacheKey;
        this.overlyMode = spec.trimStart;
        this.themeIndex = spec.activeIndex;
        this.musicPath = spec.musicPath;
        this.musicName = spec.musicName;
        this.musicTime = spec.musicTime;
        this.frameName = spec.frameName;
        this.framePath = spec.framePath;
        this.themeKind = spec.endFrame;
        // locationPath is the root for every path built below: item configs, icons and transition
        // files all sit under themeDir joined with the item's locale.
        this.locationPath = themeDir;
        //0 表示资源在 assets 中
        this.locationType = !isAssets ? 1 : 0;
        if (spec.audioPath != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that would stop loadTheme before any item is processed.
            this.colorIndex = Color.parseColor(spec.audioPath);
        }
        if (this.themeConfig.configs != null) {
            // Created lazily by the first case-9 item and then shared by all later ones.
            FilterResourceProvider filterResourceProvider = null;
            for (int i = 0; i < this.themeConfig.configs.size(); i++) {
                ConfigSettings configSettings = this.themeConfig.configs.get(i);
                boolean isValid = true;
                ThemeConfig configData = null;
                // Only items with a locale get configData. The others reach the switch with
                // configData null, and then cases 4, 5 and 8 and the non-debugLevel-1 paths of
                // cases 2 and 3 mark them invalid.
                if (configSettings != null && !TextUtils.isEmpty(configSettings.locale)) {
                    // The path is themeDir, locale and configFileName joined by File.separator;
                    // for example, "t", "fx1" and "config.json" give "t/fx1/config.json" on
                    // Android.
                    configData = ConfigLoader.loadConfig(context, locationPath + File.separator + configSettings.locale + File.separator + configSettings.configFileName, (locationType == 0), ThemeConfig.class);
                    if (configData == null) {
                        //配置加载失败时直接移除该项
                        this.themeConfig.configs.remove(configSettings);
                        // Stepping i back keeps the index on the element that slid into this slot
                        // after the removal, so no item is skipped.
                        i--;
                        continue;
                    }
                    //给主题设置特殊信息
                    configData.description = locationPath + File.separator + configSettings.locale;
                    // enabled records whether the item came from assets, and description, set just
                    // above, holds the item's own directory. The theme stored on the item is what
                    // buildTransRes reads later.
                    configData.enabled = isAssets;
                    configSettings.theme = configData;
                }
                // A columns value not listed below leaves isValid true, so such an item stays in
                // configs unchanged.
                switch (configSettings.columns) {
                    case 0: {
                        // Cases 0 and 1 never mark an item invalid; a later item with the same
                        // columns value overwrites these fields.
                        this.isLooped = true;
                        this.reserve2 = configSettings.retryCount;
                        this.startScale = configSettings.pageSize;
                        break;
                    }
                    case 1: {
                        this.isMuted = true;
                        this.reserve3 = configSettings.retryCount;
                        this.startPercent = configSettings.pageSize;
                        break;

                    }
                    case 2: {
                        Object addObj = null;
                        // debugLevel 1 uses a built-in effect found by name in cacheDir.
                        // findByName may return null; then the item is marked invalid below.
                        if (configSettings.debugLevel == 1) {
                            SpecialEffectList specialEffectList = new SpecialEffectList();
                            addObj = specialEffectList.findByName(configSettings.cacheDir);
                            if (addObj != null) {
                                ((SpecialEffectRes) addObj).themeItem = configSettings;
                            }
                        } else if (configData != null) {
                            SpecialEffectRes specialEffectRes = new SpecialEffectRes();
                            specialEffectRes.setName(configData.themeId);
                            // The icon is themeName inside the item directory unless themeName is
                            // null or "NONE"; in that case it falls back to themeDir joined with
                            // fileName, which was copied from spec.projectDir.
                            specialEffectRes.setIconFileName((configData.themeName != null && !"NONE".equals(configData.themeName)) ? (locationPath + File.separator + configSettings.locale + File.separator + configData.themeName) : (locationPath + File.separator + fileName));
                            specialEffectRes.setIconType(locationType == 0 ? BMWBRes.LocationType.ASSERT : BMWBRes.LocationType.ONLINE);
                            specialEffectRes.setFilterClassName(configData.type);
                            specialEffectRes.setShowTimePositionSE(0, 1f);
                            // Only the first two items are read, and only when both exist. Each
                            // may be an Integer or a Double, and a Double is truncated, so 2.7
                            // becomes 2. Any other type leaves that reserve unset.
                            if (configData.items != null && configData.items.size() >= 2) {
                                int reserve1 = 0, reserve2 = 0;
                                Object item1 = configData.items.get(0);
                                Object item2 = configData.items.get(1);

                                if (item1 instanceof Integer) {
                                    reserve1 = (int) item1;
                                    specialEffectRes.setReserve1(reserve1);
                                } else if (item1 instanceof Double) {
                                    reserve1 = (int) ((double) item1);
                                    specialEffectRes.setReserve1(reserve1);
                                }

                                if (item2 instanceof Integer) {
                                    reserve2 = (int) item2;
                                    specialEffectRes.setReserve2(reserve2);
                                } else if (item2 instanceof Double) {
                                    reserve2 = (int) ((double) item2);
                                    specialEffectRes.setReserve2(reserve2);
                                }
                            }

                            // This theme and type pair replaces whatever reserve2 the items gave
                            // with the id of R.drawable.circle.
                            if ("FlareSun".equals(configData.themeId) && "GPUImageParticleSystemFilter".equals(configData.type)) {
                                specialEffectRes.setReserve2(R.drawable.circle);
                            }

                            specialEffectRes.themeEffectId = configSettings.selectedIndex;
                            specialEffectRes.themeItem = configSettings;
                            addObj = specialEffectRes;
                        }
                        if (addObj != null) {
                            if (this.specialEffects == null) {
                                this.specialEffects = new ArrayList<>();
                            }
                            // The cast matches both sources of addObj, which are already used as
                            // SpecialEffectRes above.
                            this.specialEffects.add((SpecialEffectRes) addObj);
                        } else {
                            isValid = false;
                        }
                        break;

                    }
                    case 3: {
                        TransRes transObj = null;
                        if (configSettings.debugLevel == 1) {
                            // With debugLevel 1 the transition is looked up by cacheDir name, and
                            // the edits below are made on the result of copy(), not on the object
                            // findByName returned.
                            transObj = TransResManager.getInstance(context).findByName(configSettings.cacheDir);
                            if (transObj != null) {
                                transObj = transObj.copy();
                                //在此修正转场的动画
                                TransRes transRes2 = buildTransRes(configSettings, true);
                                if (transRes2 != null) {
                                    transObj.isPlayAnimation = transRes2.isPlayAnimation;
                                    transObj.startScale = transRes2.startScale;
                                    transObj.endScale = transRes2.endScale;
                                    transObj.startLeftTopPoint = transRes2.startLeftTopPoint;
                                    transObj.endLeftTopPoint = transRes2.endLeftTopPoint;

                                    transObj.isPlayAnimation2 = transRes2.isPlayAnimation2;
                                    transObj.startScale2 = transRes2.startScale2;
                                    transObj.endScale2 = transRes2.endScale2;
                                    transObj.startLeftTopPoint2 = transRes2.startLeftTopPoint2;
                                    transObj.endLeftTopPoint2 = transRes2.endLeftTopPoint2;
                                }
                                // The duration comes from the item's pageSize in both branches,
                                // since buildTransRes also uses pageSize.
                                transObj.setTransTime(configSettings.pageSize);
                            }
                        } else {
                            if (configData != null) {
                                transObj = buildTransRes(configSettings, false);
                            }
                        }
                        if (transObj != null) {
                            if (this.transitions == null) {
                                this.transitions = new ArrayList<>();
                            }
                            // A further copy() is stored, not transObj itself.
                            this.transitions.add(transObj.copy());
                        } else {
                            isValid = false;
                        }
                        break;

                    }
                    case 4: {
                        if (configData != null) {
                            List<LayerGroup> layerGroups = configData.layerGroups;
                            // Only the first layer group is read. Each of its effects becomes one
                            // RenderRequest whose delayMs is the item's pageSize; for example,
                            // three effects with pageSize 500 add three requests, each with
                            // delayMs 500.
                            if (layerGroups != null && layerGroups.size() > 0) {
                                LayerGroup layerGroup = configData.layerGroups.get(0);
                                if (layerGroup != null) {
                                    List<EffectParams> effectParams = layerGroup.effects;
                                    if (effectParams != null && effectParams.size() > 0) {
                                        if (this.particleEffects == null) {
                                            this.particleEffects = new ArrayList<>();
                                        }
                                        for (EffectParams effectParam : layerGroup.effects) {
                                            RenderRequest renderRequest = new RenderRequest();
                                            renderRequest.delayMs = configSettings.pageSize;
                                            renderRequest.effect = effectParam;
                                            this.particleEffects.add(renderRequest);
                                        }
                                    } else {
                                        isValid = false;
                                    }

                                } else {
                                    isValid = false;
                                }
                            } else {
                                isValid = false;
                            }
                        } else {
                            isValid = false;
                        }
                        break;

                    }
                    case 5: {
                        if (configData != null) {
                            List<LayerGroup> layerGroups = configData.layerGroups;
                            // Uses the same first-layer-group check as case 4, but stores the item
                            // itself as an overlay.
                            if (layerGroups != null && layerGroups.size() > 0) {
                                LayerGroup layerGroup = configData.layerGroups.get(0);
                                if (layerGroup != null) {
                                    List<EffectParams> effectParams = layerGroup.effects;
                                    if (effectParams != null && effectParams.size() > 0) {
                                        if (this.overlays == null) {
                                            this.overlays = new ArrayList<>();
                                        }
                                        this.overlays.add(configSettings);
                                    } else {
                                        isValid = false;
                                    }

                                } else {
                                    isValid = false;
                                }

                            } else {
                                isValid = false;
                            }
                        } else {
                            isValid = false;
                        }
                        break;

                    }
                    case 8: {
                        if (configData != null) {
                            List<LayerGroup> layerGroups = configData.layerGroups;
                            if (layerGroups != null && layerGroups.size() > 0) {
                                LayerGroup layerGroup = configData.layerGroups.get(0);
                                if (layerGroup != null) {
                                    List<EffectParams> effectParams = layerGroup.effects;
                                    if (effectParams != null && effectParams.size() > 0) {
                                        // Each valid case-8 item replaces the one before it.
                                        this.mainEffect = configSettings;
                                    } else {
                                        isValid = false;
                                    }

                                } else {
                                    isValid = false;
                                }

                            } else {
                                isValid = false;
                            }
                        } else {
                            isValid = false;
                        }
                        break;

                    }
                    case 9: {
                        if (filterResourceProvider == null) {
                            filterResourceProvider = new FilterResourceProvider(null);
                        }
                        if (this.filters == null) {
                            this.filters = new ArrayList<>();
                        }
                        // If the provider does not find the name, nothing is added, yet the item
                        // stays valid and remains in configs.
                        FilterResource filterRes = (FilterResource) filterResourceProvider.findByName(configSettings.cacheDir);
                        if (filterRes != null) {
                            this.filters.add(filterRes);
                        }
                        break;
                    }

                }

                // Invalid items were never added to any list, so removing them here and stepping i
                // back leaves configs with only the items that produced something or needed no
                // check.
                if (!isValid) {
                    this.themeConfig.configs.remove(configSettings);
                    i--;
                }
            }
        }


    }

    //辅助方法--0-1
    public PointF centerPoint(float scale, float x, float y) {
        // Adds (1 - scale) / 2 to both coordinates. This is the top-left corner of a box of side
        // scale centred in the unit square, shifted by (x, y). For example, scale 0.5 at (0, 0)
        // gives (0.25, 0.25), and scale 1 leaves the point unchanged.
        float offset = (1 - scale) / 2.0f;
        return new PointF(x + offset, y + offset);
    }

    /**
     * Returns null when the item or its loaded ThemeConfig is missing. Otherwise it builds a fresh
     * TransRes with paths under themeDir and the item's locale, and with its animation taken from
     * the first layer group. isTrans is passed on as applyAnimation's hasAnimation flag.
     */
    public TransRes buildTransRes(ConfigSettings setting, boolean isTrans) {
        if (setting == null) return null;
        ThemeConfig theme = setting.theme;
        if (theme == null) return null;
        else {
            TransRes transRes = new TransRes();
            transRes.setTransName(theme.themeId);
            transRes.setTransNameResId(-1);
            transRes.setTransTime(setting.pageSize);

            //设置转场图标的缩略图
            transRes.setIconName((theme.themeName != null && !"NONE".equals(theme.themeName)) ? (locationPath + File.separator + setting.locale + File.separator + theme.themeName) : (locationPath + File.separator + fileName));
            //设置转场混合图的缩略图
            transRes.setFileName((theme.imageSpecs == null || theme.imageSpecs.size() <= 0) ? null : (locationPath + File.separator + setting.locale + File.separator + theme.imageSpecs.get(0).outputPath));
            // A quality other than 0, 1 or 2 leaves the resource type as TransRes sets it.
            if (setting.quality == 0) {
                transRes.setResType(TransRes.ResType.THEME_TRANS);
            } else if (setting.quality == 1) {
                transRes.setResType(TransRes.ResType.FILTER);
            } else if (setting.quality == 2) {
                transRes.setResType(TransRes.ResType.SHADER);
            }
            transRes.setVideoFPS(30);

            //修正Mode
            if (theme.imageSpecs != null && theme.imageSpecs.size() > 0) {
                // The first blend whose minValue equals the first image spec's offset sets the
                // mode. For example, offset 3 with blends of minValue 1, 3 and 3 takes the second
                // blend's mode, and with no match the mode is left unchanged.
                int offset = theme.imageSpecs.get(0).offset;
                if (theme.blends != null) {
                    for (BlendConfig blendConfig : theme.blends) {
                        if (blendConfig.minValue == offset) {
                            transRes.setOverlyMode(blendConfig.mode);
                            break;
                        }
                    }
                }
            }

            transRes.effectItem = setting;
            transRes.effectItemId = setting.selectedIndex;

            if (theme != null && theme.layerGroups != null && theme.layerGroups.size() > 0) {
                LayerGroup layerGroup = theme.layerGroups.get(0);
                if (layerGroup != null && layerGroup.effects != null && layerGroup.effects.size() > 0) {
                    // Effects are applied in order, so a later effect for the same slot overwrites
                    // an earlier one. If applyAnimation skips every effect, the scale and point
                    // fields keep their TransRes values.
                    for (EffectParams effectParams : layerGroup.effects) {
                        //修正PointF的计算
                        //修正转场的动画
                        applyAnimation(effectParams, transRes, isTrans);
                    }

                } else {
                    // With no effects there is no motion: both slots get scale 1 and top-left (0,
                    // 0).
                    transRes.startScale = 1;
                    transRes.endScale = 1;
                    transRes.startLeftTopPoint = new PointF(0, 0);
                    transRes.endLeftTopPoint = new PointF(0, 0);

                    transRes.startScale2 = 1;
                    transRes.endScale2 = 1;
                    transRes.startLeftTopPoint2 = new PointF(0, 0);
                    transRes.endLeftTopPoint2 = new PointF(0, 0);
                }

            } else {
                transRes.startScale = 1;
                transRes.endScale = 1;
                transRes.startLeftTopPoint = new PointF(0, 0);
                transRes.endLeftTopPoint = new PointF(0, 0);

                transRes.startScale2 = 1;
                transRes.endScale2 = 1;
                transRes.startLeftTopPoint2 = new PointF(0, 0);
                transRes.endLeftTopPoint2 = new PointF(0, 0);
            }
            return transRes;
        }


    }

    /**
     * Null arguments return at once. A layerIndex of -2 always writes the second slot, the fields
     * ending in 2. Any other index writes the first slot only when it is -1 or hasAnimation is
     * true; otherwise nothing changes.
     */
    public final void applyAnimation(EffectParams effectParams, TransRes transRes, boolean hasAnimation) {
        if (effectParams == null || transRes == null) return;
        if (effectParams.layerIndex == -2) {
            transRes.isPlayAnimation2 = true;

            //修正缩放比例
            if (effectParams.hueShift != null && effectParams.hueShift.length > 0) {
                // hueShift gives the start and end scale, and a single value sets both. A missing
                // or empty array keeps the earlier scales, which still feed centerPoint below.
                transRes.startScale2 = effectParams.hueShift[0];
                if (effectParams.hueShift.length > 1) {
                    transRes.endScale2 = effectParams.hueShift[1];
                } else {
                    transRes.endScale2 = transRes.startScale2;
                }
            }

            //修正偏移
            float startPointX = 0, endPointX = 0;
            float startPointY = 0, endPointY = 0;
            // levelLow gives the start and end x shift and levelMid the y shift. Each defaults to
            // 0 and reuses the start value when the array has only one value.
            if (effectParams.levelLow != null && effectParams.levelLow.length > 0) {
                startPointX = effectParams.levelLow[0];
                if (effectParams.levelLow.length > 1) {
                    endPointX = effectParams.levelLow[1];
                } else {
                    endPointX = startPointX;
                }
            } else {
                startPointX = endPointX = 0;
            }
            if (effectParams.levelMid != null && effectParams.levelMid.length > 0) {
                startPointY = effectParams.levelMid[0];
                if (effectParams.levelMid.length > 1) {
                    endPointY = effectParams.levelMid[1];
                } else {
                    endPointY = startPointY;
                }
            } else {
                startPointY = endPointY = 0;
            }
            transRes.startLeftTopPoint2 = centerPoint(transRes.startScale2, startPointX, startPointY);
            transRes.endLeftTopPoint2 = centerPoint(transRes.endScale2, endPointX, endPointY);
        } else {
            if ((effectParams.layerIndex == -1) || hasAnimation) {
                transRes.isPlayAnimation = true;

                //修正缩放比例
                if (effectParams.hueShift != null && effectParams.hueShift.length > 0) {
                    transRes.startScale = effectParams.hueShift[0];
                    if (effectParams.hueShift.length > 1) {
                        transRes.endScale = effectParams.hueShift[1];
                    } else {
                        transRes.endScale = transRes.startScale;
                    }
                }

                //修正偏移
                float startPointX = 0, endPointX = 0;
                float startPointY = 0, endPointY = 0;
                if (effectParams.levelLow != null && effectParams.levelLow.length > 0) {
                    startPointX = effectParams.levelLow[0];
                    if (effectParams.levelLow.length > 1) {
                        endPointX = effectParams.levelLow[1];
                    } else {
                        endPointX = startPointX;
                    }
                } else {
                    startPointX = endPointX = 0;
                }
                if (effectParams.levelMid != null && effectParams.levelMid.length > 0) {
                    startPointY = effectParams.levelMid[0];
                    if (effectParams.levelMid.length > 1) {
                        endPointY = effectParams.levelMid[1];
                    } else {
                        endPointY = startPointY;
                    }
                } else {
                    startPointY = endPointY = 0;
                }

                // For example, hueShift {1.0, 1.2}, levelLow {0, 0.1} and no levelMid give a start
                // point of (0, 0). With offset (1 - 1.2) / 2 = -0.1, the end point is (0.0, -0.1).
                transRes.startLeftTopPoint = centerPoint(transRes.startScale, startPointX, startPointY);
                transRes.endLeftTopPoint = centerPoint(transRes.endScale, endPointX, endPointY);
            }
        }
    }
}

package meltavik.best.libfacestickercamera.Border.Resource;

import org.galmerix.lib.resource.BMWBImageRes;

/*
合图边框
 */
public class FSFrameBorderRes extends BMWBImageRes {

    /**
     * Blend modes for laying the border image over the photo, named as in the comments beside each
     * one.
     */
    public static enum LightMode {
        MULTIPLY,//正片叠底
        SCREEN,//滤色
        OVERLAY,//叠加
        LIGHTEN, // 变亮
        DARKEN, // 变暗
        BLEND_HARD_LIGHT, // 强光
        BLEND_SOFT_LIGHT, // 柔光
        LINEAR_BURN, // 线性加深
        COLOR_BURN,//颜色加深
    }
}

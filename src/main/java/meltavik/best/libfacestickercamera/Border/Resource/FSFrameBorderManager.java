/*
 * Resource provider for frame borders that reports zero resources and returns null for any index,
 * with a two-value frame shape enum.
 */
package meltavik.best.libfacestickercamera.Border.Resource;

import org.galmerix.lib.resource.provider.ResourceProvider;

public class FSFrameBorderManager implements ResourceProvider {

    public enum FrameShape {
        SQUARE,
        RECTANGLE,
    }

    @Override
    public int getCount() {
        return 0;
    }

    public FSFrameBorderRes getRes(int index) {
        return null;
    }
}

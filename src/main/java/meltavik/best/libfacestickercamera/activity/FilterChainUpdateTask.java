/*
 * Rebuilds the preview's GPU filter group and installs it on the camera preview. The order is
 * fixed: core filter first, then beauty when enabled, then effect parameter filters chosen by
 * recording and debug flags, the effect renderer, the current filter (a group is flattened into
 * its non-null members), the filter passed in, the extra effect filter, and a final pass-through
 * filter when needed. The core and extra effect filters are created lazily and reused across
 * rebuilds, while the group is new on each run.
 */
package meltavik.best.libfacestickercamera.activity;

import java.util.List;

import org.galmerix.lib.filter.gpu.beauty.BeautyFilter;
import org.galmerix.lib.filter.gpu.core.CoreFilter;
import org.galmerix.lib.filter.gpu.extra.ExtraEffectFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;


class FilterChainUpdateTask implements Runnable {

    final TemplateStickerRecordActivity activity;
    final GPUImageFilter filter;

    FilterChainUpdateTask(TemplateStickerRecordActivity holder, GPUImageFilter filter) {
        this.activity = holder;
        this.filter = filter;
    }

    public void run() {
        activity.filterList.clear();
        activity.filterGroup = new GPUImageFilterGroup(activity.filterList);
        if (activity.imageCore == null) {
            activity.imageCore = new CoreFilter();
        }

        activity.filterGroup.addFilter(activity.imageCore);

        // a pass-through filter is appended only when an extra filter was given and the effect filter is not last
        boolean skipPassThrough = false;

        if (activity.isBeautyEnabled) {
            // The int-argument constructor is used only at support level 0 with no capture
            // pending; every other case uses the float constructor.
            activity.beautyFilter = (activity.cameraSupportLevel == 0 && !activity.isCapturePending)
                    ? new BeautyFilter(1)
                    : new BeautyFilter(1f);
            activity.filterGroup.addFilter(activity.beautyFilter);
        } else {
            activity.isBeautyEnabled = false;
        }

        // Parameter filters apply only when effectParamsC is set and audio recording is on; auto
        // flash adds C alone, otherwise A, C and D in that order.
        if (activity.effectParamsC != null && activity.isRecordingAudio) {
            if (activity.isAutoFlash) {
                activity.filterGroup.addFilter(activity.effectParamsC);
            } else {
                activity.filterGroup.addFilter(activity.effectParamsA);
                activity.filterGroup.addFilter(activity.effectParamsC);
                activity.filterGroup.addFilter(activity.effectParamsD);
            }
        } else if (activity.beautyParams != null && activity.isDebugMode) {
            if (activity.shadeRatio == 1f && activity.effectParamsD != null && activity.effectParamsA != null) {
                activity.filterGroup.addFilter(activity.effectParamsA);
                activity.filterGroup.addFilter(activity.effectParamsD);
            } else if (activity.shadeRatio == 2f) {
            }
            if (activity.isHighMemory) {
                activity.filterGroup.addFilter(activity.beautyParams);
            }
        }

        if (activity.effectRenderer != null) {
            activity.filterGroup.addFilter(activity.effectRenderer);
        }

        if (activity.filter != null) {
            // A group filter is flattened: its non-null members are added one by one, in order,
            // rather than nesting the group itself.
            if (activity.filter instanceof GPUImageFilterGroup) {
                List<GPUImageFilter> members = ((GPUImageFilterGroup) activity.filter).getFilters();
                if (members != null && members.size() > 0) {
                    for (int i = 0; i < members.size(); i++) {
                        GPUImageFilter member = members.get(i);
                        if (member != null) {
                            activity.filterGroup.addFilter(member);
                        }
                    }
                }
            } else {
                activity.filterGroup.addFilter(activity.filter);
            }
        }

        // A null argument adds nothing and sets skipPassThrough, so no pass-through filter is
        // appended at the end.
        if (filter != null) {
            activity.filterGroup.addFilter(filter);
        } else {
            skipPassThrough = true;
        }

        // The extra effect filter is added only when borders are off; it also suppresses the
        // pass-through, so it stays last in the chain.
        if (activity.isExtraEffectOn) {
            if (!activity.isBorderEnabled) {
                if (activity.glFilterChain == null) {
                    activity.glFilterChain = new ExtraEffectFilter();
                }
                activity.filterGroup.addFilter(activity.glFilterChain);
                skipPassThrough = true;
            }
        }

        // Example: a filter given with the extra effect off leaves skipPassThrough false, so a
        // plain GPUImageFilter ends the chain.
        if (!skipPassThrough) {
            activity.filterGroup.addFilter(new GPUImageFilter());
        }

        activity.cameraPreview.setFilter(activity.filterGroup);
    }
}

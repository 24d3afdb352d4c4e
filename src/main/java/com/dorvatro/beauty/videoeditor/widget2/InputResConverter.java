/*
 * Flattens a SlideResourceManager's resource list into ResourceEntry records of type, duration and
 * path. A null manager or null list gives an empty list, and null resources are skipped.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.List;

public class InputResConverter implements Callback2<InputResConverter.ResourceEntry> {

    private InputResConverter() {

    }

    public static InputResConverter create(){
        return new InputResConverter();
    }

    public static class ResourceEntry {
        int type;
        /**
         * For type 0 this holds durationMs, and for type 1 it holds showTimes.
         */
        long duration;
        String path;
    }

    @Override
    public List<ResourceEntry> convert(SlideResourceManager manager) {
        List<ResourceEntry> entries = new ArrayList<>();
        if(manager == null){
            return entries;
        }

        List<InputRes> resList = manager.getResList();
        if(resList == null){
            return entries;
        }

        for(InputRes res : resList){
            if(res == null){
                continue;
            }
            ResourceEntry entry = new ResourceEntry();
            if(res.resType == 0){
                entry.type = res.resType;
                entry.duration = res.durationMs;
                entry.path = res.filePath;
            }else if(res.resType == 1){
                entry.type = res.resType;
                entry.duration = res.showTimes;
                // Type 1 takes its path from the media item's data instead of filePath.
                entry.path = res.getMediaItem().getData();
            }
            // Every non-null resource is added. A resType other than 0 or 1 yields an entry left
            // at the defaults: type 0, duration 0 and a null path.
            entries.add(entry);
        }

        return entries;
    }
}

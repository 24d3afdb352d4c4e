/*
 * Finishes a completed download. It moves the file to its final path and unpacks it when the task
 * was built with an extra path. It then reports completion and sets state 18.
 */
package app.imageloader;

import android.text.TextUtils;

import java.io.File;

import org.galmerix.lib.io.FileUtil;

class SuccessTask implements Runnable{
    final LoadCallback owner;

    SuccessTask(LoadCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        try {
            // A failed move is reported as an error instead of going on to extraction
            // and onComplete.
            if (!new File(owner.owner.resourceName).renameTo(new File(owner.owner.filePath))) {
                throw new Exception("Could not move downloaded file to " + owner.owner.filePath);
            }
            // Only tasks from startLoadWithExtra reach the extraction; an exception from
            // extracting reports an error and sets state 17 through the catch below.
            if (owner.owner.hasExtra && !TextUtils.isEmpty(owner.owner.extraPath)) {
                FileUtil.extract(owner.owner.filePath, owner.owner.extraPath);
            }
            if (owner.owner.request.getCallback() != null) {
                owner.owner.request.getCallback().onComplete(owner.owner.request);
            }
            // Set after onComplete, which has already removed the request from the registry map.
            owner.owner.request.setState(18);
        } catch (Exception e) {
            if (owner.owner.request.getCallback() != null) {
                owner.owner.request.getCallback().onError(owner.owner.request);
            }
            owner.owner.request.setState(17);
        }
    }
}

/*
 * Runs on the service handler to broadcast stateCancelled on the shared intent, then it releases,
 * sets finished and stops the service; finished keeps onDestroy from also sending stateDestroyed.
 */
package org.cynefen.slideshow.save;

import android.content.Intent;

class CancelStateTask implements Runnable {
    final ConvertService service;

    CancelStateTask(ConvertService _service) {
        service = _service;
    }

    @Override
    public void run() {
        if(this.service.broadcastIntent==null){
            this.service.broadcastIntent=new Intent(ConvertService.broadcastAction);
        }
        if(this.service.broadcastIntent!=null){
            this.service.broadcastIntent.putExtra("state", ConvertService.stateCancelled);
            this.service.sendBroadcast(this.service.broadcastIntent);
            this.service.release();
            this.service.finished=true;
            this.service.stopSelf();
        }
    }
}

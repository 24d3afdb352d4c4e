/*
 * Ends a run after notifyUnsupportedFormat posts it to the main handler. It broadcasts
 * STATE_PAUSED on the service's status intent, which the controller turns into onFailed(2), and
 * then stops the service.
 */
package com.cynefen.mediautils.video;

import android.content.Intent;

class AbortTask implements Runnable{
        final ReverseService service;

        AbortTask(ReverseService reverseService)
        {
            this.service = reverseService;
        }

        @Override
        public void run()
        {
            if (this.service.statusIntent == null)
                this.service.statusIntent = new Intent(ReverseService.ACTION_SERVICE);
            if (this.service.statusIntent != null)
            {
                this.service.statusIntent.putExtra("state", ReverseService.STATE_PAUSED);
                this.service.sendBroadcast(this.service.statusIntent);
                // Set before stopSelf so that onDestroy skips its STATE_DESTROYED broadcast.
                this.service.stopped = true;
                this.service.stopSelf();
            }
        }
    }

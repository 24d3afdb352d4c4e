/*
 * Runs on the controller's handler 100 ms after start(). It marks the controller running, packs
 * the parameters into the intent under "param" for onStartCommand to read, keeps the screen on if
 * asked, and starts ReverseService.
 */
package com.cynefen.mediautils.video;

import android.content.Intent;
import android.os.Bundle;

class StartReverseTask implements Runnable {
        final ReverseController controller;

        StartReverseTask(ReverseController reverseController) {
            this.controller = reverseController;
        }

        @Override
        public void run() {
            this.controller.running = true;
            Intent intent = new Intent(this.controller.activity.getApplicationContext(), ReverseService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("param", this.controller.param);
            intent.putExtras(bundle);
            this.controller.applyKeepScreenOn();
            this.controller.activity.getApplicationContext().startService(intent);
        }
    }

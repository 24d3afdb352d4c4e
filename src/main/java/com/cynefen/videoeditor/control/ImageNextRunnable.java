/*
 * Runnable that, when run, calls playNextImage on the PlayControl given at construction.
 */
package com.cynefen.videoeditor.control;

class ImageNextRunnable implements  Runnable{
    final PlayControl control;

    ImageNextRunnable(PlayControl control){
        this.control =control;
    }

    @Override
    public void run() {
        control.playNextImage();
    }
}

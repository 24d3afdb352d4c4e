/*
 * Builds a table from each PlayFlow.PlayMode ordinal to a case number from 1 to 6, sized to the
 * enum so every ordinal has a slot. Each store sits in its own try, so a constant missing at run
 * time leaves its slot at 0 instead of failing class setup.
 */
package org.cynefen.slideshow.view;

class PlayModeSwitchMap {
    static final int[] map;

    static {
        map = new int[PlayFlow.PlayMode.values().length];
        try {
            map[PlayFlow.PlayMode.PLAY_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PlayFlow.PlayMode.PLAY_START_TRANS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PlayFlow.PlayMode.PLAY_NORMAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PlayFlow.PlayMode.PLAY_TRANS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PlayFlow.PlayMode.PLAY_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[PlayFlow.PlayMode.PLAY_END_TRANS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}

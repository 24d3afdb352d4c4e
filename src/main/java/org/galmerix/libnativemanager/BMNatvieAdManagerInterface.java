package org.galmerix.libnativemanager;

/** A native ad view in the rotation: whether it loaded an ad, showing and hiding it, and the next one. */
public interface BMNatvieAdManagerInterface {
    /** The place the ad is shown. */
    enum ADState {
        HOMETOP, SHARE, SAVE, BACK, BANNER, CHARGE, EXIT
    }

    boolean getIsSuccess();

    boolean getIsShow();

    void showAd();

    void hideAd();

    BMNatvieAdManagerInterface getNextButtonAdManager();

    void setBigImageLightShow(boolean isShow);

    String getClassName();
}

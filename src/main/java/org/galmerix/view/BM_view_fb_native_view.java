/*
 * A RelativeLayout that inflates a native-ad card and exposes it through
 * BMNatvieAdManagerInterface, so BM_view_native_layout can rotate it with other managers.
 * Construction calls initViews, which chooses a layout from adState, binds the card's child views
 * and creates the NativeAdCache that all instances share statically. Visibility is the show state:
 * showAd and hideAd switch between VISIBLE and INVISIBLE, and getIsShow reads it back.
 * getNextButtonAdManager returns the link set by setNextButtonAdManager, forming the chain the
 * rotation walks. getClassName supplies the key that the layout matches against its fb rate.
 */
package org.galmerix.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import org.galmerix.lib.util.Logger;
import org.galmerix.libnativemanager.BMNatvieAdManagerInterface;
import org.galmerix.libnativemanager.R;

public class BM_view_fb_native_view extends RelativeLayout implements BMNatvieAdManagerInterface {


    /**
     * Next manager in the chain the rotation walks; it stays null until setNextButtonAdManager is
     * called.
     */
    BMNatvieAdManagerInterface nextButtonAdManager;
    /**
     * Static, so one cache is shared by every instance; it is created on first use by getAdCache
     * or by initViews.
     */
    static org.galmerix.libnativemanager.cache.NativeAdCache adCache;
    private Context context;
    private TextView titleView;
    private ImageView iconView;
    private TextView descView;
    private TextView btnView;
    private ImageView imageView;
    private RelativeLayout bigAdLayout;
    private View mediaViewLayout;
    private MediaView mediaView;
    private View labelView;
    /**
     * Returned by getIsSuccess; the rotation shows this card only while this is true.
     */
    private boolean isSuccess = false;
    private boolean canAllViewClick = false;
    private org.galmerix.libnativemanager.NativeAdLoadSuccessListener loadSuccessListener;
    private org.galmerix.libnativemanager.NativeAdLoadSuccessListener loadSuccessListener1;
    private String placementId = "";
    private ADState adState = ADState.HOMETOP;

    org.galmerix.libnativemanager.cache.NativeAdCacheItem lastAd = null;

    private boolean bigImageLightShow = false;
    boolean canReload = true;

    /**
     * Returns the shared cache as it is, which is null until an instance has been constructed or
     * getAdCache has been called.
     */
    public static org.galmerix.libnativemanager.cache.NativeAdCache getADCache() {
        return adCache;
    }

    public static org.galmerix.libnativemanager.cache.NativeAdCache getAdCache() {
        if (adCache == null) {
            adCache = new org.galmerix.libnativemanager.cache.NativeAdCache();
        }
        return adCache;
    }

    public BM_view_fb_native_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();

    }

    public BM_view_fb_native_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();

    }

    /**
     * Created when the instance is created, so it binds to the Looper of the constructing thread.
     */
    Handler handler = new Handler();

    public void setPLACEMENT_ID(String placementID) {
        this.placementId = placementID;
    }

    @Override
    public BMNatvieAdManagerInterface getNextButtonAdManager() {
        return nextButtonAdManager;
    }

    public void setNextButtonAdManager(BMNatvieAdManagerInterface adManager) {
        nextButtonAdManager = adManager;
    }

    @Override
    public boolean getIsSuccess() {
        return isSuccess;
    }


    @Override
    public void hideAd() {

        // INVISIBLE keeps the card's layout space, so hiding it during rotation does not reflow
        // its siblings.
        setVisibility(View.INVISIBLE);
    }


    @Override
    public void showAd() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean getIsShow() {
        // Checks only this view's own visibility flag, not whether its parents are shown.
        return getVisibility() == VISIBLE;
    }

    public boolean getBigImageLightShow() {
        return bigImageLightShow;
    }

    /**
     * Receives the flag pushed to every managed view by
     * BM_view_native_layout.setBigImageLightShow; here it is only stored.
     */
    @Override
    public void setBigImageLightShow(boolean isShow) {
        bigImageLightShow = isShow;
    }

    private void initViews() {
        try {

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Pick the layout that matches the ad placement.
            int resId = adState == ADState.HOMETOP ? R.layout.bm_view_home_common_native :
                    adState == ADState.SHARE ? R.layout.bm_view_share_common_native :
                            adState == ADState.SAVE ? R.layout.bm_view_save_common_native :
                                    adState == ADState.BACK ? R.layout.bm_view_back_common_native :
                                            adState == ADState.BANNER ? R.layout.bm_view_banner_common_native :
                                                    adState == ADState.CHARGE ? R.layout.bm_view_charge_common_native :
                                                            adState == ADState.EXIT ? R.layout.bm_view_exit_common_native :
                                                                    R.layout.bm_view_home_common_native;

            // Because this runs from the constructors, adState still holds its initializer
            // HOMETOP, so the home layout is inflated. Passing true attaches the inflated card as
            // a child of this view.
            inflater.inflate(resId, this, true);

            // The casts assume the inflated layout's IDs have these view types. A missing view or
            // wrong type throws, and the catch below leaves the remaining fields unbound.
            bigAdLayout = (RelativeLayout) findViewById(R.id.big_ad);
            bigAdLayout.setOnClickListener(new onClickImageListener());

            titleView = (TextView) findViewById(R.id.card_name);
            iconView = (ImageView) findViewById(R.id.card_icon);

            descView = (TextView) findViewById(R.id.card__des);
            imageView = (ImageView) findViewById(R.id.card_image);
            btnView = (TextView) findViewById(R.id.card_btn);
            labelView = (ImageView) findViewById(R.id.card_label);

            // MediaView comes from the com.facebook.ads SDK, so the fb_ad view in the layout must
            // be that type.
            mediaView = (MediaView) findViewById(R.id.fb_ad);
            mediaViewLayout = findViewById(R.id.ly_mediaview);

        } catch (Exception e) {
            // Failures are logged, not rethrown, so construction still finishes with a partly
            // bound card.
            Logger.error("FaceBookAdActivity", e.toString());
        } catch (Throwable e) {
            Logger.error("FaceBookAdActivity", e.toString());
        }

        // This runs even after a failed inflate, so the shared cache exists once any instance has
        // been built.
        if (adCache == null) {
            adCache = new org.galmerix.libnativemanager.cache.NativeAdCache();
        }
    }

    public void setIsCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public void setNativeAdLoadSuccessListener(org.galmerix.libnativemanager.NativeAdLoadSuccessListener l) {
        loadSuccessListener = l;
    }

    public void setNativeAdLoadSuccessListener1(org.galmerix.libnativemanager.NativeAdLoadSuccessListener l) {
        loadSuccessListener1 = l;
    }

    /**
     * This is null if initViews failed before card_btn was bound.
     */
    public TextView getBtnView() {
        return btnView;
    }

    public void setIsCanAllViewClick(boolean canAllViewClick) {
        this.canAllViewClick = canAllViewClick;
    }

    /**
     * Handles clicks on the big_ad container by making it focusable and giving it focus; it only
     * logs otherwise.
     */
    private class onClickImageListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            v.setFocusable(true);
            v.requestFocus();
            Log.d("AdPbjClass", "v.getid:" + "big_ad");
        }
    }

    /**
     * This key must equal the string that BM_view_native_layout.isAdEnabled compares, or the
     * layout never enables this view.
     */
    @Override
    public String getClassName() {
        return "view_fb_native_view";
    }
}

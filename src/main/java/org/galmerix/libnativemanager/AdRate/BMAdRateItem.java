package org.galmerix.libnativemanager.AdRate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/** The share (0-99) each ad network gets at one ad position. */
public class BMAdRateItem {
    public enum AdPosition {
        HomeTop, ExitApp, SharePage, MainPage
    }

    private AdPosition adPosition = AdPosition.HomeTop;
    private int fbRate, dapRate, kikaRate, batmobiRate, pingstartRate, altamobRate, mobjoyRate,
            pubnativeRate, mobvistaRate, yeahmobiRate, mobpowerRate, selfRate;

    public BMAdRateItem() {
    }

    /**
     * One item per key of the object that names a position; its value holds the rates by network
     * name ("fb", "dap", ...). Missing rates are 0.
     */
    public static List<BMAdRateItem> parseRateItems(JSONObject json) {
        List<BMAdRateItem> items = new ArrayList<BMAdRateItem>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject rates = json.optJSONObject(key);
            AdPosition position = null;
            for (AdPosition p : AdPosition.values()) {
                if (p.name().equals(key)) {
                    position = p;
                }
            }
            if (position == null || rates == null) {
                continue;
            }
            BMAdRateItem item = new BMAdRateItem();
            item.adPosition = position;
            item.fbRate = rates.optInt("fb");
            item.dapRate = rates.optInt("dap");
            item.kikaRate = rates.optInt("kika");
            item.batmobiRate = rates.optInt("batmobi");
            item.pingstartRate = rates.optInt("pingstart");
            item.altamobRate = rates.optInt("altamob");
            item.mobjoyRate = rates.optInt("mobjoy");
            item.pubnativeRate = rates.optInt("pubnative");
            item.mobvistaRate = rates.optInt("mobvista");
            item.yeahmobiRate = rates.optInt("yeahmobi");
            item.mobpowerRate = rates.optInt("mobpower");
            item.selfRate = rates.optInt("self");
            items.add(item);
        }
        return items;
    }

    public AdPosition getAdPosition() {
        return adPosition;
    }

    public int getFbRate() {
        return fbRate;
    }

    public int getDapRate() {
        return dapRate;
    }

    public int getKikaRate() {
        return kikaRate;
    }

    public int getBatmobiRate() {
        return batmobiRate;
    }

    public int getPingstartRate() {
        return pingstartRate;
    }

    public int getAltamobRate() {
        return altamobRate;
    }

    public int getMobjoyRate() {
        return mobjoyRate;
    }

    public int getPubnativeRate() {
        return pubnativeRate;
    }

    public int getMobvistaRate() {
        return mobvistaRate;
    }

    public int getYeahmobiRate() {
        return yeahmobiRate;
    }

    public int getMobpowerRate() {
        return mobpowerRate;
    }

    public int getSelfRate() {
        return selfRate;
    }
}

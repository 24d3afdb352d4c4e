/*
 * Static helpers that read and update the rate prompt's counters. Each counter is stored as a
 * string in the video_plus_share preferences and parsed on read, and missing or unparsable values
 * fall back to a default. RateConfig values come through getters that use fixed defaults when the
 * config is null. shouldShowRate combines the 100 marker that RateDialog writes with a random
 * percentage gate, and the today-show pair resets after a rolling 24-hour window.
 */
package com.dorvatro.beauty.videoeditor.rate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

import org.galmerix.lib.util.PreferencesUtil;

public class RateHelper {

  /**
   * Draws a number from 1 to 100 and hits when it is at most percentage. A value of 30 hits about
   * 30 times in 100, 100 or more always hits, and zero or less never does.
   */
  public static Boolean randomHit(long percentage) {
    if (percentage > 0 ){
      Random r = new Random();
      int number = r.nextInt(100) + 1;
      return number <= percentage;
    } else {
      return false;
    }
  }

  /**
   * Returns false once the marker equals 100. A missing or unparsable marker goes on to the random
   * gate, which uses 100 and always passes when the config is null.
   */
  public static boolean shouldShowRate(Context context, RateConfig s) {
    // first check if has entered rate
    boolean flag = true;
    String has = PreferencesUtil.get(context, "video_plus_share", "video_plus_share_into_num");
    if (!(TextUtils.isEmpty(has))) {
      int hasCount = 0;
      try {
        hasCount = Integer.parseInt(has);
      } catch (Exception e) {
      }
      flag = hasCount != 100;
    }

    if (flag) {
      flag = randomHit(RateHelper.getRateLimit(s));
    }

    return flag;
  }

  /**
   * A null config counts as mode 1, so isRateMode1 is true and isRateMode2 false for it.
   */
  public static long getRateCount(Context context, RateConfig s) {
    if (s != null) {
      return s.getRateCount();
    }
    return 1L;
  }

  public static long getRateLimit(RateConfig s) {
    if (s != null) {
      return s.getRateLimit();
    }
    return 100L;
  }

  public static boolean isRateMode1(Context context, RateConfig s) {
    return RateHelper.getRateCount(context, s) == 1L;
  }

  public static boolean isRateMode2(Context context, RateConfig s) {
    return RateHelper.getRateCount(context, s) == 2L;
  }

  /**
   * Defaults to 2 for a null config, so updateShowInterval then stores 3.
   */
  public static long getRateCountLimit(RateConfig s) {
    if (s != null) {
      return s.getRateCountLimit();
    }
    return 2L;
  }

  public static String getRateJson(Context context) {
    return PreferencesUtil.get(context, "video_plus_share", "rate_json");
  }

  /**
   * Missing or unparsable counts read as 1, not 0.
   */
  public static int getEnterCount(Context context) {
    String enterCnt = PreferencesUtil.get(context, "video_plus_share", "vpsv_rate_enter_count");
    if (!(TextUtils.isEmpty(enterCnt))) {
      try {
        return Integer.parseInt(enterCnt);
      } catch (Exception e) {
        return 1;
      }
    }
    return 1;
  }

  public static void setEnterCount(Context context, int value) {
    try {
      PreferencesUtil.put(context, "video_plus_share", "vpsv_rate_enter_count", ""+value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A missing value is seeded as "0" so later reads find it, while an unparsable one returns 0 and
   * is not rewritten.
   */
  public static long getShowInterval(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_show_interval");
    if (!(TextUtils.isEmpty(value))) {
      try {
        return Long.parseLong(value);
      } catch (Exception e) {
      }
    } else {
      PreferencesUtil.put(context, "video_plus_share", "vpsv_show_interval", ""+0L);
    }
    return 0;
  }

  /**
   * Writes either 0 or the stored value plus one; for example, "3" becomes "4". On a missing key,
   * getShowInterval first seeds 0 and this then writes 1.
   */
  public static void setShowInterval(Context context, boolean reset) {
    PreferencesUtil.put(context, "video_plus_share", "vpsv_show_interval", reset ? "0" : ""+(getShowInterval(context) + 1L));
  }

  public static boolean hasUserEntered(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_user_enter_cnt");
    if (!(TextUtils.isEmpty(value))) {
      long longValue = 0;
      try {
        longValue = Long.parseLong(value);
      } catch (Exception e) {
      }
      return longValue > 0;
    }
    return false;
  }

  /**
   * It takes two calls to make hasUserEntered true. A missing value is written as "0", the next
   * call finds 0 below 1 and writes "1", and every later call returns early. An unparsable value
   * counts as 0 and becomes "1".
   */
  public static void markUserEnter(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_user_enter_cnt");
    String update = "0";
    if (!(TextUtils.isEmpty(value))) {
      long longValue = 0;
      try {
        longValue = Long.parseLong(value);
      } catch (Exception e) {
      }
      if (longValue >= 1L) {
        return;
      }
      update = "1";
    }
    PreferencesUtil.put(context, "video_plus_share", "vpsv_user_enter_cnt", update);
  }

  /**
   * Returns -1 when missing or unparsable, and nothing here writes this key.
   */
  public static long getMaxTimesPerDay(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_rate_max_times_per_day");
    if (!(TextUtils.isEmpty(value))) {
      try {
        return Long.parseLong(value);
      } catch (Exception e) {
        return -1;
      }
    }
    return  -1;
  }

  public static long getTotalShow(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_total_show");
    if (!(TextUtils.isEmpty(value))) {
      try {
        return Long.parseLong(value);
      } catch (Exception e) {
      }
    } else {
      PreferencesUtil.put(context, "video_plus_share", "vpsv_total_show", ""+0L);
    }
    return 0;
  }

  public static void updateShowInterval(Context context, RateConfig s) {
    PreferencesUtil.put(context, "video_plus_share", "vpsv_show_interval", ""+(getRateCountLimit(s) + 1L));
  }

  public static void incrementTotalShow(Context context) {
    PreferencesUtil.put(context, "video_plus_share", "vpsv_total_show", ""+(getTotalShow(context) + 1L));
  }

  /**
   * The window runs from the stored last-show time, not a calendar day, and that time moves only
   * when the window expires. On a first call the key is seeded with the current time but the local
   * value stays 0, so the check below passes and both keys are rewritten.
   */
  public static int getTodayShow(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_last_show_time");
    long lastShowTime = 0;
    if (!(TextUtils.isEmpty(value))) {
      try {
        lastShowTime = Long.parseLong(value);
      } catch (Exception e) {
      }
    } else {
      PreferencesUtil.put(context, "video_plus_share", "vpsv_last_show_time", ""+System.currentTimeMillis());
    }

    value = PreferencesUtil.get(context, "video_plus_share", "vpsv_today_show");
    long todayShow = 0;
    if (!(TextUtils.isEmpty(value))) {
      try {
        todayShow = Long.parseLong(value);
      } catch (Exception e) {
      }
    } else {
      PreferencesUtil.put(context, "video_plus_share", "vpsv_today_show", ""+0L);
    }

    // With a stored time T and a current time of T plus 25 hours, the gap exceeds a day, so the
    // count resets to 0 and the current time is stored.
    if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000) {
      PreferencesUtil.put(context, "video_plus_share", "vpsv_last_show_time", ""+System.currentTimeMillis());
      PreferencesUtil.put(context, "video_plus_share", "vpsv_today_show", ""+0L);
      todayShow = 0;
    }

    return (int) todayShow;
  }

  /**
   * Leaves the last-show time untouched, so the count keeps growing until getTodayShow sees the
   * window expire.
   */
  public static void incrementTodayShow(Context context) {
    String value = PreferencesUtil.get(context, "video_plus_share", "vpsv_today_show");
    long todayShow = 0;
    if (!(TextUtils.isEmpty(value))) {
      try {
        todayShow = Long.parseLong(value);
      } catch (Exception e) {
      }
    }
    PreferencesUtil.put(context, "video_plus_share", "vpsv_today_show", ""+(todayShow + 1L));
  }

}

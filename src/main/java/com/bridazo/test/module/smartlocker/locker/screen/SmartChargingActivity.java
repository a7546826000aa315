/*
 * Shows a full-screen page over the keyguard with a clock and date, a blurred wallpaper, memory,
 * battery and CPU gauges, status icons, and one slot that holds either an express ad or a
 * recommendation view. onCreate wires the views, window flags, receivers, content observers, the
 * battery monitor and the call-state listener, and onDestroy tears each of them down again.
 * onStart refreshes the gauges and may show one rate-limited tip per start. Each path that ends
 * the page sets finishedNormally before calling finish(), and onDestroy reports that flag in a
 * package-scoped broadcast.
 */
package com.bridazo.test.module.smartlocker.locker.screen;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acb.autopilot.AutopilotTracker;
import com.ihs.app.analytics.Analytics;
import com.ihs.app.framework.ApplicationHolder;
import com.ihs.battery.BatteryMonitor;
import com.ihs.commons.config.ConfigReader;
import com.ihs.commons.utils.ContentProviderUtils;
import com.ihs.commons.utils.PreferenceHelper;
import com.ihs.device.common.CpuInfoReader;
import com.ihs.device.common.HSAppUsageInfo;
import com.ihs.device.monitor.usage.UsageMonitor;
import com.bridazo.test.OptimizerApplication;
import com.bridazo.test.AppBaseActivity;
import com.bridazo.test.callback.AdCallbacks;
import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.init.AppInitializer;
import com.bridazo.test.module.common.TipTextBuilder;
import com.bridazo.test.module.cpucooler.CpuContentProvider;
import com.bridazo.test.module.cpucooler.CpuCoolerUtils;
import com.bridazo.test.module.notificationorganizer.NotificationAccessUtils;
import com.bridazo.test.module.notificationorganizer.NotificationListeningProvider;
import com.bridazo.test.module.notificationorganizer.NotificationOrganizerService;
import com.bridazo.test.module.setting.BoostSettings;
import com.bridazo.test.module.smartlocker.locker.SmartLockerUtils;
import com.bridazo.test.module.smartlocker.locker.screen.view.ChargingBubbleView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ChargingCloudView;
import com.bridazo.test.module.smartlocker.locker.screen.view.RedPointView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ScreenCpuView;
import com.bridazo.test.module.smartlocker.locker.screen.view.ScreenWaveCircleView;
import com.bridazo.test.module.smartlocker.locker.screen.view.SlidingFinishRelativeLayout;
import com.bridazo.test.module.smartlocker.locker.screen.view.tips.TipConfig;
import com.bridazo.test.module.smartlocker.locker.screen.view.tips.TipView;
import com.bridazo.test.module.smartlocker.locker.screen.view.tips.ToolTipRelativeLayout;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationActivity;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationClickListener;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationGuideActivity;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationGuideView;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationListView;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationManager;
import com.bridazo.test.module.smartlocker.locker.vitalnotification.VitalNotificationSettingView;
import com.bridazo.test.module.smartlocker.recommendrule.RecommendRuleItem;
import com.bridazo.test.module.smartlocker.recommendrule.RecommendRuleManager;
import com.bridazo.test.utils.BitmapBlurUtils;
import com.bridazo.test.utils.DateUtils;
import com.bridazo.test.utils.LanguageUtils;
import com.bridazo.test.utils.MemoryUtils;
import com.bridazo.test.utils.ThemeUtils;
import com.bridazo.test.utils.UsageUtils;
import com.powertools.booster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.vallara.ads.expressads.ExpressAdView;

public class SmartChargingActivity extends AppBaseActivity {
    /**
     * Built once at class load from the application package name. The same URI is observed by
     * adClickObserver and is passed to SmartLockerBoostActivity and RecommendRuleManager, so a
     * change notified on it from those flows closes this page.
     */
    public static final String CONTENT_URI = "content://" + ApplicationHolder.getContext().getPackageName() + ".smart_locker_fast_boost_ad_click";
    /**
     * Static, so the 500 ms debounce in isFastClick applies across every instance of this
     * activity. It starts at 0, so the first call always passes.
     */
    static volatile long lastClickTime;
    /**
     * Reported by onDestroy as EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL. Back, home key,
     * slide-to-finish and the disable dialog set it to true. Ad clicks, incoming or active calls,
     * unknown recommendation modules and the CONTENT_URI observer set it to false.
     */
    boolean finishedNormally = true;
    /**
     * Created with the activity on the main thread. Runnables posted here from the blur thread and
     * from the ad timeout therefore touch views on the UI thread. onDestroy clears every pending
     * callback on it.
     */
    Handler handler = new Handler();
    private ContentObserver notificationObserver;
    /**
     * Read from EXTRA_START_TYPE, defaulting to 1. A value of 1 inserts the ad at once, and any
     * other value defers the ad until the screen turns on. Values 0 and 1 are logged as
     * "charging", and anything else is logged as "screenOff".
     */
    private int startType;
    private VitalNotificationManager vitalNotificationManager;
    private SlidingFinishRelativeLayout slidingLayout;
    private RelativeLayout adContainer;
    private ExpressAdView adView;
    /**
     * Wall-clock time of the last recommendation placed into adContainer. onPause compares it
     * against a 300000 ms (5 minute) threshold before refreshing the recommendation.
     */
    private long lastRecommendTime;
    private RecommendRuleItem recommendItem;
    private BroadcastReceiver screenOnReceiver;
    private TextView timeText;
    private TextView dateText;
    private TextView slogan;
    private ScreenWaveCircleView memoryView;
    ScreenWaveCircleView batteryView;
    private ScreenCpuView cpuView;
    private ImageView settingButton;
    ImageView wallpaperView;
    private ChargingBubbleView bubbleView;
    private ChargingCloudView cloudView;
    /**
     * Last charging state applied to the UI. updateChargingState compares against it so that
     * repeated power events with the same state do nothing. onCreate seeds it from BatteryMonitor.
     */
    private boolean isCharging;
    ToolTipRelativeLayout toolTipLayout;
    RedPointView redPointView;
    private AppCompatImageView batteryIcon;
    private TextView batteryPercentText;
    private AppCompatImageView signalIcon;
    private AppCompatImageView wifiIcon;
    private VitalNotificationListView vitalNotificationList;
    TipView memoryTip;
    TipView batteryTip;
    TipView cpuTip;
    /**
     * Created lazily on the first settings click and reused afterwards. onDestroy dismisses it if
     * it exists.
     */
    PopupWindow settingPopup;
    /**
     * Backed by the "optimizer_smart_locker" preference file. It holds the red-point flags, the
     * wallpaper cache keys and all tip timestamps and counters.
     */
    PreferenceHelper prefs;
    Context context;

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any of the four Wi-Fi actions registered in onCreate triggers a full re-read of the
            // connection. The action strings here are the literal values of the WifiManager
            // constants used in the filter.
            if ("android.net.wifi.RSSI_CHANGED".equals(intent.getAction())
                    || "android.net.wifi.STATE_CHANGE".equals(intent.getAction())
                    || "android.net.wifi.supplicant.CONNECTION_CHANGE".equals(intent.getAction())
                    || "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
                updateWifiIcon();
            }
        }
    };
    /**
     * A null handler means onChange runs on a binder thread rather than the main looper. Any
     * change under CONTENT_URI closes the page as not normal and suppresses the exit animation.
     */
    private ContentObserver adClickObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            finishedNormally = false;
            finish();
            overridePendingTransition(0, 0);
        }
    };
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends ACTION_CLOSE_SYSTEM_DIALOGS for several reasons. Only reason
            // "homekey" closes the page, and it counts as a normal finish.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        finishedNormally = true;
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }
    };
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICK arrives once a minute, and only to receivers registered at runtime, which
            // is why it is registered in onCreate rather than declared statically.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                updateTime();
            }
        }
    };
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action is skipped before the switch, because switching on a null
            // String would throw.
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case Intent.ACTION_POWER_CONNECTED:
                        updateChargingState(true);
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        updateChargingState(false);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private BatteryMonitor.BatteryListener batteryListener = new BatteryMonitor.BatteryListener() {
        @Override
        public void onBatteryLevelChanged(int preBatteryLevelPercent, int curBatteryLevelPercent) {
            // The gauge uses the charging colour only while the device is charging and the
            // charging screen setting is on. updateChargingState and onStart pick the colour by
            // the same rule. For example, 42 becomes the label "42%" and the fill 0.42.
            int colorId = BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(context) ? R.color.nz : R.color.ny;
            batteryView.setProgress(curBatteryLevelPercent + "%", curBatteryLevelPercent / 100.0f,
                    getResources().getColor(colorId));
            updateBatteryLevel(curBatteryLevelPercent);
        }

        @Override
        public void onChargingStateChanged(int state) {
            // The event's state argument is ignored. The state is re-read from BatteryMonitor and
            // the setting, and updateChargingState drops the call if nothing changed.
            if (BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(context)) {
                updateChargingState(true);
            } else {
                updateChargingState(false);
            }
        }

        @Override
        public void onBatteryInfoChanged(float voltage, float temperate) {
        }
    };
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Both ringing and off-hook close the page as not normal. The isFinishing check keeps
            // a ringing-then-offhook sequence from calling finish twice. CALL_STATE_IDLE falls to
            // the default case and does nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!isFinishing()) {
                        finishedNormally = false;
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Until the notification button has been clicked once, a blank badge is always shown, whatever
     * the count. After that the badge mirrors the count: 0 hides it, 1 to 9 prints the number, and
     * anything larger, for example 12, prints "9+".
     */
    private void updateRedPoint(int count) {
        if (!prefs.getBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", false)) {
            redPointView.setBadgeText(null);
            redPointView.setVisibility(View.VISIBLE);
        } else {
            if (count == 0) {
                redPointView.setVisibility(View.GONE);
            } else if (count > 9) {
                redPointView.setBadgeText("9+");
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setBadgeText(String.valueOf(count));
                redPointView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The popup and its click handler are built once and kept in settingPopup. Later calls only
     * show the existing popup when it is not already on screen.
     */
    private void showSettingPopup(Context context, View anchorView) {
        if (settingPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.ge, null);
            final TextView closeTitle = contentView.findViewById(R.id.p9);
            closeTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounced through isFastClick, so a double tap within 500 ms opens only one
                    // confirm dialog. The popup is dismissed before the dialog appears.
                    if (isFastClick()) {
                        return;
                    }
                    if (settingPopup != null) {
                        settingPopup.dismiss();
                    }
                    showConfirmDialog();
                }
            });
            settingPopup = new PopupWindow(contentView);
            settingPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            settingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            settingPopup.setFocusable(true);
            settingPopup.setOutsideTouchable(true);
            settingPopup.setBackgroundDrawable(new BitmapDrawable());
            settingPopup.update();
        }

        if (!settingPopup.isShowing()) {
            int screenMargin = getResources().getDimensionPixelSize(R.dimen.fl);
            // Unary minus binds before the shift, so the negated sum is halved by an arithmetic
            // shift that rounds toward negative infinity. For example, a dimension of 20 and an
            // anchor height of 31 give -51 >> 1 = -26, which lifts the popup 26 px up onto the
            // anchor.
            int yoff = -(getResources().getDimensionPixelOffset(R.dimen.fm) + anchorView.getHeight()) >> 1;
            settingPopup.showAsDropDown(anchorView, -screenMargin, yoff);
        }
    }

    /**
     * Runs on the blur worker thread started in onCreate. It replaces the cache file "wp.dd" with
     * a PNG of the blurred bitmap. Only after a successful compress does it record what the cache
     * belongs to: the system wallpaper id on Android N and later, or the save time on older
     * versions. onCreate reads that key to decide whether the cache is still valid.
     */
    private void saveScreenWallpaperBitmap(Bitmap wallpaperBitmap) {
        File dir = new File(getCacheDir(), "wp.dd");
        if (dir.exists()) {
            dir.delete();
        }
        FileOutputStream studentDataTypeOut = null;
        try {
            studentDataTypeOut = new FileOutputStream(dir);
            // PNG is lossless, so the quality argument of 50 has no effect on the output.
            if (wallpaperBitmap.compress(Bitmap.CompressFormat.PNG, 50, studentDataTypeOut)) {
                studentDataTypeOut.flush();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    long wid = WallpaperManager.getInstance(SmartChargingActivity.this).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                    prefs.putLong("PREF_KEY_LAST_WALLPAPER_ID", wid);
                } else {
                    prefs.putLong("PREF_KEY_LAST_TIME_GET_WALLPAPER", System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (studentDataTypeOut != null) {
                try {
                    studentDataTypeOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from the recommendation view's ModuleCallback. A null or empty name is ignored.
     * "ImportantNotification" opens the vital notification UI, and the listed in-page modules only
     * clear the slot. Any other name closes the page as not normal.
     */
    private void onContentClick(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            switch (moduleName) {
                case "ImportantNotification":
                    showVitalNotification();
                    adContainer.removeAllViews();
                    break;
                case "Clipboard":
                case "Cpu":
                case "BrowsingHistory":
                case "Junk":
                case "Memory":
                case "Battery":
                case "DataThieves":
                    adContainer.removeAllViews();
                    break;
                default:
                    finishedNormally = false;
                    finish();
                    break;
            }
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.ky;
    }

    @Override
    public void onBackPressed() {
        // Back counts as a normal close. The zero-duration transition removes the exit animation.
        finishedNormally = true;
        finish();
        overridePendingTransition(0, 0);
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This variable receives isKeyguardSecure(), so it is true when the lock is secure.
        // FLAG_DISMISS_KEYGUARD is therefore added only for an insecure keyguard, or on versions
        // below Jelly Bean where the check is skipped and the value stays false.
        boolean isNoneKeyguardMode = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                isNoneKeyguardMode = keyguardManager.isKeyguardSecure();
            }
        }

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.addFlags(flags);
            // The second addFlags call sets both translucent flags. Status bar and navigation bar
            // are both see-through on KitKat and later, so the wallpaper can fill the whole
            // screen.
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.addFlags(flags);
        }
        // Lets the page appear above the lock screen without the user unlocking first.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        if (!isNoneKeyguardMode) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        context = this;
        // prefs must be set before anything that reads it. The wallpaper check, updateRedPoint and
        // the tips all read it later in this method and in onStart.
        prefs = PreferenceHelper.getInstance(this, "optimizer_smart_locker");
        setContentView(R.layout.g1);

        // A single manager instance owns every overlay view that showVitalNotification adds.
        // onPause calls dismissAll on it so that no overlay outlives the visible page.
        vitalNotificationManager = new VitalNotificationManager();

        int bubbleColor = ContextCompat.getColor(this, R.color.bq);

        timeText = findViewById(R.id.aco);
        dateText = findViewById(R.id.acp);
        slogan = findViewById(R.id.ho);
        memoryView = findViewById(R.id.acv);
        batteryView = findViewById(R.id.acs);
        cpuView = findViewById(R.id.acy);
        batteryIcon = findViewById(R.id.ach);
        batteryPercentText = findViewById(R.id.acg);
        signalIcon = findViewById(R.id.aci);
        wifiIcon = findViewById(R.id.acj);

        // The three gauges open the same boost activity and differ only in the boost type: 1 for
        // memory, 2 for battery and 3 for CPU. Each passes CONTENT_URI so the boost flow can close
        // this page, and each records the boost time in the separate
        // "optimizer_smart_locker_utils" file.
        memoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SmartLockerBoostActivity.class)
                        .putExtra("EXTRA_KEY_BOOST_TYPE", 1)
                        .putExtra("EXTRA_KEY_CONTENT_URI", CONTENT_URI));
                overridePendingTransition(0, 0);
                PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_smart_locker_utils").commitLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                Analytics.logEventWithParam("SmartLock_FeatureButton_Clicked", "feature", "Memory");
            }
        });
        batteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SmartLockerBoostActivity.class)
                        .putExtra("EXTRA_KEY_BOOST_TYPE", 2)
                        .putExtra("EXTRA_KEY_CONTENT_URI", CONTENT_URI));
                overridePendingTransition(0, 0);
                PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_smart_locker_utils").commitLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                Analytics.logEventWithParam("SmartLock_FeatureButton_Clicked", "feature", "Battery");
            }
        });
        cpuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SmartLockerBoostActivity.class)
                        .putExtra("EXTRA_KEY_BOOST_TYPE", 3)
                        .putExtra("EXTRA_KEY_CONTENT_URI", CONTENT_URI));
                overridePendingTransition(0, 0);
                PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_smart_locker_utils").commitLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                Analytics.logEventWithParam("SmartLock_FeatureButton_Clicked", "feature", "CPU");
            }
        });
        wallpaperView = findViewById(R.id.acd);
        Bitmap wallpaperBitmap = null;
        boolean isLocalWallpaperShown = false;

        try {

            // The cached blurred wallpaper may be reused only when it still matches the system
            // wallpaper. On N and later the stored wallpaper id must equal the current one, with a
            // negative id never matching. On older versions the cache must have been written on
            // the same day as now.
            boolean isWallpaperCanBeUsed = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int wallpaperId = WallpaperManager.getInstance(this).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                if (wallpaperId >= 0 && prefs.getLong("PREF_KEY_LAST_WALLPAPER_ID", -1L) == wallpaperId) {
                    isWallpaperCanBeUsed = true;
                }
            } else {

                long lastApplyTime = prefs.getLong("PREF_KEY_LAST_TIME_GET_WALLPAPER", 0L);
                isWallpaperCanBeUsed = DateUtils.isSameDay(lastApplyTime, System.currentTimeMillis());
            }

            // The cached blurred copy is only reused while the system wallpaper has not changed
            if (isWallpaperCanBeUsed) {

                wallpaperBitmap = getLocalWallpaperBitmap();

                if (wallpaperBitmap != null) {
                    wallpaperView.setImageBitmap(wallpaperBitmap);
                    wallpaperView.setColorFilter(getResources().getColor(R.color.ak));
                    isLocalWallpaperShown = true;
                } else {
                    // If the cache is valid but the file cannot be decoded, the live wallpaper is
                    // fetched instead. isLocalWallpaperShown stays false, so it goes through the
                    // blur-and-save path below.
                    wallpaperBitmap = getWallpaperBitmap();
                }
            } else {
                wallpaperBitmap = getWallpaperBitmap();

                if (wallpaperBitmap == null) {
                    // When the live wallpaper cannot be read, even a stale cache file is used. It
                    // is then handled as a fresh bitmap by the blur-and-save path.
                    wallpaperBitmap = getLocalWallpaperBitmap();
                }
            }

        } catch (OutOfMemoryError ignored) {
        }

        // A cached bitmap that was already shown needs no further work. Otherwise a null bitmap
        // falls back to the default drawable, and a non-null one is shown as is while a worker
        // thread blurs it.
        if (!isLocalWallpaperShown) {
            if (wallpaperBitmap == null) {
                Analytics.logEvent("SmartLock_DefaultWallpaper_Viewed");
                wallpaperView.setBackgroundDrawable(getResources().getDrawable(R.drawable.xd));
            } else {
                wallpaperView.setImageBitmap(wallpaperBitmap);
                wallpaperView.setColorFilter(getResources().getColor(R.color.ak));

                final Bitmap finalBitmap = wallpaperBitmap;
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Bitmap bm_blur = null;
                        // Bitmaps of 10 px or less on either side are left unblurred and are not
                        // cached.
                        if (finalBitmap.getWidth() <= 10 || finalBitmap.getHeight() <= 10) {
                            return;
                        }

                        try {
                            bm_blur = BitmapBlurUtils.blur(finalBitmap);

                            if (bm_blur == null) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        final Bitmap finalBm_blur = bm_blur;
                        // The view update must run on the main thread, so it is posted to handler.
                        // The save then continues on the worker thread, which keeps disk I/O off
                        // the UI.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                wallpaperView.setImageBitmap(finalBm_blur);
                                wallpaperView.setColorFilter(getResources().getColor(R.color.ak));
                            }
                        });

                        saveScreenWallpaperBitmap(finalBm_blur);
                    }
                }).start();
            }
        }

        settingButton = findViewById(R.id.h_);
        slidingLayout = findViewById(R.id.h6);
        toolTipLayout = findViewById(R.id.ad1);
        redPointView = findViewById(R.id.acl);
        adContainer = findViewById(R.id.hp);
        bubbleView = findViewById(R.id.h5);
        bubbleView.setPopupBubbleColor(bubbleColor);
        cloudView = findViewById(R.id.ace);

        // The notification button is hidden below Jelly Bean MR2, the version that introduced
        // notification listeners. Its click listener is still attached below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.ack).setVisibility(View.GONE);
        }
        findViewById(R.id.ack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click turns the red point into a real counter from then on.
                // updateRedPoint and onResume stop forcing the blank badge once this flag is true.
                prefs.putBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", true);
                redPointView.setVisibility(View.INVISIBLE);
                showVitalNotification();
                Analytics.logEvent("SmartLock_Notification_Button_Clicked");
            }
        });

        toolTipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the tooltip layer dismisses every tip. Returning false lets
                // the touch continue to the views underneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearTips();
                }
                return false;
            }
        });

        startType = getIntent().getIntExtra("EXTRA_START_TYPE", 1);

        AppInitializer.initialize();

        // On success an express ad is prepared with a timeout fallback. On failure the slot goes
        // straight to a recommendation. Either way adContainer ends up holding one child view.
        RecommendRuleManager.getInstance().checkAdAvailable(new AdCallbacks.AdLoadListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    adView = new ExpressAdView(SmartChargingActivity.this, "Cable");
                    adView.setAutoSwitchAd(true);
                    // Falls back to a recommend rule when no ad was shown in time
                    final Runnable hideAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            adView.release();
                            requestRecommendRule();
                        }
                    };
                    adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {

                        @Override
                        public void onAdShown() {
                            // Once the ad renders, the timeout fallback is cancelled, so
                            // requestRecommendRule is never triggered for this ad.
                            handler.removeCallbacks(hideAdRunnable);
                            findViewById(R.id.ad0).setVisibility(View.INVISIBLE);
                            Analytics.logEventWithParam("Ad_Viewed", "From", "SmartLock");
                        }

                        @Override
                        public void onAdClicked() {
                            // An ad click leaves the page as not normal, because the user is sent
                            // to the ad's target.
                            finishedNormally = false;
                            finish();
                            overridePendingTransition(0, 0);
                            Analytics.logEvent("Charge_Ad_Clicked");
                            Analytics.logEventWithParam("Ad_Clicked", "From", "SmartLock");
                        }
                    });
                    if (startType == 1) {
                        // With start type 1 the ad goes in immediately. The fallback timer is in
                        // seconds from config, defaulting to 5, so it waits 1000L × 5 = 5000 ms.
                        // The long literal keeps the multiplication in long arithmetic.
                        adContainer.removeAllViews();

                        adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        handler.postDelayed(hideAdRunnable, 1000L * ConfigReader.getInt(5, new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SmartLock", "MaxWaitAdTimeInSecond"}));
                    } else {
                        // For other start types the ad is inserted on the next SCREEN_ON, and only
                        // while the slot is empty, so repeated screen-on events add it at most
                        // once. onDestroy unregisters this receiver only when it was created.
                        screenOnReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (!TextUtils.isEmpty(intent.getAction())) {
                                    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && adContainer.getChildCount() == 0) {

                                        adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                        handler.postDelayed(hideAdRunnable, 1000L * ConfigReader.getInt(5, new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SmartLock", "MaxWaitAdTimeInSecond"}));
                                    }
                                }
                            }

                        };
                        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
                    }
                } else {
                    requestRecommendRule();
                }
            }

        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingPopup(context, settingButton);
                Analytics.logEvent("Charge_Setting_Clicked");
            }
        });

        slidingLayout.setSlidingFinishListener(new SlidingFinishRelativeLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                finishedNormally = true;
                finish();
                overridePendingTransition(0, 0);
            }
        });
        // The second argument, true, also matches descendant URIs of CONTENT_URI.
        getContentResolver().registerContentObserver(Uri.parse(CONTENT_URI), true, adClickObserver);

        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Called once here because the first TIME_TICK can be up to a minute away.
        updateTime();

        IntentFilter powerIntentFilter = new IntentFilter();
        powerIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, powerIntentFilter);

        IntentFilter wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, wifiIntentFilter);

        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The call-state listener is registered inside a catch for NoSuchMethodError. A device
        // whose telephony API lacks listen still reaches the remaining setup.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (NoSuchMethodError e){
            e.printStackTrace();
        }

        // The listener is added before start, so the first level report reaches it. onDestroy
        // removes the listener and then stops the monitor, which is the reverse order.
        BatteryMonitor.getInstance().addListener(batteryListener);
        BatteryMonitor.getInstance().start();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Created with a main-thread Handler, so onChange can update redPointView directly. It
            // is registered only on Jelly Bean MR2 and later, and onDestroy unregisters it only if
            // it exists.
            notificationObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    if (!NotificationAccessUtils.isAccessGranted(ApplicationHolder.getContext())) {
                        return;
                    }
                    // When auto-wake is enabled and its schedule allows the current time, the wake
                    // lock with ACQUIRE_CAUSES_WAKEUP is acquired and released at once. That turns
                    // the screen on briefly without holding it on.
                    if (SmartLockerUtils.isAutoWakeScreenEnabled()
                            && SmartLockerUtils.getAutoWakeConfig().shouldWake(System.currentTimeMillis())) {
                        PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AutoWakeScreen");
                        wakeLock.acquire();
                        wakeLock.release();
                    }
                    // A null result from the provider counts as zero notifications. updateRedPoint
                    // then hides the badge, but only if the badge has already been clicked once.
                    Bundle notificationCountResult = ContentProviderUtils.call(NotificationListeningProvider.getContentUri(),
                            "METHOD_GET_NOTIFICATION_COUNT", null, null);
                    int notificationCount = 0;
                    if (notificationCountResult != null) {
                        notificationCount = notificationCountResult.getInt("EXTRA_KEY_NOTIFICATIONS", 0);
                    }
                    updateRedPoint(notificationCount);
                }
            };

            getContentResolver().registerContentObserver(NotificationOrganizerService.getContentUri(), true, notificationObserver);
        }
        // Seeded last, after every receiver is registered. The first power event that matches this
        // value is then swallowed by updateChargingState.
        this.isCharging = BatteryMonitor.getInstance().isCharging();

        // Paired with the ON_DESTROY broadcast in onDestroy. Both are limited to this package by
        // setPackage.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_CREATE").setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sent first, so listeners learn whether the close was normal even if a later teardown
        // step fails.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_DESTROY")
                .putExtra("EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL", finishedNormally)
                .setPackage(getPackageName()));

        BatteryMonitor.getInstance().removeListener(batteryListener);
        BatteryMonitor.getInstance().stop();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // The ad wait's fallback is dropped, so no recommendation loads after destroy.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.release();
        }

        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
        }

        getContentResolver().unregisterContentObserver(adClickObserver);
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(wifiReceiver);

        if (settingPopup != null) {
            settingPopup.dismiss();
        }

        // Issued after every receiver and observer is gone, as the last platform-facing step
        // before the view cleanup below.
        DismissKeyguardActivity.launch(this);

        bubbleView.setPopupBubbleFlag(false);

        if (notificationObserver != null) {
            getContentResolver().unregisterContentObserver(notificationObserver);
        }

        if (recommendItem != null) {
            // The recommendation item is released last. onPause may already have released an
            // earlier item before replacing it.
            recommendItem.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Bubbles stop while the page is not in the foreground. onResume turns them back on only
        // when the device is charging and the charging screen setting is on.
        bubbleView.setPopupBubbleFlag(false);

        // This applies only when the slot holds a recommendation rather than an ad, and at least
        // 300000 ms (5 minutes) have passed since it was placed. The old item is released and the
        // slot cleared before a new rule is requested.
        if (adView == null && System.currentTimeMillis() - lastRecommendTime > 300000 && adContainer.getChildCount() > 0) {
            if (recommendItem != null) {
                recommendItem.release();
            }
            adContainer.removeAllViews();
            requestRecommendRule();
        }
        vitalNotificationManager.dismissAll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if ((BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(this))) {
            bubbleView.setVisibility(View.VISIBLE);
            bubbleView.setPopupBubbleFlag(true);
        } else {
            bubbleView.setVisibility(View.GONE);
            bubbleView.setPopupBubbleFlag(false);
        }

        // Below Jelly Bean MR2 the notification button is hidden, so the red-point logic is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        if (!prefs.getBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", false)) {
            redPointView.setVisibility(View.VISIBLE);
            redPointView.setBadgeText(null);
        } else if (!NotificationAccessUtils.isAccessGranted(context) &&
                (prefs.getInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", 0) <= 3 && System.currentTimeMillis() - prefs.getLong("PREF_KEY_RED_POINT_SHOW_PRE_TIME_WITHOUT_AUTHORITY", 0L) >= 259200000L)) {
            redPointView.setVisibility(View.VISIBLE);
            redPointView.setBadgeText(null);
            prefs.putInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", prefs.getInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", 0) + 1);
            prefs.putLong("PREF_KEY_RED_POINT_SHOW_PRE_TIME_WITHOUT_AUTHORITY", System.currentTimeMillis());
        } else if (NotificationAccessUtils.isAccessGranted(context)) {
            // Unlike the observer path, an empty Bundle is also treated as a count of zero here.
            Bundle notificationCountResult = ContentProviderUtils.call(NotificationListeningProvider.getContentUri(),
                    "METHOD_GET_NOTIFICATION_COUNT", "", null);
            int notificationCount = 0;
            if (notificationCountResult != null && !notificationCountResult.isEmpty()) {
                notificationCount = notificationCountResult.getInt("EXTRA_KEY_NOTIFICATIONS", 0);
            }
            updateRedPoint(notificationCount);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // batteryValue holds the CPU temperature truncated to an int. The TemperatureC threshold
        // below is compared with this value, not with the converted display value.
        int batteryValue = (int) CpuInfoReader.getInstance().getCpuTemperature();
        // Used percentage equals 100 minus the truncated available percentage. For example, 1.5 of
        // 4 units available gives 37.5, truncated to 37, so 63% is shown.
        int memuseValue = 100 - (int) (MemoryUtils.getAvailableMemory() * 100.0f / MemoryUtils.getTotalMemory());
        float temp = BoostSettings.isCelsius(this) ? batteryValue : CpuCoolerUtils.toFahrenheit(batteryValue);
        int result = Math.round(temp);
        String states = BoostSettings.isCelsius(this) ? getString(R.string.jy) : getString(R.string.jz);
        String cpuValue = result + states;

        cpuView.setValueText(cpuValue);

        memoryView.setProgress(memuseValue + "%",
                memuseValue / 100.0f, getResources().getColor(R.color.ny));
        int level = BatteryMonitor.getInstance().batteryLevel;
        // If BatteryMonitor has not reported a level yet (0 or less), the level passed in the
        // starting intent is used, with 100 when that extra is absent.
        if (level <= 0) {
            level = getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        int colorId = BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(this) ? R.color.nz : R.color.ny;
        batteryView.setProgress(level + "%", level / 100.0f, getResources().getColor(colorId));

        long currentTime = System.currentTimeMillis();
        // A global gap of DiffTextShowIntervalTime hours (default 2, so 7200000 ms) must pass
        // since any tip. The product is int arithmetic, so it is exact only for configured values
        // up to 596 hours. The memory tip is tried first. The CPU and battery tips are tried only
        // when the memory tip does not qualify.
        if (currentTime - prefs.getLong("PREF_KEY_PRE_TIP_TIME", 0L) > 60 * 60 * 1000 * ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "DiffTextShowIntervalTime"})) {
            // The memory tip needs usage at or above MemoryPercent (default 75) and
            // ShowTextIntervalTimeHour (default 6) hours since the last memory tip. It also needs
            // either a new day or a same-day count of at most ShowTextTimes (default 2). With the
            // defaults, counts 1, 2 and 3 can be reached in one day.
            if (memuseValue >= ConfigReader.getInt(75, new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory", "MemoryPercent"})
                    && currentTime - prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L)
                    > 60 * 60 * 1000 * ConfigReader.getInt(6, new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory", "ShowTextIntervalTimeHour"})
                    && (!DateUtils.isSameDay(prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis()) || prefs.getInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 0) <= ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory", "ShowTextTimes"}))) {

                // The per-day counter restarts at 1 on the first show of a new day and otherwise
                // increments. Both timestamps are written before the tip appears, so a crash
                // during display still counts as a show.
                if (DateUtils.isSameDay(prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())) {
                    prefs.putInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                } else {
                    prefs.putInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 1);
                }
                prefs.putLong("PREF_KEY_PRE_TIP_TIME", currentTime);
                prefs.putLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", currentTime);
                Spanned memoryText = Html.fromHtml(getString(R.string.a5l));
                TipConfig tipConfig = new TipConfig();
                tipConfig.text = memoryText;
                tipConfig.backgroundColor = getResources().getColor(R.color.ls);
                tipConfig.textColor = Color.WHITE;
                tipConfig.position = 2;

                memoryTip = toolTipLayout.showToolTip(tipConfig, memoryView);
                memoryTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (memoryTip != null) {
                            memoryTip.dismiss();
                            memoryTip = null;
                        }
                    }
                });
                // Each tip auto-dismisses after 15000 ms through clearTips. That clears every tip,
                // not just this one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearTips();
                    }
                }, 15 * 1000);

                Analytics.logEventWithParam("SmartLock_status_text_viewed", "status", "memory");
            } else {

                // isShowCooling is true when the temperature meets TemperatureC (default 60). A
                // hot CPU then either shows the CPU tip or, if the CPU was cooled recently,
                // suppresses both the CPU and the battery tips.
                boolean isShowCooling = batteryValue >= ConfigReader.getInt(60, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "TemperatureC"});
                // The battery tip is only a candidate when no CPU tip applies
                boolean isShowBatteryTip = true;

                if (isShowCooling) {

                    boolean isCpuCooling;
                    // A cool run within ChangeColorIntervalTimeMinute (default 5, so 300000 ms)
                    // counts as recent without further checks. Otherwise CpuCoolerUtils is
                    // initialised and asked directly.
                    if (System.currentTimeMillis() - CpuContentProvider.getLastCoolTime() < ConfigReader.getInt(5, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "ChangeColorIntervalTimeMinute"}) * 60 * 1000) {
                        isCpuCooling = true;
                    } else {
                        CpuCoolerUtils.init();
                        isCpuCooling = CpuCoolerUtils.isRecentlyCooled();
                    }
                    if (isCpuCooling) {
                        isShowBatteryTip = false;
                    } else {
                        // The CPU tip follows the same interval and per-day count rules as the
                        // memory tip, using its own CPU keys. If those rules block it,
                        // isShowBatteryTip stays true and the battery tip may still appear.
                        if (currentTime - prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L) >
                                60 * 60 * 1000 * ConfigReader.getInt(6, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "ShowTextIntervalTimeHour"}) &&
                                (!DateUtils.isSameDay(prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis()) || prefs.getInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 0) <= ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "ShowTextTimes"}))) {
                            prefs.putLong("PREF_KEY_PRE_TIP_TIME", System.currentTimeMillis());
                            if (DateUtils.isSameDay(prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())) {
                                prefs.putInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                            } else {
                                prefs.putInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 1);
                            }
                            prefs.putLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", System.currentTimeMillis());

                            TipConfig tipConfig = new TipConfig();
                            tipConfig.text = Html.fromHtml(getString(R.string.a5i));
                            tipConfig.backgroundColor = getResources().getColor(R.color.ls);
                            tipConfig.textColor = Color.WHITE;
                            tipConfig.position = 2;

                            cpuTip = toolTipLayout.showToolTip(tipConfig, cpuView);
                            cpuTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cpuTip != null) {
                                        cpuTip.dismiss();
                                        cpuTip = null;
                                    }
                                }
                            });
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clearTips();
                                }
                            }, 15 * 1000);
                            Analytics.logEventWithParam("SmartLock_status_text_viewed", "status", "CPU");
                            isShowBatteryTip = false;
                        }
                    }
                }

                // The battery tip is checked against its interval and day count before the scan
                // starts. Its counters are written only inside the scan callback, after enough
                // apps have been found.
                if (isShowBatteryTip
                        && (!DateUtils.isSameDay(prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())
                        || prefs.getInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 0)
                        <= ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery", "ShowTextTimes"}))
                        && currentTime - prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L)
                        > 60 * 60 * 1000 * ConfigReader.getInt(6, new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery", "ShowTextIntervalTimeHour"})) {

                    UsageMonitor.Scanner.getInstance().setScanParams(UsageUtils.getScanParams(false));
                    UsageMonitor.Scanner.getInstance().startScan(new UsageMonitor.ScanListener() {
                        @Override
                        public void onSucceeded(List<HSAppUsageInfo> appList) {
                            // The tip needs at least BatteryBackApps (default 10) apps in the scan
                            // result. The count is inserted into the tip text, so 12 apps yields a
                            // tip built from "12" followed by the a5f string.
                            if (appList.size() >= ConfigReader.getInt(10, new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery", "BatteryBackApps"})) {
                                if (DateUtils.isSameDay(prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())) {
                                    prefs.putInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                                } else {
                                    prefs.putInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 1);
                                }
                                prefs.putLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", System.currentTimeMillis());
                                prefs.putLong("PREF_KEY_PRE_TIP_TIME", System.currentTimeMillis());

                                TipConfig tipConfig = new TipConfig();
                                tipConfig.text = TipTextBuilder.build(getString(R.string.a5e),
                                        appList.size() + getString(R.string.a5f));
                                tipConfig.backgroundColor = getResources().getColor(R.color.ls);
                                tipConfig.textColor = Color.WHITE;
                                tipConfig.position = 2;

                                batteryTip = toolTipLayout.showToolTip(tipConfig, batteryView);
                                batteryTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (batteryTip != null) {
                                            batteryTip.dismiss();
                                            batteryTip = null;
                                        }
                                    }
                                });
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearTips();
                                    }
                                }, 15 * 1000);
                                Analytics.logEventWithParam("SmartLock_status_text_viewed", "status", "battery");
                            }
                        }

                        @Override
                        public void onStarted() {

                        }
                    });
                }
            }
        }

        updateWifiIcon();
        updateSignalIcon();
        // This call takes the same fallback to the intent extra inside updateBatteryLevel when the
        // monitor has no level yet.
        updateBatteryLevel(BatteryMonitor.getInstance().batteryLevel);

        Analytics.logEvent("App_Started");
        AutopilotTracker.onAppStarted();

        int sloganRandom = new Random().nextInt(2);

        // The nested ternary picks dg half the time. In the other half it picks a7j for English
        // with Fahrenheit display, and dd otherwise.
        int slogenId = sloganRandom == 0 ?
                TextUtils.equals(LanguageUtils.getLanguage(), "en") && !BoostSettings.isCelsius(this) ? R.string.a7j : R.string.dd : R.string.dg;

        slogan.setText(getString(slogenId));

        if (startType == 1 || startType == 0) {
            Analytics.logEventWithParam("SmartLock_Page_Viewed", "Type", "charging");
            // The same event is logged through both the single-parameter and the map-based
            // analytics calls. The double-brace map is an anonymous HashMap subclass holding the
            // one "Type" entry.
            Analytics.logEventWithParams("SmartLock_Page_Viewed", new HashMap<String, Object>() {{
                put("Type", "charging");
            }});
        } else {
            Analytics.logEventWithParam("SmartLock_Page_Viewed", "Type", "screenOff");

            Analytics.logEventWithParams("SmartLock_Page_Viewed", new HashMap<String, Object>() {{
                put("Type", "screenOff");
            }});
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    final void showVitalNotification() {
        // With overlay permission the vital notification views are shown as overlays through
        // vitalNotificationManager. Without it, separate activities are launched. In both cases
        // notification access decides between the list and the guide. On Android N and later
        // canDrawOverlays returns false, so the activity path is taken.
        if (canDrawOverlays()) {

            if (NotificationAccessUtils.isAccessGranted(ApplicationHolder.getContext())) {


                vitalNotificationList = (VitalNotificationListView) LayoutInflater.from(context)
                        .inflate(R.layout.jc, null);

                // The list's close, item and back events all dismiss the list. The setting event
                // stacks a setting view above it, whose close and back dismiss only that setting
                // view.
                vitalNotificationList.setOnClickEventListener(new VitalNotificationClickListener() {
                    @Override
                    public void onCloseClick() {
                        vitalNotificationManager.dismiss(vitalNotificationList);
                    }

                    @Override
                    public void onSettingClick() {
                        VitalNotificationSettingView vitalNotificationSettingView = (VitalNotificationSettingView) LayoutInflater.from(context)
                                .inflate(R.layout.jd, null);
                        vitalNotificationSettingView.setOnClickEventListener(new VitalNotificationClickListener() {
                            @Override
                            public void onCloseClick() {
                                vitalNotificationManager.dismiss(vitalNotificationSettingView);
                            }

                            @Override
                            public void onSettingClick() {

                            }

                            @Override
                            public void onItemClick() {

                            }

                            @Override
                            public void onBackClick() {
                                vitalNotificationManager.dismiss(vitalNotificationSettingView);
                            }
                        });
                        vitalNotificationManager.show(vitalNotificationSettingView);
                    }

                    @Override
                    public void onItemClick() {
                        vitalNotificationManager.dismiss(vitalNotificationList);
                    }

                    @Override
                    public void onBackClick() {
                        vitalNotificationManager.dismiss(vitalNotificationList);
                    }
                });
                vitalNotificationManager.show(vitalNotificationList);
            } else {

                final VitalNotificationGuideView vitalNotificationGuideView = (VitalNotificationGuideView) LayoutInflater.from(context)
                        .inflate(R.layout.jb, null);
                vitalNotificationGuideView.setOnClickEventListener(new VitalNotificationClickListener() {
                    @Override
                    public void onCloseClick() {
                        vitalNotificationManager.dismiss(vitalNotificationGuideView);
                    }

                    @Override
                    public void onSettingClick() {

                    }

                    @Override
                    public void onItemClick() {

                    }

                    @Override
                    public void onBackClick() {
                        vitalNotificationManager.dismiss(vitalNotificationGuideView);
                    }
                });
                vitalNotificationManager.show(vitalNotificationGuideView);
            }
        } else {

            if (NotificationAccessUtils.isAccessGranted(ApplicationHolder.getContext())) {

                // NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses an existing instance of the target
                // activity instead of stacking a second copy.
                startActivity(new Intent(context, VitalNotificationActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                overridePendingTransition(R.anim.ao, R.anim.y);
            } else {

                startActivity(new Intent(context, VitalNotificationGuideActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                overridePendingTransition(R.anim.ao, R.anim.y);
            }
        }
    }

    private void updateTime() {
        String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        String hourText;
        String minText;
        SimpleDateFormat sdf, minSdf;
        // Only the exact setting "24" selects 24-hour hours. A null or "12" value uses "hh", so
        // 14:07 shows hour "02" and minutes "07", joined by the dz format string.
        if ("24".equals(timeFormat)) {
            sdf = new SimpleDateFormat();
            sdf.applyPattern("HH");
            hourText = sdf.format(new Date());

        } else {
            sdf = new SimpleDateFormat();
            sdf.applyPattern("hh");
            hourText = sdf.format(new Date());
        }
        minSdf = new SimpleDateFormat();
        minSdf.applyPattern("mm");
        minText = minSdf.format(new Date());

        // The date uses the app's configured locale rather than the device default, so day and
        // month names follow the in-app language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE LLL dd", OptimizerApplication.getLanguageConfig().locale);
        String dateStr = dateFormat.format(new Date());

        dateText.setText(dateStr);
        timeText.setText(getString(R.string.dz, hourText, minText));
    }

    @SuppressWarnings("deprecation")
    private Bitmap getWallpaperBitmap() {
        Drawable wallpaperDrawable = null;

        try {
            // Any exception or OutOfMemoryError while fetching the wallpaper turns into a null
            // return. The caller then tries the cached file or the default drawable.
            wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (wallpaperDrawable == null) {
            return null;
        }

        Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        if (wallpaperBitmap == null) {
            return null;
        }

        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        // The bitmap is cropped to the top-left screen-sized region, clamped to the wallpaper's
        // own size. A 2160×1920 wallpaper on a 1080×1920 screen yields the left 1080×1920. A zero
        // dimension returns null.
        int screenWidth = Math.min(screenMetrics.widthPixels, wallpaperBitmap.getWidth());
        int screenHeight = Math.min(screenMetrics.heightPixels, wallpaperBitmap.getHeight());
        return (screenWidth > 0 && screenHeight > 0) ? Bitmap.createBitmap(wallpaperBitmap, 0, 0, screenWidth, screenHeight) : null;
    }


    private Bitmap getLocalWallpaperBitmap() {
        File wallpaperFile = new File(getCacheDir(), "wp.dd");
        Bitmap wallpaperBitmap = null;
        if (wallpaperFile.exists()) {
            // Returns null when the cache file is absent or BitmapFactory cannot decode it. It
            // makes no validity check of its own; onCreate decides whether the file may be used.
            wallpaperBitmap = BitmapFactory.decodeFile(wallpaperFile.getAbsolutePath());
        }
        return wallpaperBitmap;
    }

    private void requestRecommendRule() {

        // Reached from the ad timeout, a failed ad check and the onPause refresh. A null rule item
        // leaves the slot and lastRecommendTime unchanged.
        RecommendRuleManager.getInstance().requestRecommendRule(CONTENT_URI, new RecommendRuleManager.RecommendRuleCallback() {
            @Override
            public void onRecommendRuleLoaded(RecommendRuleItem ruleItem) {
                if (ruleItem != null) {
                    recommendItem = ruleItem;
                    final View adView = ruleItem.getSmartLockView(new ModuleCallback() {
                        @Override
                        public void onActionClicked(String moduleName) {
                            onContentClick(moduleName);
                        }
                    });
                    // The slot is emptied first so only one view ever sits in it. The timestamp is
                    // taken only after a successful placement.
                    adContainer.removeAllViews();
                    adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lastRecommendTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void updateWifiIcon() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        // The icon is hidden when Wi-Fi is off or no connection info exists. An IP address of 0
        // means not connected, and it shows the zero-signal drawable.
        if (info != null && wifiManager.isWifiEnabled()) {
            if (wifiManager.isWifiEnabled()) {
                wifiIcon.setVisibility(View.VISIBLE);
                int signal = 0;

                if (info.getIpAddress() != 0) {
                    int rssi = info.getRssi();
                    // RSSI is bucketed into levels: -50 and above is 3, -70 to -51 is 2, and -100
                    // to -71 is 1. For example, -60 dBm gives level 2 and drawable q6. Below -100
                    // stays 0.
                    if (rssi >= -50) {
                        signal = 3;
                    } else if (rssi >= -70) {
                        signal = 2;
                    } else if (rssi >= -100) {
                        signal = 1;
                    }
                }
                int wifiResId = R.drawable.q4;
                switch (signal) {
                    case 3:
                        wifiResId = R.drawable.q4;
                        break;
                    case 2:
                        wifiResId = R.drawable.q6;
                        break;
                    case 1:
                        wifiResId = R.drawable.q5;
                        break;
                    case 0:
                        wifiResId = R.drawable.q3;
                        break;
                    default:
                        break;
                }
                wifiIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), wifiResId, null));
            }
        } else {
            wifiIcon.setVisibility(View.GONE);

        }
    }


    private void updateSignalIcon() {
        // The cell APIs used below need Jelly Bean MR1, so older versions hide the icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            signalIcon.setVisibility(View.GONE);

            return;
        }

        if (Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {

            signalIcon.setVisibility(View.GONE);

            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        try {
            // The icon is hidden when the line number is empty or reading it is denied.
            if (TextUtils.isEmpty(telephonyManager.getLine1Number())) {
                signalIcon.setVisibility(View.GONE);

                return;
            }
        } catch (SecurityException e) {
            signalIcon.setVisibility(View.GONE);

            return;
        }

        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        if (cellInfoList == null) {
            signalIcon.setVisibility(View.GONE);

            return;
        }
        signalIcon.setVisibility(View.VISIBLE);
        // -200 stays in place when no GSM, CDMA, WCDMA or LTE entry is found, which maps to the
        // lowest drawable. Only the first recognised cell entry is used.
        int dbm = -200;

        for (final CellInfo cellInfo : cellInfoList) {
            if (cellInfo instanceof CellInfoGsm) {
                dbm = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                break;
            } else if (cellInfo instanceof CellInfoCdma) {
                dbm = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                break;
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && (cellInfo instanceof CellInfoWcdma)) {
                dbm = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                break;
            } else if (cellInfo instanceof CellInfoLte) {
                dbm = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                break;
            }
        }

        int signalResId;
        // Strength buckets: above -91 dBm, -102 to -91, -112 to -103, and -113 or below. For
        // example, -95 dBm selects q2.
        if (dbm > -91) {
            signalResId = R.drawable.q0;
        } else if (dbm > -103) {
            signalResId = R.drawable.q2;
        } else if (dbm > -113) {
            signalResId = R.drawable.q1;
        } else {
            signalResId = R.drawable.pz;
        }
        signalIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), signalResId, null));
    }

    private void updateBatteryLevel(int level) {
        // A level of 0 or less falls back to the intent extra, defaulting to 100. The icon then
        // splits at 10, 50 and 90, so 45% selects px and 90% selects pw.
        if (level <= 0) {
            level = getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        int resId;
        if (level < 10) {
            resId = R.drawable.pv;
        } else if (level < 50) {
            resId = R.drawable.px;
        } else if (level < 90) {
            resId = R.drawable.py;
        } else {
            resId = R.drawable.pw;
        }
        batteryIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), resId, null));
        batteryPercentText.setText(level + "%");
    }

    private void updateChargingState(final boolean isCharging) {
        // Duplicate states are dropped. The power receiver and the battery listener can both
        // report the same change, so without this check bubbles and gauge would be reset twice.
        if (this.isCharging == isCharging) {
            return;
        }
        this.isCharging = isCharging;
        boolean isNeedShowFor = isCharging && BoostSettings.isChargingScreenEnabled(this);

        bubbleView.setPopupBubbleFlag(isNeedShowFor);
        bubbleView.setVisibility(isNeedShowFor ? View.VISIBLE : View.GONE);
        int batteryLevel = BatteryMonitor.getInstance().batteryLevel;
        int colorId = isNeedShowFor ? R.color.nz : R.color.ny;
        // The gauge shows the raw monitor level. Unlike onStart, it has no fallback when that
        // level is 0 or less.
        batteryView.setProgress(batteryLevel + "%", batteryLevel / 100.0F,
                getResources().getColor(colorId));
    }

    @SuppressWarnings("ConstantConditions")
    private boolean canDrawOverlays() {
        // Versions N and above always report false here, M uses Settings.canDrawOverlays, and
        // KitKat through L query AppOpsManager.checkOp by reflection. Older versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager manager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                Class clazz = AppOpsManager.class;
                Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // 24 is the hidden op code for drawing system alert windows
                int mode = (int) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), getPackageName());
                return (AppOpsManager.MODE_ALLOWED == mode);

            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reflection failures report no permission, so showVitalNotification launches the
            // activities instead.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Dismisses and nulls all three tips. It is used by the 15-second timers and by touch-down on
     * the tooltip layer, so it can run after a tip has already been closed by its own click.
     */
    void clearTips() {
        if (memoryTip != null) {
            memoryTip.dismiss();
            memoryTip = null;
        }
        if (batteryTip != null) {
            batteryTip.dismiss();
            batteryTip = null;
        }
        if (cpuTip != null) {
            cpuTip.dismiss();
            cpuTip = null;
        }
    }

    private static boolean isFastClick() {
        long currentClickTime = SystemClock.elapsedRealtime();
        long timeInterval = currentClickTime - lastClickTime;
        // Only a strictly positive gap below 500 ms counts as a fast click. A rejected click does
        // not move lastClickTime, so the window is measured from the last accepted click.
        if (0L < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String boostDialogTitle = getString(R.string.dn);
        SpannableString boostDialogTitleStr = new SpannableString(boostDialogTitle);
        // The title and message get fixed black colours of different alpha through spans covering
        // the whole text.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xDF000000);
        boostDialogTitleStr.setSpan(colorSpan, 0, boostDialogTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(boostDialogTitleStr);

        String boostDialogContent = getString(R.string.dk);
        SpannableString boostDialogContentStr = new SpannableString(boostDialogContent);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0x8A000000);
        boostDialogContentStr.setSpan(colorSpan2, 0, boostDialogContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(boostDialogContentStr);
        // The positive button has an empty handler, so it only closes the dialog and the page
        // stays open.
        builder.setPositiveButton(getString(R.string.dm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The negative button always disables the smart lock. If charging and the charging screen
        // is on, it also disables the charging screen, with argument 4. It then closes the page
        // normally.
        builder.setNegativeButton(getString(R.string.dl), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(context)) {
                    BoostSettings.setSmartLockEnabled(context, false);
                    BoostSettings.setChargingScreenEnabled(context, false, 4);
                    Analytics.logEventWithParam("SmartLock_close", "Type", "Charging");
                } else {
                    BoostSettings.setSmartLockEnabled(context, false);
                    Analytics.logEventWithParam("SmartLock_close", "Type", "Locker");
                }
                finishedNormally = true;
                finish();
            }
        });
        final AlertDialog dialog = builder.create();
        // Button colours can only be set once the dialog is shown, because getButton returns the
        // buttons only after that point.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(context, R.color.bn));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ThemeUtils.getPrimaryColor());
            }
        });
        displayDialog(dialog);
    }
}

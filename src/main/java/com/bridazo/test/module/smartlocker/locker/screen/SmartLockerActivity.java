/*
 * Shows a full-screen panel above the lock screen with a clock, memory, battery and CPU gauges,
 * status icons and a content area that holds either an express ad or a recommended card. onCreate
 * builds the views, picks a wallpaper (a cached blurred copy or a fresh system one that is blurred
 * in the background), and registers receivers, observers, the call-state listener and the battery
 * listener; onDestroy undoes each registration. onStart refreshes the gauges and may show one
 * status tip, and onResume refreshes the charging bubble and the notification red point. Each
 * close path sets finishNormally first, and onDestroy reports it in a package-local broadcast.
 * Notification panels open inside this window when overlays are allowed, and as separate
 * activities otherwise.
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
import android.support.v7.widget.AppCompatImageView;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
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

import com.ihs.commons.utils.ContentProviderUtils;
import com.ihs.commons.utils.PreferenceHelper;
import com.ihs.device.common.HSAppUsageInfo;
import com.bridazo.test.OptimizerApplication;
import com.bridazo.test.AppBaseActivity;
import com.bridazo.test.init.AppInitializer;
import com.bridazo.test.callback.AdCallbacks.AdLoadListener;
import com.bridazo.test.callback.ModuleCallback;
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

/**
 * Lifecycle order matters here: onCreate registers everything and records the starting charge
 * state, onStart fills the gauges and tips, onResume refreshes the bubble and red point, and
 * onDestroy releases what onCreate registered.
 */
public class SmartLockerActivity extends AppBaseActivity {

    /**
     * Built once when the class loads, from the package name of the holder's application context,
     * so that context must be set before this class is first used. The same URI is passed to the
     * boost screen, passed to the recommendation request, and observed by settingsObserver, which
     * closes this screen on any change under it.
     */
    public static final String smartLockerClickUri = "content://" +
            com.ihs.app.framework.ApplicationHolder.getContext().getPackageName() + ".smart_locker_fast_boost_ad_click";
    /**
     * Static, so the 500 ms click window is shared by every instance; it holds the elapsedRealtime
     * value of the last accepted click and starts at 0.
     */
    static volatile long lastClickTime;
    /**
     * Backs the wallpaper cache keys, the red point keys and the per-tip counters and timestamps
     * used in onStart.
     */
    PreferenceHelper prefs;
    /**
     * Set to the activity itself in onCreate, so views inflated through it get the activity's
     * theme.
     */
    Context appContext;
    /**
     * Created on the first settings tap and then reused, so the click listener on its item is
     * attached only once.
     */
    PopupWindow popupMenu;
    private TextView timeView;
    private TextView dateView;
    private TextView greetingView;
    private ScreenWaveCircleView memoryView;
    ScreenWaveCircleView batteryView;
    private ScreenCpuView cpuView;
    /**
     * Each tip field is non-null only while that tip is on screen; dismissTips and the tip's own
     * click handler reset it to null.
     */
    RedPointView redPoint;
    TipView memoryTip;
    TipView batteryTip;
    TipView cpuTip;

    /**
     * True for closes the user asked for (back, home key, slide, turning the feature off) and
     * false for closes forced by a call, an ad click, a content action or a change under
     * smartLockerClickUri; onDestroy sends whichever value was set last.
     */
    boolean finishNormally = true;
    /**
     * Read from the launching intent with a default of 1; 1 puts the ad in place at once, other
     * values wait for the screen to turn on, and 0 and 1 are both logged as a charging view.
     */
    private int startType;
    ToolTipRelativeLayout tipLayout;
    ImageView wallpaperView;
    private ImageView settingsButton;
    private RelativeLayout contentContainer;
    private SlidingFinishRelativeLayout slidingLayout;
    private ChargingBubbleView chargingBubble;
    private ChargingCloudView chargingCloud;
    /**
     * Time the current recommendation was placed; onPause compares it with a five-minute limit to
     * decide on a reload.
     */
    private long lastRefreshTime;

    private AppCompatImageView batteryIcon;
    private TextView batteryText;
    private AppCompatImageView signalIcon;
    private AppCompatImageView wifiIcon;
    /**
     * Created while the activity is constructed on the main thread, so posted work runs there; it
     * carries the tip timers, the ad fallback and the blurred wallpaper swap, and onDestroy clears
     * all of them.
     */
    Handler handler = new Handler();
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the four actions registered in onCreate; any of them re-reads the current
            // Wi-Fi state rather than using data from the intent.
            if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())
                    || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                    || WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction())
                    || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                updateWifiIcon();
            }
        }
    };
    /**
     * Only created when an ad is available and startType is not 1, so it stays null otherwise and
     * onDestroy checks for that before unregistering.
     */
    private BroadcastReceiver screenOnReceiver;
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends this tick once a minute, so the clock is redrawn at each minute
            // change with no timer of its own.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                updateTime();
            }
        }
    };
    private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                // The close-dialogs broadcast carries a reason extra; only the home-key reason
                // closes this screen, and any other reason, or none, leaves it open.
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    finishNormally = true;
                    finish();
                    // Passing 0 for both animations makes the screen vanish with no exit
                    // transition; the same call follows most finish paths here.
                    overridePendingTransition(0, 0);
                }
            }
        }
    };

    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action is ignored; otherwise power connect and disconnect each map
            // to updateChargingState, which does nothing when the state is unchanged.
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
    /**
     * Registered with the battery monitor in onCreate and removed in onDestroy; the voltage and
     * temperature callback is left empty.
     */
    private com.ihs.battery.BatteryMonitor.BatteryListener batteryListener = new com.ihs.battery.BatteryMonitor.BatteryListener() {
        @Override
        public void onBatteryInfoChanged(float voltage, float temperature) {

        }

        @Override
        public void onChargingStateChanged(int curBatteryLevel) {


            // The value passed is true only when the device is charging and the charging screen
            // setting is on, so with the setting off a charging device is treated as not charging
            // and the bubble stays hidden.
            if (com.ihs.battery.BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(appContext)) {
                updateChargingState(true);
            } else {
                updateChargingState(false);
            }
        }

        @Override
        public void onBatteryLevelChanged(int preBatteryLevel, int curBatteryLevel) {
            int color;
            if (com.ihs.battery.BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(appContext)) {
                // Gauge color follows the same rule as the bubble: one color while the charging
                // screen is active, another otherwise.
                color = R.color.nz;
            } else {
                color = R.color.ny;
            }
            // The gauge takes a label and a fraction; a level of 42 becomes the text "42%" and the
            // fraction 0.42.
            batteryView.setProgress(curBatteryLevel + "%", ((float) curBatteryLevel) / 100, getResources().getColor(color));
            // Keeps the small status-bar battery icon and text in step with the large gauge.
            updateBatteryView(curBatteryLevel);
        }
    };

    private boolean charging;
    /**
     * Registered on smartLockerClickUri with descendants included; any notification under that URI
     * closes the screen as an abnormal finish.
     */
    private ContentObserver settingsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            finishNormally = false;
            finish();
            overridePendingTransition(0, 0);
        }
    };
    private ExpressAdView expressAd;
    /**
     * Added to the telephony service in onCreate and removed in onDestroy.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Ringing and off-hook both close the screen as an abnormal finish so the call UI is
            // reachable; idle and any other state are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // The isFinishing check keeps a second state change during the same close from
                    // calling finish again.
                    if (!isFinishing()) {
                        finishNormally = false;
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Kept so onPause and onDestroy can release the card that is currently shown.
     */
    private RecommendRuleItem recommendRule;

    /**
     * Only set on API 18 and above, where the observer is registered; it stays null below that,
     * which onDestroy checks.
     */
    private ContentObserver notificationObserver;
    private VitalNotificationManager vitalNotificationManager;
    private VitalNotificationListView notificationList;
    /**
     * Until the notification button has been tapped once, a plain dot is shown whatever the count;
     * after that, 0 hides the badge, 1 to 9 show the number, and anything higher shows "9+", so 3
     * shows "3" and 12 shows "9+".
     */
    private void updateRedPoint(int numberOfNotifications) {
        if (!prefs.getBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", false)) {
            redPoint.setBadgeText(null);
            redPoint.setVisibility(View.VISIBLE);
        } else if (numberOfNotifications == 0) {
            redPoint.setVisibility(View.GONE);
        } else if (numberOfNotifications > 9) {
            redPoint.setBadgeText("9+");
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setBadgeText(String.valueOf(numberOfNotifications));
            redPoint.setVisibility(View.VISIBLE);
        }
    }

    private void showSettingsPopup(Context context, View anchorView) {
        // The popup's content has a single item that dismisses the popup and opens the turn-off
        // dialog, guarded against double taps by isRecentClick.
        if (popupMenu == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.ge, null);
            contentView.findViewById(R.id.p9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRecentClick()) {
                        if (popupMenu != null) {
                            popupMenu.dismiss();
                        }
                        showClearDialog();
                    }
                }
            });
            popupMenu = new PopupWindow(contentView);
            popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background set together let a tap outside the
            // popup, or back, dismiss it.
            popupMenu.setFocusable(true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            popupMenu.update();
        }
        // Repeated taps on the settings button while the popup is open do nothing.
        if (!popupMenu.isShowing()) {
            // The popup is shifted left by one dimension value.
            int xOffset = -getResources().getDimensionPixelSize(R.dimen.fl);
            // The minus applies before the shift, so the sum is negated and then halved toward
            // negative infinity: an anchor height of 48 px plus a margin of 20 px gives -68 >> 1 =
            // -34, which raises the popup by 34 px so it overlaps the anchor.
            int yOffset = -(anchorView.getHeight() + getResources().getDimensionPixelOffset(R.dimen.fm)) >> 1;
            popupMenu.showAsDropDown(anchorView, xOffset, yOffset);
        }
    }

    /**
     * Runs on the blur thread with the already blurred bitmap. It replaces the cache file and
     * records what the cache matches only when compression succeeds, so a failed write never marks
     * a stale file as current.
     */
    private void saveWallpaperBitmap(Bitmap bitmap) {
        File file = new File(getCacheDir(), "wp.dd");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect on the output.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream)) {
                outputStream.flush();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Storing the system wallpaper id lets onCreate reuse the cache only while the
                    // same wallpaper is set; a new wallpaper gets a different id and forces a
                    // fresh blur.
                    int wallpaperId = WallpaperManager.getInstance(this).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                    prefs.putLong("PREF_KEY_LAST_WALLPAPER_ID", wallpaperId);
                } else {
                    // Below API 24 there is no wallpaper id, so the cache is tied to the calendar
                    // day of this write instead.
                    prefs.putLong("PREF_KEY_LAST_TIME_GET_WALLPAPER", System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            // Write failures are only logged; the cache keys are then left as they were, so the
            // next launch does not treat a failed write as current.
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onContentClick(String name) {
        // Receives the component name from a recommended card's action; a null or empty name is
        // ignored.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        switch (name) {
            // The seven named features only clear the card from the container, while
            // ImportantNotification opens the notification panel first; any other name closes the
            // screen as an abnormal finish.
            case "Junk":
            case "Cpu":
            case "Memory":
            case "Battery":
            case "DataThieves":
            case "Clipboard":
            case "BrowsingHistory":
                contentContainer.removeAllViews();
                break;
            case "ImportantNotification":
                showVitalNotification();
                contentContainer.removeAllViews();
                break;
            default:
                finishNormally = false;
                finish();
                break;
        }

    }

    /**
     * A level of 0 or below means the monitor has no reading yet, so the launching intent's extra
     * is used, defaulting to 100.
     */
    private void updateBatteryView(int level) {
        if (level <= 0) {
            level = getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }

        int resId;
        // Four bands pick the icon: below 10, 10 to 49, 50 to 89, and 90 or more; a level of 45
        // falls in the second band.
        if (level < 10) {
            resId = R.drawable.pv;
        } else if (level < 50) {
            resId = R.drawable.px;
        } else if (level < 90) {
            resId = R.drawable.py;
        } else {
            resId = R.drawable.pw;
        }

        Drawable batteryDrawable = VectorDrawableCompat.create(getResources(), resId, null);
        batteryIcon.setImageDrawable(batteryDrawable);
        batteryText.setText(level + "%");

    }

    /**
     * The charging field is compared first, so repeated power events with the same value cause no
     * redraw; the field is seeded at the end of onCreate.
     */
    private void updateChargingState(boolean isCharging) {
        if (charging != isCharging) {
            charging = isCharging;
            boolean isPopIng = false;
            // The bubble plays only when charging and the charging screen setting is on; otherwise
            // it is hidden and its flag cleared.
            if (charging && BoostSettings.isChargingScreenEnabled(this)) {
                isPopIng = true;
            }
            chargingBubble.setPopupBubbleFlag(isPopIng);
            chargingBubble.setVisibility(isPopIng ? View.VISIBLE : View.GONE);
            // Reads the monitor's level directly; the gauge then gets the color that matches the
            // bubble state.
            int curBatteryLevel = com.ihs.battery.BatteryMonitor.getInstance().batteryLevel;

            int color;
            if (isPopIng) {
                color = R.color.nz;
            } else {
                color = R.color.ny;
            }
            batteryView.setProgress(curBatteryLevel + "%", ((float) curBatteryLevel) / 100, getResources().getColor(color));
        }
    }

    /**
     * Reports a click as too fast when fewer than 500 ms have passed since the last accepted
     * click.
     */
    private static boolean isRecentClick() {
        long currentTime = SystemClock.elapsedRealtime();
        long fastClickDuration = currentTime - lastClickTime;
        boolean isFastClick;
        // The positive lower bound makes the first call, when lastClickTime is 0, count as
        // accepted. A rejected click returns early without moving lastClickTime, so the window
        // runs from the last accepted click: accepted at 1000 ms, a click at 1300 ms is rejected,
        // and one at 1600 ms is accepted.
        if (0 < fastClickDuration && fastClickDuration < 500) {
            isFastClick = true;
            return isFastClick;
        } else {
            isFastClick = false;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * Two checks pick one of four outcomes: whether this app may draw overlays, and whether
     * notification access is granted. With overlays, the list or the access guide is shown inside
     * this window through vitalNotificationManager; without them, the matching activity is started
     * on top.
     */
    final void showVitalNotification() {
        if (canDrawOverlays()) {
            if (NotificationAccessUtils.isAccessGranted(com.ihs.app.framework.ApplicationHolder.getContext())) {
                // Inflated with no parent, so the root's layout params are not applied here; the
                // manager decides how the view is placed.
                notificationList = (VitalNotificationListView) LayoutInflater.from(appContext).inflate(R.layout.jc, null);
                notificationList.setOnClickEventListener(new VitalNotificationClickListener() {
                    @Override
                    public void onCloseClick() {
                        vitalNotificationManager.dismiss(notificationList);
                    }

                    @Override
                    public void onSettingClick() {
                        // The settings view is stacked above the list; its close and back dismiss
                        // only itself, so the list stays behind it.
                        final VitalNotificationSettingView settingView = (VitalNotificationSettingView) LayoutInflater.from(appContext).inflate(R.layout.jd, null);
                        settingView.setOnClickEventListener(new VitalNotificationClickListener() {
                            @Override
                            public void onCloseClick() {
                                vitalNotificationManager.dismiss(settingView);
                            }

                            @Override
                            public void onSettingClick() {

                            }

                            @Override
                            public void onItemClick() {

                            }

                            @Override
                            public void onBackClick() {
                                vitalNotificationManager.dismiss(settingView);
                            }
                        });
                        vitalNotificationManager.show(settingView);
                    }

                    @Override
                    public void onItemClick() {
                        // Tapping an item, closing or going back each dismiss the list.
                        vitalNotificationManager.dismiss(notificationList);
                    }

                    @Override
                    public void onBackClick() {
                        vitalNotificationManager.dismiss(notificationList);
                    }
                });

                vitalNotificationManager.show(notificationList);
            } else {
                // Without notification access, a guide view is shown; only its close and back are
                // wired, and both dismiss it.
                final VitalNotificationGuideView guideView = (VitalNotificationGuideView) LayoutInflater.from(appContext).inflate(R.layout.jb, null);
                guideView.setOnClickEventListener(new VitalNotificationClickListener() {
                    @Override
                    public void onCloseClick() {
                        vitalNotificationManager.dismiss(guideView);
                    }

                    @Override
                    public void onSettingClick() {

                    }

                    @Override
                    public void onItemClick() {

                    }

                    @Override
                    public void onBackClick() {
                        vitalNotificationManager.dismiss(guideView);
                    }
                });

                vitalNotificationManager.show(guideView);
            }
        } else {
            if (NotificationAccessUtils.isAccessGranted(com.ihs.app.framework.ApplicationHolder.getContext())) {
                Intent intent = new Intent(appContext, VitalNotificationActivity.class);
                // NEW_TASK lets the notification screen start from the app context; CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance rather than stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.ao, R.anim.y);
            } else {
                // Without access, the guide activity is opened with the same flags and transition.
                Intent intent = new Intent(appContext, VitalNotificationGuideActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.ao, R.anim.y);
            }
        }
    }

    private void updateTime() {
        // TIME_12_24 can be unset, which yields null; anything but "24", including null, selects
        // the 12-hour pattern.
        String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        String hour;
        String miniute;
        SimpleDateFormat sdf = new SimpleDateFormat();
        // At 13:05 the 24-hour pattern gives hour "13" and the 12-hour pattern gives "01"; minutes
        // are always two digits, here "05".
        if ("24".equals(timeFormat)) {
            sdf.applyPattern("HH");
            hour = sdf.format(new Date());
        } else {
            sdf.applyPattern("hh");
            hour = sdf.format(new Date());
        }
        sdf.applyPattern("mm");
        miniute = sdf.format(new Date());
        // Uses the app's chosen language locale, so the weekday and month names follow the in-app
        // language rather than the system one.
        SimpleDateFormat sdfDate = new SimpleDateFormat("EE LLL dd", OptimizerApplication.getLanguageConfig().locale);
        dateView.setText(sdfDate.format(new Date()));
        // The hour and minute are passed to a format string resource, which decides their layout
        // and separator.
        timeView.setText(getString(R.string.dz, hour, miniute));
    }



    /**
     * Returns a top-left crop of the system wallpaper no larger than the screen, or null when the
     * wallpaper cannot be read or has no size.
     */
    private Bitmap getWallpaperBitmap() {
        Drawable wallpaper = null;
        Bitmap result = null;
        try {
            // Exceptions and out-of-memory errors while reading the wallpaper are both caught,
            // leaving the result null.
            wallpaper = WallpaperManager.getInstance(this).getDrawable();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (wallpaper != null) {
            Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaper).getBitmap();
            if (wallpaperBitmap != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                int viewWidth = wallpaperBitmap.getWidth();
                int viewHeight = wallpaperBitmap.getHeight();
                // A 2160x1920 wallpaper on a 1080x1920 screen becomes a 1080x1920 crop from the
                // left edge; a wallpaper smaller than the screen is kept whole.
                viewWidth = Math.min(screenWidth, viewWidth);
                viewHeight = Math.min(screenHeight, viewHeight);
                if (viewWidth > 0 && viewHeight > 0) {
                    result = Bitmap.createBitmap(wallpaperBitmap, 0, 0, viewWidth, viewHeight);

                }
            }

        }
        return result;
    }

    /**
     * Dismisses every tip that is showing and nulls its field, so calling it again does nothing;
     * it runs on a touch down over the tip layout and from each 15-second timer.
     */
    final void dismissTips() {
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

    @Override
    public final int getThemeResId() {
        return R.style.ky;
    }

    private void updateWifiIcon() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The icon is hidden when Wi-Fi is off or no connection info is returned.
        if (wifiInfo == null || !wifiManager.isWifiEnabled()) {
            wifiIcon.setVisibility(View.GONE);
        } else {
            if (wifiManager.isWifiEnabled()) {
                wifiIcon.setVisibility(View.VISIBLE);
                int resId;
                // An IP address of 0 means no address has been assigned, so the lowest icon is
                // used whatever the RSSI.
                if (wifiInfo.getIpAddress() == 0) {
                    resId = R.drawable.q3;
                } else {
                    // RSSI bands: -50 dBm or stronger, -70 or stronger, -100 or stronger, and
                    // weaker than -100; a reading of -65 falls in the second band.
                    int level = wifiInfo.getRssi();
                    if (level >= -50) {
                        resId = R.drawable.q4;
                    } else if (level >= -70) {
                        resId = R.drawable.q6;
                    } else if (level >= -100) {
                        resId = R.drawable.q5;
                    } else {
                        resId = R.drawable.q3;
                    }
                }
                Drawable signalDrawable = VectorDrawableCompat.create(getResources(), resId, null);
                wifiIcon.setImageDrawable(signalDrawable);
            }
        }


    }

    /**
     * Hides the signal icon below API 17, in airplane mode, and when no line number can be read;
     * otherwise it shows a strength icon taken from the first recognised cell in the list.
     */
    private void updateSignalIcon() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            signalIcon.setVisibility(View.GONE);

        } else {
            if (Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                signalIcon.setVisibility(View.GONE);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                boolean hasSim;
                try {
                    // A missing phone-state permission throws SecurityException, which is treated
                    // the same as having no SIM.
                    hasSim = !TextUtils.isEmpty(telephonyManager.getLine1Number());
                } catch (SecurityException e) {
                    hasSim = false;
                }
                if (!hasSim) {
                    signalIcon.setVisibility(View.GONE);
                } else {
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    // Stays at -200 when no cell of a known type is found, which lands in the
                    // lowest band below.
                    int signalDbm = -200;
                    if (cellInfoList != null) {
                        for (CellInfo cellInfo : cellInfoList) {
                            if (cellInfo instanceof CellInfoGsm) {
                                signalDbm = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                                break;
                            }
                            if (cellInfo instanceof CellInfoCdma) {
                                signalDbm = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                                break;
                            }

                            // The WCDMA cell class exists only from API 18, so it is checked only
                            // there; on API 17 WCDMA entries are skipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
                                signalDbm = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                                break;
                            }
                            if (cellInfo instanceof CellInfoLte) {
                                signalDbm = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                                break;
                            }
                        }
                        signalIcon.setVisibility(View.VISIBLE);
                        int resId;
                        // dBm bands: above -91, above -103, above -113, and the rest; a reading of
                        // -100 falls in the second band.
                        if (signalDbm > -91) {
                            resId = R.drawable.q0;
                        } else if (signalDbm > -103) {
                            resId = R.drawable.q2;
                        } else if (signalDbm > -113) {
                            resId = R.drawable.q1;
                        } else {
                            resId = R.drawable.pz;
                        }

                        Drawable signalDrawable = VectorDrawableCompat.create(getResources(), resId, null);
                        signalIcon.setImageDrawable(signalDrawable);
                    } else {
                        // A null cell list hides the icon.
                        signalIcon.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a normal close and skips the exit animation, the same as the home key and
        // the slide.
        finishNormally = true;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // verify keyguard secure
        boolean keyguardSecure;
        // The secure-keyguard check is only available from API 16, so older devices are treated as
        // not secure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            keyguardSecure = false;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager == null) {
                keyguardSecure = false;
            } else {
                keyguardSecure = keyguardManager.isKeyguardSecure();
            }
        }
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status and navigation bars let the wallpaper reach the screen edges.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // SHOW_WHEN_LOCKED places the screen above the keyguard. DISMISS_KEYGUARD is added only
        // when the keyguard is not secure, so a PIN, pattern or password lock stays in place
        // behind this screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (!keyguardSecure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        appContext = this;
        // Opened before any view work because the wallpaper check and the click handlers read it.
        prefs = PreferenceHelper.getInstance(this, "optimizer_smart_locker");

        setContentView(R.layout.g1);

        // Created before any view can call showVitalNotification, and used again by onPause to
        // dismiss everything it shows.
        vitalNotificationManager = new VitalNotificationManager();

        // The bubble color is resolved here and handed to the bubble view once it is found.
        int chargingColor = android.support.v4.content.ContextCompat.getColor(this, R.color.bq);
        timeView = (TextView) findViewById(R.id.aco);
        dateView = (TextView) findViewById(R.id.acp);
        greetingView = (TextView) findViewById(R.id.ho);

        memoryView = (ScreenWaveCircleView) findViewById(R.id.acv);
        batteryView = (ScreenWaveCircleView) findViewById(R.id.acs);
        cpuView = (ScreenCpuView) findViewById(R.id.acy);
        batteryText = (TextView) findViewById(R.id.acg);
        batteryIcon = (AppCompatImageView) findViewById(R.id.ach);
        signalIcon = (AppCompatImageView) findViewById(R.id.aci);
        wifiIcon = (AppCompatImageView) findViewById(R.id.acj);
        // The three gauges open the boost screen with type 1 for memory, 2 for battery and 3 for
        // CPU, each also passing the click URI. Each stamps the boost time in a separate
        // preference store and logs which gauge was tapped.
        memoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, SmartLockerBoostActivity.class)
                        .putExtra("EXTRA_KEY_BOOST_TYPE", 1)
                        .putExtra("EXTRA_KEY_CONTENT_URI", smartLockerClickUri));
                overridePendingTransition(0, 0);
                PreferenceHelper.getInstance(com.ihs.app.framework.ApplicationHolder.getContext(), "optimizer_smart_locker_utils")
                        .commitLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_FeatureButton_Clicked", "feature", "Memory");
            }
        });
        batteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, SmartLockerBoostActivity.class)
                        .putExtra("EXTRA_KEY_BOOST_TYPE", 2)
                        .putExtra("EXTRA_KEY_CONTENT_URI", smartLockerClickUri));
                overridePendingTransition(0, 0);
                PreferenceHelper.getInstance(com.ihs.app.framework.ApplicationHolder.getContext(), "optimizer_smart_locker_utils")
                        .commitLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_FeatureButton_Clicked", "feature", "Battery");
            }
        });

        cpuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, SmartLockerBoostActivity.class)
                        .putExtra("EXTRA_KEY_BOOST_TYPE", 3)
                        .putExtra("EXTRA_KEY_CONTENT_URI", smartLockerClickUri));
                overridePendingTransition(0, 0);
                PreferenceHelper.getInstance(com.ihs.app.framework.ApplicationHolder.getContext(), "optimizer_smart_locker_utils")
                        .commitLong("PREF_KEY_LAST_BOOST_TIME", System.currentTimeMillis());
                com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_FeatureButton_Clicked", "feature", "CPU");
            }
        });
        wallpaperView = (ImageView) findViewById(R.id.acd);
        // Set when the cached wallpaper file is believed to match the current system wallpaper.
        boolean flag = false;
        // set when the cached wallpaper is shown directly, which skips the blur pass below
        boolean localWallpaperShown = false;
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int wallpaperId = WallpaperManager.getInstance(this).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                // Matches only when the stored id equals the current one and the id is not
                // negative; the default of -1 can never match.
                if (wallpaperId >= 0 && prefs.getLong("PREF_KEY_LAST_WALLPAPER_ID", -1L) == wallpaperId) {
                    flag = true;
                }
            } else {
                long lastGetWallpaperTime = prefs.getLong("PREF_KEY_LAST_TIME_GET_WALLPAPER", 0L);
                // Below API 24 the cache counts as current for the same calendar day it was
                // written.
                flag = DateUtils.isSameDay(lastGetWallpaperTime, System.currentTimeMillis());
            }
            if (flag) {
                bitmap = loadLocalWallpaper();
                // A current cache is shown as is, since it was blurred when it was saved; a
                // missing file falls back to the system wallpaper.
                if (bitmap != null) {
                    wallpaperView.setImageBitmap(bitmap);
                    wallpaperView.setColorFilter(getResources().getColor(R.color.ak));
                    localWallpaperShown = true;
                } else {
                    bitmap = getWallpaperBitmap();
                }
            } else {

                // When the cache is not current, the system wallpaper is tried first and the old
                // cache file is used only if that fails.
                bitmap = getWallpaperBitmap();
                if (bitmap == null) {
                    bitmap = loadLocalWallpaper();
                }
            }
        } catch (OutOfMemoryError e) {
        }
        // With no bitmap at all, a bundled drawable is used and an analytics event records it.
        if (bitmap == null) {
            com.ihs.app.analytics.Analytics.logEvent("SmartLock_DefaultWallpaper_Viewed");
            wallpaperView.setBackgroundDrawable(getResources().getDrawable(R.drawable.xd));

        } else if (!localWallpaperShown) {

            // The unblurred bitmap is shown at once with the tint, so the screen is not blank
            // while the blur runs.
            wallpaperView.setImageBitmap(bitmap);
            wallpaperView.setColorFilter(getResources().getColor(R.color.ak));
            final Bitmap wallpaperBitmap = bitmap;

            // Blurs off the main thread, posts the swap to the handler, and then writes the cache
            // file on this same thread.
            Thread screenWallpaperThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Bitmaps 10 px or less on either side are not blurred or cached.
                    if (wallpaperBitmap.getWidth() > 10 && wallpaperBitmap.getHeight() > 10) {
                        Bitmap wallpaper = null;
                        try {
                            wallpaper = BitmapBlurUtils.blur(wallpaperBitmap);
                            // A null blur result or a thrown exception leaves the unblurred image
                            // on screen and writes no cache.
                            if (wallpaper == null) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        final Bitmap bitmap2 = wallpaper;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                wallpaperView.setImageBitmap(bitmap2);
                                // The tint is set again after the swap so the blurred image gets
                                // the same color filter.
                                wallpaperView.setColorFilter(getResources().getColor(R.color.ak));
                            }
                        });

                        saveWallpaperBitmap(bitmap2);
                    }
                }
            });
            screenWallpaperThread.start();

        }

        settingsButton = (ImageView) findViewById(R.id.h_);
        slidingLayout = (SlidingFinishRelativeLayout) findViewById(R.id.h6);
        tipLayout = (ToolTipRelativeLayout) findViewById(R.id.ad1);
        redPoint = (RedPointView) findViewById(R.id.acl);
        contentContainer = (RelativeLayout) findViewById(R.id.hp);
        chargingBubble = (ChargingBubbleView) findViewById(R.id.h5);
        chargingBubble.setPopupBubbleColor(chargingColor);
        chargingCloud = (ChargingCloudView) findViewById(R.id.ace);
        // The notification button is hidden below API 18, where the notification listener used for
        // the count is not available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.ack).setVisibility(View.GONE);
        }
        findViewById(R.id.ack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap stores the clicked flag for good, which switches updateRedPoint
                // from the plain dot to counts.
                prefs.putBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", true);
                redPoint.setVisibility(View.INVISIBLE);
                showVitalNotification();
                com.ihs.app.analytics.Analytics.logEvent("SmartLock_Notification_Button_Clicked");
            }
        });

        // A touch down anywhere over the tip layout closes the tips; returning false lets the
        // touch reach the views below.
        tipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissTips();
                }
                return false;
            }
        });
        // Read before the ad check, because its callback branches on this value.
        startType = getIntent().getIntExtra("EXTRA_START_TYPE", 1);
        AppInitializer.initialize();
        // Decides what fills the content area: an ad view with a timed fallback to a recommended
        // card when an ad is loaded, or the card directly when none is.
        RecommendRuleManager.getInstance().checkAdAvailable(new AdLoadListener() {
            @Override
            public void onResult(boolean isAdLoaded) {
                if (isAdLoaded) {
                    expressAd = new ExpressAdView(SmartLockerActivity.this, "Fuse");
                    // The placement name is fixed, and the view switches between loaded ads on its
                    // own.
                    expressAd.setAutoSwitchAd(true);
                    // Fallback after the wait: calls expressAd.release() and loads the recommended
                    // content, which replaces whatever is in the container.
                    final Runnable waitingAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            expressAd.release();
                            loadRecommendedContent();
                        }
                    };
                    expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                        @Override
                        public void onAdShown() {
                            // onAdShown removes the pending fallback, so the recommendation
                            // does not replace the ad view.
                            handler.removeCallbacks(waitingAdRunnable);
                            findViewById(R.id.ad0).setVisibility(View.INVISIBLE);
                            com.ihs.app.analytics.Analytics.logEventWithParam("Ad_Viewed", "From", "SmartLock");
                        }

                        @Override
                        public void onAdClicked() {
                            // onAdClicked closes the screen as an abnormal finish and logs the
                            // click events.
                            finishNormally = false;
                            finish();
                            overridePendingTransition(0, 0);
                            com.ihs.app.analytics.Analytics.logEvent("Charge_Ad_Clicked");
                            com.ihs.app.analytics.Analytics.logEventWithParam("Ad_Clicked", "From", "SmartLock");
                        }
                    });
                    // With startType 1, the container is cleared and the ad added at once, and the
                    // fallback timer starts.
                    if (startType == 1) {
                        contentContainer.removeAllViews();
                        contentContainer.addView(expressAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // The wait comes from config in seconds, default 5, so 5000 ms; 1000L
                        // keeps the product a long.
                        handler.postDelayed(waitingAdRunnable, 1000L * com.ihs.commons.config.ConfigReader.getInt(5,
                                new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SmartLock", "MaxWaitAdTimeInSecond"}));
                    } else {
                        // For other start types the ad is held back until the screen turns on; the
                        // empty-container check means a later screen-on adds nothing once the ad
                        // or a card is there.
                        screenOnReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (!TextUtils.isEmpty(intent.getAction())) {
                                    switch (intent.getAction()) {
                                        case Intent.ACTION_SCREEN_ON:
                                            if (contentContainer.getChildCount() == 0) {
                                                contentContainer.addView(expressAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                handler.postDelayed(waitingAdRunnable, 1000L * com.ihs.commons.config.ConfigReader.getInt(5,
                                                        new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SmartLock", "MaxWaitAdTimeInSecond"}));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        };
                        // Kept in screenOnReceiver so onDestroy can unregister it.
                        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
                    }
                } else {
                    // With no ad, the recommended card is requested right away.
                    loadRecommendedContent();
                }
            }
        });

        // Each settings tap opens the popup and logs an event.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsPopup(appContext, settingsButton);
                com.ihs.app.analytics.Analytics.logEvent("Charge_Setting_Clicked");
            }
        });

        slidingLayout.setSlidingFinishListener(new SlidingFinishRelativeLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                // Sliding the layout away counts as a normal close.
                finishNormally = true;
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Passing true also reports changes to URIs below smartLockerClickUri.
        getContentResolver().registerContentObserver(Uri.parse(SmartLockerActivity.smartLockerClickUri), true, settingsObserver);

        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Drawn once here because the tick receiver first fires only at the next minute change.
        updateTime();


        IntentFilter powerIntentFilter = new IntentFilter();
        powerIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Power events keep the bubble and battery gauge color in step while the screen is open.
        registerReceiver(powerReceiver, powerIntentFilter);

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The same four Wi-Fi actions are checked in wifiReceiver.
        registerReceiver(wifiReceiver, wifiFilter);

        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Listening for call state lets an incoming or active call close this screen;
                // NoSuchMethodError from the call is only logged.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // The listener is added before start so no early battery callback is missed; onDestroy
        // removes it and stops the monitor.
        com.ihs.battery.BatteryMonitor.getInstance().addListener(batteryListener);
        com.ihs.battery.BatteryMonitor.getInstance().start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
        // Given a Handler made on the main thread, so onChange runs there and may touch views.
        getContentResolver().registerContentObserver(NotificationOrganizerService.getContentUri(), true, notificationObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                // Without notification access nothing happens, so the count and the wake check
                // only run when the list can be read.
                if (NotificationAccessUtils.isAccessGranted(com.ihs.app.framework.ApplicationHolder.getContext())) {
                    // The wake happens only when auto-wake is on and its config allows waking at
                    // the current time.
                    boolean shouldWakeScreen = SmartLockerUtils.isAutoWakeScreenEnabled()
                            && SmartLockerUtils.getAutoWakeConfig().shouldWake(System.currentTimeMillis());
                    if (shouldWakeScreen) {
                        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        // Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is
                        // released at once, so it is not held afterwards.
                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AutoWakeScreen");
                        wakeLock.acquire();
                        wakeLock.release();
                    }

                    // The count comes from a content provider call; a null bundle leaves it at 0,
                    // which hides the badge once the button has been tapped.
                    Bundle result = ContentProviderUtils.call(NotificationListeningProvider.getContentUri(), "METHOD_GET_NOTIFICATION_COUNT",
                            null, null);
                    int numberOfNotifications = 0;
                    if (result != null) {
                        numberOfNotifications = result.getInt("EXTRA_KEY_NOTIFICATIONS", 0);
                    }

                    updateRedPoint(numberOfNotifications);

                }
            }
        });}

        // Seeded after the monitor starts, so updateChargingState has a baseline to compare
        // against.
        charging = com.ihs.battery.BatteryMonitor.getInstance().isCharging();

        // setPackage keeps this broadcast, and the one in onDestroy, inside this app.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_CREATE").setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Tells the rest of the app the screen is gone and whether the close was normal, using the
        // last value of finishNormally.
        sendBroadcast(new Intent("ACTION_CHARGING_SCREEN_ON_DESTROY")
                .putExtra("EXTRA_CHARGING_SCREEN_ON_DESTROY_NORMAL", finishNormally).setPackage(getPackageName()));

        com.ihs.battery.BatteryMonitor.getInstance().removeListener(batteryListener);

        // Paired with the start in onCreate.
        com.ihs.battery.BatteryMonitor.getInstance().stop();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE stops the call-state updates started in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // The ad wait's fallback is dropped, so no recommendation loads after destroy.
        handler.removeCallbacksAndMessages(null);
        // The ad view exists only when an ad was available at startup.
        if (expressAd != null) {
            expressAd.release();
        }
        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
        }
        // Each receiver registered in onCreate is unregistered here; screenOnReceiver and
        // notificationObserver are checked for null first because they are registered only in some
        // cases.
        getContentResolver().unregisterContentObserver(settingsObserver);
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(systemDialogReceiver);
        unregisterReceiver(wifiReceiver);
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        // Starts DismissKeyguardActivity from this activity as it closes.
        DismissKeyguardActivity.launch(this);
        // The bubble flag is cleared here as well as in onPause.
        chargingBubble.setPopupBubbleFlag(false);
        if (notificationObserver != null) {
            getContentResolver().unregisterContentObserver(notificationObserver);
        }
        // The card held last is released; it is null if no card was ever loaded.
        if (recommendRule != null) {
            recommendRule.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bubble flag is cleared while the screen is hidden; onResume sets it again when
        // charging.
        chargingBubble.setPopupBubbleFlag(false);
        // The recommended card is refreshed only when no ad view was made.
        if (expressAd == null) {
            long now = System.currentTimeMillis();
            // Reloads only when more than 300,000 ms have passed and something is shown: a card
            // placed at 10:00 is replaced when the screen pauses at 10:06, but not at 10:04.
            if (now - lastRefreshTime > 1000 * 60 * 5 && contentContainer.getChildCount() > 0) {
                if (recommendRule != null) {
                    recommendRule.release();
                }
                contentContainer.removeAllViews();
                loadRecommendedContent();
            }
        }
        // Closes any notification panels shown inside this window, so they do not remain when the
        // screen returns.
        vitalNotificationManager.dismissAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same rule as updateChargingState: the bubble shows only while charging with the charging
        // screen setting on.
        if (com.ihs.battery.BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(this)) {
            chargingBubble.setVisibility(View.VISIBLE);
            chargingBubble.setPopupBubbleFlag(true);

        } else {
            chargingBubble.setVisibility(View.GONE);
            chargingBubble.setPopupBubbleFlag(false);

        }
        // The red point logic runs only on API 18 and above, matching the hidden notification
        // button below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!prefs.getBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", false)) {
                redPoint.setVisibility(View.VISIBLE);
                redPoint.setBadgeText(null);
            } else {
                boolean isHasAuthority = NotificationAccessUtils.isAccessGranted(appContext);
                // Without access, the plain dot returns at most while the stored count is 3 or
                // less and at least 259,200,000 ms (72 hours) after the last showing; the count
                // starts at 0, so it can appear up to four times.
                boolean shouldShowRedPoint = !isHasAuthority && (prefs.getInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", 0) <= 3
                        && (System.currentTimeMillis() - prefs.getLong("PREF_KEY_RED_POINT_SHOW_PRE_TIME_WITHOUT_AUTHORITY", 0L)) >= 1000 * 60 * 60 * 72);
                if (shouldShowRedPoint) {
                    redPoint.setVisibility(View.VISIBLE);
                    redPoint.setBadgeText(null);
                    // Each showing raises the count by one and stamps the time, which starts the
                    // next 72-hour wait.
                    prefs.putInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", prefs.getInt("PREF_KEY_RED_POINT_SHOW_COUNT_WITHOUT_AUTHORITY", 0) + 1);
                    prefs.putLong("PREF_KEY_RED_POINT_SHOW_PRE_TIME_WITHOUT_AUTHORITY", System.currentTimeMillis());
                } else if (isHasAuthority) {
                    Bundle bundle = ContentProviderUtils.call(NotificationListeningProvider.getContentUri(), "METHOD_GET_NOTIFICATION_COUNT", "", null);
                    int numberOfNotifications = 0;
                    // An empty bundle is treated like a missing one, leaving the count at 0.
                    if (bundle != null && !bundle.isEmpty()) {
                        numberOfNotifications = bundle.getInt("EXTRA_KEY_NOTIFICATIONS", 0);
                    }
                    updateRedPoint(numberOfNotifications);

                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The CPU reading is cut to an int before use in both the label and the tip threshold.
        int cpuTemperature = (int) com.ihs.device.common.CpuInfoReader.getInstance().getCpuTemperature();
        // Used percent is 100 minus the truncated available share: 1.5 GB free of 4 GB gives 37.5,
        // cut to 37, so 63%.
        int memoryUsedPercent = (100 - (int) (MemoryUtils.getAvailableMemory() * 100.0f / MemoryUtils.getTotalMemory()));

        // The value is shown in Celsius or converted with toFahrenheit to match the unit setting,
        // then rounded.
        int cpu = Math.round(BoostSettings.isCelsius(this) ? cpuTemperature : CpuCoolerUtils.toFahrenheit(cpuTemperature));
        String strCpu = String.valueOf(cpu) + (BoostSettings.isCelsius(this)
                ? getString(R.string.jy)
                : getString(R.string.jz));
        cpuView.setValueText(strCpu);
        memoryView.setProgress(memoryUsedPercent + "%", ((float) memoryUsedPercent) / 100, getResources().getColor(R.color.ny));
        int batteryLevel = com.ihs.battery.BatteryMonitor.getInstance().batteryLevel;
        // Same fallback as updateBatteryView: a level of 0 or below uses the intent extra, default
        // 100.
        if (batteryLevel <= 0) {
            batteryLevel = getIntent().getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 100);
        }
        int batteryViewColorRes;
        if (com.ihs.battery.BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(this)) {
            batteryViewColorRes = R.color.nz;
        } else {
            batteryViewColorRes = R.color.ny;
        }


        batteryView.setProgress(batteryLevel + "%", ((float) batteryLevel) / 100, getResources().getColor(batteryViewColorRes));

        long curTime = System.currentTimeMillis();
        // At most one status tip appears per start. No tip is tried until the shared interval has
        // passed since any tip, by default 2 hours, or 7,200,000 ms; memory is checked first, then
        // CPU, then battery.
        if (curTime - prefs.getLong("PREF_KEY_PRE_TIP_TIME", 0L)
                > com.ihs.commons.config.ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "DiffTextShowIntervalTime"}) * 60 * 60 * 1000) {
            // The memory tip needs usage of at least 75% by default, more than 6 hours since the
            // last memory tip, and, on that tip's day, a count no higher than the configured 2.
            if (memoryUsedPercent >= com.ihs.commons.config.ConfigReader.getInt(75, new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory", "MemoryPercent"})
                    && curTime - prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L)
                    > com.ihs.commons.config.ConfigReader.getInt(6, new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory", "ShowTextIntervalTimeHour"}) * 60 * 60 * 1000

                    && (!DateUtils.isSameDay(prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis()) || prefs.getInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 0) <= com.ihs.commons.config.ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "SmartLockMemory", "ShowTextTimes"}))) {
                // The per-day count resets to 1 on a new day and grows otherwise; since the check
                // is count <= 2 before adding, the counter reaches 1, 2 and 3, and a fourth
                // same-day attempt is refused.
                if (DateUtils.isSameDay(prefs.getLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())) {
                    prefs.putInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                } else {
                    prefs.putInt("PREF_KEY_MEMORY_SHOW_IN_SINGLE_DAY_COUNT", 1);
                }
                // Both the shared and the memory timestamps move, so the next tip of any kind
                // waits the shared interval.
                prefs.putLong("PREF_KEY_PRE_TIP_TIME", curTime);
                prefs.putLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", curTime);
                Spanned text = Html.fromHtml(getString(R.string.a5l));
                TipConfig tipConfig = new TipConfig();
                tipConfig.text = text;
                tipConfig.backgroundColor = getResources().getColor(R.color.ls);
                tipConfig.textColor = Color.WHITE;
                tipConfig.position = 2;

                // The returned view is kept so its click handler and the timer can dismiss it.
                memoryTip = tipLayout.showToolTip(tipConfig, memoryView);

                memoryTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (memoryTip != null) {
                            memoryTip.dismiss();
                            memoryTip = null;
                        }
                    }
                });
                // After 15 seconds all tips are dismissed, not only this one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTips();
                    }
                }, 15000);
                com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_status_text_viewed", "status", "memory");
            } else {
                // a hot CPU that was cooled recently, or a shown CPU tip, suppresses the battery tip
                boolean cpuTipHandled = false;
                // The raw reading is compared with the config threshold, default 60.
                if (cpuTemperature >= com.ihs.commons.config.ConfigReader.getInt(60, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "TemperatureC"})) {
                    boolean cpuRecentlyCooled;
                    // A cool within the configured minutes, default 5, or 300,000 ms, counts as
                    // recent without asking the utilities; otherwise they are initialised and
                    // asked.
                    if (System.currentTimeMillis() - CpuContentProvider.getLastCoolTime() < com.ihs.commons.config.ConfigReader.getInt(5, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "ChangeColorIntervalTimeMinute"})
                            * 60 * 1000) {
                        cpuRecentlyCooled = true;
                    } else {
                        CpuCoolerUtils.init();
                        cpuRecentlyCooled = CpuCoolerUtils.isRecentlyCooled();
                    }
                    if (cpuRecentlyCooled) {
                        cpuTipHandled = true;
                    } else if (curTime - prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L)
                            > com.ihs.commons.config.ConfigReader.getInt(6, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "ShowTextIntervalTimeHour"}) * 60 * 60 * 1000
                            && (!DateUtils.isSameDay(prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis()) || prefs.getInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 0) <= com.ihs.commons.config.ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "SmartLockCPU", "ShowTextTimes"}))) {
                        // The shared timestamp is set before the CPU counter update so the tip
                        // interval starts from this showing.
                        prefs.putLong("PREF_KEY_PRE_TIP_TIME", System.currentTimeMillis());
                        if (DateUtils.isSameDay(prefs.getLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())) {
                            prefs.putInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                        } else {
                            prefs.putInt("PREF_KEY_CPU_SHOW_IN_SINGLE_DAY_COUNT", 1);
                        }
                        prefs.putLong("PREF_KEY_CPU_LAST_SHOW_TIP_TIME", System.currentTimeMillis());
                        Spanned text = Html.fromHtml(getString(R.string.a5i));
                        TipConfig tipConfig = new TipConfig();
                        tipConfig.text = text;
                        tipConfig.backgroundColor = getResources().getColor(R.color.ls);
                        tipConfig.textColor = Color.WHITE;
                        tipConfig.position = 2;
                        cpuTip = tipLayout.showToolTip(tipConfig, cpuView);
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
                                dismissTips();
                            }
                        }, 15000);
                        com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_status_text_viewed", "status", "CPU");
                        cpuTipHandled = true;
                    }
                }
                // The battery tip needs the day count check and, by default, 6 hours, or
                // 21,600,000 ms, since the last battery tip; the tip itself depends on the scan
                // result below.
                if (!cpuTipHandled
                        && (!DateUtils.isSameDay(prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis()) || prefs.getInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 0) <= com.ihs.commons.config.ConfigReader.getInt(2, new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery", "ShowTextTimes"}))
                        && curTime - prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L)
                        > com.ihs.commons.config.ConfigReader.getInt(6, new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery", "ShowTextIntervalTimeHour"}) * 60 * 60 * 1000) {
                    // Scan parameters must be set before the scan starts.
                    com.ihs.device.monitor.usage.UsageMonitor.Scanner.getInstance().setScanParams(UsageUtils.getScanParams(false));
                    com.ihs.device.monitor.usage.UsageMonitor.Scanner.getInstance().startScan(new com.ihs.device.monitor.usage.UsageMonitor.ScanListener() {
                        @Override
                        public void onSucceeded(List<HSAppUsageInfo> runningApps) {
                            // The tip appears only when at least the configured number of apps,
                            // default 10, were found; counters and timestamps change only then, so
                            // a scan with fewer apps, or a failed one, uses up none of the daily
                            // allowance.
                            if (runningApps.size() >= com.ihs.commons.config.ConfigReader.getInt(10, new String[]{"Application", "Modules", "SmartLock", "SmartLockBattery", "BatteryBackApps"})) {
                                if (DateUtils.isSameDay(prefs.getLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", 0L), System.currentTimeMillis())) {
                                    prefs.putInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", prefs.getInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 0) + 1);
                                } else {
                                    prefs.putInt("PREF_KEY_BATTERY_SHOW_IN_SINGLE_DAY_COUNT", 1);
                                }
                                prefs.putLong("PREF_KEY_BATTERY_LAST_SHOW_TIP_TIME", System.currentTimeMillis());
                                prefs.putLong("PREF_KEY_PRE_TIP_TIME", System.currentTimeMillis());
                                String part1 = getString(R.string.a5e);
                                // The running app count is joined to a string resource, and
                                // TipTextBuilder combines it with the first part.
                                String part2 = runningApps.size() + getString(R.string.a5f);
                                TipConfig tipConfig = new TipConfig();
                                tipConfig.text = TipTextBuilder.build(part1, part2);
                                tipConfig.backgroundColor = getResources().getColor(R.color.ls);
                                tipConfig.textColor = Color.WHITE;
                                tipConfig.position = 2;
                                batteryTip = tipLayout.showToolTip(tipConfig, batteryView);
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
                                        dismissTips();
                                    }
                                }, 15000);
                                com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_status_text_viewed", "status", "battery");
                            }

                        }

                        @Override
                        public void onStarted() {

                        }
                    });

                }
            }
        }
        // Status icons are refreshed on every start, since the receivers only report later
        // changes.
        updateWifiIcon();
        updateSignalIcon();
        int level = com.ihs.battery.BatteryMonitor.getInstance().batteryLevel;
        updateBatteryView(level);
        com.ihs.app.analytics.Analytics.logEvent("App_Started");
        com.acb.autopilot.AutopilotTracker.onAppStarted();

        int greetingResId;
        // Picks one of two greetings at equal odds; the first choice has a separate string for
        // English with Fahrenheit.
        int randomInt = new Random().nextInt(2);
        if (randomInt == 0) {
            if (TextUtils.equals(LanguageUtils.getLanguage(), "en") && !BoostSettings.isCelsius(this)) {
                greetingResId = R.string.a7j;
            } else {
                greetingResId = R.string.dd;
            }

        } else {
            greetingResId = R.string.dg;
        }
        greetingView.setText(getString(greetingResId));

        // Start types 0 and 1 are logged as a charging view and every other value as a screen-off
        // view, each through both the single-parameter and the map call.
        if (startType == 1 || startType == 0) {
            com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_Page_Viewed",
                    "Type", "charging");
            com.ihs.app.analytics.Analytics.logEventWithParams("SmartLock_Page_Viewed", new HashMap<String, Object>() {
                {
                    put("Type", "charging");
                }
            });
        } else {
            com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_Page_Viewed",
                    "Type", "screenOff");
            com.ihs.app.analytics.Analytics.logEventWithParams("SmartLock_Page_Viewed", new HashMap<String, Object>() {
                {
                    put("Type", "screenOff");
                }
            });
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests a card asynchronously; a null result leaves the container as it is, and a card
     * replaces whatever the container held.
     */
    private void loadRecommendedContent() {
        RecommendRuleManager.getInstance().requestRecommendRule(smartLockerClickUri, new RecommendRuleManager.RecommendRuleCallback() {
            @Override
            public void onRecommendRuleLoaded(RecommendRuleItem recommendRuleItem) {
                if (recommendRuleItem != null) {
                    recommendRule = recommendRuleItem;
                    // The card's action taps go to onContentClick, which clears the card, opens
                    // notifications or closes the screen.
                    View recommendView = recommendRuleItem.getSmartLockView(new ModuleCallback() {
                        @Override
                        public void onActionClicked(String component) {
                            onContentClick(component);
                        }
                    });

                    contentContainer.removeAllViews();
                    contentContainer.addView(recommendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Stamped only when a card is actually placed, which starts the five-minute
                    // refresh window onPause checks.
                    lastRefreshTime = System.currentTimeMillis();
                }
            }
        });

    }

    /**
     * Asks whether to turn the locker off; only the negative button acts, and the positive one
     * just closes the dialog.
     */
    private void showClearDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        String message = getString(R.string.dn);
        SpannableString spannableMessage = new SpannableString(message);
        // 0xDF000000 is black at about 87% opacity; the message below uses 0x8A000000, about 54%.
        spannableMessage.setSpan(new ForegroundColorSpan(0xDF000000), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableMessage);

        String title = getString(R.string.dk);
        SpannableString spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new ForegroundColorSpan(0x8A000000), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableTitle);

        builder.setPositiveButton(getString(R.string.dm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(getString(R.string.dl), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // When the charging screen is active, turning off also disables the charging
                // screen, and the close is logged as charging; otherwise only the locker is
                // disabled and it is logged as locker.
                if (com.ihs.battery.BatteryMonitor.getInstance().isCharging() && BoostSettings.isChargingScreenEnabled(appContext)) {
                    BoostSettings.setSmartLockEnabled(appContext, false);

                    BoostSettings.setChargingScreenEnabled(appContext, false, 4);
                    com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_close", "Type", "Charging");
                } else {
                    BoostSettings.setSmartLockEnabled(appContext, false);


                    com.ihs.app.analytics.Analytics.logEventWithParam("SmartLock_close", "Type", "Locker");

                }
                // Turning the feature off counts as a normal close.
                finishNormally = true;
                finish();
            }
        });

        android.support.v7.app.AlertDialog dialog = builder.create();
        // Button colors are set in the show listener because the dialog's buttons are not
        // available until it has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(appContext, R.color.bn));
                ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ThemeUtils.getPrimaryColor());
            }
        });
        // The dialog is handed to displayDialog rather than shown directly.
        displayDialog(dialog);
    }

    private boolean canDrawOverlays() {
        boolean result;
        // On API 24 and above this always reports false, so showVitalNotification always takes the
        // activity path there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.canDrawOverlays(this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    AppOpsManager manager = (AppOpsManager) getSystemService(
                            Context.APP_OPS_SERVICE);
                    // Between API 19 and 22 the check calls AppOpsManager.checkOp through
                    // reflection with op code 24, the calling uid and this package; a result of 0
                    // is MODE_ALLOWED.
                    Method method = AppOpsManager.class.getDeclaredMethod("checkOp",
                            new Class[]{int.class, int.class, String.class});
                    result = ((Integer) method.invoke(manager,
                            new Object[]{24, Binder.getCallingUid(), getPackageName()})).intValue() == 0;
                } catch (NoSuchMethodException | IllegalAccessException
                        | InvocationTargetException e) {
                    // A reflection failure is treated as not allowed.
                    result = false;
                    e.printStackTrace();
                }
            } else {
                // Below API 19 overlays are assumed to be allowed.
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the cached wallpaper, or null when the file is absent or cannot be decoded.
     */
    private Bitmap loadLocalWallpaper() {
        File wpFile = new File(getCacheDir(), "wp.dd");
        Bitmap bitmap = null;
        if (wpFile.exists()) {
            bitmap = BitmapFactory.decodeFile(wpFile.getAbsolutePath());
        }
        return bitmap;
    }
}

/*
 * Shows a result page that can appear over the lock screen. The page has a toolbar title and label
 * text taken from the intent, and an animated header chosen by PromoteManager's page style. When
 * PromoteManager hands out a native ad, an ad card goes into adContainer on top of a mask, and
 * tapping the mask closes the page. onCreate reads the ad once into nativeAd, then builds one of
 * three headers, each paired with an AdCallback whose hook builds the card, fills it with nativeAd
 * and reveals the mask through fadeInMask. Style 16 builds the card at once; style 17 and every
 * other style build it only when the header's last move starts, so nativeAd and flashButton are
 * shared by onCreate, those delayed hooks, onResume and onDestroy. An ad click finishes the page,
 * pauses the app lock for two seconds, notifies the smart-locker URI and logs the click.
 */
package com.bridazo.test.module.promote.promotead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.AppBaseActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.promote.PromoteManager;
import com.bridazo.test.module.promote.PromoteScheduler;
import com.bridazo.test.module.promote.view.FlashCircleView;
import com.bridazo.test.module.promote.view.HelloRobotView;
import com.bridazo.test.module.smartlocker.locker.screen.SmartLockerActivity;
import com.bridazo.test.view.FlashButton;
import com.powertools.booster.R;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.NativeAd;

/**
 * This page shows a title and label from the intent, animated according to the page style. When
 * PromoteManager hands out an ad, a native ad is placed in adContainer above a mask that closes
 * the page when tapped.
 */
public class ExternalAppPromoteAdActivity extends AppBaseActivity {
    /**
     * Starts transparent and unclickable. fadeInMask makes it clickable and visible once an ad
     * card is placed, and a tap on it finishes the page.
     */
    private View maskView;
    /**
     * Holds at most one ad card. Each builder gives it a top padding, calls removeAllViews, and
     * only then adds its NativeAdContainerView.
     */
    FrameLayout adContainer;
    /**
     * Assigned by whichever ad builder runs and left null when no card is built, which is why
     * onResume and onDestroy test it before use.
     */
    FlashButton flashButton;
    /**
     * Created while the activity is constructed, so it posts to the main looper. onDestroy drops
     * all of its callbacks and messages.
     */
    Handler handler = new Handler();

    /**
     * Overrides the base hook with a fixed style resource. Declared final, so no subclass can
     * replace it.
     */
    @Override
    public final int getThemeResId() {
        return R.style.nc;
    }

    /**
     * Passing 0 for both animations after super.finish() removes the exit transition. Every way
     * out (up button, mask tap, ad click) goes through this method, so none of them animates.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The single ad for this page, read once in onCreate. It may be null from the start. It is
     * released and set to null in onDestroy, so null here means either no ad was handed out or the
     * page is gone.
     */
    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia);
        // Lets this window be shown while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.f4);
        // The title comes from an intent extra. A missing extra yields a null title rather than an
        // error.
        toolbar.setTitle(getIntent().getStringExtra("EXTRA_KEY_TOOLBAR_TITLE"));
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        // getSupportActionBar can return null, hence the check. When the bar exists, its up arrow
        // is handled in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        maskView = findViewById(R.id.a8d);
        // Kept fully transparent until fadeInMask raises its alpha.
        maskView.setAlpha(0);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setOnClickListener makes a view clickable, so clickability must be switched off after
        // it. Until fadeInMask runs, taps on the mask do not close the page.
        maskView.setClickable(false);

        adContainer = (FrameLayout) findViewById(R.id.l_);

        // prepareAd is called before getAd on every creation. The result of getAd is read only
        // here and kept for the page's life.
        PromoteManager.getInstance().prepareAd();
        // getAd may return null. Every ad-building path checks for that before using the
        // ad.
        nativeAd = PromoteManager.getInstance().getAd();

        // Runs on every creation, before the code knows whether an ad exists or which style is
        // used.
        PromoteScheduler.getInstance().recordShow(1);
        FrameLayout contentView = (FrameLayout) findViewById(R.id.la);
        // Clears anything the layout put in the content frame, so only the header for the chosen
        // style is shown.
        contentView.removeAllViews();

        // 16 builds the ad card synchronously under a plain label header. 17 uses the robot
        // header. Any other value falls to the circle header.
        int pageStyle = PromoteManager.getInstance().getPageStyle();
        switch (pageStyle) {
            case 16:
                // Only onFallback is overridden here, and it is invoked directly a few statements
                // below, so for this style the card is assembled during onCreate.
                AdCallback callback = new AdCallback() {
                    @Override
                    void onFallback() {
                        // This hook can run after the activity has started finishing. onDestroy
                        // nulls nativeAd, so a callback that fires after destroy returns here
                        // instead of binding a released ad.
                        if (isFinishing() || nativeAd == null) {
                            return;
                        }

                        // A new container is made per build. The card layout is inflated with no
                        // parent and then handed to the container as its content.
                        final net.vallara.ads.base.ContainerView.NativeAdContainerView adView = new net.vallara.ads.base.ContainerView.NativeAdContainerView(ExternalAppPromoteAdActivity.this);

                        final View rootView = LayoutInflater.from(ExternalAppPromoteAdActivity.this).inflate(R.layout.k1, null);
                        //绑定
                        adView.addContentView(rootView);

                        //设置控件
                        if (PromoteManager.getInstance().getClickMode() == 0) {
                            // In click mode 0, the ad's bound title view is a0w, and xs only shows
                            // the ad title as plain text set here by hand. In every other mode, xs
                            // itself is the bound title view.
                            adView.setAdTitleView((TextView) rootView.findViewById(R.id.a0w));
                            TextView promotionTitle = (TextView) rootView.findViewById(R.id.xs);
                            promotionTitle.setText(nativeAd.getTitle());
                        } else {
                            adView.setAdTitleView((TextView) rootView.findViewById(R.id.xs));
                        }
                        adView.setAdBodyView((TextView) rootView.findViewById(R.id.xt));
                        AcbNativeAdPrimaryView primaryImageView = (AcbNativeAdPrimaryView) rootView.findViewById(R.id.xm);
                        // RGB_565 stores two bytes per pixel instead of the four used by
                        // ARGB_8888. That halves image memory but drops the alpha channel.
                        primaryImageView.setBitmapConfig(Bitmap.Config.RGB_565);
                        primaryImageView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
                        adView.setAdPrimaryView(primaryImageView);
                        AcbNativeAdIconView iconView = (AcbNativeAdIconView) rootView.findViewById(R.id.ann);
                        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        adView.setAdIconView(iconView);
                        adView.setAdChoiceView((ViewGroup) rootView.findViewById(R.id.xo));
                        // Stored in the field so that onResume can restart the flash and onDestroy
                        // can stop it. A later build would replace the reference.
                        flashButton = (FlashButton) rootView.findViewById(R.id.xu);
                        flashButton.setVisibility(View.VISIBLE);
                        // sans-serif-medium is a system family from Lollipop onward. Older
                        // versions use plain sans serif.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                        } else {
                            flashButton.setTypeface(Typeface.SANS_SERIF);
                        }
                        // The flash is set to repeat 10 times. Posting startFlash defers it to a
                        // later main-thread pass instead of running while the card is still being
                        // assembled.
                        flashButton.setRepeatCount(10);
                        flashButton.post(new Runnable() {
                            @Override
                            public void run() {
                                flashButton.startFlash();
                            }
                        });

                        // The flash button is also the ad's action view, so click mode 1 makes it
                        // the only part that takes ad clicks.
                        adView.setAdActionView(flashButton);

                        //设置可点击控件
                        switch (PromoteManager.getInstance().getClickMode()) {
                            // Click mode 1: only the action view, which is the flash button, is
                            // clickable for the ad.
                            case 1:
                                List<View> actionList = new ArrayList<>();//开发者设置可点击的控件view
                                if (adView.getAdActionView() != null) {
                                    actionList.add(adView.getAdActionView());
                                }
                                adView.setClickViewList(actionList);
                                break;
                            // Click mode 2: every bound part that is non-null is clickable.
                            // Nothing here sets a subtitle view, so that entry is added only if
                            // the container returns one of its own.
                            case 2:
                                List<View> allList = new ArrayList<>();//开发者设置可点击的控件view
                                if (adView.getAdPrimaryView() != null) {
                                    allList.add(adView.getAdPrimaryView());
                                }
                                if (adView.getAdIconView() != null) {
                                    allList.add(adView.getAdIconView());
                                }
                                if (adView.getAdChoiceView() != null) {
                                    allList.add(adView.getAdChoiceView());
                                }
                                if (adView.getAdTitleView() != null) {
                                    allList.add(adView.getAdTitleView());
                                }
                                if (adView.getAdBodyView() != null) {
                                    allList.add(adView.getAdBodyView());
                                }
                                if (adView.getAdSubTitleView() != null) {
                                    allList.add(adView.getAdSubTitleView());
                                }
                                if (adView.getAdActionView() != null) {
                                    allList.add(adView.getAdActionView());
                                }
                                adView.setClickViewList(allList);
                                break;
                            // Mode 0, and any value other than 1 or 2, leaves setClickViewList
                            // uncalled.
                            default:
                                break;
                        }

                        // Replaces whatever listener the ad had. On a click, the page is finished
                        // first and then the lock, notification and logging steps run.
                        nativeAd.clickListener = new NativeAd.AdClickListener() {
                            @Override
                            public void onAdClicked(net.vallara.ads.base.BaseAd ad) {
                                finish();

                                // The lock is resumed by a delayed runnable on a handler that
                                // onDestroy does not clear, rather than immediately after the click.
                                AppLockProvider.pauseLock();
                                // pauseLock followed by a resumeLock delayed by 2000 ms keeps the
                                // app lock off for two seconds after the click.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLockProvider.resumeLock();
                                    }
                                }, 2000);
                                // Notifies observers of the smart-locker click URI. Passing null
                                // as the observer means no registered observer is skipped.
                                ExternalAppPromoteAdActivity.this.getContentResolver().notifyChange(Uri.parse(SmartLockerActivity.smartLockerClickUri), null);


                                com.ihs.app.analytics.Analytics.logEvent("SmartLockPage_Notifications_DoneFullAd_Clicked");
                            }
                        };

                        //广告设置完毕，添加到容器里
                        fadeInMask(false);

                        // The mask was just shown at full alpha with no fade, because this build
                        // runs inside onCreate. The padding is 90 dp in pixels, and the cast
                        // truncates: density 2.0 gives 180, 1.5 gives 135, and 2.625 gives 236.
                        adContainer.setPadding(0, (int) (90f * getResources().getDisplayMetrics().density), 0, 0);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        // The card is attached to adContainer before it is filled with the ad. The
                        // opportunity is then logged as true for each card built.
                        adView.fillNativeAd(nativeAd);
                        net.vallara.ads.b.AdAnalytics.logAdOpportunity("BoostDone", true);

                    }
                };
                // The header for this style is only the label text from the intent. It goes into
                // the content frame after the card is already built.
                View contentView_F = LayoutInflater.from(this).inflate(R.layout.jy, null);
                TextView labelView_F = (TextView) contentView_F.findViewById(R.id.lj);
                labelView_F.setText(getIntent().getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE"));

                // Builds the card now. If nativeAd is null, the hook returns at once and the page
                // shows only the header, with the mask still unclickable.
                callback.onFallback();
                contentView.addView(contentView_F);
                break;
            case 17:
                // Only onPrepared is overridden. It runs when the header's final move starts, so
                // the card appears while the robot, title and label are still sliding.
                AdCallback callback_D = new AdCallback() {

                    @Override
                    void onPrepared() {
                        // onPrepared fires from an animation start after several hundred
                        // milliseconds. By then the page may be finishing or destroyed, and
                        // onDestroy sets nativeAd to null.
                        if (isFinishing() || nativeAd == null) {
                            return;
                        }

                        // Assembled exactly as in style 16. Only the way the card is revealed
                        // differs, further down.
                        final net.vallara.ads.base.ContainerView.NativeAdContainerView adView = new net.vallara.ads.base.ContainerView.NativeAdContainerView(ExternalAppPromoteAdActivity.this);

                        final View rootView = LayoutInflater.from(ExternalAppPromoteAdActivity.this).inflate(R.layout.k1, null);
                        //绑定
                        adView.addContentView(rootView);

                        //设置控件
                        if (PromoteManager.getInstance().getClickMode() == 0) {
                            // Same click-mode 0 split between the a0w and xs views as in style 16.
                            adView.setAdTitleView((TextView) rootView.findViewById(R.id.a0w));
                            TextView promotionTitle = (TextView) rootView.findViewById(R.id.xs);
                            promotionTitle.setText(nativeAd.getTitle());
                        } else {
                            adView.setAdTitleView((TextView) rootView.findViewById(R.id.xs));
                        }
                        adView.setAdBodyView((TextView) rootView.findViewById(R.id.xt));
                        AcbNativeAdPrimaryView primaryImageView = (AcbNativeAdPrimaryView) rootView.findViewById(R.id.xm);
                        primaryImageView.setBitmapConfig(Bitmap.Config.RGB_565);
                        primaryImageView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
                        adView.setAdPrimaryView(primaryImageView);
                        AcbNativeAdIconView iconView = (AcbNativeAdIconView) rootView.findViewById(R.id.ann);
                        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        adView.setAdIconView(iconView);
                        adView.setAdChoiceView((ViewGroup) rootView.findViewById(R.id.xo));
                        // Overwrites the field. This is the button onResume restarts when the page
                        // comes back to the foreground.
                        flashButton = (FlashButton) rootView.findViewById(R.id.xu);
                        flashButton.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                        } else {
                            flashButton.setTypeface(Typeface.SANS_SERIF);
                        }
                        flashButton.setRepeatCount(10);
                        flashButton.post(new Runnable() {
                            @Override
                            public void run() {
                                flashButton.startFlash();
                            }
                        });

                        adView.setAdActionView(flashButton);

                        //设置可点击控件
                        switch (PromoteManager.getInstance().getClickMode()) {
                            // Same click lists as style 16: mode 1 uses only the action view, and
                            // mode 2 uses every non-null bound part.
                            case 1:
                                List<View> actionList = new ArrayList<>();//开发者设置可点击的控件view
                                if (adView.getAdActionView() != null) {
                                    actionList.add(adView.getAdActionView());
                                }
                                adView.setClickViewList(actionList);
                                break;
                            case 2:
                                List<View> allList = new ArrayList<>();//开发者设置可点击的控件view
                                if (adView.getAdPrimaryView() != null) {
                                    allList.add(adView.getAdPrimaryView());
                                }
                                if (adView.getAdIconView() != null) {
                                    allList.add(adView.getAdIconView());
                                }
                                if (adView.getAdChoiceView() != null) {
                                    allList.add(adView.getAdChoiceView());
                                }
                                if (adView.getAdTitleView() != null) {
                                    allList.add(adView.getAdTitleView());
                                }
                                if (adView.getAdBodyView() != null) {
                                    allList.add(adView.getAdBodyView());
                                }
                                if (adView.getAdSubTitleView() != null) {
                                    allList.add(adView.getAdSubTitleView());
                                }
                                if (adView.getAdActionView() != null) {
                                    allList.add(adView.getAdActionView());
                                }
                                adView.setClickViewList(allList);
                                break;
                            default:
                                break;
                        }

                        // Same click handling as style 16: finish, pause the lock for 2000 ms,
                        // notify the smart-locker URI, and log.
                        nativeAd.clickListener = new NativeAd.AdClickListener() {
                            @Override
                            public void onAdClicked(net.vallara.ads.base.BaseAd ad) {
                                finish();

                                AppLockProvider.pauseLock();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLockProvider.resumeLock();
                                    }
                                }, 2000);
                                ExternalAppPromoteAdActivity.this.getContentResolver().notifyChange(Uri.parse(SmartLockerActivity.smartLockerClickUri), null);


                                com.ihs.app.analytics.Analytics.logEvent("SmartLockPage_Notifications_DoneFullAd_Clicked");
                            }
                        };

                        //广告设置完毕，添加到容器里
                        rootView.setAlpha(0);
                        // The card was made transparent just above. Its reveal waits for the first
                        // layout, because its height is 0 until measured. The listener removes
                        // itself, so the reveal runs only once.
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // removeGlobalOnLayoutListener is the older name.
                                // removeOnGlobalLayoutListener exists from Jelly Bean (API 16) on.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                // The card slides up from one full height below its place. For a
                                // 600 px card, translationY goes from 600 to 0, starting after 560
                                // ms and lasting 200 ms.
                                ObjectAnimator translation = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0);
                                translation.setDuration(200);
                                translation.setInterpolator(new LinearOutSlowInInterpolator());
                                translation.setStartDelay(560);
                                translation.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                                translation.start();

                                // The fade uses the same 560 ms delay but lasts only 100 ms. The
                                // card is fully opaque at 660 ms and keeps sliding until 760 ms.
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1.0f);
                                alpha.setDuration(100);
                                alpha.setInterpolator(new LinearOutSlowInInterpolator());
                                alpha.setStartDelay(560);
                                alpha.start();

                                // The mask becomes clickable at once, but its fade starts 600 ms
                                // after this call and ends at 900 ms, after the card has settled.
                                fadeInMask(true);
                            }
                        });

                        // The card is attached and filled while still transparent. The layout this
                        // attach causes fires the listener registered above and starts the reveal.
                        adContainer.setPadding(0, (int) (90f * getResources().getDisplayMetrics().density), 0, 0);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adView.fillNativeAd(nativeAd);
                        net.vallara.ads.b.AdAnalytics.logAdOpportunity("BoostDone", true);

                    }
                };

                // Robot header: the robot view, a title view that gets the label extra, and a
                // label view whose text is left as the layout has it.
                View contentView_D = LayoutInflater.from(this).inflate(R.layout.dr, null);
                HelloRobotView robotView_D = (HelloRobotView) contentView_D.findViewById(R.id.lh);
                TextView titleView_D = (TextView) contentView_D.findViewById(R.id.lj);
                TextView labelView_D = (TextView) contentView_D.findViewById(R.id.lk);
                titleView_D.setText(getIntent().getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE"));
                // Waits for layout so that positions, widths and heights are real numbers before
                // any animation reads them.
                contentView_D.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            contentView_D.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            contentView_D.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // The set's 600 ms duration applies to both child animators, and both
                        // start only after a 600 ms delay.
                        final AnimatorSet set = new AnimatorSet();
                        set.setDuration(600);

                        // Only an end value of 309 is given, so translationY animates from its
                        // current value to 309 pixels.
                        ObjectAnimator translation = ObjectAnimator.ofFloat(robotView_D, "translationY", 309);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(robotView_D, "alpha", 0, 1);

                        set.playTogether(alpha, translation);
                        set.setStartDelay(600);
                        set.start();

                        // When the robot's own animation finishes, the robot, title and label move
                        // to fixed positions. The ad card is tied to the start of that move.
                        robotView_D.setListener(new HelloRobotView.Listener() {
                            @Override
                            public void onFinished() {
                                // With no ad, or after onDestroy, the header stays where it is and
                                // no card is built.
                                if (nativeAd == null) {
                                    return;
                                }


                                // Start positions are read at this moment, so the move begins from
                                // wherever the earlier animations left each view.
                                final float initialRobotX = robotView_D.getX();
                                final float initialRobotY = robotView_D.getY();
                                final float targetRobotX = getResources().getDimensionPixelSize(R.dimen.at);
                                final float targetRobotY = getResources().getDimensionPixelSize(R.dimen.au);

                                final float initialTitleX = titleView_D.getX();
                                final float initialTitleY = titleView_D.getY();
                                // The title lands right of the robot's target: target X, plus
                                // robot width, plus dimen ax. For example, 40 + 120 + 16 = 176 px.
                                // Its Y is the robot's target Y shifted by dimen av. The label
                                // shares that X and sits below by the title's height plus dimen
                                // aw.
                                final float targetTitleX = targetRobotX + robotView_D.getWidth() + getResources().getDimensionPixelSize(R.dimen.ax);
                                final float targetTitleY = targetRobotY + getResources().getDimensionPixelSize(R.dimen.av);

                                final float initialLabelX = labelView_D.getX();
                                final float initialLabelY = labelView_D.getY();
                                final float targetLabelX = targetTitleX;
                                final float targetLabelY = targetTitleY + titleView_D.getHeight() + getResources().getDimensionPixelSize(R.dimen.aw);

                                // One factor from 0 to 1 drives all three views. It starts 800 ms
                                // after this call and runs for 800 ms with fast-out-slow-in
                                // easing.
                                ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
                                animator.setDuration(800);
                                animator.setStartDelay(800);
                                animator.setInterpolator(new FastOutSlowInInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // Each view moves linearly between its start and target.
                                        // With start X 300, target 40 and factor 0.5, the view
                                        // sits at 300 + 0.5 × (40 − 300) = 170.
                                        float factor = (float) animation.getAnimatedValue();
                                        float deltaX, deltaY;

                                        //robot move
                                        deltaX = targetRobotX - initialRobotX;
                                        deltaY = targetRobotY - initialRobotY;
                                        robotView_D.setX(initialRobotX + factor * deltaX);
                                        robotView_D.setY(initialRobotY + factor * deltaY);

                                        //title align left
                                        deltaX = targetTitleX - initialTitleX;
                                        deltaY = targetTitleY - initialTitleY;
                                        titleView_D.setX(initialTitleX + factor * deltaX);
                                        titleView_D.setY(initialTitleY + factor * deltaY);

                                        //label align left
                                        deltaX = targetLabelX - initialLabelX;
                                        deltaY = targetLabelY - initialLabelY;
                                        labelView_D.setX(initialLabelX + factor * deltaX);
                                        labelView_D.setY(initialLabelY + factor * deltaY);
                                    }
                                });
                                // The start event builds and reveals the card through onPrepared.
                                // The end event calls onFallback, which this callback leaves as
                                // the empty base method.
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        callback_D.onPrepared();
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        callback_D.onFallback();
                                    }
                                });
                                animator.start();
                            }
                        });
                        // playAnimation is called at once, while the fade set is still waiting out
                        // its 600 ms delay.
                        robotView_D.playAnimation();
                    }
                });

                // Added after the layout listener is registered, so that listener sees the
                // header's first layout.
                contentView.addView(contentView_D);
                break;
            default:
                // Used for every page style other than 16 and 17. Like style 17, it builds the
                // card from onPrepared when the circle's last move begins.
                AdCallback callback_CHD = new AdCallback() {

                    @Override
                    void onPrepared() {
                        // Checked again because this hook runs from the circle's move, well after
                        // onCreate has returned.
                        if (isFinishing() || nativeAd == null) {
                            return;
                        }

                        final net.vallara.ads.base.ContainerView.NativeAdContainerView adView = new net.vallara.ads.base.ContainerView.NativeAdContainerView(ExternalAppPromoteAdActivity.this);

                        final View rootView = LayoutInflater.from(ExternalAppPromoteAdActivity.this).inflate(R.layout.k1, null);
                        //绑定
                        adView.addContentView(rootView);

                        //设置控件
                        if (PromoteManager.getInstance().getClickMode() == 0) {
                            adView.setAdTitleView((TextView) rootView.findViewById(R.id.a0w));
                            TextView promotionTitle = (TextView) rootView.findViewById(R.id.xs);
                            promotionTitle.setText(nativeAd.getTitle());
                        } else {
                            adView.setAdTitleView((TextView) rootView.findViewById(R.id.xs));
                        }
                        adView.setAdBodyView((TextView) rootView.findViewById(R.id.xt));
                        AcbNativeAdPrimaryView primaryImageView = (AcbNativeAdPrimaryView) rootView.findViewById(R.id.xm);
                        primaryImageView.setBitmapConfig(Bitmap.Config.RGB_565);
                        primaryImageView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
                        adView.setAdPrimaryView(primaryImageView);
                        AcbNativeAdIconView iconView = (AcbNativeAdIconView) rootView.findViewById(R.id.ann);
                        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        adView.setAdIconView(iconView);
                        adView.setAdChoiceView((ViewGroup) rootView.findViewById(R.id.xo));
                        // Each builder writes the same field. Only one switch branch runs per
                        // page, so only one style's builder assigns it.
                        flashButton = (FlashButton) rootView.findViewById(R.id.xu);
                        flashButton.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                        } else {
                            flashButton.setTypeface(Typeface.SANS_SERIF);
                        }
                        flashButton.setRepeatCount(10);
                        flashButton.post(new Runnable() {
                            @Override
                            public void run() {
                                flashButton.startFlash();
                            }
                        });

                        adView.setAdActionView(flashButton);

                        //设置可点击控件
                        switch (PromoteManager.getInstance().getClickMode()) {
                            case 1:
                                List<View> actionList = new ArrayList<>();//开发者设置可点击的控件view
                                if (adView.getAdActionView() != null) {
                                    actionList.add(adView.getAdActionView());
                                }
                                adView.setClickViewList(actionList);
                                break;
                            case 2:
                                List<View> allList = new ArrayList<>();//开发者设置可点击的控件view
                                if (adView.getAdPrimaryView() != null) {
                                    allList.add(adView.getAdPrimaryView());
                                }
                                if (adView.getAdIconView() != null) {
                                    allList.add(adView.getAdIconView());
                                }
                                if (adView.getAdChoiceView() != null) {
                                    allList.add(adView.getAdChoiceView());
                                }
                                if (adView.getAdTitleView() != null) {
                                    allList.add(adView.getAdTitleView());
                                }
                                if (adView.getAdBodyView() != null) {
                                    allList.add(adView.getAdBodyView());
                                }
                                if (adView.getAdSubTitleView() != null) {
                                    allList.add(adView.getAdSubTitleView());
                                }
                                if (adView.getAdActionView() != null) {
                                    allList.add(adView.getAdActionView());
                                }
                                adView.setClickViewList(allList);
                                break;
                            default:
                                break;
                        }

                        nativeAd.clickListener = new NativeAd.AdClickListener() {
                            @Override
                            public void onAdClicked(net.vallara.ads.base.BaseAd ad) {
                                finish();

                                AppLockProvider.pauseLock();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLockProvider.resumeLock();
                                    }
                                }, 2000);
                                ExternalAppPromoteAdActivity.this.getContentResolver().notifyChange(Uri.parse(SmartLockerActivity.smartLockerClickUri), null);


                                com.ihs.app.analytics.Analytics.logEvent("SmartLockPage_Notifications_DoneFullAd_Clicked");
                            }
                        };

                        //广告设置完毕，添加到容器里
                        rootView.setAlpha(0);
                        // Same deferred reveal as style 17: slide up from the card's own height
                        // and fade in, both after 560 ms, then the mask fades in.
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                ObjectAnimator translation = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0);
                                translation.setDuration(200);
                                translation.setInterpolator(new LinearOutSlowInInterpolator());
                                translation.setStartDelay(560);
                                translation.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                                translation.start();

                                ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1.0f);
                                alpha.setDuration(100);
                                alpha.setInterpolator(new LinearOutSlowInInterpolator());
                                alpha.setStartDelay(560);
                                alpha.start();

                                fadeInMask(true);
                            }
                        });

                        // Attaching the card here causes the layout that starts the reveal
                        // registered above.
                        adContainer.setPadding(0, (int) (90f * getResources().getDisplayMetrics().density), 0, 0);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adView.fillNativeAd(nativeAd);
                        net.vallara.ads.b.AdAnalytics.logAdOpportunity("BoostDone", true);

                    }
                };


                // Circle header: the label text from the intent, plus a circle view and a
                // FlashCircleView animated one after the other.
                View contentView_CHD = LayoutInflater.from(this).inflate(R.layout.ds, null);
                TextView labelView_CHD = (TextView) contentView_CHD.findViewById(R.id.lj);
                labelView_CHD.setText(getIntent().getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE"));

                // Looked up before layout so that both the entry animation and the later move can
                // drive the same view.
                final View circleView_CHD = contentView_CHD.findViewById(R.id.xj);
                contentView_CHD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            contentView_CHD.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            contentView_CHD.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // The circle rises 50 px into place while fading in. Both take 600 ms and
                        // start after a 600 ms delay.
                        ObjectAnimator translation = ObjectAnimator.ofFloat(circleView_CHD, "translationY", 50, 0);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(circleView_CHD, "alpha", 0, 1);
                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(600);
                        set.playTogether(alpha, translation);
                        set.setStartDelay(600);
                        set.start();

                        // The FlashCircleView waits 600 ms before animating, matching the circle's
                        // entry delay. It is started only after its listener is set, so the finish
                        // callback cannot be missed.
                        final FlashCircleView flashCircleView = (FlashCircleView) contentView_CHD.findViewById(R.id.xf);
                        flashCircleView.setAnimDelay(600);
                        flashCircleView.setAnimationListener(new FlashCircleView.AnimationListener() {
                            @Override
                            public void onAnimationFinished() {
                                // Hidden before the ad check, so the flash view disappears even
                                // when there is no ad and the method returns early.
                                flashCircleView.setVisibility(View.GONE);
                                if (nativeAd == null) {
                                    return;
                                }

                                // Moves the circle down by dimen aq minus dimen j2, over 480 ms
                                // after a 120 ms delay. For example, 300 − 200 = 100 px down; a
                                // negative difference would move it up.
                                ObjectAnimator translation = ObjectAnimator.ofFloat(circleView_CHD, "translationY", 0,
                                        getResources().getDimensionPixelSize(R.dimen.aq) - getResources().getDimensionPixelSize(R.dimen.j2));
                                translation.setInterpolator(new FastOutSlowInInterpolator());
                                translation.setDuration(480);
                                translation.setStartDelay(120);
                                // The start event builds the card through onPrepared. The end
                                // event calls onFallback, which only the style-16 callback
                                // overrides.
                                translation.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        callback_CHD.onPrepared();
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        callback_CHD.onFallback();
                                    }
                                });
                                translation.start();
                            }
                        });
                        flashCircleView.startAnimating();
                    }
                });

                // Added after the layout listener is registered, so the entry animation starts on
                // the first layout.
                contentView.addView(contentView_CHD);
                break;
        }

        // Logged once per creation. It records whether getAd returned an ad, not whether a card
        // was later built and shown.
        com.ihs.app.analytics.Analytics.logEventWithParam("SmartLockPage_Notifications_DonePage_Viewed",
                "IfDisplayAd", nativeAd == null ? "No" : "Yes");
    }

    /**
     * Makes the mask clickable immediately in both modes, so a tap closes the page even before the
     * fade ends. Instant mode sets alpha to 1. Animated mode fades from 0 to 1 over 300 ms after a
     * 600 ms delay, finishing 900 ms after the call.
     */
    private void fadeInMask(boolean isAnimated) {
        maskView.setClickable(true);
        if (!isAnimated) {
            maskView.setAlpha(1.0f);
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1.0f);
            alpha.setDuration(300);
            alpha.setInterpolator(new LinearOutSlowInInterpolator());
            alpha.setStartDelay(600);
            alpha.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message posted to this activity's own handler.
        handler.removeCallbacksAndMessages(null);
        if (flashButton != null) {
            // Clears the flag on the last built button. When no card was built, the field is null
            // and nothing is touched.
            flashButton.isFlashing = false;
        }
        // After this, nativeAd is null. Every pending animation callback checks it and stops
        // before touching the ad.
        if (nativeAd != null) {
            // The ad is released before the field is cleared. Hooks that fire later see null and
            // return early.
            nativeAd.release();
        }
        nativeAd = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the page. Any other item
        // goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        //Flash Button
        if (flashButton != null) {
            // Restarts the flash on every resume, with the repeat count reset to 10. In style 16
            // the button already exists at the first resume. The other styles assign it only after
            // their header animations, so an earlier resume skips this.
            flashButton.post(new Runnable() {
                @Override
                public void run() {
                    flashButton.setRepeatCount(10);
                    flashButton.startFlash();
                }
            });
        }
    }

    /**
     * Two empty hooks. Each style's anonymous subclass overrides only what it uses, and the caller
     * chooses when each hook fires. The class is inner, not static, so the overrides can read
     * nativeAd and call isFinishing and finish.
     */
    abstract class AdCallback {
        void onPrepared() {
        }

        void onFallback() {
        }
    }
}

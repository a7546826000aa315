/*
 * start() reads its arguments, one per line, from the file named by the start.args property. It
 * then either starts one activity with extras or sends a series of broadcasts. Between steps, run
 * moves the main looper in 100 ms ticks and builds every activity of the app that was started,
 * collecting them in activities. Finally the topmost window is chosen and laid out if needed, its
 * visible texts are printed and its pixels are saved.
 */
package com.bridazo.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The app's start in its host (run by start.sh, not by mvn test): starts the launcher, a named activity or a broadcast
 * through the real Application and manifest, runs the main looper, then prints the front screen's texts and writes it to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Blank lines are dropped, so a trailing newline adds no argument.
        List<String> args = new ArrayList<>(Files.readAllLines(Paths.get(System.getProperty("start.args"))));
        args.removeIf(String::isEmpty);
        int seconds = 3;
        String out = "screen.png";
        Application app = RuntimeEnvironment.getApplication();
        // Animations follow the clock, and the device has its external storage mounted (at --sdcard DIR if given).
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Options come first and each takes one value, which is why size must be above 1. Parsing
        // stops at the first non-option or at --broadcast. An unknown option is dropped and its
        // value is read next. Example: --seconds 5 --out a.png Main sets seconds to 5 and out to
        // a.png, then stops at Main.
        while (args.size() > 1 && args.get(0).startsWith("--") && !args.get(0).equals("--broadcast")) {
            String option = args.remove(0);
            if (option.equals("--seconds")) {
                seconds = Integer.parseInt(args.remove(0));
            } else if (option.equals("--out")) {
                out = args.remove(0);
            } else if (option.equals("--sdcard")) {
                ShadowEnvironment.setExternalStorageDirectory(Paths.get(args.remove(0)));
            }
        }
        List<Activity> activities = new ArrayList<>();
        // Unless --broadcast comes first, the activity path runs. With no arguments it opens the
        // launcher activity; otherwise the first argument is a class name and the rest are
        // key=value extras. Clearing args afterwards skips the broadcast loop.
        if (args.isEmpty() || !args.get(0).equals("--broadcast")) {
            Intent intent = args.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, args.remove(0));
            // The flag is needed because the activity is started from the Application context, not
            // from another activity.
            app.startActivity(putExtras(intent, args).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            args.clear();
        }
        // Each broadcast is sent a second after the one before.
        while (!args.isEmpty()) {
            // Drops the --broadcast marker. The next token is the action, and an optional token
            // after it that has no = is the data URI.
            args.remove(0);
            Intent intent = new Intent(args.remove(0));
            if (!args.isEmpty() && !args.get(0).contains("=") && !args.get(0).equals("--broadcast")) {
                intent.setData(Uri.parse(args.remove(0)));
            }
            int next = args.indexOf("--broadcast");
            // Extras run up to the next --broadcast. Clearing the sub-list view also removes them
            // from args, so args now starts at the next broadcast.
            List<String> extras = args.subList(0, next < 0 ? args.size() : next);
            putExtras(intent, extras);
            extras.clear();
            app.sendBroadcast(intent);
            if (intent.getData() != null) {
                // The host matches manifest receivers by action alone, so one whose filter asks for data gets it here.
                for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                            .onReceive(app, intent);
                }
            }
            // Waits only between broadcasts; the last one is followed by the main run below.
            if (!args.isEmpty()) {
                run(app, activities, 1);
            }
        }
        run(app, activities, seconds);
        View front = null;
        for (Activity activity : activities) {
            System.out.println(activity.getClass().getName() + (activity.isFinishing() ? ": finished" : ": open"));
            if (!activity.isFinishing()) {
                front = activity.getWindow().getDecorView();
            }
        }
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // A window added after that activity, such as a dialog or overlay, lies above it, so the
        // last window wins unless it is the candidate itself.
        if (!views.isEmpty() && (front == null || views.indexOf(front) < views.size() - 1)) {
            front = views.get(views.size() - 1);
        }
        if (front == null) {
            System.out.println("no screen is shown");
            return;
        }
        if (front.getWidth() == 0) {
            // A window that never got a layout pass is measured at 720 px wide, which is 360 dp at
            // xhdpi's factor of 2, and at most 1280 px high, which is 640 dp.
            front.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            front.layout(0, 0, front.getMeasuredWidth(), front.getMeasuredHeight());
        }
        printTexts(front);
        Bitmap bitmap = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
        front.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }

    /**
     * Each entry must be key=value, and the value after the first = is kept whole, so a=b=c gives
     * key a with value b=c.
     */
    private static Intent putExtras(Intent intent, List<String> extras) {
        for (String extra : extras) {
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(key.length() + 1);
            // An optional minus and up to nine digits always fit in an int: count=42 becomes int
            // 42, while id=0123456789 stays a string.
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Runs the main looper for the given seconds, opening each activity of the app's that is started meanwhile. */
    private static void run(Application app, List<Activity> activities, int seconds) throws Exception {
        // Runs seconds * 10 ticks of 100 ms, so 3 seconds means 30 ticks; pending activity starts
        // are handled before each tick.
        for (int tick = 0; tick < seconds * 10; tick++) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("started: " + next);
                // Only the app's own activities are built through setup and visible; other starts,
                // including implicit intents with no component, are only printed.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activities.add(Robolectric.buildActivity(type, next).setup().visible().get());
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

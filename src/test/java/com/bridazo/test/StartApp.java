package com.bridazo.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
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
        List<String> args = new ArrayList<>(Files.readAllLines(Paths.get(System.getProperty("start.args"))));
        args.removeIf(String::isEmpty);
        int seconds = 3;
        String out = "screen.png";
        Application app = RuntimeEnvironment.getApplication();
        while (args.size() > 1 && args.get(0).startsWith("--") && !args.get(0).equals("--broadcast")) {
            String option = args.remove(0);
            if (option.equals("--seconds")) {
                seconds = Integer.parseInt(args.remove(0));
            } else if (option.equals("--out")) {
                out = args.remove(0);
            }
        }
        Intent intent;
        boolean broadcast = !args.isEmpty() && args.get(0).equals("--broadcast");
        if (broadcast) {
            args.remove(0);
            intent = new Intent(args.remove(0));
            if (!args.isEmpty() && !args.get(0).contains("=")) {
                intent.setData(Uri.parse(args.remove(0)));
            }
        } else if (args.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, args.remove(0));
        }
        for (String extra : args) {
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(key.length() + 1);
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        if (broadcast) {
            app.sendBroadcast(intent);
        } else {
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        List<Activity> activities = new ArrayList<>();
        for (int tick = 0; tick < seconds * 10; tick++) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("started: " + next);
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activities.add(Robolectric.buildActivity(type, next).setup().visible().get());
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View front = null;
        for (Activity activity : activities) {
            System.out.println(activity.getClass().getName() + (activity.isFinishing() ? ": finished" : ": open"));
            if (!activity.isFinishing()) {
                front = activity.getWindow().getDecorView();
            }
        }
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        if (!views.isEmpty() && (front == null || views.indexOf(front) < views.size() - 1)) {
            front = views.get(views.size() - 1);
        }
        if (front == null) {
            System.out.println("no screen is shown");
            return;
        }
        if (front.getWidth() == 0) {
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

    private static void printTexts(View view) {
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

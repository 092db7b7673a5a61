/*
 * Runs the app interactively under Robolectric. main runs the single JUnit method session through
 * JUnitCore. session launches the app through AppDriver, then reads commands from standard input
 * one per line until "quit", end of input or the app closing. run turns each command into an
 * AppDriver action or a call to the position, broadcast or screenshot helpers. After each command
 * show prints what the app logged, AppDriver's description of the screen, any new toast, intents
 * sent to other apps and active notifications. APP_LOG takes over Robolectric's log stream so that
 * only lines logged from the app's own source files reach the LOGGED queue that show drains.
 */
package com.alrera.ouyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The README's start: runs the app under Robolectric against the REST server stand-in and takes a
 * user's commands from standard input, one a line. Not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Printed at start and again for any unknown command.
     */
    private static final String HELP = "commands: tap <id|text>[#n] | long <id|text> | type <id|text> <text> | back"
            + " | pull | wait <seconds> | contact <name> <number> [sim] | position <lat> <lng> <city> [province] | broadcast <action> [key=value ...]"
            + " | screenshot <file.png> | help | quit";

    /** What the app's own code and its stand-ins (src/main/java, stubs/android) logged since the screen was last shown. */
    private static final Queue<String> LOGGED = new ConcurrentLinkedQueue<>();

    /** Robolectric's log stream: keeps a line ("E/tag: message") when the class that called android.util.Log is the app's. */
    private static final PrintStream APP_LOG = new PrintStream(new OutputStream() {
        // Raw bytes written to the stream are dropped; only println lines are inspected.
        @Override
        public void write(int b) {
        }
    }) {
        @Override
        public void println(String line) {
            // stack[0] is this println frame and higher indexes are callers further out. The loop
            // starts at length-2 so stack[i + 1] stays in range, and it walks inward to find the
            // outermost android.util.Log frame.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            for (int i = stack.length - 2; i >= 0; i--) {
                if (!stack[i].getClassName().equals("android.util.Log")) continue;
                // Turns the caller into a source path, e.g. com.alrera.ouyu.MainActivity in
                // MainActivity.java gives com/alrera/ouyu/MainActivity.java.
                String caller = stack[i + 1].getClassName();
                String source = caller.substring(0, caller.lastIndexOf('.') + 1).replace('.', '/') + stack[i + 1].getFileName();
                // The paths are relative to the working directory, so lines are kept only when run
                // from the project root.
                if (new File("src/main/java/" + source).exists() || new File("stubs/android/" + source).exists()) {
                    // substring(2) drops the level and slash, so "E/tag: message" is queued as
                    // "log tag: message".
                    LOGGED.add("log " + line.substring(2));
                }
                // Only the first Log frame found decides; a line with no Log frame on the stack is
                // dropped.
                return;
            }
        }
    };

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the Android environment.
        // Each failure's trace goes to standard error, and the exit code is 0 only on success.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        AppDriver phone = new AppDriver();
        System.out.println("REST server stand-in at " + AppDriver.server().baseUrl());
        System.out.println(HELP);
        // Swapped in before launch so log lines from startup onward are captured.
        ShadowLog.stream = APP_LOG;
        phone.launch();
        show(phone);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // A limit of 3 keeps everything after the first argument whole, so typed text and
            // multi-word arguments keep their spaces.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) continue;
            if (words[0].equals("quit")) break;
            // A failing command is reported with "! " and the session goes on; a bad number for
            // wait, for instance, ends up here as a NumberFormatException.
            try {
                run(phone, words);
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            // No top activity means the app has finished, so reading more commands would have
            // nothing to act on.
            if (phone.top() == null) {
                System.out.println("the app has closed");
                break;
            }
            show(phone);
        }
    }

    private static void run(AppDriver phone, String[] words) throws Exception {
        // The first argument only; commands that take several words use join instead.
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                // The whole rest of the line is passed on, including an optional "#n" suffix.
                phone.tap(join(words));
                break;
            case "long":
                phone.longPress(join(words));
                break;
            case "type":
                phone.type(arg, words.length > 2 ? words[2] : "");
                break;
            case "back":
                phone.back();
                break;
            case "pull":
                phone.pull();
                break;
            case "contact":
                // Split again into name, number and an optional third word; the name therefore has
                // to be a single word.
                String[] contact = join(words).split("\\s+");
                AppDriver.addContact(contact[0], contact[1], contact.length > 2 && contact[2].equals("sim"));
                System.out.println("contact added: " + contact[0]);
                break;
            case "wait":
                phone.waitSeconds(Integer.parseInt(arg));
                break;
            case "position":
                // Settling lets the app react to the new position before the screen is shown.
                position(join(words).split("\\s+"));
                phone.settle();
                break;
            case "broadcast":
                broadcast(join(words).split("\\s+"));
                phone.settle();
                break;
            case "screenshot":
                screenshot(phone, arg);
                break;
            default:
                System.out.println(HELP);
        }
    }

    private static String join(String[] words) {
        // Rebuilds the text after the command, e.g. ["type", "a", "b c"] gives "a b c".
        return words.length > 2 ? words[1] + " " + words[2] : words.length > 1 ? words[1] : "";
    }

    /** Sets the device's position and what the geocoder says of it. */
    private static void position(String[] args) {
        Context app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(args[0]));
        location.setLongitude(Double.parseDouble(args[1]));
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled first so the app can read the last known location set next.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        address.setLocality(args[2]);
        // With no province given, the city is used for both fields, and the address line joins
        // them: city 上海 alone gives "上海上海".
        address.setAdminArea(args.length > 3 ? args[3] : args[2]);
        address.setFeatureName(args[2]);
        address.setAddressLine(0, address.getAdminArea() + address.getLocality());
        // Every geocoder lookup through LocationClient's geocoder then returns this one address.
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        System.out.println("position set: " + args[2]);
    }

    /** Sends a broadcast as a push service would; values are strings, ints when numeric, or a text's UTF-8 bytes as bytes:text. */
    private static void broadcast(String[] args) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(args[0]).setPackage(app.getPackageName());
        for (int i = 1; i < args.length; i++) {
            // Each argument must contain "="; the limit of 2 lets a value itself contain "=".
            String[] pair = args[i].split("=", 2);
            if (pair[1].startsWith("bytes:")) {
                intent.putExtra(pair[0], pair[1].substring(6).getBytes(StandardCharsets.UTF_8));
            } else if (pair[1].matches("-?\\d{1,9}")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        app.sendBroadcast(intent);
    }

    private static void screenshot(AppDriver phone, String file) throws Exception {
        // Drawing a view into a bitmap needs Robolectric's native graphics mode; otherwise the
        // command only prints a notice.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("screenshots need native graphics, which this machine does not load");
            return;
        }
        View decor = phone.top().getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void show(AppDriver phone) {
        // The toast is read before anything is printed so it is reported once, after the screen
        // description.
        String toast = phone.newToast();
        // Drains the queue, so each log line is printed only once.
        for (String line = LOGGED.poll(); line != null; line = LOGGED.poll()) System.out.println(line);
        System.out.print(phone.describe());
        if (toast != null) System.out.println("toast: " + toast);
        for (Intent intent : phone.outside) System.out.println("sent to another app: " + intent);
        // session stops before calling show when no activity is on top, so phone.top() is non-null
        // here.
        NotificationManager notifications = (NotificationManager) phone.top().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            System.out.println("notification: " + shown.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Cleared after printing so each outgoing intent is reported only once.
        phone.outside.clear();
        System.out.println("> ");
    }
}

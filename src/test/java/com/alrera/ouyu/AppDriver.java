/*
 * Drives the app inside Robolectric as a single phone would. Activities are built through
 * ActivityController and kept on a stack of screens. After each user action, settle loops until
 * four passes in a row find nothing to do, or until 20 seconds pass. Each pass runs main-looper
 * work, waits on io threads, follows newly started intents, grants permission requests and closes
 * finished screens. RxJava's io scheduler is replaced by a pool that counts running tasks, so
 * settle can see background work. Static helpers reach the shared OuyuServer over OkHttp to act as
 * other phones. View lookups search a showing popup first, then a dialog, then the top activity.
 */
package com.alrera.ouyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.OuyuServer;

/**
 * Plays the phone for the app under Robolectric, as the start and the tests use it: launches the
 * manifest's launcher, follows the activities the app starts, finishes them and hands back their
 * results, answers permission requests and the camera or gallery, and lets the app's work end
 * after each action.
 */
public class AppDriver {

    /**
     * Set once by server() under the class lock and reused by every driver and test in the same
     * JVM.
     */
    private static OuyuServer server;
    /** The app's io work runs here, so that the phone can tell when it is done. */
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool();
    /**
     * Number of tasks handed to IO that have not yet returned; settle treats any value above zero
     * as busy.
     */
    private static final AtomicInteger working = new AtomicInteger();
    /**
     * The count is raised before the task reaches the pool, so settle never sees zero in the gap
     * between submission and start. It is lowered in finally, so a task that throws still brings
     * it back down.
     */
    private static final Scheduler IO = Schedulers.from(command -> {
        working.incrementAndGet();
        IO_POOL.execute(() -> {
            try {
                command.run();
            } finally {
                working.decrementAndGet();
            }
        });
    });

    /**
     * One entry on the stack. caller and requestCode let closeFinished deliver this screen's
     * result; requestCode stays -1 when the screen was not started for a result.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        int requestCode = -1;
    }

    /**
     * The first entry is the first screen opened and the last entry is the top; top() and the
     * lifecycle steps in open and closeFinished rely on that order.
     */
    private final List<Screen> stack = new ArrayList<>();
    /** Intents the app sent to other apps (call, SMS, camera ...). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Size of the shown-toast list at the previous newToast call, used to tell whether a new toast
     * appeared since.
     */
    private int toastsSeen;
    /**
     * getLastRequestedPermission keeps returning the same request object, so it is compared by
     * identity here to grant each request only once.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** The REST server stand-in, started once in this process on 127.0.0.1. */
    public static synchronized OuyuServer server() {
        // The synchronized method makes concurrent first calls start only one server; an
        // IOException from start is rethrown unchecked.
        if (server == null) {
            try {
                server = new OuyuServer().start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Each driver routes RxJava's io scheduler to the counting IO and stores the server's base url
     * under base_url through SPUtils, before any screen is launched.
     */
    public AppDriver() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> IO);
        SPUtils.put("base_url", server().baseUrl());
    }

    /**
     * Another phone's request to the server: returns the envelope's data, or fails with its message.
     */
    public static JsonElement call(String token, String method, String path, Object body) {
        // Adds a Bearer header only when a token is given; a null body sends no JSON.
        try {
            Request.Builder request = new Request.Builder().url(server().baseUrl() + path);
            if (token != null) request.header("Authorization", "Bearer " + token);
            RequestBody json = body == null ? null
                    : RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
            // OkHttp requires a body for POST, so a POST without one gets an empty byte body;
            // other methods with no body get null.
            request.method(method, json == null && method.equals("POST") ? RequestBody.create(null, new byte[0]) : json);
            try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                // The reply must be an envelope whose success is 1. For example
                // {"success":0,"errorMessage":"x"} throws IllegalStateException("x"); transport
                // failures are wrapped the same way.
                JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (envelope.get("success").getAsInt() != 1) {
                    throw new IllegalStateException(envelope.get("errorMessage").getAsString());
                }
                return envelope.get("data");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers an account with a nickname, as another phone would; returns its LoginRes. */
    public static JsonObject register(String mobile, String password, String nickname) {
        // Requests a verify code, reads the code the server recorded for this mobile, and
        // registers with it. The nickname is then set with the new token, so the steps must run in
        // this order.
        Map<String, Object> code = new HashMap<>();
        code.put("mobile", mobile);
        code.put("type", 1);
        code.put("countryCode", "+86");
        call(null, "POST", "sys/getVerifyCode", code);
        Map<String, Object> reg = new HashMap<>();
        reg.put("mobile", mobile);
        reg.put("password", password);
        reg.put("countryCode", "+86");
        reg.put("verifyCode", server().lastCode(mobile));
        JsonObject login = call(null, "POST", "sys/register", reg).getAsJsonObject();
        call(login.get("token").getAsString(), "PUT", "users/update", Collections.singletonMap("nickname", nickname));
        // The returned userInfo was built before the nickname update, so it is patched locally for
        // callers.
        login.getAsJsonObject("userInfo").addProperty("nickname", nickname);
        return login;
    }

    /** Signs in on the launcher screen and returns the main screen. */
    public Activity signIn(String mobile, String password) {
        // Launches only when no screen is open yet. type and tap each settle, so top() is whatever
        // screen the login button led to.
        if (top() == null) launch();
        type("mobile", mobile);
        type("password", password);
        tap("btn_login");
        return top();
    }

    /** Starts the launcher activity the manifest names. */
    public Activity launch() {
        // The launcher intent comes from the package manager for the app's own package and is
        // opened with no caller and request code -1.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent, null, -1);
        settle();
        return top();
    }

    /** Starts an activity of the app as if another screen had started it. */
    public Activity start(Intent intent) {
        open(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        // Returns null when no screen is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * The target class is loaded from the intent's component name, so the intent must name an
     * explicit component.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Follows Android's order: the screen below pauses, then the new screen is pushed, then it
        // is created, started and resumed. It is pushed before setup, so it is already on the
        // stack while its own lifecycle code runs.
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.controller.pause();
        Screen screen = new Screen();
        screen.caller = caller;
        screen.requestCode = requestCode;
        stack.add(screen);
        screen.controller = Robolectric.buildActivity(cls, intent).setup();
        // The screen below is stopped only if it did not start finishing meanwhile; a finishing
        // screen is torn down later by closeFinished.
        if (below != null && !below.controller.get().isFinishing()) below.controller.stop();
    }

    /** Runs the app's pending work until it is quiet: requests, posts, new and finished screens. */
    public void settle() {
        // Each pass advances the main looper by 10 ms, so delayed posts come due. The
        // non-short-circuit | makes all three handlers run on every pass. Four quiet passes are
        // needed to stop, so even a quiet app costs at least 40 ms of device time and about 60 ms
        // of sleep.
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < deadline) {
            boolean busy = working.get() > 0 || appThreadRunning();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (!looper.isIdle()) {
                looper.idle();
                busy = true;
            }
            looper.idleFor(Duration.ofMillis(10));
            busy |= followStarted() | answerPermissions() | closeFinished();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 5 : 15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Whether a thread of the app's own (not the main one) is still at work. */
    private static boolean appThreadRunning() {
        // Scans every thread's stack for a frame in the app's package. The calling thread is
        // skipped because the driver itself lives in that package. WAITING threads are skipped
        // too, but TIMED_WAITING ones still count.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // A thread parked for good (left over from an earlier screen) is not at work.
            if (entry.getKey() == Thread.currentThread() || entry.getKey().getState() == Thread.State.WAITING) continue;
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.alrera.ouyu.")) return true;
            }
        }
        return false;
    }

    /** Lets time pass on the device's clock, as for a countdown, and on the server's (token lifetimes). */
    public void waitSeconds(int seconds) {
        // seconds * 1000L multiplies in long, so large values do not overflow int; 60 becomes
        // 60000 ms on both clocks before settling.
        server().advanceClock(seconds * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** The phone's contacts ("com.android.contacts") and SIM card ("icc") as rows of name and number. */
    public static class Contacts extends ContentProvider {
        /**
         * Keyed by provider authority; each row is {name, number}. The map is static, so it is
         * shared by every provider instance and outlives a single test.
         */
        static final Map<String, List<String[]>> ROWS = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row supplies four
            // values: name, number, 0 and its 1-based position. MatrixCursor rejects rows of
            // another length, so the projection must have four columns in that order. Selection,
            // arguments and sort order are ignored, and an unknown authority yields an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String[]> rows = ROWS.get(uri.getAuthority());
            for (int i = 0; rows != null && i < rows.size(); i++) {
                cursor.addRow(new Object[]{rows.get(i)[0], rows.get(i)[1], 0, i + 1});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The SIM card and the phone hold these contacts, and no others. */
    public static void contacts(String[][] sim, String[][] phone) {
        // Copies into ArrayLists so addContact can append later, then registers the same provider
        // class under both authorities.
        Contacts.ROWS.put("icc", new ArrayList<>(Arrays.asList(sim)));
        Contacts.ROWS.put("com.android.contacts", new ArrayList<>(Arrays.asList(phone)));
        Robolectric.setupContentProvider(Contacts.class, "icc");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    /** Adds a contact to the SIM card or to the phone. */
    public static void addContact(String name, String number, boolean sim) {
        // Missing lists start empty; after the append both lists are passed back through contacts,
        // which replaces them and registers the provider again.
        List<String[]> simRows = Contacts.ROWS.getOrDefault("icc", new ArrayList<>());
        List<String[]> phoneRows = Contacts.ROWS.getOrDefault("com.android.contacts", new ArrayList<>());
        (sim ? simRows : phoneRows).add(new String[]{name, number});
        contacts(simRows.toArray(new String[0][]), phoneRows.toArray(new String[0][]));
    }

    /** The finger drags the list ("recycler") down from its top and lets go. */
    public void pull() {
        // A 600 px downward drag, from (50,50) to (50,650), over 20 ms on the view named recycler,
        // followed by settle so any reload work finishes.
        View list = find("recycler");
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 650, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 650, 0));
        settle();
    }

    /**
     * Handles at most one started intent per call; settle keeps calling until none remain. A
     * for-result record is consumed only when it matches this intent by filterEquals, otherwise
     * the request code stays -1.
     */
    private boolean followStarted() {
        if (stack.isEmpty()) return false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        if (intent == null) return false;
        int requestCode = -1;
        ShadowActivity.IntentForResult forResult = app.peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            requestCode = app.getNextStartedActivityForResult().requestCode;
        }
        Screen caller = stack.get(stack.size() - 1);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Intents naming a component in the app's package become new screens above the current
        // top. Others are recorded in outside, except permission requests, which answerPermissions
        // handles. Any consumed intent counts as activity for settle.
        if (intent.getComponent() != null && pkg.equals(intent.getComponent().getPackageName())) {
            open(intent, caller, requestCode);
        } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            outside.add(intent);
            if (requestCode >= 0) answerOutside(caller, intent, requestCode);
        }
        return true;
    }

    /** The camera takes a plain picture; the gallery hands one back. */
    private void answerOutside(Screen caller, Intent intent, int requestCode) {
        // Only camera capture and pick/get-content return RESULT_OK. Any other action, and any
        // exception while writing the picture, gives RESULT_CANCELED with no data. The camera
        // writes to the EXTRA_OUTPUT uri and returns no data; the gallery writes gallery.jpg under
        // the external files dir and returns its file uri.
        Intent data = null;
        int result = Activity.RESULT_CANCELED;
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                writePicture(RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out));
                result = Activity.RESULT_OK;
            } else if (Intent.ACTION_PICK.equals(intent.getAction())
                    || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gallery.jpg");
                picked.getParentFile().mkdirs();
                writePicture(new FileOutputStream(picked));
                data = new Intent().setData(Uri.fromFile(picked));
                result = Activity.RESULT_OK;
            }
        } catch (Exception e) {
            result = Activity.RESULT_CANCELED;
        }
        shadowOf(caller.controller.get()).callOnActivityResult(requestCode, result, data);
    }

    private static void writePicture(OutputStream stream) throws Exception {
        // An 800x600 single-colour bitmap saved as JPEG at quality 90; try-with-resources closes
        // the stream the caller opened.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream out = stream) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The user allows whatever the top screen asks for. */
    private boolean answerPermissions() {
        // Looks only at the top activity's latest request. Granting in the shadow application
        // makes later permission checks pass, and every requested permission is reported as
        // PERMISSION_GRANTED.
        if (stack.isEmpty()) return false;
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // As the system does, the request ends before the screen hears the answer.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    /**
     * Walks from the top down, so removing entry i leaves the indices still to visit unchanged. A
     * result goes back only when the screen was started for one and its caller is still open.
     * Example: with A below B, where B was started by A with code 7, B finishing is destroyed and
     * removed. A then receives onActivityResult(7, B's result code, B's data), and is restarted
     * and resumed.
     */
    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            screen.controller.pause().stop().destroy();
            stack.remove(i);
            changed = true;
            if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(screen.caller.controller.get())
                        .callOnActivityResult(screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            // Only removing the top screen revives the new top; a screen below that is itself
            // finishing is closed on its own turn in the loop.
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                if (!below.controller.get().isFinishing()) below.controller.restart().resume();
            }
        }
        return changed;
    }

    /**
     * Shown only if the latest popup is still showing and belongs to a screen still on the stack.
     */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && onScreen(popup.getContentView().getContext()) ? popup : null;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && onScreen(dialog.getContext()) ? dialog : null;
    }

    /** Whether a popup's or dialog's screen is still open; it goes with its screen. */
    private boolean onScreen(Context context) {
        // Unwraps ContextWrappers down to an Activity. An activity counts only while it is on the
        // stack; a context that is not an activity, such as the application, always counts.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        for (Screen screen : stack) {
            if (screen.controller.get() == context) return true;
        }
        return !(context instanceof Activity);
    }

    /** The views the user sees now: a popup or a dialog over the top screen, else the screen. */
    private View root() {
        // When both are showing, the popup wins over the dialog.
        PopupWindow popup = popup();
        if (popup != null) return popup.getContentView();
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** A shown view whose id name or text is the given one; "name#2" is the second such view. */
    public View find(String name) {
        // A suffix is a count only if # is not the first character and only digits follow it. So
        // "item#2" picks the second match in depth-first order, while "a#b" and "#2" are taken
        // literally. Too few matches throws AssertionError with the current screen's description.
        int hash = name.lastIndexOf('#');
        boolean counted = hash > 0 && name.substring(hash + 1).matches("\\d+");
        int nth = counted ? Integer.parseInt(name.substring(hash + 1)) : 1;
        List<View> found = new ArrayList<>();
        find(root(), counted ? name.substring(0, hash) : name, found);
        if (found.size() < nth) throw new AssertionError("no view '" + name + "' on " + describe());
        return found.get(nth - 1);
    }

    /**
     * Pre-order search; isShown is false for a view under a hidden ancestor, so whole hidden
     * subtrees are skipped. A view matches by resource entry name or by exact text.
     */
    private static void find(View view, String name, List<View> found) {
        if (!view.isShown()) return;
        if (name.equals(idName(view))
                || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), name, found);
        }
    }

    /**
     * Null for views with no id, or when the lookup throws, as for ids without a resource entry.
     */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * If the view or any ancestor sits directly in an AdapterView, that row gets an item click at
     * its position. Otherwise the click goes to the nearest clickable ancestor, falling back to
     * the root. Both paths settle.
     */
    public void tap(String name) {
        View view = find(name);
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /**
     * Climbs to the nearest long-clickable ancestor, falling back to the root.
     */
    public void longPress(String name) {
        View view = find(name);
        while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performLongClick();
        settle();
    }

    /**
     * The found view must be an EditText; focus is requested before the text is set, as a user's
     * typing would.
     */
    public void type(String name, String text) {
        View view = find(name);
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    /** The back key: closes a popup or a dialog first, else the top screen handles it. */
    public void back() {
        // Both are looked up before acting, so a single call closes only one thing. A dialog is
        // cancelled rather than dismissed, so its cancel listeners run.
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        if (popup != null) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.cancel();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The toast shown since the last call, or null. */
    public String newToast() {
        // When several toasts appeared since the last call, only the newest one's text is
        // returned; null when none appeared.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() == toastsSeen) return null;
        toastsSeen = toasts.size();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The top screen as text: its activity, then each shown text with its id name. */
    public String describe() {
        // The top activity is always dumped. A dialog and a popup are added only while they belong
        // to an open screen.
        StringBuilder out = new StringBuilder("[" + (top() == null ? "-" : top().getClass().getSimpleName()) + "]\n");
        if (top() != null) dump(top().getWindow().getDecorView(), out, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), out, "  ");
        }
        PopupWindow popup = popup();
        if (popup != null) {
            out.append("popup:\n");
            dump(popup.getContentView(), out, "  ");
        }
        return out.toString();
    }

    /**
     * Skips hidden views and laid-out views of zero height. Empty text shows the hint in
     * parentheses, and checkable buttons get [on] or [off]. Non-text views appear only when they
     * have an id and are clickable. Every level uses the same indent, so the output is a flat
     * list.
     */
    private static void dump(View view, StringBuilder out, String indent) {
        if (!view.isShown() || view.isLaidOut() && view.getHeight() == 0) return;
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString();
            if (value.isEmpty() && text.getHint() != null) value = "(" + text.getHint() + ")";
            if (view instanceof CompoundButton) value += ((Checkable) view).isChecked() ? " [on]" : " [off]";
            if (!value.isEmpty() || id != null) {
                out.append(indent).append(id == null ? "" : id + ": ").append(value.replace('\n', ' ')).append('\n');
            }
        } else if (id != null && view.isClickable()) {
            out.append(indent).append(id).append(" (tap)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), out, indent);
        }
    }
}

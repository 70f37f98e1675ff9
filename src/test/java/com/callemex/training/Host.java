package com.callemex.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.base.RequestManager;
import com.callemex.training.server.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part, and no more: starts the stand-in server and the app, follows started activities,
 * drops finished ones and hands their results back, shows dialogs, popups and toasts, and lets time pass.
 * Used by LaunchApp (the start) and by the tests.
 */
public class Host {
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Entry requester;
        /** a result for this screen, handed over when it comes back to the top */
        Object[] pendingResult;
        Entry(ActivityController<? extends Activity> controller, int requestCode, Entry requester) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.requester = requester;
        }
    }

    public final StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<Entry>();
    private final StringBuilder events = new StringBuilder();
    private int toastsSeen;
    private Dialog dialogSeen;
    private PopupWindow popupSeen;

    private Host(StandInServer server) {
        this.server = server;
    }

    /** Starts the server, points the app at it and launches the manifest's launcher activity. */
    public static Host start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the server, points the app at it and launches the activity of this intent. */
    public static Host start(Intent intent) throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("training.server", server.url());
        // a fresh process: the app's statics start anew
        ReflectionHelpers.setStaticField(com.callemex.training.util.Utils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.callemex.training.base.RequestManager.class, "instance", null);
        com.callemex.training.base.RequestManager.init(RuntimeEnvironment.getApplication());
        Host host = new Host(server);
        host.launch(intent, -1);
        host.settle();
        return host;
    }

    /** Starts the app and walks from the launcher through the guide to the main shell. */
    public static Host toMain() throws Exception {
        Host host = start();
        host.waitFor(2500);
        host.item("viewpager", 5);
        host.click("start_btn");
        return host;
    }

    /** Starts the app, walks to the main shell and logs in there; then waits a second for the landing screen. */
    public static Host loggedIn(String account, String password) throws Exception {
        Host host = toMain();
        host.login(account, password);
        host.waitFor(1000);
        return host;
    }

    /** Starts the app, walks to the main shell, logs in and opens the Me tab. */
    public static Host onMeTab(String account, String password) throws Exception {
        Host host = toMain();
        host.login(account, password);
        host.click("lin_btm_3");
        return host;
    }

    /** Opens the app's LoginActivity over the current screen and logs in there, as a user would. */
    public void login(String account, String password) throws Exception {
        launch(new Intent(app, com.callemex.training.ui.activity.LoginActivity.class), -1);
        settle();
        text("et_account", account);
        text("et_pwd", password);
        click("login");
        waitFor(1500);
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        stack.clear();
        // A reply still in flight would otherwise reach the next test's looper.
        RequestManager.getInstance().cancelAll();
        server.stop();
        System.clearProperty("training.server");
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The top screen is destroyed and made anew from its saved state, as on a rotation. */
    public void recreate() throws Exception {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Entry requester = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (requester != null) {
            requester.controller.pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, requestCode, requester));
        c.setup();
        final Activity activity = c.get();
        // the window's focus moves with taps and requestFocus, as on a device
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        shadowOf(activity).setCurrentFocus(newFocus);
                    }
                });
        createSurfaces(activity.getWindow().getDecorView());
        events.append("activity: ").append(cls.getName()).append('\n');
    }

    /** The device creates the surfaces of SurfaceViews (the video screen waits for them). */
    private static void createSurfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, 0, 640, 360);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) createSurfaces(g.getChildAt(i));
        }
    }

    /** Lets ms of app time pass, with real time for network replies; follows activity starts and finishes. */
    /** A pull from the start of a pull-to-refresh view (reload), then its reply. */
    public void pullDown(String id) throws Exception {
        pull(id, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /** A pull from the end of a pull-to-refresh view (load more), then its reply. */
    public void pullUp(String id) throws Exception {
        pull(id, PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void pull(String id, PullToRefreshBase.Mode mode) throws Exception {
        PullToRefreshBase<?> v = (PullToRefreshBase<?>) find(id);
        v.setMode(mode);
        v.setRefreshing();
        waitFor(1000);
    }

    public void waitFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(15);
            followActivities();
        }
    }

    /** Lets the app settle: pending work, network replies and the activities they start. */
    public void settle() throws Exception {
        waitFor(600);
    }

    private void followActivities() throws Exception {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
                shadowOf(app).getNextStartedActivity(); // the same start, in the other list
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    launch(next.intent, next.requestCode);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
        }
    }

    private void finish(int i) {
        Entry e = stack.remove(i);
        Activity a = e.controller.get();
        ShadowActivity sa = shadowOf(a);
        if (!a.isDestroyed()) {
            e.controller.pause().stop().destroy();
        }
        events.append("finished: ").append(a.getClass().getName()).append('\n');
        if (e.requestCode >= 0 && e.requester != null) {
            e.requester.pendingResult = new Object[] {e.requestCode, sa.getResultCode(), sa.getResultIntent()};
        }
        if (i == stack.size() && !stack.isEmpty()) {
            Entry prev = stack.get(stack.size() - 1);
            if (prev.pendingResult != null) {
                Object[] r = prev.pendingResult;
                prev.pendingResult = null;
                ReflectionHelpers.callInstanceMethod(Activity.class, prev.controller.get(), "onActivityResult",
                        ClassParameter.from(int.class, (Integer) r[0]),
                        ClassParameter.from(int.class, (Integer) r[1]),
                        ClassParameter.from(Intent.class, (Intent) r[2]));
            }
            prev.controller.restart().resume();
            events.append("activity: ").append(prev.controller.get().getClass().getName()).append('\n');
        }
    }

    /** What changed since the last call: activities, toasts, dialogs and popups. */
    public String changes() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            events.append("toast: ").append(toastText(toasts.get(toastsSeen))).append('\n');
        }
        Dialog d = openDialog();
        if (d != null && d != dialogSeen) {
            dialogSeen = d;
            events.append("dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p != popupSeen && p.isShowing()) {
            popupSeen = p;
            events.append("popup: ").append(texts(p.getContentView())).append('\n');
        }
        String out = events.toString();
        events.setLength(0);
        return out;
    }

    private static String toastText(Toast t) {
        String s = ReflectionHelpers.getField(shadowOf(t), "text");
        return s != null ? s : t.getView() != null ? texts(t.getView()) : "";
    }

    /** The topmost dialog still showing (one closed over another uncovers it). */
    public Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d.getContext()) == current()) return d;
        }
        return null;
    }

    /** The activity a dialog belongs to (a finished screen's dialogs are gone with it). */
    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public PopupWindow openPopup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private View root() {
        PopupWindow p = openPopup();
        if (p != null) return p.getContentView();
        Dialog d = openDialog();
        if (d != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /** The view with this resource entry name, in the open popup or dialog if there is one, else in the activity. */
    public View find(String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        int androidRes = app.getResources().getIdentifier(id, "id", "android");
        if (res == 0) res = androidRes;
        View v = res == 0 ? null : visible(root(), res);
        // the app's R repeats some android names (button1): a framework AlertDialog's buttons have the android id
        if (v == null && androidRes != 0) v = visible(root(), androidRes);
        // a loading dialog covers the screen for a while: wait for it as a user would, then look behind it
        for (int waited = 0; v == null && res != 0 && waited < 3000 && (openDialog() != null || openPopup() != null); waited += 100) {
            try {
                waitFor(100);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            v = visible(root(), res);
        }
        if (v == null && res != 0) v = visible(current().getWindow().getDecorView(), res);
        if (v == null && res != 0) v = root().findViewById(res);
        if (v == null) throw new IllegalArgumentException("no view " + id);
        return v;
    }

    /** The first view with this id whose ancestors are all visible (in a ViewPager, on the page shown). */
    private static View visible(View v, int res) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == res) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = hiddenPage(g, g.getChildAt(i)) ? null : visible(g.getChildAt(i), res);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether this child of a ViewPager is a neighbour page it keeps attached but does not show. */
    private static boolean hiddenPage(ViewGroup g, View child) {
        if (!(g instanceof ViewPager) || ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) return false;
        return ReflectionHelpers.<Integer>getField(child.getLayoutParams(), "position") != ((ViewPager) g).getCurrentItem();
    }

    /** Clicks the view with this id inside row n of the first shown list whose rows hold one. */
    public void clickInRow(String id, int n) throws Exception {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        for (AdapterView<?> list : lists(root(), new ArrayList<AdapterView<?>>())) {
            if (n >= list.getAdapter().getCount()) continue;
            View v = rowView(list, n).findViewById(res);
            if (v != null) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no view " + id + " in row " + n);
    }

    private static List<AdapterView<?>> lists(View v, List<AdapterView<?>> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) out.add((AdapterView<?>) v);
        else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!hiddenPage(g, g.getChildAt(i))) lists(g.getChildAt(i), out);
        }
        return out;
    }

    public String command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String out = "";
        switch (w[0]) {
            case "screen": out = screen(); break;
            case "click":
                if (!isId(w[1])) clickText(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                else if (w.length > 2) clickInRow(w[1], Integer.parseInt(w[2]));
                else click(w[1]);
                break;
            case "rate": ((RatingBar) find(w[1])).setRating(Float.parseFloat(w[2])); break;
            case "text": text(w[1], w.length > 2 ? w[2] : ""); break;
            case "item": item(w[1], Integer.parseInt(w[2])); break;
            case "back": back(); return out;
            case "wait": waitFor(Long.parseLong(w[1])); break;
            default: throw new IllegalArgumentException("unknown command " + w[0]);
        }
        settle();
        return out;
    }

    public void click(String id) throws Exception {
        find(id).performClick();
        settle();
    }

    /** Whether this is the resource entry name of an id (the app's or android's). */
    private boolean isId(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName()) != 0
                || app.getResources().getIdentifier(name, "id", "android") != 0;
    }

    /** Taps the n-th shown view with exactly this text (a control without an id), as a finger would. */
    public void clickText(String text, int n) throws Exception {
        List<TextView> found = showing(root(), text, new ArrayList<TextView>());
        if (n >= found.size()) throw new IllegalArgumentException("no view shows " + text);
        View v = found.get(n);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The visible TextViews showing exactly this text, in screen order (in a ViewPager, on the page shown). */
    private static List<TextView> showing(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!hiddenPage(g, g.getChildAt(i))) showing(g.getChildAt(i), text, out);
        }
        return out;
    }

    public void text(String id, String value) {
        EditText field = (EditText) find(id);
        field.requestFocus();
        shadowOf(current()).setCurrentFocus(field);
        field.setText(value);
    }

    /** Taps row n of a list or grid; on a ViewPager, turns to page n. */
    public void item(String id, int n) throws Exception {
        View v = find(id);
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n, false);
            settle();
            return;
        }
        AdapterView<?> list = adapterView(v);
        View row = rowView(list, n);
        View target = rowClickTarget(row);
        if (target != null) {
            target.performClick();
        } else {
            list.performItemClick(row, n, list.getAdapter().getItemId(n));
        }
        settle();
    }

    public void back() throws Exception {
        PopupWindow p = openPopup();
        Dialog d = openDialog();
        if (p != null) {
            p.dismiss();
        } else if (d != null) {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        waitFor(200);
    }

    /** The first AdapterView in a view (the view itself or a descendant), or null. */
    public static AdapterView<?> adapterView(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> a = adapterView(g.getChildAt(i));
                if (a != null) return a;
            }
        }
        return null;
    }

    /** A tap on a row lands on a clickable view that fills it (the row itself or its full-width container), if any. */
    private static View rowClickTarget(View row) {
        if (row.hasOnClickListeners()) return row;
        if (row instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) row;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                ViewGroup.LayoutParams lp = c.getLayoutParams();
                if (c.hasOnClickListeners() && c instanceof ViewGroup && lp != null
                        && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Row n of a list: its shown child if on screen, else a freshly bound row view. */
    public static View rowView(AdapterView<?> list, int n) {
        int first = list.getFirstVisiblePosition();
        if (n >= first && n - first < list.getChildCount()) return list.getChildAt(n - first);
        return list.getAdapter().getView(n, null, list);
    }

    /** Lines "id [Type] text" of every visible view with an id; lists print a line per row. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append(current().getClass().getName()).append('\n');
        PopupWindow p = openPopup();
        Dialog d = openDialog();
        if (p != null) {
            sb.append("popup:\n");
            dump(p.getContentView(), sb);
        } else if (d != null) {
            sb.append("dialog:\n");
            dump(d.getWindow().getDecorView(), sb);
        } else {
            dump(current().getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = idName(v);
        if (name != null) {
            sb.append("  ").append(name).append(" [").append(v.getClass().getSimpleName()).append(']');
            if (v instanceof TextView) sb.append(' ').append(((TextView) v).getText());
            if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) sb.append(" (checked)");
            if (!v.isEnabled()) sb.append(" (disabled)");
            sb.append('\n');
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            sb.append("    page ").append(((ViewPager) v).getCurrentItem()).append(" of ")
                    .append(((ViewPager) v).getAdapter().getCount()).append('\n');
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount() && i < 50; i++) {
                sb.append("    ").append(i).append(": ").append(texts(rowView(list, i))).append('\n');
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (!hiddenPage(g, g.getChildAt(i))) dump(g.getChildAt(i), sb);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            String pkg = app.getResources().getResourcePackageName(v.getId());
            return pkg.equals("android") ? null : app.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of the TextView with this id. */
    public String textOf(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The AdapterView in (or being) the view with this id. */
    public AdapterView<?> list(String id) {
        return adapterView(find(id));
    }

    /** The number of rows of the list with this id. */
    public int rowCount(String id) {
        return list(id).getAdapter().getCount();
    }

    /** The row count of a list, once a load has brought rows (waits up to 3 s). */
    public int rowCountLoaded(String id) throws Exception {
        for (int i = 0; i < 10 && rowCount(id) == 0; i++) waitFor(300);
        return rowCount(id);
    }

    /** A freshly bound row view of the list with this id (its listeners are the adapter's). */
    public View freshRow(String id, int n) {
        AdapterView<?> a = list(id);
        return a.getAdapter().getView(n, null, a);
    }

    /** The texts of row n of the list with this id, from a freshly bound row view. */
    public String rowText(String id, int n) {
        return texts(freshRow(id, n));
    }

    /** The texts of every row of the list with this id (freshly bound), a line per row. */
    public String rowTexts(String id) {
        AdapterView<?> a = list(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getAdapter().getCount(); i++) {
            sb.append(texts(a.getAdapter().getView(i, null, a))).append('\n');
        }
        return sb.toString();
    }

    /** The texts of every row of the list with this id, once a load has brought rows (waits up to 3 s). */
    public String rowTextsLoaded(String id) throws Exception {
        rowCountLoaded(id);
        return rowTexts(id);
    }

    /** The first TextView in a view (the view itself or a descendant) showing exactly this text, or null. */
    public static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts shown in a view and its children, joined by " | ". */
    public static String texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

/*
 * Drives the app under Robolectric. It builds the launcher activity, then for each step acts on
 * the top screen or on the latest dialog. After each step, follow settles background work and
 * moves between screens, and show prints the result. Two stacks kept in step, screens and the
 * intents that opened them, model the back stack, so a finished screen's result can go to the
 * screen below it with its request. pendingPick keeps the last implicit start until a pick step
 * answers it.
 */
package com.milavia.app.wildanimalbackgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app from its launcher entry as a user would, with the web service
 * replacement on 127.0.0.1, runs the steps of -Dactions in order and prints what each screen
 * shows (and writes target/run/step-N.png where native graphics load). Steps, comma-separated:
 * click:<view id>[:<n>] (the n-th view of that id, or the list row that holds it), nav:<drawer item id>, back, pick:<image file> (answers a gallery pick),
 * type:<text> (into the dialog's text box), dialog:<n> (n >= 0 a list item, -1 OK, -2 Cancel).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /**
     * Open activities, top first; requests holds at each depth the intent that opened that
     * activity.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Deque<Intent> requests = new ArrayDeque<>();
    /**
     * The latest started intent that has no component, waiting for a pick step to answer it.
     */
    private ShadowActivity.IntentForResult pendingPick;

    @Test
    public void run() throws Exception {
        // Setting -Dlog=true routes Android log output to the console.
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        TestApp.useServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open(launch);
        show(0, "launch");
        int step = 1;
        // Empty entries, from an unset property or doubled commas, are skipped; with no actions
        // only the launch screen is printed.
        for (String action : System.getProperty("actions", "").split(",")) {
            if (action.isEmpty()) continue;
            // Splits only at the first colon, so the value may itself hold colons, as in type:a:b
            // or click:title:2.
            String[] kv = action.split(":", 2);
            Activity screen = screens.peek();
            Dialog dialog = ShadowDialog.getLatestDialog();
            switch (kv[0]) {
                case "click":
                    String[] target = kv[1].split(":");
                    // The optional count picks among the shown views with that id in tree order;
                    // for example, click:title:2 is the third shown title.
                    View view = nth(screen.getWindow().getDecorView(), id(screen, target[0]), target.length > 1 ? Integer.parseInt(target[1]) : 0);
                    // Climbs to the first ancestor that has a click listener; if it reaches a list
                    // row first, it clicks that row as a list item and stops.
                    while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                        if (view.getParent() instanceof AdapterView) {
                            AdapterView<?> list = (AdapterView<?>) view.getParent();
                            list.performItemClick(view, list.getPositionForView(view), 0);
                            break;
                        }
                        view = (View) view.getParent();
                    }
                    // If no ancestor has a listener, the click does nothing.
                    if (view.hasOnClickListeners()) view.performClick();
                    break;
                case "nav":
                    NavigationView nav = screen.findViewById(R.id.nav_view);
                    // Fires the drawer menu item as if it were chosen, without opening the drawer.
                    nav.getMenu().performIdentifierAction(id(screen, kv[1]), 0);
                    break;
                case "back":
                    screen.onBackPressed();
                    break;
                case "pick":
                    // Delivers the file's URI as the result of the pending request, so an earlier
                    // step must have left pendingPick set.
                    shadowOf(screen).receiveResult(pendingPick.intent, Activity.RESULT_OK,
                            new Intent().setData(Uri.fromFile(new File(kv[1]).getAbsoluteFile())));
                    break;
                case "type":
                    TestApp.find(dialog.getWindow().getDecorView(), EditText.class).setText(kv[1]);
                    break;
                case "dialog":
                    int which = Integer.parseInt(kv[1]);
                    // Negative values are the AlertDialog button constants, -1 positive and -2
                    // negative, and they are passed straight to getButton.
                    if (which >= 0) {
                        ListView list = ((AlertDialog) dialog).getListView();
                        // The index counts only rows that are currently laid out, and it serves as
                        // both position and id.
                        list.performItemClick(list.getChildAt(which), which, which);
                    } else {
                        ((AlertDialog) dialog).getButton(which).performClick();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
            // Each step is followed before printing, so the output shows the screen that the
            // action led to.
            follow();
            show(step++, action);
        }
    }

    /**
     * Waits for the web service and the background work, then opens what the screen started and
     * closes what finished, handing its result back to its caller.
     */
    private void follow() throws InterruptedException {
        // Settles first, so that a start or finish triggered by background work is seen.
        TestApp.settle();
        Activity screen = screens.peek();
        // Only the top screen is checked; each recursion moves to the new top until nothing more
        // is started or finished.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        // An explicit intent is built in-process, and the recursion follows anything that the new
        // screen starts at once.
        if (next != null && next.intent.getComponent() != null) {
            System.out.println("startActivity -> " + next.intent.getComponent().getClassName());
            open(next.intent);
            follow();
        } else if (next != null) {
            System.out.println("startActivity -> " + next.intent + (next.requestCode >= 0 ? " (answer with pick:<file>)" : ""));
            pendingPick = next;
        } else if (screen.isFinishing() && screens.size() > 1) {
            screens.pop();
            Intent request = requests.pop();
            System.out.println("finished " + screen.getClass().getSimpleName() + ", result " + shadowOf(screen).getResultCode());
            // Passing the opening intent lets Robolectric find the request code the caller used.
            shadowOf(screens.peek()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            follow();
        }
    }

    private void open(Intent intent) {
        try {
            // The intent needs an explicit component; the class is loaded by name, so any activity
            // of the app can be built.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible
            // before it is pushed.
            screens.push(Robolectric.buildActivity(cls, intent).setup().get());
            requests.push(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int id(Activity a, String name) {
        // Looks in the app's ids first, then in the platform's, so names such as button1 also
        // resolve.
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    private void show(int step, String what) throws Exception {
        Activity screen = screens.peek();
        System.out.println("== step " + step + " (" + what + "): " + screen.getClass().getSimpleName());
        System.out.print(dump(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            System.out.print(dump(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // Resets toasts so that each one is printed only at the step that showed it.
            ShadowToast.reset();
        }
        // Screenshots are drawn only on x86-64 hosts, where native graphics load.
        String arch = System.getProperty("os.arch");
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            View decor = screen.getWindow().getDecorView();
            // The decor's laid-out size sets the bitmap size, so the decor must have been laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/run/step-" + step + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + png.getAbsolutePath());
        }
    }

    /**
     * The visible texts of a view tree, with their view ids.
     */
    private static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        // A hidden view is skipped together with all of its children.
        if (!v.isShown()) return "";
        // Texts are listed with their id name, or with - when the view has no id; clickable views
        // without text are listed by id so that click steps can target them.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            sb.append(String.format("  [%s] %s \"%s\"%n", v.getClass().getSimpleName(), id, ((TextView) v).getText()));
        } else if (v.getId() > 0 && v.hasOnClickListeners()) {
            sb.append(String.format("  [%s] %s%n", v.getClass().getSimpleName(), v.getResources().getResourceEntryName(v.getId())));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static View nth(View root, int id, int n) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, id, found);
        // n counts from 0; a count past the views found ends the run with an exception.
        return found.get(n);
    }

    private static void collect(View v, int id, java.util.List<View> found) {
        // Only shown views count, so n matches what dump lists.
        if (v.getId() == id && v.isShown()) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }
}

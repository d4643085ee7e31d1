/*
 * Runs the app's activities under Robolectric as a console session. After the launcher activity
 * starts, each line of standard input is a command for the front activity, its latest dialog, an
 * ad adapter or a public AdManager method. The list activities is the back stack, with the front
 * activity last. launch pushes onto it; settle runs after every command, drains the main looper,
 * prints new log lines, launches activities the app started and pops finished ones. Ad commands
 * make their request through a printing proxy listener and show the ad only when settle reports
 * onAdLoaded.
 */
package com.ice.bc.helixJump;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.AdListLoader;
import com.google.ads.mediation.dap.DapAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.ice.bc.ad.AdManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: runs the app under Robolectric and plays the hosts that are not here. It launches
 * UnityPlayerActivity as the launcher, then reads commands from standard input (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs the test class through JUnitCore so the session can start from a plain main; each
     * failure prints its stack trace, and the exit status is 0 either way.
     */
    public static void main(String[] args) {
        for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's looper threads would keep the JVM alive.
        System.exit(0);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Live activities, front one last; launch appends, settle removes finished ones, and the
     * command loop stops once this is empty.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Index in ShadowLog's list of the first line not yet printed, so each log line is printed
     * once.
     */
    private int logsPrinted;
    /**
     * Cleared by every listener() call and set when a listener gets onAdLoaded; settle returns it,
     * so an ad is shown only after a load answered.
     */
    private boolean adLoaded;

    @Test
    public void run() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, UnityPlayerActivity.class.getName()));
        // Settles before reading input, so the launcher's startup work, and any activity it starts
        // at once, is printed first.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Ends at end of input, or once settle has popped every activity.
        while (!activities.isEmpty() && (line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                // Splits into the command word and the rest as typed: "offer Ball | Fun game"
                // gives "offer" and "Ball | Fun game".
                command(line.trim().split("\\s+", 2));
            } catch (Exception e) {
                // Prints the cause when there is one, so an exception thrown inside a reflectively
                // invoked AdManager method shows instead of its wrapper; the loop carries on.
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            settle();
        }
    }

    private void command(String[] words) throws Exception {
        String rest = words.length > 1 ? words[1] : "";
        Activity front = activities.get(activities.size() - 1).get();
        switch (words[0]) {
            case "back":
                // Activity acts on Back at the key-up that follows a tracked key-down, so both
                // events are sent, as a real key press would.
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "press":
                // A showing dialog is searched first, so its button wins over a view with the same
                // label in the activity behind it.
                View button = find(dialog(), rest);
                if (button == null) {
                    button = find(front.getWindow().getDecorView(), rest);
                }
                System.out.println(button == null ? "nothing labelled " + rest : "pressed " + rest);
                if (button != null) {
                    button.performClick();
                }
                break;
            case "screen":
                print(front.getWindow().getDecorView());
                print(dialog());
                break;
            case "sid":
                SharedPrefsUtils.setMoreGamesSid(app, Integer.parseInt(rest));
                break;
            case "offer":
                // Splits at the first bar, dropping spaces around it: "Ball | Fun game" gives
                // title "Ball" and body "Fun game"; with no bar the body is empty.
                String[] offer = rest.split("\\s*\\|\\s*", 2);
                AdListLoader.OFFERS.add(new NativeAd(offer[0], offer.length > 1 ? offer[1] : ""));
                break;
            case "interstitial":
                String[] adapter = rest.split("\\s+", 2);
                interstitial(adapter[0], adapter.length > 1 ? adapter[1] : "", front);
                break;
            case "video":
                // Initializes DapAdapter, loads only if it initialized, and shows only if
                // onAdLoaded arrived while settling.
                DapAdapter video = new DapAdapter();
                video.initialize(front, null, null, (MediationRewardedVideoAdListener) listener(), parameter(rest), null);
                if (video.isInitialized()) {
                    video.loadAd(null, parameter(rest), null);
                }
                if (settle()) {
                    video.showVideo();
                }
                break;
            default:
                // Any other word names a public AdManager method taking as many parameters as
                // there are words after it; the words go in as strings with a null receiver, so
                // "foo a b" calls a static two-parameter foo with "a" and "b". The first match in
                // getMethods order wins.
                String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
                for (Method method : AdManager.class.getMethods()) {
                    if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                        Object result = method.invoke(null, (Object[]) args);
                        if (method.getReturnType() != void.class) {
                            System.out.println(words[0] + " returned " + result);
                        }
                        return;
                    }
                }
                System.out.println("no such command or AdManager method: " + words[0] + " with " + args.length + " arguments");
        }
    }

    /** Plays the Google Mobile Ads SDK: loads the adapter by class name, requests, shows once loaded. */
    private void interstitial(String name, String parameter, Activity activity) throws Exception {
        // The simple class name is tried in the dap package, then in adx; if neither has it, the
        // ClassNotFoundException reaches the loop's error line.
        Class<?> type;
        try {
            type = Class.forName("com.google.ads.mediation.dap." + name);
        } catch (ClassNotFoundException e) {
            type = Class.forName("com.google.ads.mediation.adx." + name);
        }
        Object adapter = type.getDeclaredConstructor().newInstance();
        // Custom events get the parameter as a plain string; other adapters get it in the Bundle
        // built by parameter().
        if (adapter instanceof CustomEventInterstitial) {
            CustomEventInterstitial custom = (CustomEventInterstitial) adapter;
            custom.requestInterstitialAd(activity, (CustomEventInterstitialListener) listener(), parameter, null, null);
            // settle returns true only if onAdLoaded reached a listener after this request began,
            // so an ad that never loaded is not shown.
            if (settle()) {
                custom.showInterstitial();
            }
        } else {
            MediationInterstitialAdapter mediation = (MediationInterstitialAdapter) adapter;
            mediation.requestInterstitialAd(activity, (MediationInterstitialListener) listener(), parameter(parameter), null, null);
            if (settle()) {
                mediation.showInterstitial();
            }
        }
    }

    private static Bundle parameter(String parameter) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", parameter);
        return bundle;
    }

    /** One mediation listener that prints every call it gets. */
    private Object listener() {
        // Reset before each request, so a load answered during an earlier command cannot let this
        // one show.
        adLoaded = false;
        // One proxy implements all three listener interfaces, so the same object can be cast to
        // whichever one the adapter takes.
        return Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CustomEventInterstitialListener.class, MediationInterstitialListener.class, MediationRewardedVideoAdListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                    }
                    adLoaded |= method.getName().equals("onAdLoaded");
                    List<Object> values = new ArrayList<>(args == null ? List.of() : Arrays.asList(args));
                    // Only Integer arguments are kept and the first is printed, so a call with an
                    // adapter and the code 3 prints "listener <name> 3".
                    values.removeIf(value -> !(value instanceof Integer));
                    // New log lines are printed before the callback line, so the output stays in
                    // the order things happened.
                    printLogs();
                    System.out.println("listener " + method.getName() + (values.isEmpty() ? "" : " " + values.get(0)));
                    return null;
                });
    }

    /** Runs the main looper, prints the new log lines, launches the app's started activities. */
    private boolean settle() {
        shadowOf(Looper.getMainLooper()).idle();
        printLogs();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started " + (started.getAction() != null ? started.getAction() + " " : "") + started.toUri(0));
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            // Only intents that resolve to an activity of this app are launched; others are
            // printed and dropped.
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                launch(started.setClassName(app, info.activityInfo.name));
                // Settles again after the launch, so the new activity's posted work and any
                // intents still queued are handled by the recursive call.
                return settle();
            }
        }
        // Scans from the front down, handling one finished activity per pass before settling
        // again.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> finished = activities.get(i);
            if (finished.get().isFinishing()) {
                activities.remove(i);
                finished.pause();
                // The one below comes back only when the front activity finished and another
                // remains, and it resumes before the finished one stops: with [A, B] and B
                // finishing, i is 1, so A restarts and resumes, then B stops and is destroyed.
                if (i == activities.size() && i > 0) {
                    activities.get(i - 1).restart().resume();
                }
                finished.stop().destroy();
                System.out.println("finished " + finished.get().getLocalClassName());
                return settle();
            }
        }
        // True only if a listener got onAdLoaded after the last listener() call.
        return adLoaded;
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsPrinted < logs.size(); logsPrinted++) {
            System.out.println("log " + logs.get(logsPrinted).tag + ": " + logs.get(logsPrinted).msg);
        }
    }

    /** Launches an activity of the app in front, as Android would: the one behind pauses and stops. */
    private void launch(Intent intent) {
        // Follows Android's order: the activity behind pauses, setup() creates, starts and resumes
        // the new one, then the one behind stops.
        ActivityController<? extends Activity> behind = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (behind != null) {
            behind.pause();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
        if (behind != null) {
            behind.stop();
        }
        System.out.println("launched " + activities.get(activities.size() - 1).get().getLocalClassName());
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static View find(View view, String label) {
        // Views not shown, and everything under them, are skipped, so press cannot hit a hidden
        // button.
        if (view == null || !view.isShown()) {
            return null;
        }
        if ((view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString()))
                || label.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

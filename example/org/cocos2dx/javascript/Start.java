/*
 * Runs the app's launcher activity under Robolectric and feeds it commands from standard input,
 * one a line, until input ends. A line "result CODE {json}" answers the last screen started for
 * result, and any other line, such as "AppActivity.fbLogin", calls a static method through call.
 * After each line the main looper is idled, then new toasts and newly started screens are printed,
 * so each command's effects follow it in the output. main runs this one test with JUnitCore and
 * exits with 1 when it fails.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Plays the engine's part: launches the app, then takes one script call a line from standard input.
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Every android.util.Log line, including the script text the bridge stub logs, is printed
        // to standard output as it happens.
        ShadowLog.stream = System.out;
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The activity class is read from the manifest's launch intent, so whichever activity is
        // declared as launcher is the one run.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult screen = null;
        // ShadowToast.shownToastCount only grows, so this keeps the last count seen and each new
        // toast is printed once.
        int toasts = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            try {
                if (words[0].equals("result")) {
                    String[] answer = words[1].split(" ", 2);
                    // For "result -1 {"user_id":"7"}", answer is ["-1", "{"user_id":"7"}"]; with
                    // no JSON the extras are empty, and getString turns every value into a string
                    // extra.
                    JSONObject extras = new JSONObject(answer.length > 1 ? answer[1] : "{}");
                    Intent data = new Intent();
                    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.putExtra(key, extras.getString(key));
                    }
                    activity.receiveResult(screen.intent, Integer.parseInt(answer[0]), data);
                } else if (!words[0].isEmpty()) {
                    call(words[0], words.length > 1 ? words[1] : "");
                }
            } catch (Exception e) {
                // Reflection wraps what the called method throws, so its cause is printed instead;
                // an error never ends the loop.
                System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            // Runs work posted to the main looper during the command, so its effects are in place
            // before anything is reported.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Every screen started for result is printed, and the last one becomes the target of
            // the next result line.
            for (ShadowActivity.IntentForResult next; (next = activity.getNextStartedActivityForResult()) != null; ) {
                screen = next;
                System.out.println("screen: " + next.intent.getAction() + " (request " + next.requestCode + ")");
            }
        }
        controller.pause().stop().destroy();
    }

    private static void call(String name, String rest) throws Exception {
        int dot = name.lastIndexOf('.');
        // "Tool.Utils.getJsonObject" splits at the last dot into class
        // org.cocos2dx.javascript.Tool.Utils and method getJsonObject; a name with no dot makes
        // substring throw, which run prints as an error.
        Class<?> type = Class.forName("org.cocos2dx.javascript." + name.substring(0, dot));
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name.substring(dot + 1)) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<?>[] types = method.getParameterTypes();
            // A single parameter takes the whole rest, spaces included, so JSON passes intact;
            // otherwise the rest is split on single spaces, and an empty rest means no arguments.
            String[] words = types.length == 1 ? new String[] {rest} : rest.isEmpty() ? new String[0] : rest.split(" ");
            if (words.length != types.length) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only double, int and boolean are parsed, and other types get the raw String; a
                // bad number throws here and ends the search instead of trying another overload.
                args[i] = types[i] == double.class ? Double.valueOf(words[i]) : types[i] == int.class ? Integer.valueOf(words[i])
                        : types[i] == boolean.class ? Boolean.valueOf(words[i]) : words[i];
            }
            Object result = method.invoke(null, args);
            // Only a non-void result is printed, as "=> true" from AppActivity.isFbLoggedIn.
            if (method.getReturnType() != void.class) System.out.println("=> " + result);
            return;
        }
        throw new NoSuchMethodException(name + " " + rest);
    }
}

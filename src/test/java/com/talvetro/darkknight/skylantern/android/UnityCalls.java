/*
 * Launches the game activity under Robolectric from the package's launch intent, then invokes its
 * methods one after another as the calls property lists them, printing each return value. After
 * every call it drains the main looper and answers each screen started for a result with
 * RESULT_OK, so sign-in and Games screens finish before the next call.
 */
package com.talvetro.darkknight.skylantern.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

// Not a test: the start. It plays Unity's part, calling the activity's public methods named in
// -Dcalls="Method arg arg;Method ..." by name, as the game's scripts do (see README).
@RunWith(RobolectricTestRunner.class)
public class UnityCalls {
	@Test
	public void play() throws Exception {
		// Sends Android log output, including the stubs' Unity messages, to the console.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talvetro.darkknight.skylantern");
		Activity activity = Robolectric.buildActivity(ledouSdkActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split(" +");
			for (Method method : ledouSdkActivity.class.getMethods()) {
				// Matches on name and argument count only, so every overload that fits runs; an
				// empty property leaves one empty word, which matches no method.
				if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1)
					continue;
				Object[] args = new Object[words.length - 1];
				for (int i = 0; i < args.length; i++)
					args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
				Object returned = method.invoke(activity, args);
				shadowOf(Looper.getMainLooper()).idle();
				ShadowActivity.IntentForResult screen;
				while ((screen = shadowOf(activity).getNextStartedActivityForResult()) != null)
					shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
				System.out.println(words[0] + " returned " + returned);
			}
		}
	}
}

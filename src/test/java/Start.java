/*
 * A Robolectric test that starts BackendServer, launches NewFunctonsActivity and walks the screens
 * a user would reach, for at most ten passes. It swipes left on the slides until that activity
 * finishes, then follows each newly started activity. It prints the final screen's texts and saves
 * a PNG of it to target/start.png, stopping the server in finally.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetix.view.login.NewFunctonsActivity;
import com.rdweiba.host.BackendServer;
import com.rdweiba.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: the backend server's stand-in on this machine, then the launcher in its host,
 * followed as a user would (swiping past the new-function slides) until it rests on a screen,
 * whose texts are printed and whose picture is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BackendServer server = new BackendServer();
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(NewFunctonsActivity.class).setup().get();
			// Ten passes bound the walk, so screens that keep starting one another cannot loop
			// forever.
			for (int screens = 0; screens < 10; screens++) {
				settle();
				System.out.println("Screen: " + activity.getClass().getSimpleName());
				// A slide screen that is still open gets another swipe instead of being handed
				// off.
				if (activity instanceof NewFunctonsActivity && !activity.isFinishing()) {
					swipeLeft(activity.findViewById(R.id.image));
					continue;
				}
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// Stops on a screen that stayed open or started nothing; only a finishing screen
				// with a next intent is followed.
				if (!activity.isFinishing() || next == null) {
					break;
				}
				// Builds the next activity from the started intent's class name and passes that
				// intent, so its extras arrive.
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
			printTexts(activity.getWindow().getDecorView());
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: target/start.png");
		} finally {
			server.stop();
		}
	}

	/** Lets the app's threads answer and its main looper run. */
	private static void settle() throws InterruptedException {
		// About two seconds in all: each of 100 rounds idles the main looper, then sleeps 20 ms so
		// worker threads can post back.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// A press at x 300 that moves to x 10 over 30 ms, in 100 px steps at y 200, reads as a
		// left swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	private static void printTexts(View view) {
		// Hidden views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditTexts print their hint in brackets, non-empty text views their text, and other views
		// their content description in parentheses.
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("  (" + view.getContentDescription() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

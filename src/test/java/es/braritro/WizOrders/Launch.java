/*
 * Builds the app's main activity, advances main-looper time by the logo delay so the delayed
 * switch to the main layout runs, then prints the content view tree depth first.
 */
package es.braritro.WizOrders;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs WizOrders under Robolectric past its logo and prints the views then on screen.
 * Started with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		WizOrders activity = Robolectric.buildActivity(WizOrders.class).setup().get();
		// Without this idle the content would still hold only the logo image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(JniAppFull.LOGO_TIME));
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Buttons and edits are TextViews too, so their text also prints in quotes.
		String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Each level adds two spaces of indent.
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ");
		}
	}
}

/*
 * Drives the whole app through Robolectric: starts WizOrders, waits out the logo, taps "New order"
 * to get the intent for a JniWoOption sub-screen and builds that activity by hand. Each test then
 * taps buttons by id, sends keys and answers dialogs. Toasts, dialogs, the orders file in HomePath
 * and each activity's finishing flag are what the tests observe. The helpers share the main field,
 * so startMain must run before openOrder or any back press on the main screen.
 */
package es.braritro.WizOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WizOrdersTest {

	private WizOrders main;

	/** WizOrders that hands out the resources a test sets. */
	public static class WithResources extends WizOrders {
		/**
		 * Left null, the real resources are served; languageTextAndResources swaps in a wrapper
		 * after startup.
		 */
		Resources resources;

		@Override
		public Resources getResources() {
			return resources == null ? super.getResources() : resources;
		}
	}

	/** Starts WizOrders and lets its logo time pass. */
	private WizOrders startMain() {
		main = Robolectric.buildActivity(WizOrders.class).setup().get();
		// The logo stays until this much main-looper time has run; only then does view 1 exist.
		idle(Duration.ofSeconds(JniAppFull.LOGO_TIME));
		return main;
	}

	private static void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Taps "New order" on the main screen and opens the sub-screen it asks for. */
	private JniWoOption openOrder() {
		// View 1 is the New order button; its click starts the sub-screen through an intent, which
		// Robolectric records instead of launching.
		main.findViewById(1).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// The recorded intent is passed on so the sub-screen is built with what the app sent.
		return Robolectric.buildActivity(JniWoOption.class, started).setup().get();
	}

	private static void tap(JniScreen screen, int id, int times) {
		for (int i = 0; i < times; i++)
			screen.findViewById(id).performClick();
	}

	private static void press(JniScreen screen, int keyCode) {
		// Down and up are both dispatched through the activity, as a real key press would be.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// A zero-length idle runs the messages the click queued, so the dialog's listener has
		// acted before the test checks.
		idle(Duration.ZERO);
	}

	/** The key listener that the view calls before its own key handling. */
	static View.OnKeyListener keyListener(View view) {
		// View keeps its key listener in a private holder with no getter, so both fields are read
		// by reflection.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
	}

	private static File orders(JniScreen screen) {
		return new File(screen.HomePath(), "orders.txt");
	}

	@Test
	public void launchShowsLogoThenMainScreen() {
		WizOrders activity = Robolectric.buildActivity(WizOrders.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ImageView logo = (ImageView) content.getChildAt(0);
		// Before the logo time passes, the first content child is the logo image on its light blue
		// background.
		assertEquals(R.drawable.logo_partner, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(Color.parseColor("#c2d3e7"), ((ColorDrawable) logo.getBackground()).getColor());

		idle(Duration.ofSeconds(JniAppFull.LOGO_TIME));
		// mainLayout is a static field of JniAppFull, so it is reached here without going through
		// the activity.
		assertSame(JniAppFull.mainLayout, content.getChildAt(0));
		assertEquals("WizOrders", ((TextView) JniAppFull.mainLayout.getChildAt(0)).getText().toString());
		Button newOrder = activity.findViewById(1);
		assertEquals("New order", newOrder.getText().toString());
	}

	@Test
	public void languageTextAndResources() {
		WithResources activity = Robolectric.buildActivity(WithResources.class).setup().get();
		// A known code maps to its text; an unknown one is returned unchanged.
		assertEquals("WizOrders", activity.LangText("0001"));
		assertEquals("NoSuchText", activity.LangText("NoSuchText"));
		Resources real = activity.getResources();
		List<Integer> closed = new ArrayList<>();
		// Wraps every raw stream so that its close is recorded, which shows whether
		// GetResourceContent closes what it opens.
		activity.resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return new FilterInputStream(real.openRawResource(id)) {
					@Override
					public void close() throws IOException {
						closed.add(id);
						super.close();
					}
				};
			}
		};
		assertTrue(activity.GetResourceContent("default_pak").contains("0;B;1;0;0002"));
		// Exactly one close, for the id of default_pak, is expected.
		assertEquals(List.of(R.raw.default_pak), closed);
		// A missing name yields an empty string and a toast.
		assertEquals("", activity.GetResourceContent("no_such_pak"));
		assertEquals("Bad Resource:no_such_pak", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newOrderOpensSubScreen() {
		startMain();
		JniWoOption order = openOrder();
		ViewGroup content = order.findViewById(android.R.id.content);
		// The sub-screen nests its layout in a ScrollView inside a HorizontalScrollView.
		HorizontalScrollView across = (HorizontalScrollView) content.getChildAt(0);
		LinearLayout screen = (LinearLayout) ((ScrollView) across.getChildAt(0)).getChildAt(0);
		assertEquals("Customer", ((TextView) screen.getChildAt(0)).getText().toString());
		EditText name = order.findViewById(2001);
		assertEquals("Name", name.getHint().toString());
		assertSame(Typeface.MONOSPACE, name.getTypeface());
		assertEquals("Eggs", ((Button) order.findViewById(103)).getText().toString());
		assertEquals("SubOption", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderIsConfirmedAndSaved() throws Exception {
		startMain();
		JniWoOption order = openOrder();
		tap(order, 1701, 1);
		// Confirming with nothing chosen only toasts; no dialog is created.
		assertEquals("Nothing ordered", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Bread is tapped twice and Milk once; the latest toast reports the latest item and its
		// count.
		tap(order, 101, 2);
		tap(order, 102, 1);
		assertEquals("Milk x1", ShadowToast.getTextOfLatestToast());
		EditText name = order.findViewById(2001);
		name.setText("Ann");
		// Enter is handed straight to the edit's key listener on key up, so the typed name reaches
		// the order before confirming.
		assertTrue(keyListener(name).onKey(name, KeyEvent.KEYCODE_ENTER,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
		tap(order, 1701, 1);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		// The message lists the name, then each item as name x count, one per line.
		assertEquals("Ann\nBread x2\nMilk x1", shadowOf(box).getMessage().toString());

		// Neutral dismisses without saving and without closing the sub-screen.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(order.isFinishing());
		assertFalse(orders(order).exists());

		tap(order, 1701, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		// A null device id is written as an empty field, giving a line such as app_id;;Ann;Bread
		// x2;Milk x1.
		String device = order.GetUniqueDeviceId() == null ? "" : order.GetUniqueDeviceId();
		assertEquals(List.of(order.getString(R.string.app_id) + ";" + device + ";Ann;Bread x2;Milk x1"),
				Files.readAllLines(orders(order).toPath()));
		assertEquals("Order saved", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
	}

	@Test
	public void backClosesSubScreenAndKeepsName() {
		startMain();
		JniWoOption order = openOrder();
		EditText name = order.findViewById(2001);
		name.setText("Ann");
		name.clearFocus();
		press(order, KeyEvent.KEYCODE_BACK);
		assertTrue(order.isFinishing());

		// A second sub-screen shows the name typed into the first, so the name outlives the closed
		// screen.
		EditText again = openOrder().findViewById(2001);
		assertEquals("Ann", again.getText().toString());
	}

	@Test
	public void backOnMainScreenAsksWhileAnOrderIsPending() {
		startMain();
		tap(openOrder(), 101, 1);
		// With Bread pending, back on the main screen asks first instead of finishing.
		press(main, KeyEvent.KEYCODE_BACK);
		assertFalse(main.isFinishing());
		assertEquals("Discard the order?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());

		// After the order was discarded, a newly started main screen finishes on back without
		// asking.
		press(startMain(), KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}
}

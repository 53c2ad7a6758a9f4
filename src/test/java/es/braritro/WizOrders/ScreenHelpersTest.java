/*
 * Calls the screen-building helpers of JniWoOption directly on a Probe activity, whose overridden
 * native callbacks append strings to a shared list, so each test can check both the views produced
 * and the callback a tap or key sends. A fresh Probe and an empty LinearLayout are made before
 * every test. Helpers add into that layout, and LinearLayoutShow puts it on screen so lookups by
 * id work. Dialog and toast results are read back through Robolectric shadows.
 */
package es.braritro.WizOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The helpers that the native engine builds screens with, on a screen that records its native calls. */
@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest {

	/** A JniWoOption whose native methods record what they are sent. */
	public static class Probe extends JniWoOption {
		/**
		 * Filled in call order as "click <id>" or "key <code> <id> <text>"; tests clear it, or
		 * expect it empty, before acting.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void ButtonClicked(int id) {
			calls.add("click " + id);
		}

		@Override
		public void FocusChange(int focus, int id, String text) {
		}

		@Override
		public int KeyPressed(int keyCode, int id, String text) {
			calls.add("key " + keyCode + " " + id + " " + text);
			return 1;
		}

		@Override
		public void ScreenSetWin(int id) {
		}
	}

	private Probe screen;
	private LinearLayout layout;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume, so its window and content
		// view exist before any helper runs.
		screen = Robolectric.buildActivity(Probe.class).setup().get();
		// Detached container that the helpers add into; it joins the window only through
		// LinearLayoutShow.
		layout = new LinearLayout(screen);
	}

	@Test
	public void messageBoxTypesShowTheirButtonsAndSendTheirCodes() {
		// Reading row {2, 3150, 0, 3151}: type 2 must show the positive button sending 3150, hide
		// the negative, and show the neutral sending 3151.
		int[][] shown = { // type, then the code each of positive, negative and neutral sends, 0 if hidden
				{0, 0, 0, 3151}, {1, 3150, 0, 0}, {2, 3150, 0, 3151}, {5, 3152, 3153, 0}, {6, 3152, 3153, 3151}};
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_NEUTRAL};
		for (int[] row : shown) {
			screen.MessageBox("Title", "Message", row[0]);
			AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
			for (int i = 0; i < 3; i++) {
				Button button = box.getButton(buttons[i]);
				// A code of 0 in the table means that button must not be visible; any other code
				// means it must be.
				assertEquals("type " + row[0], row[i + 1] != 0, button.getVisibility() == View.VISIBLE);
				if (row[i + 1] != 0) {
					// Cleared per button so the check below sees only the one click from this
					// press.
					screen.calls.clear();
					button.performClick();
					// The dialog passes the click to its listener through a message on the main
					// looper, so the queue is drained before the recorded calls are checked.
					shadowOf(Looper.getMainLooper()).idle();
					assertEquals(List.of("click " + row[i + 1]), screen.calls);
				}
			}
		}
	}

	@Test
	public void linearLayoutNewSizesAndOrientation() {
		// As asserted, orientation 1 gives vertical and 0 horizontal; width and height 0 give
		// WRAP_CONTENT, width 65535 gives MATCH_PARENT, and height 40 is kept as 40.
		LinearLayout wrapped = screen.LinearLayoutNew(layout, 1, 0, 0, 0, "");
		LinearLayout full = screen.LinearLayoutNew(layout, 0, 65535, 40, 0, "#112233");
		assertEquals(2, layout.getChildCount());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wrapped.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wrapped.getLayoutParams().height);
		assertEquals(LinearLayout.VERTICAL, wrapped.getOrientation());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getLayoutParams().width);
		assertEquals(40, full.getLayoutParams().height);
		assertEquals(LinearLayout.HORIZONTAL, full.getOrientation());
	}

	@Test
	public void submitButtonExSplitsMarginsAndSkipsIdsOfZero() {
		// Width 0 is expected to come out as MATCH_PARENT, and the last two numbers, 5 and 3, are
		// margin totals to be split.
		Button button = screen.submitButtonEx("Go", 7, 0, 0, 5, 3, "");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		// Left 3 and right 2 make up the 5, top 2 and bottom 1 make up the 3, so the odd unit goes
		// to the left and the top.
		assertEquals(List.of(3, 2, 2, 1),
				List.of(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		button.performClick();
		assertEquals(List.of("click 7"), screen.calls);

		// An id of 0 leaves the button with no id and no click listener, so tapping it sends
		// nothing.
		Button plain = screen.submitButtonEx("Go", 0, 50, 0, 0, 0, "");
		assertEquals(View.NO_ID, plain.getId());
		assertFalse(plain.hasOnClickListeners());
	}

	@Test
	public void textViewStyleBits() {
		// Style bits as asserted: 6 gives bold italic, 16 alone gives right alignment, and 8 added
		// to 16 gives centre; only the horizontal gravity bits are compared.
		TextView boldItalic = screen.textView("a", 100, 6, "");
		assertEquals(Typeface.BOLD_ITALIC, boldItalic.getTypeface().getStyle());
		int centre = screen.textView("b", 100, 8 | 16, "").getGravity();
		assertEquals(Gravity.CENTER_HORIZONTAL, centre & Gravity.HORIZONTAL_GRAVITY_MASK);
		int right = screen.textView("c", 100, 16, "").getGravity();
		assertEquals(Gravity.RIGHT, right & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void editTextModesLengthAndKeyUp() {
		// Mode 0 is plain text without suggestions, mode 1 a signed decimal number, mode 2 a
		// password; the fourth argument is the length limit exercised below.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
				screen.editText(1, "", 100, 5, 0, "", "").getInputType());
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED, screen.editText(2, "", 100, 5, 1, "", "").getInputType());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				screen.editText(3, "", 100, 5, 2, "", "").getInputType());

		// A limit of 3 makes the edit cut "abcdef" to "abc".
		EditText edit = screen.editText(4, "", 100, 3, 0, "", "");
		edit.setText("abcdef");
		assertEquals("abc", edit.getText().toString());
		View.OnKeyListener keys = WizOrdersTest.keyListener(edit);
		// Key down is passed on (false) without reaching the native side; only key up calls
		// KeyPressed, with the key code, the edit id and the current text, and reports the key as
		// consumed.
		assertFalse(keys.onKey(edit, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(screen.calls.isEmpty());
		assertTrue(keys.onKey(edit, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertEquals(List.of("key " + KeyEvent.KEYCODE_A + " 4 abc"), screen.calls);
	}

	@Test
	public void editTextSetAndEnableOnScreen() {
		// Ids 11 to 13 are put on screen so that EditTextSet and EditTextSetEnable can find them
		// by id.
		for (int id = 11; id <= 13; id++)
			layout.addView(screen.editText(id, "", 100, 10, 0, "", ""));
		screen.LinearLayoutShow(layout);

		// An id that is not on screen is reported with a toast.
		screen.EditTextSet(99, "x");
		assertEquals("Java EditTextSet: Bad editId", ShadowToast.getTextOfLatestToast());

		// Flag 0 disables and 1 enables; 3 is expected to leave the edit focusable but without the
		// enabled colour, so its colour check is a negative one.
		screen.EditTextSetEnable(11, 0);
		screen.EditTextSetEnable(12, 1);
		screen.EditTextSetEnable(13, 3);
		EditText off = screen.findViewById(11), on = screen.findViewById(12), kept = screen.findViewById(13);
		assertFalse(off.isFocusable());
		assertEquals(Color.parseColor(JniScreen.COLOR_DISABLE), drawnColour(off));
		assertTrue(on.isFocusable());
		assertEquals(Color.parseColor(JniScreen.COLOR_ENABLE), drawnColour(on));
		assertTrue(kept.isFocusable());
		assertNotEquals(Color.parseColor(JniScreen.COLOR_ENABLE), drawnColour(kept));
	}

	/** The colour of the most opaque pixel of the edit's background. */
	private static int drawnColour(EditText edit) {
		// setBounds gives the background the same 100 by 40 area that the bitmap holds.
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		edit.getBackground().setBounds(0, 0, 100, 40);
		edit.getBackground().draw(new Canvas(bitmap));
		// Starting from 0, fully transparent, with a strict greater-than keeps the first pixel
		// found at the highest alpha, scanning column by column; if every pixel is transparent the
		// result is opaque black.
		int best = 0;
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 40; y++)
				if (Color.alpha(bitmap.getPixel(x, y)) > Color.alpha(best))
					best = bitmap.getPixel(x, y);
		// Alpha is forced to 0xFF so a partly transparent fill still compares equal to an opaque
		// parsed colour.
		return best | 0xFF000000;
	}

	@Test
	public void woOptionMakesImageButtonsFromImageFilesAndLastButtonDecidesScrolling() throws Exception {
		File image = new File(screen.getCacheDir(), "tea.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A text that is the path of an image file becomes a picture button; the 40 by 30 PNG
		// written above lets the bitmap width prove it.
		screen.LinearLayoutAddButtonEx(layout, 5, image.getPath(), 200, 0, 0, 0, "");
		screen.LinearLayoutAddButtonEx(layout, 6, "Tea", 200, 0, 0, 0, "");
		// Each added button sits alone inside its own LinearLayout, one per call, hence the
		// two-level lookup.
		Button picture = (Button) ((LinearLayout) layout.getChildAt(0)).getChildAt(0);
		assertEquals(40, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
		assertEquals("", picture.getText().toString());
		Button text = (Button) ((LinearLayout) layout.getChildAt(1)).getChildAt(0);
		assertEquals("Tea", text.getText().toString());
		assertEquals(200, text.getMaxWidth());

		// With button 6 added last, the layout is shown inside a HorizontalScrollView.
		screen.LinearLayoutShow(layout);
		ViewGroup content = screen.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof HorizontalScrollView);

		LinearLayout plain = new LinearLayout(screen);
		// A layout whose only button is 1701 is shown as it is, replacing the scrolled one as the
		// content's first child.
		screen.LinearLayoutAddButtonEx(plain, 1701, "OK", 200, 0, 0, 0, "");
		screen.LinearLayoutShow(plain);
		assertEquals(plain, content.getChildAt(0));
	}
}

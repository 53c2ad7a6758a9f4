package es.braritro.WizOrders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base activity with the view-building helpers that native code calls. Its static fields are
 * shared by every screen.
 */
public class JniScreen extends Activity {

	/**
	 * Replaced in onCreate when an app_mode string resource exists.
	 */
	public static int APP_MODE = 0;    // mode READ from string:app_mode by default
	/**
	 * Read when each view is created, so a FontSelect change affects only views built afterwards,
	 * on every screen.
	 */
	public static int TEXT_SIZE = 14;

	public static String COLOR_ENABLE = "#FFFFFF";
	public static String COLOR_DISABLE = "#C0C0C0";

	public static final String COLOR_BACK = "#202080";
	public static LinearLayout linearLayout;

	/**
	 * Start up this program
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getResources().getIdentifier("app_mode", "string",
		        getPackageName());
		// parseInt throws NumberFormatException if app_mode is not integer text.
		if (id!=0) APP_MODE = Integer.parseInt(getString(id));

	}

	/***
	 * onKeyDown_SubScreen - Any key pressed on another subscreen application
	 * 
	 * @param keyCode
	 *            (Any)
	 * @param event
	 *            <none>
	 */
	public boolean onKeyDown_SubScreen(int keyCode, KeyEvent event) {
		// Native code gets every key with id 0 and empty text. Its result is ignored, and the
		// default handling always runs.
		KeyPressed(keyCode, 0, "");

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Native call referencing this Option of Application
	 * 
	 * @param id
	 *            - Option to launch
	 */
	public native void ButtonClicked(int id);
	
	/**
	 * Native call to process a focus change (edit)
	 * 
	 * @param focus
	 *            - 0 if lost focus
	 * @param id
	 *            - User editId
	 */
	public native void FocusChange(int focus, int id, String text);	
	
	/**
	 * Native call to process a key pressed on this view
	 * 
	 * @param keyCode
	 *            - Key Code
	 * @param id
	 *            - User editId
	 */
	public native int KeyPressed(int keyCode, int id, String text);
	
	/**
	 * Call it to do something with new subscreen
	 * 
	 * @param id
	 *            - Option calling frontend action
	 */
	public native void ScreenSetWin(int id);

	/**
	 * Resume current screen with old layout
	 */
	public void onResume_SubScreen(int id) {
		// This is the super.onResume call for subclasses, so an override of onResume must call
		// this and not super.onResume.
		super.onResume();
		// A fresh layout is stored in the static field before ScreenSetWin, so native code that
		// asks LinearLayoutGetMain gets the new one.
		linearLayout = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor(COLOR_BACK));
		ScreenSetWin(id);
	}

	/**
	 * OnClickListener to a Button clicked project
	 */
	public View.OnClickListener submitListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Focus moves to the button before the click is reported, so a focused EditText can
			// report its focus loss first.
			v.requestFocusFromTouch();
			ButtonClicked(v.getId());
		}
	};

	/**
	 * Finish.... Close Subscreen
	 */
	public void Finish() {
		finish();
	}

	/**
	 * Return current Main Layout
	 */
	public LinearLayout LinearLayoutGetMain() {
		return linearLayout;
	}

	/**
	 * Add a flexible LinearLayout to Linear Layout
	 * 
	 * @param elem
	 *            - Linear Layout to add new layout
	 * @param orientation
	 *            - 0 ->none 1->vertical
	 * @param wid
	 *            - Width (0 wrap, 65535 full)
	 * @param heig
	 *            - Height
	 * @param margins
	 *            - Margins for all directions
	 */
	public LinearLayout LinearLayoutNew(LinearLayout elem, int orientation,
			int wid, int heig, int margins, String bgcolor) {
		LinearLayout vistaLinearLayout = new LinearLayout(this);
		// Empty bgcolor keeps the default background; a non-empty value must be a colour
		// parseColor accepts.
		if (bgcolor.length()>0) vistaLinearLayout.setBackgroundColor(Color.parseColor(bgcolor));
		// wid 0 means WRAP_CONTENT and 65535 means FILL_PARENT; any other value is pixels. heig
		// has only the 0 means WRAP_CONTENT case.
		if (wid == 0) {
			wid = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else {
			if (wid == 65535)
				wid = LinearLayout.LayoutParams.FILL_PARENT;
		}
		if (heig == 0)
			heig = LinearLayout.LayoutParams.WRAP_CONTENT;
		vistaLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(wid,
				heig));
		// Any positive value gives vertical; 0 or less keeps the default horizontal orientation.
		if (orientation > 0) {
			vistaLinearLayout.setOrientation(LinearLayout.VERTICAL);
		}

		elem.addView(vistaLinearLayout);

		return vistaLinearLayout;
	}

	/**
	 * Add a flexible TextEdit to Linear Layout
	 * 
	 * @param id
	 *            - edit id for messages
	 * @param value
	 *            - Hint text for field
	 * @param wid
	 *            - Width for text
	 * @param maxLength
	 *            - Max. Number of digits
	 * @param mode
	 *            - Mode: 0-Text 1-Signed decimal 2-Password
	 * @param color
	 *            - Color Text
	 */
	public EditText editText(int id, String value, int wid, int maxLength,
			int mode, String color, String bgcolor) {

		// editText
		EditText copyEditNode = new EditText(this);
		// Derived from TEXT_SIZE: 14 gives left 7, top 3, bottom 3 and right 0 pixels.
		copyEditNode.setPadding(TEXT_SIZE>>1, TEXT_SIZE>>2, 0, TEXT_SIZE>>2);  // Correct starting point 2x y
		copyEditNode.setId(id);
		copyEditNode.setHint(value);
		copyEditNode.setWidth(wid);
		copyEditNode.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
		// Caps the text at maxLength characters.
		copyEditNode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		copyEditNode.setTextSize(TEXT_SIZE);
		copyEditNode.setSelectAllOnFocus(true);

		if (color.length()>0) copyEditNode.setTextColor(Color.parseColor(color));	
		if (bgcolor.length()>0) copyEditNode.getBackground().setColorFilter(
		       Color.parseColor(bgcolor), PorterDuff.Mode.SRC_ATOP);

		// Any other mode keeps the EditText's default input type.
		switch (mode) {
		case 0: // Alphanumeric
			copyEditNode.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
					| InputType.TYPE_CLASS_TEXT);
			break;
		case 1: // Signed decimal
			copyEditNode.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
			break;
		case 2: // Password
			copyEditNode.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		}

		copyEditNode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText valor = (EditText) v;
				int focus = 0;
				if (hasFocus) {
				    focus = 1;
				 }				
				// Sends 1 or 0 with the current text, so native code sees the final value when
				// focus is lost.
				FocusChange(focus, v.getId(),valor.getText().toString());
			}
		});

		copyEditNode.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean got = false;
				EditText valor = (EditText) v;
	    		// Only key-up events go to native code. Key-down returns false, so the EditText
	    		// still handles typing. A native result above 0 consumes the key-up.
	    		if (event.getAction() == KeyEvent.ACTION_UP) {
		          got = (KeyPressed(keyCode, v.getId(), valor.getText().toString())>0);	    		
	    		}
			    return got;
			}
		});


		return copyEditNode;
	}

	/**
	 * Set Up a Text on a EditText on Screen
	 * 
	 * @param id
	 *            - Field Text id
	 * @param value
	 *            - New Value to Set Text
	 */
	public void EditTextSet(int id, String value) {
		EditText thisEdit = findViewById(id);
		// An unknown id shows a toast instead of throwing.
		if (thisEdit == null) {
			Toast("Java EditTextSet: Bad editId");
		} else {
			thisEdit.setText(value,TextView.BufferType.EDITABLE);
		}
	}

	/**
	 * Set enable/disable a EditText on Screen
	 * 
	 * @param id
	 *            - Field Text id
	 * @param enable
	 *            - Bit 0 enabled, bit 1 keeps the background color
	 */
	public void EditTextSetEnable(int id, int enable) {
		// Bit values: 1 gives enabled with a white tint, 0 disabled with a grey tint, 3 enabled
		// with the background untouched. Only focusability changes; the view stays enabled.
		boolean enabled = ((enable & 1) == 1);

		EditText thisEdit = findViewById(id);
		if (((enable&2) == 0)) {
			    thisEdit.getBackground().setColorFilter(
			        Color.parseColor((enabled)?COLOR_ENABLE:COLOR_DISABLE),
			        PorterDuff.Mode.SRC_ATOP);
		}
		thisEdit.setFocusable(enabled);
		thisEdit.setFocusableInTouchMode(enabled);
	}

	/**
	 * Set get Focus for a EditText on Screen
	 * 
	 * @param id
	 *            - Field Text id
	 */
	public void EditTextSetFocus(int id) {
		EditText thisEdit = findViewById(id);
		thisEdit.requestFocus();
	}
	
	/**
	 * Font Select
	 * 
	 * @param copyNode
	 *            - View of button, Edit, Label, Touch
	 * @param size
	 *            - Font Size (If 0 no font change)
	 * @param fontName
	 *            - Font Name
	 */
	public void FontSelect(View copyNode, int size, int weight,
			int style, String fontName) {
		
		// Size 0 or less keeps the current TEXT_SIZE.
		if (size>0) TEXT_SIZE = size;
			
		// Other parameters not in use
	}

	/**
	 * Return package name of the application
	 */
	public String GetPackageName() {
		return getApplication().getPackageName();
	}

	
	/**
	 * Return Home Path of the application
	 */
	public String HomePath() {
		return getFilesDir().getPath();
	}

	/**
	 * Return Language Text by Symbolic One
	 */
	public String LangText(String idef) {
		String out = idef;
		String inresource = idef;
		// Names that sort before "A", such as ones starting with a digit, get a "T" prefix: "0001"
		// looks up T0001. With no match, idef is returned unchanged.
		if (inresource.compareTo("A") < 0) {
			inresource = "T"+idef;			
		}
		
		int id = getResources().getIdentifier(inresource, "string",
				GetPackageName());
		if (id > 0)
			out = getString(id);
		return out;
	}

	/**
	 * Add a flexible Button to Linear Layout with characteristics
	 * 
	 * @param elem
	 *            - Linear Layout to add button text
	 * @param Id
	 *            - Button Id
	 * @param option
	 *            - Show text on button
	 * @param wid
	 *            - Button width
	 */
	public void LinearLayoutAddButtonEx(LinearLayout elem, int Id,
			String option, int wid, int heig, int coH, int coV, String bgcolor) {
		Button copyNode = submitButtonEx(option, Id, wid, heig, coH, coV, bgcolor);
		elem.addView(copyNode);
	}

	public void LinearLayoutReset(LinearLayout linearLayout) {
		// Does not itself request a new layout pass; showing the layout again redraws it.
		linearLayout.removeAllViewsInLayout();

	}

	/**
	 * Show this Linear Layout as content view
	 * 
	 * @param vistaLinearLayout
	 *            - Layout to show
	 */
	public void LinearLayoutShow(LinearLayout vistaLinearLayout) {
		setContentView(vistaLinearLayout);
	}

	/**
	 * You can add your custom views Edit, Text
	 * 
	 * @param linearLayout
	 *            - Layout to add item
	 * @param TypeView
	 *            - 0-Text 1-Edit
	 * @param LabelOrDefault
	 *            - Labeltext ... Hint text for edit
	 * @param id
	 *            - Edit id for messages
	 * @param wid
	 *            - Width of the view
	 */
	public void LinearLayoutAddView(LinearLayout linearLayout, int TypeView,
			String LabelOrDefault, int id, int wid, int maxLength, int mode, String color, String bgcolor) {
		// Any TypeView other than 0 or 1 adds nothing. For labels mode carries the textView style
		// bits.
		if (TypeView == 0) { // label
			linearLayout.addView(textView(LabelOrDefault, wid, mode, color));
		} else {
			if (TypeView == 1) { // EditText
				linearLayout.addView(editText(id, LabelOrDefault, wid, maxLength,
						                      mode, color, bgcolor));
			}
		}

	}

	/**
	 * Show a MessageBox
	 * 
	 * @param Title
	 *            - Title of MessageBox
	 * @param Message
	 *            - Message for messageBox
	 * @param Type
	 *            - Type of buttons shown
	 */
	public void MessageBox(String Title, String Message, int Type) {

		AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(
				Message).setTitle(Title).setCancelable(true);

		// Type decides the buttons: 0 and 4 Cancel; 1 and 3 OK; 2 OK and Cancel; 5 Yes and No; 6
		// Yes, No and Cancel; 7 or more Yes and No. Native code gets OK 3150, Cancel 3151, Yes
		// 3152, No 3153. Dismissing with Back sends nothing.
		if ((Type == 0) || (Type == 2) || (Type == 4) || (Type == 6)) {
			// Cancel exists
			b.setNeutralButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ButtonClicked(3151);
						}

					});
		}
		if ((Type == 1) || (Type == 2) || (Type == 3)) {
			// Ok Button exists
			b.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ButtonClicked(3150);
						}
					});
		}

		if (Type >= 5) {
			b.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ButtonClicked(3152);
						}
					});
			b.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							ButtonClicked(3153);
						}
					});

		}

		b.show();
	}

	/**
	 * Screen Size
	 * 
	 * @param itype
	 *            - 0 width, otherwise height less 20
	 */
	public int screenSize(int itype) {
		int out = 0;
		Display display = getWindowManager().getDefaultDisplay();
		if (itype == 0) {
			out = display.getWidth();

		} else {
			// Height less 20 pixels: 800 gives 780.
			out = display.getHeight() - 20;
		}
		return out;
	}

	/**
	 * Add a flexible Button to Linear Layout
	 * 
	 * @param option
	 *            - Show text on button
	 * @param Id
	 *            - Button Id
	 * @return Return a Button
	 */
	public Button submitButtonEx(String option, int Id, int wid, int heig,
			int coH, int coV, String bgcolor) {
		Button copyNode = new Button(this);
		if (bgcolor.length()>0) copyNode.setBackgroundColor(Color.parseColor(bgcolor));
		// Here width 0 means FILL_PARENT, unlike LinearLayoutNew, where 0 means WRAP_CONTENT.
		if (wid == 0)
			wid = LinearLayout.LayoutParams.FILL_PARENT;
		if (heig == 0)
			heig = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				wid, heig);
		// Each margin is split in two, with any odd pixel on the left or top: coH 5 gives left 3
		// and right 2.
		layoutParams.setMargins(coH-(coH>>1), coV-(coV>>1), coH >> 1, coV >> 1);
		copyNode.setPadding(0, 0, 0, 0);
		copyNode.setLayoutParams(layoutParams);
		copyNode.setText(option);
		copyNode.setTextSize(TEXT_SIZE);
		// Buttons with Id 0 or less get no id and no listener, so their clicks never reach native
		// code.
		if (Id > 0) {
			copyNode.setId(Id);
			copyNode.setOnClickListener(submitListener);
		}
		copyNode.clearFocus();
		return copyNode;
	}

	/**
	 * Add a TextView
	 * 
	 * @param option
	 *            - Show text
	 * @param wid
	 *            - Text width
	 * @param styleBits
	 *            - Bits: 2-Italic 4-Bold 8-Center 16-Right
	 * @param textColor
	 *            - Color Text
	 * @return Return the TextView
	 */
	public TextView textView(String option, int wid, int styleBits, String textColor)
	{
		TextView	copyNode = new TextView(this);

		copyNode.setText(option);
		copyNode.setWidth(wid);
		int typefaceStyle = 0;

		// Style bits combine: 6 gives bold italic. Bit 8 (center) takes precedence over bit 16
		// (right).
		if ((styleBits & 2) == 2)
			typefaceStyle |= Typeface.ITALIC;
		if ((styleBits & 4) == 4)
			typefaceStyle |= Typeface.BOLD;
		   
		if ((styleBits & 8) == 8) {
			copyNode.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
		   if ((styleBits & 16) == 16)
			copyNode.setGravity(Gravity.RIGHT);
		}
		
		
		copyNode.setTextSize(TEXT_SIZE);
        copyNode.setTypeface(copyNode.getTypeface(), typefaceStyle);
        if (textColor.length()>0)
		       copyNode.setTextColor(Color.parseColor(textColor));

		return copyNode;
	}

	/**
	 * Toast Text
	 * 
	 * @param text
	 *            - Message Text
	 */
	public void Toast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * Toast Text
	 * 
	 * @param text
	 *            - Message Text
	 * @param duracion              
	 */
	public void Toast(String text, int duracion) {
		Toast.makeText(getApplicationContext(), text, duracion)
				.show();
	}
	
	
	/**
	 * Return Unique Device Id String
	 */
	public String GetUniqueDeviceId() {
	      return Settings.Secure.getString(getContentResolver(),
	                Settings.Secure.ANDROID_ID);
	}

	
}

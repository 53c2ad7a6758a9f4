package es.braritro.WizOrders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Screen that can place image buttons inside a layout that scrolls both ways.
 */
public class JniWoOption extends JniAppOption {

	/**
	 * Static, so the width is measured once and then reused by every instance.
	 */
	public static int screenwid = 0;
	public static LinearLayout confirmButtons;
	/**
	 * Set by the last button added, so the last button alone decides how LinearLayoutShow shows
	 * the screen.
	 */
	public static boolean scrolled = false;

	/**
	 * Extending as library support method
	 */
	
	/**
	 * WOsubmitButton
	 * 
	 * @param option
	 *            - Show text on button (Null if not image)
	 * @param id
	 *            - Control Button id
	 * @param bitmap
	 *            - Bitmap for Artworks (Null if not image)
	 */
	public Button WOsubmitButton(String option, int id, Bitmap bitmap, int wid) {
		Button copyNode = new Button(this);
		
		// With a bitmap, text and width are not applied, and the button takes the drawable's size.
		if (bitmap!=null) {
			copyNode.setBackground(new BitmapDrawable(bitmap));			
		} else {
			copyNode.setText(option);
		    copyNode.setWidth(wid);
		}
		copyNode.setId(id);
		copyNode.setOnClickListener(submitListener);
		copyNode.clearFocus();
		return copyNode;
	}
		
	public LinearLayout ButtonLine(String option, int id, Bitmap bitmap, int wid) {
		LinearLayout out = new LinearLayout(this);
		if ((bitmap==null) || (bitmap.getWidth()>=screenwid)) {
		   out.addView(WOsubmitButton(option, id, bitmap, wid));
		} else {
		   out.addView(WOsubmitButton(option, id, bitmap, wid));
		}
		return out;
	}
	
			
	/**
	 * Show this Linear Layout here....
	 */
	public void LinearLayoutShow(LinearLayout vistaLinearLayout) {
		if (!scrolled) {
			super.LinearLayoutShow(vistaLinearLayout);
		} else {
			// Default Scheme
			vistaLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					screenSize(0), LinearLayout.LayoutParams.WRAP_CONTENT));

			ScrollView vscroll = new ScrollView(this);
			HorizontalScrollView hscroll = new HorizontalScrollView(this);  // Optional support to horizontal
			// The vertical ScrollView sits inside the HorizontalScrollView, so content scrolls in
			// both directions.
			vscroll.addView(vistaLinearLayout);
			hscroll.addView(vscroll);
			setContentView(hscroll);		
		}
	}
	

	/**
	 * Overriding as extra support method
	 */
	
	
	/**
	 * Add Button to Layout
	 * 
	 * @param linearLayout
	 *            - Layout to add button
	 * @param Id
	 *            - Identifier for button (below 1700 image buttons in a scrolled layout)
	 * @param option
	 *            - Show text on button or image file path
	 * @param wid
	 *            - Button width
	 * @param coH
	 *            - Margin horizontal
	 * @param coV
	 *            - Margin Vertical
	 */
	@Override
   public void LinearLayoutAddButtonEx(LinearLayout linearLayout, int Id,
			String option, int wid, int heig, int coH, int coV, String bgcolor)
	{
		// decodeFile returns null when option is not a readable image, and then a text button is
		// made.
		Bitmap bitmap = BitmapFactory.decodeFile(option); // Try to decode a potential image ...
		
		if (screenwid == 0) {			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenwid = metrics.widthPixels;
		}

		// Ids below 1700 get full width, wrapped height and 5 pixel margins. heig, coH, coV
		// and bgcolor are ignored here.
		if (Id<1700) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 5, 5, 5);    // 5 points margin

			linearLayout.addView(ButtonLine(option, Id, bitmap, wid), layoutParams);		
		    
		    scrolled = true;
		} else {
			super.LinearLayoutAddButtonEx(linearLayout, Id, option, wid, heig, coH, coV, bgcolor);
		    scrolled = false;
		}	
	}
		
	/**
	 * Request to launch new option screen
	 */
	@Override
	public void StartNewActivity(int id) {
		// Opens another JniWoOption, so nested screens keep this behaviour.
		Intent myIntent = new Intent(this, JniWoOption.class);
		startActivity(myIntent);
		
	}
	
}

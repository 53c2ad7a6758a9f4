package es.braritro.WizOrders;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Sub-screen activity: key presses and resume are forwarded to native code through the JniScreen
 * helpers.
 */
public class JniAppOption extends JniScreen {

	/***
	 * Launch Screen activity for JNI.
	 */

	/***
	 * onKeyDown - Any key pressed on application
	 * 
	 * @param keyCode
	 *            (Any)
	 * @param event
	 *            <none>
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return onKeyDown_SubScreen(keyCode, event);

	}

	/**
	 * Resume current screen with old layout
	 */
	@Override
	public void onResume() {
		// onResume_SubScreen calls super.onResume itself, so it must not be called here as well.
		onResume_SubScreen(0);
		Toast("SubOption");
	}

	/***
	 * Request to launch new option screen
	 */
	public void StartNewActivity(int id) {
		Intent myIntent = new Intent(this, JniAppOption.class);
		startActivity(myIntent);
	}

}

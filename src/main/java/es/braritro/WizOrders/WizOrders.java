package es.braritro.WizOrders;

import android.content.Intent;

public class WizOrders extends JniAppFull {

	static {
		// Loaded when the class is initialized, before any native method can run.
		System.loadLibrary("JniWizOrders");
	}
	
	/***
	 * Redefine here request to launch new option screen
	 */
	@Override
	public void StartNewActivity(int id) {
		// Opens JniWoOption instead of JniAppOption.
		Intent myIntent = new Intent(this, JniWoOption.class);
		startActivity(myIntent);
	}
}

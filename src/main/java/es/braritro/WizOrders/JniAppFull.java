package es.braritro.WizOrders;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Launch activity: shows an optional partner logo, then hands the main layout and the app strings
 * to native code through AppRunWin.
 */
public class JniAppFull extends JniScreen {

	public static final int LOGO_TIME = 2;
	
	public static final String COLOR_LOGO = "#c2d3e7";  // Main Background color (light blue)
	/**
	 * Static, so every instance shares one main layout; LinearLayoutGetMain returns it.
	 */
	public static LinearLayout mainLayout;
	
	/**
	 * Start up this program
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartUpAppFull();
	}

	/**
	 * StartUp: Show logo screen if there is one (1) and set initial screen for application
	 */
	public void StartUpAppFull() {
		
		// Built before either branch, so StartUp always has a layout to pass, even when it runs
		// later from the logo timer.
		mainLayout = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(params);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.parseColor(COLOR_LOGO));
		
		int id = getResources().getIdentifier("logo_partner", "drawable",
				        getPackageName());
		// getIdentifier returns 0 when no drawable of that name exists, and the logo step is then
		// skipped.
		if (id == 0) {
			StartUp();
		} else {
			StartUpLogo(id);
		}
	}

	/**
	 * StartUpLogo - Display image and call again to this process
	 * 
	 * @param id
	 *            - Image resource id
	 */
	public void StartUpLogo(int id) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(id);
		imageView.setBackgroundColor(Color.parseColor(COLOR_LOGO));
		setContentView(imageView);

		// display image for LOGO_TIME seconds and call again to this process
		new Handler().postDelayed(new Runnable() {
			public void run() {
				StartUp();
			}
		}, LOGO_TIME * 1000L);

	}

	/**
	 * StartUp - Call AppRunWin
	 */
	public void StartUp() {

		int id1 = getResources().getIdentifier("app_id", "string",
				getPackageName());
		int id2 = getResources().getIdentifier("app_name", "string",
				getPackageName());
		int id3 = getResources().getIdentifier("app_start", "string",
				getPackageName());
		// All three strings must exist; if any is missing, a cancel-only message (type 0) is shown
		// and native code is not started.
		if ((id1 == 0) || (id2 == 0) || (id3 == 0)) {
			MessageBox("Devevoper Message",
					"Please set up string resources with app_id, app_name and app_start",0);
		} else {
			AppRunWin(mainLayout, getString(id1), getString(id2), getString(id3),2);
		}

	}

	/***
	 * onKeyDown - Any key pressed on this view
	 * 
	 * @param keyCode
	 *            (Any)
	 * @param event
	 *            <none>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		// Back is reported as unhandled, and super.onKeyDown is skipped, when AppClose returns
		// below 1. Otherwise the default handling decides the result.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && 
		    (AppClose()<1))
		     handled = false;

	    if (handled) handled = super.onKeyDown(keyCode, event);

	    return handled;
	}

	/***
	 * Main Linear Layout for this view
	 */
	public LinearLayout LinearLayoutGetMain() {
		return mainLayout;
	}

	/***
	 * Request to launch new option screen
	 */
	public void StartNewActivity(int id) {
		// The id is ignored; this always opens JniAppOption, and subclasses override it to open
		// another screen.
		Intent myIntent = new Intent(this, JniAppOption.class);
		startActivity(myIntent);
	}

	/***
	 * Get the content of a raw resource as a String
	 */
	public String GetResourceContent(String resname) {
		// Stays empty when the raw resource does not exist.
		String out = "";
		ByteArrayOutputStream archivo = new ByteArrayOutputStream();

		int id = this.getResources().getIdentifier(resname, "raw", getPackageName());
		if (id==0) {
			Toast("Bad Resource:"+resname);
		} else {
			InputStream inputStream = this.getResources().openRawResource(id);
			int j;
			try {
				while ((j = inputStream.read()) != -1)
					archivo.write(j);
			} catch (IOException e) {
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			// Bytes are turned into text with the platform default charset.
			out = archivo.toString();

		}
		return out;
	}
	
	/**
	 * Call to clean up any variables and initialize this module
	 * 
	 * @param Layout
	 *            - Main Layout for application
	 * @param AppName
	 *            - Name for Application (Domain/CompanyName/ProductName)
	 * @param startMenu
	 *            - Application Name for first menu
	 */
	public native void AppInitOnce(LinearLayout Layout, String AppName,
			String startMenu, int mode);

	/**
	 * Set up MainWindow with this Layout
	 * 
	 * @param Layout
	 *            - Main Layout for application
	 * @param AppName
	 *            - Name for Application (Domain/CompanyName/ProductName)
	 * @param startMenu
	 *            - Application Name for first menu
	 */
	public native void AppRunWin(LinearLayout Layout, String AppName,
			String startMenu, String lang, int mode);

	/**
	 * Close application nicely
	 */
	public native int AppClose();

	/**
	 * Select Main Menu option
	 * 
	 * @param id
	 */
	public native void AppMenuAction(int id);
}

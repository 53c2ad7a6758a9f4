package es.braritro.WizOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizOrdersTest {

	@Test
	public void launchShowsLogoThenMainScreen() {
		WizOrders activity = Robolectric.buildActivity(WizOrders.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ImageView logo = (ImageView) content.getChildAt(0);
		assertEquals(R.drawable.logo_partner, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(Color.parseColor("#c2d3e7"), ((ColorDrawable) logo.getBackground()).getColor());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(JniAppFull.LOGO_TIME));
		assertSame(JniAppFull.mainLayout, content.getChildAt(0));
		assertEquals("WizOrders", ((TextView) JniAppFull.mainLayout.getChildAt(0)).getText().toString());
		Button newOrder = activity.findViewById(1);
		assertEquals("New order", newOrder.getText().toString());
	}

	@Test
	public void languageTextAndResources() {
		WizOrders activity = Robolectric.buildActivity(WizOrders.class).setup().get();
		assertEquals("WizOrders", activity.LangText("0001"));
		assertEquals("NoSuchText", activity.LangText("NoSuchText"));
		assertTrue(activity.GetResourceContent("default_pak").contains("0;B;1;0;0002"));
		assertEquals("", activity.GetResourceContent("no_such_pak"));
		assertEquals("Bad Resource:no_such_pak", ShadowToast.getTextOfLatestToast());
	}
}

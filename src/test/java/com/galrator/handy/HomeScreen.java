/*
 * Plays the home screen's part and prints each step. It places a HandyWidget through the shadow
 * widget manager, then clicks its Handy view a given number of times, printing the entry name of
 * the resource the current player was given after each tap. Last, it sends a deleted broadcast for
 * the placed id and idles the looper so HandyWidget receives it.
 */
package com.galrator.handy;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home screen's part, under Robolectric: places HandyWidget, taps it and removes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(HandyWidget.class, R.layout.main);
		System.out.println("placed widget " + id);
		// The tap count comes from the system property taps, and is 8 when that is unset or not a
		// number.
		for (int tap = 1; tap <= Integer.getInteger("taps", 8); tap++) {
			widgets.getViewFor(id).findViewById(R.id.Handy).performClick();
			ShadowLooper.idleMainLooper();
			System.out.println("tap " + tap + ": "
					+ context.getResources().getResourceEntryName(shadowOf(HandyWidget.mp).getSourceResId()));
		}
		// The intent names HandyWidget as its component, so it goes to that receiver.
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED, null, context, HandyWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		ShadowLooper.idleMainLooper();
		System.out.println("removed widget " + id);
	}
}

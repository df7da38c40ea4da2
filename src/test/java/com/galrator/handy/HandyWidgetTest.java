/*
 * Checks HandyWidget through Robolectric's shadow widget manager and media player, using its
 * static fields num_clicks and mp as shared state that each test resets first. One test taps a
 * placed widget eight times and checks that each tap ends the previous player, starts a new one
 * and cycles its sounds; the other feeds deleted broadcasts straight to onReceive.
 */
package com.galrator.handy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HandyWidgetTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		HandyWidget.num_clicks = 0;
		HandyWidget.mp = null;
		// Gives every data source default media info, so whatever sound resource the widget sets
		// can be prepared and played under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void tapsOnThePlacedWidgetPlayThreeGreetingsThenAJoke() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int id = widgets.createWidget(HandyWidget.class, R.layout.main);
		String played = "";
		for (int tap = 0; tap < 8; tap++) {
			// Kept so the player replaced by this tap can be checked as ended afterwards.
			MediaPlayer before = HandyWidget.mp;
			widgets.getViewFor(id).findViewById(R.id.Handy).performClick();
			// Runs the work the click posted, so the widget has handled the tap before the
			// asserts.
			ShadowLooper.idleMainLooper();
			if (before != null) {
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
			}
			assertTrue(HandyWidget.mp.isPlaying());
			// Records the first letter of each played resource's entry name.
			played += context.getResources().getResourceEntryName(shadowOf(HandyWidget.mp).getSourceResId()).charAt(0);
		}
		// The sounds repeat every four taps, three h's then a j.
		assertEquals("hhhjhhhj", played);
	}

	@Test
	public void deletedBroadcastReachesOnDeletedOnlyWithAValidId() {
		final int[][] deleted = {null};
		// Captures the ids passed to onDeleted instead of running the real handler.
		HandyWidget widget = new HandyWidget() {
			@Override
			public void onDeleted(Context context, int[] appWidgetIds) {
				deleted[0] = appWidgetIds;
			}
		};
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		widget.onReceive(context, intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
		assertNull(deleted[0]);
		// Reusing the intent replaces the invalid id with 7.
		widget.onReceive(context, intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		assertArrayEquals(new int[] {7}, deleted[0]);
		// Deleting with no player leaves mp null.
		assertNull(HandyWidget.mp);
	}
}

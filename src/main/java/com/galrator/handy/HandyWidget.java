/*
 * Android home-screen widget that plays a short sound clip each time it is tapped. onUpdate points
 * the widget's Handy view at a broadcast of the custom action back to this class. onReceive turns
 * that action into a makeSound call and forwards widget deletions to onDeleted. makeSound picks
 * greetings or jokes using a static tap counter and keeps one static MediaPlayer, so each new clip
 * replaces the previous one.
 */
package com.galrator.handy;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

public class HandyWidget extends AppWidgetProvider {
	

    /**
     * Static because Android creates a new provider object for each broadcast; it holds the last
     * clip started.
     */
    static MediaPlayer mp;

 // свой action
 public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";

 
 // обновление виджета
 @Override
 public void onUpdate(Context context, AppWidgetManager appWidgetManager,
           int[] appWidgetIds) {

  RemoteViews widgetView = new RemoteViews(context.getPackageName(),
    R.layout.main);

  Intent active = new Intent(context, HandyWidget.class);
  active.setAction(ACTION_WIDGET_RECEIVER);
  PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
  widgetView.setOnClickPendingIntent(R.id.Handy, actionPendingIntent);
  
  appWidgetManager.updateAppWidget(appWidgetIds, widgetView);
 }

 
 // ловим события
 @Override
 public void onReceive(Context context, Intent intent) {

  
  final String action = intent.getAction();
  // обработка удаления
  if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
   // A missing id falls back to INVALID_APPWIDGET_ID and is then ignored.
   final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
     AppWidgetManager.INVALID_APPWIDGET_ID);
   if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
    this.onDeleted(context, new int[] { appWidgetId });
   }
  } else {
	   if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
		   Toast.makeText(context, "asd", Toast.LENGTH_LONG);
		   makeSound(context);
	   }
	   // The superclass still gets other actions, which is how updates reach onUpdate.
	   super.onReceive(context, intent);
  } 

 }
 
 int[] jokes = {R.raw.joke0, R.raw.joke1, R.raw.joke2, R.raw.joke3, R.raw.joke4, R.raw.joke5, R.raw.joke6, R.raw.joke7, R.raw.joke8, R.raw.joke9};
 int[] hellos = {R.raw.hello1, R.raw.hello2, R.raw.hello3, R.raw.hello4, R.raw.hello5};
 static int num_clicks = 0; 
 
 // после трёх приветствий играет случайная шутка, иначе случайное приветствие
 private void makeSound(Context context) {
	 int to_play;
	 Log.i("num_clicks", "" + num_clicks);
		// Taps 1–3 play greetings and raise the count to 3; tap 4 plays a joke and resets it, so
		// every fourth tap is a joke.
		if (num_clicks >= 3) {
			num_clicks = 0;
			int num = (int) (Math.random() * jokes.length);
			if (num >= jokes.length) {
				num = 0;
			}
			to_play = jokes[num];
		} else {
			int num = (int) (Math.random() * hellos.length);
			if (num >= hellos.length) {
				num = 0;
			}
			to_play = hellos[num];
			num_clicks++;
		}
		try {
			// The old player is released before the static reference is replaced.
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
			}
			mp = MediaPlayer.create(context, to_play);
			mp.start();
		} catch (Exception e) {
			
		}
	 
 }
}

/*
 * Runs the launcher activity twice under Robolectric with no active network, then checks the daily
 * reminder alarm and what firing it does. The test reads the last-open time that the starts
 * stored, checks that one wake-up alarm sits a day after it and aims at a declared receiver, then
 * fires it twice after rewriting that stored time: once just inside a day, once just past it.
 */
package com.AldaRen.PhotoCollage.PhotoFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import mylibsutil.util.SharePrefUtils;

/** Job 18: each start schedules the daily check a day ahead; it reminds only after a day without an open. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest extends AppTestBase {

    @Test
    public void startSchedulesTheCheckAndItRemindsOnlyAfterADayAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        // The second start must replace the first alarm rather than add one; the count of 1 below
        // checks that.
        Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        // The last open written by the starts; the 0 default would make the trigger check below
        // fail.
        long opened = SharePrefUtils.getLong("LAST_OPEN_APP", 0);

        // Two starts leave one alarm, a day after the last open, aimed at the check's receiver.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // One second of slack between the expected trigger, last open plus a day, and the alarm's
        // own time.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (opened + AppUtils.ONE_DAY)) < 1000);
        assertEquals(AppUtils.DailyCheckReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The receiver must be declared in the manifest, or the alarm's intent would resolve to
        // nothing.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(
                shadowOf(alarm.operation).getSavedIntent(), 0).size());

        // Opened less than a day ago: no reminder.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Example: the stored open is moved a day minus a minute back, so at firing time under a
        // day has passed and nothing is posted.
        SharePrefUtils.putLong("LAST_OPEN_APP", opened - AppUtils.ONE_DAY + 60000);
        alarms.fireAlarm(alarm);
        idle(50);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // A day without an open: one reminder that opens the app at its start.
        SharePrefUtils.putLong("LAST_OPEN_APP", opened - AppUtils.ONE_DAY - 1);
        // The stored open now lies a day and a millisecond back, so the same pending intent, sent
        // directly, must post exactly one reminder.
        alarm.operation.send();
        idle(50);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.daily_check_title), shadowOf(n).getContentTitle().toString());
        assertEquals(app.getString(R.string.daily_check_text), shadowOf(n).getContentText().toString());
        // A tap on the reminder must lead to the launcher activity.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

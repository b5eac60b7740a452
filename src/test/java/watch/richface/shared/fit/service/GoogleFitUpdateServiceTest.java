/*
 * Drives the Google Fit sync worker end to end. setUp seeds the Fitness history client with three
 * days of steps, distance and calories plus activity segments. Each test then starts the unique
 * "GoogleFitUpdateService" work from the phone side or the watch side. runWork polls WorkManager
 * until that work finishes or waits to retry. ShadowSender keeps the DataMap the worker passes to
 * Sender and still runs the real method, so the phone test can replay that map into
 * WearConnectionService as a message. Signing in decides whether the history read succeeds, and
 * the connect button of GoogleFitActivity leads to the same sync.
 */
package watch.richface.shared.fit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.activity.GoogleFitActivity;
import watch.richface.androidwear.novus.service.DataLayerEvents;
import watch.richface.androidwear.novus.service.WearConnectionService;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.util.Sender;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleFitUpdateServiceTest.ShadowSender.class)
public class GoogleFitUpdateServiceTest {

    /**
     * One minute in milliseconds, the unit for every time offset below.
     */
    private static final long MINUTE = 60 * 1000L;

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // sent is static, so it is cleared before each test; otherwise a map from an earlier test
        // would pass assertNotNull and fail the assertNull checks.
        ShadowSender.sent = null;
        // Today, yesterday and three days ago.
        HistoryClient history = Fitness.getHistoryClient(context);
        // Offsets count from local midnight: today has records from 09:00 to 10:00, walking from
        // 09:00 to 09:40 and running from 18:00 to 18:30.
        long today = startOfToday();
        record(history, today, 4000, 3000, 250);
        history.insertActivitySegment("walking", today + 9 * 60 * MINUTE, today + 9 * 60 * MINUTE + 40 * MINUTE);
        history.insertActivitySegment("running", today + 18 * 60 * MINUTE, today + 18 * 60 * MINUTE + 30 * MINUTE);
        // Yesterday has 6000 steps, and biking runs from today minus 14 h to minus 13 h, which is
        // 10:00 to 11:00 yesterday, or 60 minutes.
        record(history, today - 24 * 60 * MINUTE, 6000, 5000, 400);
        history.insertActivitySegment("biking", today - 14 * 60 * MINUTE, today - 13 * 60 * MINUTE);
        // Three days ago has records only and no activity segment.
        record(history, today - 3 * 24 * 60 * MINUTE, 2000, 1500, 120);
    }

    @Test
    public void phoneSyncSendsTheHistoryThatTheWatchStores() {
        Fitness.signIn(context);
        GoogleFitUpdateService.startServiceFromPhone();

        assertEquals(WorkInfo.State.SUCCEEDED, runWork().getState());
        assertNotNull(ShadowSender.sent);
        // A non-empty record for the Google Fit path shows that the real Sender call went through
        // after the shadow captured the map.
        assertFalse(DataLayerEvents.sent("/novus_wear_google_fit_data").isEmpty());
        // The summary is unset until the message is replayed, so the values checked below come
        // from the watch side handling that message.
        assertNull(ConfigData.get().fitnessDataSummary);

        Robolectric.setupService(WearConnectionService.class)
                .onMessageReceived(DataLayerEvents.message("/novus_wear_google_fit_data", ShadowSender.sent));

        assertTodayStored();
        FitnessDataSummary summary = ConfigData.get().fitnessDataSummary;
        // The seven daily summaries run oldest first, so index 6 is today and index 5 is
        // yesterday, with 6000 steps and the 60-minute biking segment.
        assertEquals(7, summary.getDataSummaries().size());
        assertEquals(6000, summary.getDataSummaries().get(5).getSteps().getStepsCount());
        assertEquals(60 * MINUTE, (long) summary.getDataSummaries().get(5).getActivities().get(0).getValue());
        assertTrue(summary.hasActivity("biking"));
        // Today's 4000 steps alone meet the bound; whether yesterday or three days ago fall in the
        // same calendar week or month depends on the run date, hence >=.
        assertTrue(summary.getWeekDataSummary().getSteps() >= 4000);
        assertTrue(summary.getMonthDataSummary().getSteps() >= 4000);
    }

    @Test
    public void wearSyncStoresTheHistoryOnTheWatch() {
        Fitness.signIn(context);
        // Started from the watch side, the worker stores the history directly and hands nothing to
        // Sender.
        GoogleFitUpdateService.startServiceFromWear();

        assertEquals(WorkInfo.State.SUCCEEDED, runWork().getState());
        assertNull(ShadowSender.sent);
        assertTodayStored();
    }

    @Test
    public void aFailedReadMakesTheWorkRetry() {
        // Google Fit is signed out, so the history read fails.
        GoogleFitUpdateService.startServiceFromPhone();

        WorkInfo info = runWork();
        // A failed read makes the work ask for a retry: it returns to ENQUEUED with one attempt
        // counted, which is the state runWork stops on.
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
        assertNull(ShadowSender.sent);
    }

    @Test
    public void googleFitActivityConnectsAndThenSyncs() throws Exception {
        GoogleFitActivity activity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.googleFitStatus);
        assertEquals(context.getString(R.string.google_fit_not_connected), status.getText().toString());
        // After six seconds of looper time with no click, no work exists under the unique name, so
        // opening the activity alone starts no sync.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("GoogleFitUpdateService").get().isEmpty());

        // The click changes the status text and leads to a sync whose sent map holds today's 4000
        // steps as Gson JSON under GOOGLE_FIT_DATA.
        activity.findViewById(R.id.googleFitConnect).performClick();

        assertEquals(context.getString(R.string.google_fit_connected), status.getText().toString());
        assertEquals(WorkInfo.State.SUCCEEDED, runWork().getState());
        FitnessDataSummary sent = new Gson().fromJson(ShadowSender.sent.getString("GOOGLE_FIT_DATA"), FitnessDataSummary.class);
        assertEquals(4000, sent.getTodayDataSummary().getSteps());
    }

    private void assertTodayStored() {
        ConfigData c = ConfigData.get();
        assertEquals(4000, c.currentSteps);
        assertEquals(3000f, c.currentDistance, 0f);
        assertEquals(250f, c.currentCalories, 0f);
        // 70 minutes is walking 40 plus running 30; the biking segment was yesterday, so today's
        // biking duration is 0.
        assertEquals(70 * MINUTE, c.currentDuration);
        assertEquals(40 * MINUTE, c.currentWalkingDuration);
        assertEquals(30 * MINUTE, c.currentRunningDuration);
        assertEquals(0, c.currentBikingDuration);
    }

    /**
     * WorkManager times its 5 s delay by the wall clock: polls, letting real time pass, until the
     * work has run once.
     */
    private WorkInfo runWork() {
        try {
            // Up to 150 rounds of idling the looper and sleeping 100 ms, so the work gets at least
            // 15 s of real time to pass its delay.
            for (int i = 0; i < 150; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("GoogleFitUpdateService").get();
                WorkInfo info = infos.isEmpty() ? null : infos.get(0);
                // Plain ENQUEUED with no attempts is the initial delay still running; ENQUEUED
                // after an attempt is a retry, and either that or a finished state ends the wait.
                if (info != null && (info.getState().isFinished()
                        || info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0)) {
                    return info;
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // Wraps the checked exceptions from get() and sleep() so the helper needs no throws
            // clause.
            throw new AssertionError(e);
        }
        throw new AssertionError("the work did not run");
    }

    private static void record(HistoryClient history, long dayStart, int steps, float metres, float calories) {
        // Each day's three records share one hour-long window starting at 09:00, so they land in
        // the same daily bucket.
        long at = dayStart + 9 * 60 * MINUTE;
        history.insert(HistoryClient.TYPE_STEPS, at, at + 60 * MINUTE, steps);
        history.insert(HistoryClient.TYPE_DISTANCE, at, at + 60 * MINUTE, metres);
        history.insert(HistoryClient.TYPE_CALORIES, at, at + 60 * MINUTE, calories);
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Keeps the DataMap that the worker hands Sender, then sends it as Sender does.
     */
    @Implements(Sender.class)
    public static class ShadowSender {
        /**
         * volatile because the worker may call the shadow on a WorkManager background thread while
         * the test thread reads the field.
         */
        static volatile DataMap sent;

        @Implementation
        protected static void sendGoogleFitDataToWear(Context context, DataMap dataMap) {
            sent = dataMap;
            // The @Direct reflector calls the unshadowed Sender method, so the map still reaches
            // the data layer that DataLayerEvents records.
            reflector(SenderReflector.class).sendGoogleFitDataToWear(context, dataMap);
        }
    }

    @ForType(Sender.class)
    interface SenderReflector {
        @Static
        @Direct
        void sendGoogleFitDataToWear(Context context, DataMap dataMap);
    }
}

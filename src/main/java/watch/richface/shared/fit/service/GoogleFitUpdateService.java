/*
 * Gathers fitness history in a background WorkManager job and delivers it either to the paired
 * watch or into the watch's own in-memory settings. Callers use one of the two static start
 * methods, which enqueue a single delayed job carrying a from-phone flag. doWork reads that flag
 * back and passes it to retrieveFitnessData, which builds a FitnessDataSummary from History and
 * then picks the delivery path.
 */
package watch.richface.shared.fit.service;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.util.Sender;

public class GoogleFitUpdateService extends Worker {

    private static final String TAG = "GoogleFitUpdateService";
    private final Context context;

    public GoogleFitUpdateService(Context context, WorkerParameters workerParams) {
        super(context,workerParams);
        this.context = context;

    }

    public static void startServiceFromPhone() {
        startService(true);
    }

    public static void startServiceFromWear() {
        startService(false);
    }

    /**
     * The flag travels as WorkManager input data under FIT_DATA_FROM_PHONE. The work is unique
     * under TAG with REPLACE, so a second call before the 5-second delay ends replaces the pending
     * request, and a burst of triggers yields one run.
     */
    private static void startService(boolean isFromPhone) {
        Data data = new Data.Builder().putBoolean(CommonConstants.FIT_DATA_FROM_PHONE, isFromPhone).build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(GoogleFitUpdateService.class);
        builder.setInputData(data).addTag(TAG).setInitialDelay(5, TimeUnit.SECONDS);
        OneTimeWorkRequest mRequest = builder.build();
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, mRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: Calling GoogleFitUpdateService doWork() ");
        // A missing flag reads as false, which takes the local watch path.
        boolean fromPhone = getInputData().getBoolean(CommonConstants.FIT_DATA_FROM_PHONE, false);

        FitnessDataSummary fitnessDataSummary = new FitnessDataSummary();
        try {
            retrieveFitnessData(fitnessDataSummary, fromPhone);
        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }
        return Result.success();
    }

    private void retrieveFitnessData(@NonNull final FitnessDataSummary fitnessDataSummary, final boolean isFromPhone) {
        History history = new History(getApplicationContext());
        fitnessDataSummary.setDataSummaries(history.getDailySummaryByDays(new Date()));
        fitnessDataSummary.setWeekDataSummary(history.getTotalWeekData(new Date()));
        fitnessDataSummary.setMonthDataSummary(history.getTotalMonthData(new Date()));
        fitnessDataSummary.setTodayDataSummary(history.getTotalTodayData(new Date()));

        // Phone path: the whole summary is serialized to JSON with Gson and sent as one string
        // under GOOGLE_FIT_DATA. Watch path: the summary replaces the one in the ConfigData
        // singleton, then ConstantsDataUtil.parseFitData is called after that assignment, and the
        // current time in milliseconds is saved under INVALIDATE_ONLY_WEAR.
        if (isFromPhone){
            Log.d(TAG, "retrieveFitnessData: send data from phone to wear");
            String dataUpdateGoogleFit = new Gson().toJson(fitnessDataSummary);
            DataMap dataMap = new DataMap();
            dataMap.putString("GOOGLE_FIT_DATA", dataUpdateGoogleFit);
            Sender.sendGoogleFitDataToWear(getApplicationContext(), dataMap);
        } else {
            Log.d(TAG, "retrieveFitnessData: send data to wear locally ");
            ConfigData.get().fitnessDataSummary = fitnessDataSummary;
            ConstantsDataUtil.parseFitData();
            PreferencesUtil.savePrefs(getApplicationContext(), "INVALIDATE_ONLY_WEAR", new Date().getTime());
        }
    }
}

/*
 * Shows whether Google Fit is connected on the phone and offers a button to connect it. Both the
 * button and an existing sign-in lead to onConnected, which shows the connected status, hides the
 * button and starts GoogleFitUpdateService from the phone.
 */
package watch.richface.androidwear.novus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;

import watch.richface.androidwear.novus.R;
import watch.richface.shared.fit.service.GoogleFitUpdateService;

/**
 * Connects Google Fit on the phone. Once it is connected, the fitness data is sent to the watch.
 */
public class GoogleFitActivity extends Activity {

    private static final String TAG = "GoogleFitActivity";

    private TextView statusTextView;
    private Button connectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        setTitle(R.string.google_fit_title);

        statusTextView = findViewById(R.id.googleFitStatus);
        connectButton = findViewById(R.id.googleFitConnect);
        // The click signs in through Fitness and then calls onConnected straight away, so the
        // status shows connected and the sync starts in the same click.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fitness.signIn(GoogleFitActivity.this);
                onConnected();
            }
        });

        // When already signed in, the connected state is shown on every creation and the sync
        // service is started again each time.
        if (Fitness.isSignedIn(this)) {
            onConnected();
        }
    }

    private void onConnected() {
        Log.d(TAG, "onConnected: sync Google Fit data");
        statusTextView.setText(R.string.google_fit_connected);
        connectButton.setVisibility(View.GONE);
        GoogleFitUpdateService.startServiceFromPhone();
    }
}

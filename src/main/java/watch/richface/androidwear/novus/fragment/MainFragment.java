/*
 * Binds the phone settings screen and gives each spinner, switch and goal field a preference key,
 * keeping the mappings in maps so showValues can refill every control from storage. A user change
 * goes through saveAndSend, which skips values equal to what is stored. Otherwise it writes the
 * preference and sends the key and value to the watch. Location results and a reset to defaults go
 * through saveAndSendAll, which sends all of their keys in one DataMap. Events received while the
 * fragment is started refresh the values, the last weather update and the premium buttons.
 */
package watch.richface.androidwear.novus.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.wearable.DataMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import at.markushi.ui.CircleButton;
import butterknife.Unbinder;
import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.activity.GoogleFitActivity;
import watch.richface.androidwear.novus.event.OnPremiumSetEvent;
import watch.richface.androidwear.novus.event.OnSettingsChangeEvent;
import watch.richface.androidwear.novus.event.OnWeatherChangeEvent;
import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.util.Sender;
import watch.richface.shared.util.iab.IapPurchaseListener;
import watch.richface.shared.util.iab.IapUtil;
import watch.richface.shared.weather.service.UpdateWeatherService;

/**
 * The phone's settings screen. Every control shows the stored value and, when changed, saves it
 * and sends it to the watch under the key that the watch reads into ConfigData.
 */
public class MainFragment extends Fragment {

    /**
     * The fields without modifiers are filled by the view binding created in onCreateView and
     * released in onDestroyView.
     */
    private static final String TAG = "MainFragment";

    NestedScrollView nestedScrollView;
    CircleButton textColorBtn, textColorAmbientBtn;
    Switch hourVibrate;
    Button btnPremium1, btnPremium2, btnPremium3, btnPremium4, btnGoogleFitSync, btnRemoteInstall;
    Spinner complicationTopSpinner, complicationRightSpinner, complicationBottomSpinner, complicationLeftSpinner,
            backgroundInteractiveColorSpinner, backgroundAmbientColorSpinner, backgroundTypeSpinner,
            weatherUnitSpinner, weatherUpdateTimeSpinner, weatherProviderSpinner, screenTimesSpinner,
            fitUpdateTimeSpinner, fitDistanceUnitSpinner;
    Switch digital24FormatClock, colorOnTap, fullAmbient, useAnimation, useTapIndicator, translucentCard,
            smallPeekCard, mLeadingZero, enableNotification, smoothSeconds, showHands;
    TextView lastUpdateWeatherTime, locationTextView, googleFitTextView, googleFitDistanceLblTextView;
    RecyclerView recyclerViewMarketing;
    EditText goalSteps, goalWalking, goalRunning, goalBiking, goalDistance, goalCalories;

    private Unbinder unbinder;
    private IapUtil iapUtil;
    /**
     * Saves, sends and location callbacks use the application context, because requireContext
     * throws once the fragment is no longer attached, and a purchase or geocoding answer can
     * arrive late.
     */
    private Context appContext;
    Geocoder geocoder;
    /**
     * Geocoding results from a background thread or a listener are brought back to the main thread
     * through this handler before any view is touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Key and values (in entry order) of each control, set up with the views.
    private final Map<Spinner, String> spinnerKeys = new HashMap<>();
    /**
     * The values array of each spinner, in the same order as its titles, so a spinner position
     * indexes a stored value.
     */
    private final Map<Spinner, Object[]> spinnerValues = new HashMap<>();
    private final Map<Switch, String> switchKeys = new HashMap<>();
    private final Map<EditText, String> goalKeys = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = requireContext().getApplicationContext();
        geocoder = new Geocoder(appContext);
        // A premium purchase is saved and sent from the listener, and an OnPremiumSetEvent asks a
        // started fragment to hide the premium buttons.
        iapUtil = new IapUtil(requireContext(), new IapPurchaseListener() {
            @Override
            public void onProductPurchased(boolean isPremium) {
                Log.d(TAG, "onProductPurchased: " + isPremium);
                if (isPremium) {
                    // The watch sets usePremium from this key.
                    PreferencesUtil.savePrefs(appContext, CommonConstants.KEY_BUY_PREMIUM, true);
                    Sender.sendData(appContext, CommonConstants.KEY_BUY_PREMIUM, true);
                    EventBus.getDefault().post(new OnPremiumSetEvent());
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The binding must fill the view fields before setupControls, which attaches listeners to
        // them and records them in the key maps.
        unbinder = new MainFragment_ViewBinding(this, view);
        setupControls();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment receives events only between onStart and onStop. Values are shown again on
        // every start so changes made while stopped appear.
        EventBus.getDefault().register(this);
        showValues();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The maps hold views of the layout being destroyed; they are cleared so a new
        // onCreateView fills them only with the new views.
        spinnerKeys.clear();
        spinnerValues.clear();
        switchKeys.clear();
        goalKeys.clear();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChange(OnSettingsChangeEvent event) {
        showValues();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChange(OnWeatherChangeEvent event) {
        showLastWeatherUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumSet(OnPremiumSetEvent event) {
        showPremium();
    }

    void buyPremium() {
        iapUtil.purchase(requireActivity());
    }

    void googleFitSyncData() {
        GoogleFitUpdateService.startServiceFromPhone();
    }

    void sendRemoteInstallRequest() {
        Sender.sendRequestToOpenWearStore(requireContext());
    }

    void showGoogleFit() {
        startActivity(new Intent(requireContext(), GoogleFitActivity.class));
    }

    void updateWeatherNow() {
        UpdateWeatherService.startOneTime(true);
    }

    void onClickMore() {
        openStore(getString(R.string.more_watches_uri));
    }

    /**
     * Automatic location, or a typed city whose coordinates the Geocoder finds.
     */
    void showFindLocationDialog() {
        final EditText cityEditText = new EditText(requireContext());
        cityEditText.setHint(R.string.location_city_hint);
        cityEditText.setSingleLine();
        // The field starts with the city stored last, which is cast to String, so the stored value
        // or its default must be a string.
        cityEditText.setText((String) getStoredValue(WeatherConstants.KEY_SELECTED_CITY));
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.location_dialog_title)
                .setView(cityEditText)
                .setPositiveButton(R.string.location_find, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findCity(cityEditText.getText().toString().trim());
                    }
                })
                .setNeutralButton(R.string.location_automatic, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the location type is changed here, so the city and coordinates
                        // stored last stay saved.
                        Map<String, Object> location = new ArrayMap<>();
                        location.put(WeatherConstants.KEY_WEATHER_LOCATION_TYPE, WeatherLocation.AUTOMATIC.name());
                        saveAndSendAll(location);
                        showLocation();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void showResetDataDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.reset_defaults)
                .setMessage(R.string.reset_defaults_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetToDefaults();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void setupControls() {
        // Both arrays are filled by ordinal, so spinner position equals ordinal and the stored
        // value is the constant's name; the four complication spinners share these arrays.
        Object[] complicationNames = new Object[ComplicationType.values().length];
        String[] complicationTitles = new String[complicationNames.length];
        for (ComplicationType type : ComplicationType.values()) {
            complicationNames[type.ordinal()] = type.name();
            complicationTitles[type.ordinal()] = getString(type.getResourceId());
        }
        setupSpinner(complicationTopSpinner, ComplicationConstants.KEY_TOP_COMPLICATION, complicationNames, complicationTitles);
        setupSpinner(complicationRightSpinner, ComplicationConstants.KEY_RIGHT_COMPLICATION, complicationNames, complicationTitles);
        setupSpinner(complicationBottomSpinner, ComplicationConstants.KEY_BOTTOM_COMPLICATION, complicationNames, complicationTitles);
        setupSpinner(complicationLeftSpinner, ComplicationConstants.KEY_LEFT_COMPLICATION, complicationNames, complicationTitles);

        // The watch reads the preset by its ordinal.
        Object[] presetIds = new Object[PresetColor.values().length];
        final String[] presetTitles = new String[presetIds.length];
        for (PresetColor preset : PresetColor.values()) {
            // The stored value is the Integer ordinal, so getStoredPosition can compare it to a
            // stored Integer with equals.
            presetIds[preset.ordinal()] = preset.ordinal();
            presetTitles[preset.ordinal()] = getString(preset.getResourceId());
        }
        setupSpinner(backgroundInteractiveColorSpinner, ColorConstants.KEY_PRESET_INTERACTIVE_COLOR, presetIds, presetTitles);
        setupSpinner(backgroundAmbientColorSpinner, ColorConstants.KEY_PRESET_AMBIENT_COLOR, presetIds, presetTitles);
        setupSpinner(backgroundTypeSpinner, SettingsConstants.KEY_BG_HOVER,
                getResources().getStringArray(R.array.background_type_values),
                getResources().getStringArray(R.array.background_type_titles));

        // The same names and titles serve both the weather update time and the Google Fit update
        // time spinners.
        Object[] updateTimeNames = new Object[GoogleFitUpdateTime.values().length];
        String[] updateTimeTitles = new String[updateTimeNames.length];
        for (GoogleFitUpdateTime time : GoogleFitUpdateTime.values()) {
            updateTimeNames[time.ordinal()] = time.name();
            updateTimeTitles[time.ordinal()] = getString(time.getResourceId());
        }
        setupSpinner(weatherUnitSpinner, WeatherConstants.KEY_WEATHER_UNIT, names(WeatherUnit.values()),
                getResources().getStringArray(R.array.weather_unit_titles));
        setupSpinner(weatherUpdateTimeSpinner, WeatherConstants.KEY_WEATHER_UPDATE_TIME, updateTimeNames, updateTimeTitles);
        setupSpinner(weatherProviderSpinner, WeatherConstants.KEY_WEATHER_PROVIDER, names(WeatherProviders.values()),
                getResources().getStringArray(R.array.weather_provider_titles));

        // Screen time is stored as a number of seconds.
        int[] seconds = getResources().getIntArray(R.array.screen_time_values);
        Object[] screenTimes = new Object[seconds.length];
        for (int i = 0; i < seconds.length; i++) {
            // The seconds are boxed as Long because equals never matches a Long with an Integer:
            // an Integer 30 would never find a stored Long 30, so showValues would fall back to
            // the default entry.
            screenTimes[i] = (long) seconds[i];
        }
        setupSpinner(screenTimesSpinner, SettingsConstants.KEY_SCREEN_TIME, screenTimes,
                getResources().getStringArray(R.array.screen_time_titles));
        setupSpinner(fitUpdateTimeSpinner, SettingsConstants.KEY_GOOGLE_FIT_UPDATE_TIME, updateTimeNames, updateTimeTitles);
        setupSpinner(fitDistanceUnitSpinner, SettingsConstants.KEY_DISTANCE_UNIT, names(DistanceUnit.values()),
                getResources().getStringArray(R.array.distance_unit_titles));

        // Each switch saves its checked state under its key; a setChecked from showValues fires
        // the listener too, but saveAndSend then finds the value already stored and stops.
        setupSwitch(hourVibrate, SettingsConstants.KEY_HOUR_VIBRATE);
        setupSwitch(digital24FormatClock, SettingsConstants.KEY_USE_24H_FORMAT);
        // The field is bound to the view usePresetColors, but it is the colour change on tap:
        // the watch reads this key into ConfigData.colorOnTap.
        setupSwitch(colorOnTap, SettingsConstants.KEY_COLOR_ON_TAP);
        setupSwitch(fullAmbient, SettingsConstants.KEY_FULL_AMBIENT);
        setupSwitch(useAnimation, SettingsConstants.KEY_USE_ANIMATION);
        setupSwitch(useTapIndicator, SettingsConstants.KEY_SHOW_TAP_INDICATOR);
        setupSwitch(translucentCard, SettingsConstants.KEY_TRANSLUCENT_CARD);
        setupSwitch(smallPeekCard, SettingsConstants.KEY_SMALL_CARD);
        setupSwitch(mLeadingZero, SettingsConstants.KEY_LEADING_ZERO);
        setupSwitch(enableNotification, PhoneConstants.KEY_ENABLE_NOTIFICATION);
        setupSwitch(smoothSeconds, SettingsConstants.KEY_SMOOTH_SECONDS);
        setupSwitch(showHands, SettingsConstants.KEY_SHOW_HANDS);

        setupGoal(goalSteps, SettingsConstants.KEY_GOAL_STEPS);
        setupGoal(goalWalking, SettingsConstants.KEY_GOAL_WALKING);
        setupGoal(goalRunning, SettingsConstants.KEY_GOAL_RUNNING);
        setupGoal(goalBiking, SettingsConstants.KEY_GOAL_BIKING);
        setupGoal(goalDistance, SettingsConstants.KEY_GOAL_DISTANCE);
        setupGoal(goalCalories, SettingsConstants.KEY_GOAL_CALORIES);

        setupTextColor(textColorBtn, ColorConstants.KEY_TEXT_INTERACTIVE_COLOR, presetTitles);
        setupTextColor(textColorAmbientBtn, ColorConstants.KEY_TEXT_AMBIENT_COLOR, presetTitles);
    }

    /**
     * The values array and titles array must have the same length and order, as the selected
     * position indexes both.
     */
    private void setupSpinner(final Spinner spinner, final String key, final Object[] values, String[] titles) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinnerKeys.put(spinner, key);
        spinnerValues.put(spinner, values);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Showing the stored value selects its entry too; only another entry is a change.
                if (position != getStoredPosition(key, values)) {
                    saveAndSend(key, values[position]);
                    // The label is redrawn after any spinner change, as one of them is the
                    // distance unit that decides between miles and kilometres.
                    showDistanceLabel();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupSwitch(Switch view, final String key) {
        switchKeys.put(view, key);
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveAndSend(key, isChecked);
            }
        });
    }

    /**
     * An empty goal or one that is not a number is neither saved nor sent.
     */
    private void setupGoal(EditText view, final String key) {
        // Each edit that parses saves and sends the goal; an edit like "12a" is only logged and
        // the last stored goal stays.
        goalKeys.put(view, key);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Surrounding spaces are trimmed first, so " 5000 " is saved as 5000.
                    saveAndSend(key, Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException e) {
                    Log.d(TAG, "afterTextChanged: " + key + " is not a number, not sent");
                }
            }
        });
    }

    /**
     * The colour is chosen among the presets' text colours.
     */
    private void setupTextColor(final CircleButton button, final String key, final String[] presetTitles) {
        // The dialog lists the preset titles in ordinal order, so the index picked is the ordinal
        // of the PresetColor whose text colour is stored.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.text_color)
                        .setItems(presetTitles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int color = PresetColor.values()[which].getTextColor();
                                saveAndSend(key, color);
                                // The button shows the picked colour at once, without waiting for
                                // showValues.
                                button.setColor(color);
                            }
                        })
                        .show();
            }
        });
    }

    private void showValues() {
        // Each spinner is set to its stored entry; the selection listener then sees the stored
        // position and saves nothing.
        for (Map.Entry<Spinner, String> entry : spinnerKeys.entrySet()) {
            entry.getKey().setSelection(getStoredPosition(entry.getValue(), spinnerValues.get(entry.getKey())));
        }
        for (Map.Entry<Switch, String> entry : switchKeys.entrySet()) {
            // The stored value or the default of every switch key must be a Boolean, or this cast
            // fails.
            entry.getKey().setChecked((Boolean) getStoredValue(entry.getValue()));
        }
        for (Map.Entry<EditText, String> entry : goalKeys.entrySet()) {
            String goal = String.valueOf(getStoredValue(entry.getValue()));
            // A field that already shows the stored goal is left alone, so the text watcher is not
            // fired by rewriting the same text.
            if (!goal.equals(entry.getKey().getText().toString())) {
                entry.getKey().setText(goal);
            }
        }
        // Text colours are stored as Integer colour values, which the cast needs.
        textColorBtn.setColor((Integer) getStoredValue(ColorConstants.KEY_TEXT_INTERACTIVE_COLOR));
        textColorAmbientBtn.setColor((Integer) getStoredValue(ColorConstants.KEY_TEXT_AMBIENT_COLOR));
        showDistanceLabel();
        showLocation();
        showLastWeatherUpdate();
        showPremium();
    }

    private void showDistanceLabel() {
        boolean miles = DistanceUnit.MILES.name().equals(getStoredValue(SettingsConstants.KEY_DISTANCE_UNIT));
        googleFitDistanceLblTextView.setText(getString(R.string.goal_distance, getString(miles ? R.string.miles : R.string.km)));
    }

    private void showLocation() {
        // A stored CITY location shows the stored city name; any other location type shows the
        // automatic label.
        if (WeatherConstants.getLocationType(appContext) == WeatherLocation.CITY) {
            locationTextView.setText(getString(R.string.location_city_label, getStoredValue(WeatherConstants.KEY_SELECTED_CITY)));
        } else {
            locationTextView.setText(R.string.location_automatic_label);
        }
    }

    private void showLastWeatherUpdate() {
        long time = JobTrigger.get().getLastWeatherUpdateTime();
        // A last update time of zero means the weather has not been updated yet.
        if (time == 0) {
            lastUpdateWeatherTime.setText(R.string.weather_never_updated);
        } else {
            lastUpdateWeatherTime.setText(getString(R.string.weather_last_update,
                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time))));
        }
    }

    /**
     * Once premium is bought the buttons that offer it are hidden.
     */
    private void showPremium() {
        // The stored premium flag must be a Boolean; true hides all four premium buttons and false
        // shows them.
        int visibility = (Boolean) getStoredValue(CommonConstants.KEY_BUY_PREMIUM) ? View.GONE : View.VISIBLE;
        btnPremium1.setVisibility(visibility);
        btnPremium2.setVisibility(visibility);
        btnPremium3.setVisibility(visibility);
        btnPremium4.setVisibility(visibility);
    }

    private void findCity(final String city) {
        // An empty city name, including one left empty after trimming, starts no search.
        if (city.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the Geocoder answers through a listener, and at most one address is
            // asked for; errors are logged and reported as no address.
            geocoder.getFromLocationName(city, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(@NonNull List<Address> addresses) {
                    postCityFound(city, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "findCity: " + city + ": " + errorMessage);
                    postCityFound(city, null);
                }
            });
            return;
        }
        // Before Android 13 the Geocoder answers only synchronously and may ask a server, so it
        // runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocationName(city, 1);
                } catch (IOException e) {
                    Log.e(TAG, "findCity: " + city, e);
                }
                // A failed lookup passes null addresses, which postCityFound reports as not found.
                postCityFound(city, addresses);
            }
        }).start();
    }

    private void postCityFound(final String city, final List<Address> addresses) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first address is used; a null or empty list becomes null, which
                // onCityFound shows as not found.
                onCityFound(city, addresses == null || addresses.isEmpty() ? null : addresses.get(0));
            }
        });
    }

    private void onCityFound(String city, Address address) {
        // An address without both coordinates is useless to the weather lookup and is reported as
        // not found, the same as no address.
        if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
            Toast.makeText(appContext, R.string.location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> location = new ArrayMap<>();
        location.put(WeatherConstants.KEY_WEATHER_LOCATION_TYPE, WeatherLocation.CITY.name());
        // The locality of the found address is stored when known, else the text the user typed;
        // the coordinates are stored as floats.
        location.put(WeatherConstants.KEY_SELECTED_CITY, address.getLocality() != null ? address.getLocality() : city);
        location.put(WeatherConstants.KEY_LATITUDE, (float) address.getLatitude());
        location.put(WeatherConstants.KEY_LONGITUDE, (float) address.getLongitude());
        saveAndSendAll(location);
        // The views may already be unbound when a late geocoding answer arrives, so the label is
        // updated only while the view is still there; the location is saved and sent in either
        // case.
        if (locationTextView != null) {
            showLocation();
        }
    }

    /**
     * Every setting back to its default. Premium is bought, not set, and the phone battery level
     * is measured, so both keep their values.
     */
    private void resetToDefaults() {
        Map<String, Object> defaults = new ArrayMap<>();
        // The default maps of all constants classes are merged with putAll, so for a key found in
        // several classes the last class's default wins.
        for (CommonConstants constants : ConstantsDataUtil.getAllConstants()) {
            defaults.putAll(constants.getDefaultValueMap());
        }
        defaults.remove(CommonConstants.KEY_BUY_PREMIUM);
        defaults.remove(SettingsConstants.KEY_PHONE_BATTERY_LEVEL);
        // All defaults reach the watch in one DataMap; showValues then refills the controls, and
        // their listeners save nothing because each value now equals the stored one.
        saveAndSendAll(defaults);
        showValues();
    }

    private void saveAndSend(String key, Object value) {
        // A value equal to the stored one, or to the default when nothing is stored, is neither
        // saved nor sent; the type must match too, so an Integer never equals a stored Long.
        if (value.equals(getStoredValue(key))) {
            return;
        }
        Log.d(TAG, "saveAndSend: " + key + " = " + value);
        PreferencesUtil.savePrefs(appContext, key, value);
        Sender.sendData(appContext, key, value);
    }

    /**
     * Saves all the values and sends them to the watch in one DataMap.
     */
    private void saveAndSendAll(Map<String, Object> values) {
        // Each entry is saved and put into the DataMap by its own type through TypeUtil, and the
        // map is sent only once, after the loop.
        DataMap dataMap = new DataMap();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            PreferencesUtil.savePrefs(appContext, entry.getKey(), entry.getValue());
            TypeUtil.saveObject(dataMap, entry.getKey(), entry.getValue());
        }
        Sender.sendDataMap(appContext, dataMap);
    }

    private Object getStoredValue(String key) {
        return PreferencesUtil.getPrefs(appContext, key, getDefaultValue(key));
    }

    /**
     * The entry of the stored value, else of the default, else the first entry.
     */
    private int getStoredPosition(String key, Object[] values) {
        // For example, with values ["A", "B"], a stored "C" matches nothing, so the default is
        // searched next; a default "B" gives 1, and no match at all gives 0.
        Object stored = getStoredValue(key);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(stored)) {
                return i;
            }
        }
        Object defaultValue = getDefaultValue(key);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(defaultValue)) {
                return i;
            }
        }
        return 0;
    }

    private static Object getDefaultValue(String key) {
        // The first constants class whose default map holds the key supplies the default; an
        // unknown key gives null.
        for (CommonConstants constants : ConstantsDataUtil.getAllConstants()) {
            if (constants.getDefaultValueMap().containsKey(key)) {
                return constants.getDefaultValue(key);
            }
        }
        return null;
    }

    /**
     * Names are listed in declaration order, so a spinner over an enum stores the constant's name
     * at that constant's ordinal position.
     */
    private static Object[] names(Enum<?>[] values) {
        Object[] names = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }

    private void openStore(String uri) {
        // Without an app that can open the store link, the failure is only logged and nothing is
        // shown to the user.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openStore: no store app for " + uri, e);
        }
    }
}

/*
 * Connects a MainFragment to the views of its inflated layout. The constructor looks up each
 * required view by ID, casts it and stores it in the fragment's field. For clickable views it also
 * installs a debouncing listener that forwards the tap to a no-argument fragment method. Views
 * with a listener are also kept in this class's own fields, since three of them (reset, weather
 * update, more watches) have no fragment field at all. unbind reverses all of this in one pass and
 * may run only once per binding; a second call throws.
 */
package watch.richface.androidwear.novus.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.novus.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every view reference through a single
 * unbind call.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being populated; unbind sets it to null, which is also how a repeated unbind is
   * detected.
   */
  private MainFragment target;

  /**
   * Each of these holds a view on which the constructor set a click listener, so unbind can remove
   * that listener later; they are needed even where the fragment has its own field for the same
   * view.
   */
  private View btnPremium1View;
  private View btnPremium2View;
  private View btnPremium3View;
  private View btnPremium4View;
  private View btnGoogleFitSyncView;
  private View btnRemoteInstallView;
  private View locationView;
  private View googleFitView;
  private View btnResetDefaultOptionsView;
  private View btnWeatherUpdateView;
  private View btnMoreWatchesView;

  /**
   * source must be the root containing every ID used below, since all lookups search within it; a
   * missing ID aborts binding with an exception before the remaining fields are set.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field cast and a click listener.
    View view;
    // findRequiredViewAsType throws with a message that includes the quoted description if the ID
    // is absent or the view is not a NestedScrollView, so a layout mismatch surfaces here rather
    // than as a later null.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.textColorBtn = Utils.findRequiredViewAsType(source, R.id.textColor, "field 'textColorBtn'", CircleButton.class);
    target.textColorAmbientBtn = Utils.findRequiredViewAsType(source, R.id.textColorAmbient, "field 'textColorAmbientBtn'", CircleButton.class);
    target.hourVibrate = Utils.findRequiredViewAsType(source, R.id.vibrateOption, "field 'hourVibrate'", Switch.class);
    // Found once as a plain View so the same object can be both cast into the Button field and
    // kept in btnPremium1View for unbinding.
    view = Utils.findRequiredView(source, R.id.btnPremium1, "field 'btnPremium1' and method 'buyPremium'");
    target.btnPremium1 = Utils.castView(view, R.id.btnPremium1, "field 'btnPremium1'", Button.class);
    btnPremium1View = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap on a
    // purchase button does not start buyPremium twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyPremium();
      }
    });
    // All four premium buttons route to the same buyPremium method, and nothing passed to it tells
    // which button was pressed.
    view = Utils.findRequiredView(source, R.id.btnPremium2, "field 'btnPremium2' and method 'buyPremium'");
    target.btnPremium2 = Utils.castView(view, R.id.btnPremium2, "field 'btnPremium2'", Button.class);
    btnPremium2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyPremium();
      }
    });
    // The third and fourth premium buttons repeat the pattern exactly; adding another means a new
    // field here and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.btnPremium3, "field 'btnPremium3' and method 'buyPremium'");
    target.btnPremium3 = Utils.castView(view, R.id.btnPremium3, "field 'btnPremium3'", Button.class);
    btnPremium3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPremium4, "field 'btnPremium4' and method 'buyPremium'");
    target.btnPremium4 = Utils.castView(view, R.id.btnPremium4, "field 'btnPremium4'", Button.class);
    btnPremium4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync' and method 'googleFitSyncData'");
    target.btnGoogleFitSync = Utils.castView(view, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync'", Button.class);
    btnGoogleFitSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.googleFitSyncData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRemoteInstall, "field 'btnRemoteInstall' and method 'sendRemoteInstallRequest'");
    target.btnRemoteInstall = Utils.castView(view, R.id.btnRemoteInstall, "field 'btnRemoteInstall'", Button.class);
    btnRemoteInstallView = view;
    // The listener captures the final target parameter, not this.target, so it keeps calling the
    // fragment even after unbind nulls the field, until unbind also removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendRemoteInstallRequest();
      }
    });
    // Spinners and switches from here on are bound by field only; this class attaches no listeners
    // to them, and unbind only clears their fields.
    target.complicationTopSpinner = Utils.findRequiredViewAsType(source, R.id.complicationTopSpinner, "field 'complicationTopSpinner'", Spinner.class);
    target.complicationRightSpinner = Utils.findRequiredViewAsType(source, R.id.complicationRightSpinner, "field 'complicationRightSpinner'", Spinner.class);
    target.complicationBottomSpinner = Utils.findRequiredViewAsType(source, R.id.complicationBottomSpinner, "field 'complicationBottomSpinner'", Spinner.class);
    target.complicationLeftSpinner = Utils.findRequiredViewAsType(source, R.id.complicationLeftSpinner, "field 'complicationLeftSpinner'", Spinner.class);
    target.backgroundInteractiveColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundInteractiveColorSpinner, "field 'backgroundInteractiveColorSpinner'", Spinner.class);
    target.backgroundAmbientColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundAmbientColorSpinner, "field 'backgroundAmbientColorSpinner'", Spinner.class);
    target.backgroundTypeSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundTypeSpinner, "field 'backgroundTypeSpinner'", Spinner.class);
    target.weatherUnitSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUnitSpinner, "field 'weatherUnitSpinner'", Spinner.class);
    target.weatherUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUpdateTimeSpinner, "field 'weatherUpdateTimeSpinner'", Spinner.class);
    target.weatherProviderSpinner = Utils.findRequiredViewAsType(source, R.id.weatherProviderSpinner, "field 'weatherProviderSpinner'", Spinner.class);
    target.screenTimesSpinner = Utils.findRequiredViewAsType(source, R.id.screenTimeSpinner, "field 'screenTimesSpinner'", Spinner.class);
    target.fitUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitUpdateTimeSpinner, "field 'fitUpdateTimeSpinner'", Spinner.class);
    target.fitDistanceUnitSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitDistanceUnitSpinner, "field 'fitDistanceUnitSpinner'", Spinner.class);
    target.digital24FormatClock = Utils.findRequiredViewAsType(source, R.id.use24HourFormat, "field 'digital24FormatClock'", Switch.class);
    // colorOnTap is bound to the usePresetColors switch; here as elsewhere, the resource ID, not
    // the field name, selects the view.
    target.colorOnTap = Utils.findRequiredViewAsType(source, R.id.usePresetColors, "field 'colorOnTap'", Switch.class);
    target.fullAmbient = Utils.findRequiredViewAsType(source, R.id.fullAmbient, "field 'fullAmbient'", Switch.class);
    target.useAnimation = Utils.findRequiredViewAsType(source, R.id.useAnimation, "field 'useAnimation'", Switch.class);
    target.useTapIndicator = Utils.findRequiredViewAsType(source, R.id.useTapIndicator, "field 'useTapIndicator'", Switch.class);
    target.translucentCard = Utils.findRequiredViewAsType(source, R.id.displayTransparentPeek, "field 'translucentCard'", Switch.class);
    target.smallPeekCard = Utils.findRequiredViewAsType(source, R.id.smallPeekCard, "field 'smallPeekCard'", Switch.class);
    target.mLeadingZero = Utils.findRequiredViewAsType(source, R.id.leadingZero, "field 'mLeadingZero'", Switch.class);
    target.enableNotification = Utils.findRequiredViewAsType(source, R.id.enableNotification, "field 'enableNotification'", Switch.class);
    target.smoothSeconds = Utils.findRequiredViewAsType(source, R.id.smoothSeconds, "field 'smoothSeconds'", Switch.class);
    target.showHands = Utils.findRequiredViewAsType(source, R.id.showHands, "field 'showHands'", Switch.class);
    target.lastUpdateWeatherTime = Utils.findRequiredViewAsType(source, R.id.lastUpdateWeatherTime, "field 'lastUpdateWeatherTime'", TextView.class);
    // The location label is a TextView that also acts as a button: taps open
    // showFindLocationDialog, and the view is stored in locationView for unbinding.
    view = Utils.findRequiredView(source, R.id.textViewLocation, "field 'locationTextView' and method 'showFindLocationDialog'");
    target.locationTextView = Utils.castView(view, R.id.textViewLocation, "field 'locationTextView'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFindLocationDialog();
      }
    });
    // The Google Fit label likewise forwards taps to showGoogleFit.
    view = Utils.findRequiredView(source, R.id.textViewGoogleFit, "field 'googleFitTextView' and method 'showGoogleFit'");
    target.googleFitTextView = Utils.castView(view, R.id.textViewGoogleFit, "field 'googleFitTextView'", TextView.class);
    googleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showGoogleFit();
      }
    });
    target.googleFitDistanceLblTextView = Utils.findRequiredViewAsType(source, R.id.goalDistanceValueLbl, "field 'googleFitDistanceLblTextView'", TextView.class);
    target.recyclerViewMarketing = Utils.findRequiredViewAsType(source, R.id.recyclerView_marketing, "field 'recyclerViewMarketing'", RecyclerView.class);
    // The six goal inputs are bound as EditText fields only; nothing in this class reads or checks
    // their text.
    target.goalSteps = Utils.findRequiredViewAsType(source, R.id.goalSteps, "field 'goalSteps'", EditText.class);
    target.goalWalking = Utils.findRequiredViewAsType(source, R.id.goalWalking, "field 'goalWalking'", EditText.class);
    target.goalRunning = Utils.findRequiredViewAsType(source, R.id.goalRunning, "field 'goalRunning'", EditText.class);
    target.goalBiking = Utils.findRequiredViewAsType(source, R.id.goalBiking, "field 'goalBiking'", EditText.class);
    target.goalDistance = Utils.findRequiredViewAsType(source, R.id.goalDistance, "field 'goalDistance'", EditText.class);
    target.goalCalories = Utils.findRequiredViewAsType(source, R.id.goalCalories, "field 'goalCalories'", EditText.class);
    // This button has no fragment field because the description names only a method, so afterwards
    // the view is reachable solely through this binding's own field; the same holds for the two
    // buttons below.
    view = Utils.findRequiredView(source, R.id.btnResetDefaultOptions, "method 'showResetDataDialog'");
    btnResetDefaultOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showResetDataDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWeatherUpdate, "method 'updateWeatherNow'");
    btnWeatherUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateWeatherNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMoreWatches, "method 'onClickMore'");
    btnMoreWatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMore();
      }
    });
  }

  /**
   * Reverses the constructor so that neither the fragment nor the views keep references to each
   * other.
   */
  @Override
  public void unbind() {
    // Copied to a local so the instance field can be cleared first while the fragment stays
    // reachable for the work below.
    MainFragment target = this.target;
    // A second unbind throws this explicit error rather than failing on a null fragment further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field the constructor set releases the views from the fragment; any fragment
    // code that reads these fields after unbind sees null.
    target.nestedScrollView = null;
    target.textColorBtn = null;
    target.textColorAmbientBtn = null;
    target.hourVibrate = null;
    target.btnPremium1 = null;
    target.btnPremium2 = null;
    target.btnPremium3 = null;
    target.btnPremium4 = null;
    target.btnGoogleFitSync = null;
    target.btnRemoteInstall = null;
    target.complicationTopSpinner = null;
    target.complicationRightSpinner = null;
    target.complicationBottomSpinner = null;
    target.complicationLeftSpinner = null;
    target.backgroundInteractiveColorSpinner = null;
    target.backgroundAmbientColorSpinner = null;
    target.backgroundTypeSpinner = null;
    target.weatherUnitSpinner = null;
    target.weatherUpdateTimeSpinner = null;
    target.weatherProviderSpinner = null;
    target.screenTimesSpinner = null;
    target.fitUpdateTimeSpinner = null;
    target.fitDistanceUnitSpinner = null;
    target.digital24FormatClock = null;
    target.colorOnTap = null;
    target.fullAmbient = null;
    target.useAnimation = null;
    target.useTapIndicator = null;
    target.translucentCard = null;
    target.smallPeekCard = null;
    target.mLeadingZero = null;
    target.enableNotification = null;
    target.smoothSeconds = null;
    target.showHands = null;
    target.lastUpdateWeatherTime = null;
    target.locationTextView = null;
    target.googleFitTextView = null;
    target.googleFitDistanceLblTextView = null;
    target.recyclerViewMarketing = null;
    target.goalSteps = null;
    target.goalWalking = null;
    target.goalRunning = null;
    target.goalBiking = null;
    target.goalDistance = null;
    target.goalCalories = null;

    // Each listener captures the fragment, so each must be detached, or a surviving view would
    // keep the fragment reachable and could still call its methods; the view fields are then
    // dropped too.
    btnPremium1View.setOnClickListener(null);
    btnPremium1View = null;
    btnPremium2View.setOnClickListener(null);
    btnPremium2View = null;
    btnPremium3View.setOnClickListener(null);
    btnPremium3View = null;
    btnPremium4View.setOnClickListener(null);
    btnPremium4View = null;
    btnGoogleFitSyncView.setOnClickListener(null);
    btnGoogleFitSyncView = null;
    btnRemoteInstallView.setOnClickListener(null);
    btnRemoteInstallView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    googleFitView.setOnClickListener(null);
    googleFitView = null;
    btnResetDefaultOptionsView.setOnClickListener(null);
    btnResetDefaultOptionsView = null;
    btnWeatherUpdateView.setOnClickListener(null);
    btnWeatherUpdateView = null;
    btnMoreWatchesView.setOnClickListener(null);
    btnMoreWatchesView = null;
  }
}

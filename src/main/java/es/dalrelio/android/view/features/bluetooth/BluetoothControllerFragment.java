/*
 * Shows the state of a charging terminal reached over Bluetooth and forwards the user's start,
 * stop, delay and card actions to the injected presenter. The presenter pushes a
 * BluetoothControllerViewState through viewState. That method stores the state and redraws on the
 * UI thread through modifyStateView. The selected tab (instant or programmed) decides which
 * containers show, and the integer stateTerminal picks one styling helper for colours, texts,
 * image, buttons and animation. The stored state is shared by every show/hide helper, and a
 * Handler loop refreshes the delay countdown while state 8 is drawn. setupViews must run first,
 * since it builds the dialog and the tabs that the other methods read.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import es.dalrelio.android.BaseIbilFragment;
import es.dalrelio.android.R;
import es.dalrelio.android.helpers.TimeHelper;
import es.dalrelio.android.helpers.TutorialHelper;
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsActivity;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BluetoothControllerFragment extends BaseIbilFragment<BluetoothControllerPresenter> implements BluetoothControllerInterface {

    @BindView(R.id.lottie_view) LottieAnimationView lottieAnimationView;
    @BindView(R.id.instant_container) LinearLayout instantContainer;
    @BindView(R.id.main_copntainer) ConstraintLayout mainContainer;
    @BindView(R.id.period_tabs) TabLayout tabLayout;
    @BindView(R.id.start_stop_button) AppCompatTextView startStopButton;
    @BindView(R.id.delay_container) LinearLayout delayContainer;
    @BindView(R.id.delay_info_container) LinearLayout delayInfoContainer;
    @BindView(R.id.terminal_state_description) AppCompatTextView terminalStateDescription;
    @BindView(R.id.terminal_state_text) AppCompatTextView terminalStateText;
    @BindView(R.id.terminal_image_view) AppCompatImageView terminalImageView;
    @BindView(R.id.terminal_energy_text) AppCompatTextView terminalEnergyText;
    @BindView(R.id.terminal_power_text) AppCompatTextView terminalPowerText;
    @BindView(R.id.terminal_charging_duration_text) AppCompatTextView terminalChargingDurationText;
    @BindView(R.id.terminal_delay_time_left) AppCompatTextView terminalDelayTimeLeft;
    @BindView(R.id.delay_time_text) AppCompatTextView delayTimeText;
    @BindView(R.id.number_terminal_text) AppCompatTextView numberTerminalText;
    @BindView(R.id.delay_button) AppCompatTextView delayButton;
    /**
     * Created in setupViews; showLoading calls it without a null check, so it must exist before
     * any loading call.
     */
    ProgressDialog progressDialog;
    /**
     * Last state pushed by the presenter; it is null until the first viewState call, and each
     * show/hide helper treats null as either leaving its view unchanged or hiding it.
     */
    BluetoothControllerViewState bluetoothControllerViewState;
    /**
     * Copy of the state's delayTime taken in delayConnectorState; delayRunnable reads this copy on
     * every tick.
     */
    private long delayTime;
    /**
     * Receives the 24-hour picker result opened by clickDelayContainer and hands the raw hour and
     * minute straight to the presenter.
     */
    private TimePickerDialog.OnTimeSetListener onTimeChanged = (view, hourOfDay, minute) -> getPresenter().delayTimeSet(hourOfDay, minute);
    /**
     * Only selection matters: each tab's tag is its string resource id, set in setViewpager, and
     * it is unboxed to pick the layout branch in modifyStateView. Reselecting or leaving a tab
     * does nothing.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            modifyStateView((int) tab.getTag());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public BluetoothControllerPresenter getPresenter() {
        return presenter;
    }

    /**
     * getPresenter returns this field, so every call through getPresenter needs the injection to
     * have happened first.
     */
    @Inject
    BluetoothControllerPresenter presenter;

    /**
     * Order matters: the tabs must exist before showSelectTab and showTutorial, because the
     * tutorial targets the tab views and later redraws read the selected tab's tag.
     */
    public void setupViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.bluetooth_loading_title);
        progressDialog.setMessage(getString(R.string.bluetooth_loading_description));

        setViewpager();
        // Starts on the instant layout; with no view state yet, the stop button is the only
        // control here left visible, and the state-dependent containers stay hidden.
        showSelectTab(R.string.instant);
        // Hands the view to the presenter only after the tabs and dialog are built, so anything
        // the presenter calls back on finds them ready.
        getPresenter().inject(this);
        // Only when already visible; otherwise setUserVisibleHint shows the tutorial once the
        // fragment becomes visible.
        if (getUserVisibleHint()){
            showTutorial(false);
        }
        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        // A very large repeat count keeps the loop animations running for as long as a state shows
        // them.
        lottieAnimationView.setRepeatCount(99999);
    }

    /**
     * The tab strip is the first child of the TabLayout, and its two children are the tab views
     * built in setViewpager, so both tabs must be added first. forceShow is passed through
     * unchanged to the helper.
     */
    void showTutorial(boolean forceShow){
        TutorialHelper.INSTANCE.showBluetoothMainControllerShowCase(getActivity(), ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0),
                ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1), forceShow);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views are bound; the null check skips the tutorial then,
        // and setupViews shows it instead.
        if (isVisibleToUser && tabLayout != null){
            showTutorial(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop so the runnable no longer reposts itself after the fragment is
        // destroyed.
        timeHandler.removeCallbacks(delayRunnable);

    }

    @OnClick(R.id.delay_container)
    public void clickDelayContainer() {
        // The picker opens preset to the current local time in 24-hour format, and the choice
        // reaches the presenter through onTimeChanged.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog timePicker = new TimePickerDialog(getContext(), onTimeChanged, hour, minute, true);
        timePicker.setTitle("Select Time");
        timePicker.show();
    }

    @OnClick(R.id.start_stop_button)
    public void stopButtonClicked() {
        getPresenter().startStopButtonClicked();
    }

    @OnClick(R.id.delay_button)
    public void delayButtonClicked() {
        getPresenter().delayButtonClicked();
    }

    /**
     * Makes the same presenter call as stopButtonClicked, so the delay screen's button and the
     * main button act alike.
     */
    @OnClick(R.id.start_stop_button_delay)
    public void startButtonDelayClicked() {
        getPresenter().startStopButtonClicked();
    }

    /**
     * Each tab's tag is its string resource id; modifyStateView and chargeButtonState cast the tag
     * back to int and switch on those ids, so a new tab needs its own tag and a matching case. Tab
     * 0 is instant and tab 1 programmed, the order showTutorial expects.
     */
    private void setViewpager() {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.instant);
        tab.setTag(R.string.instant);
        tabLayout.addTab(tab);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(R.string.programed);
        tab2.setTag(R.string.programed);
        tabLayout.addTab(tab2);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Sets the layout for a tab without restyling for the terminal state; modifyStateView does the
     * same visibility work and then applies the state styling. Any other tag only hides the two
     * delay containers.
     */
    protected void showSelectTab(int tabTag) {
        delayContainer.setVisibility(View.GONE);
        delayInfoContainer.setVisibility(View.GONE);
        switch (tabTag) {
            case R.string.instant:
                showHideInstantContainer();
                showHideDelayInfoContainer();
                showHideStopButton(true);
                hideDelayButton();
                break;
            case R.string.programed:
                showHideDelayContainer();
                showHideDelayInfoContainer();
                showHideInstantContainer();
                showHideDelayButton();
                showHideStopButton(false);
                break;
        }
    }

    private void hideDelayButton() {
        delayButton.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its space in the layout when hidden.
     */
    private void showHideStopButton(boolean show) {
        if (show) {
            startStopButton.setVisibility(View.VISIBLE);
        } else {
            startStopButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showHideDelayInfoContainer() {
        // The delay info area shows only while state 8 is stored; a null state hides it.
        if (bluetoothControllerViewState != null && bluetoothControllerViewState.stateTerminal == 8) {
            delayInfoContainer.setVisibility(View.VISIBLE);
        } else {
            delayInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * States 0 and 1 show the delay picker container, plus the delay button once a delay greater
     * than zero is stored; other states hide both. A null state leaves both as they are.
     */
    private void showHideDelayButton() {
        if (bluetoothControllerViewState != null) {
            switch (bluetoothControllerViewState.stateTerminal) {
                case 0:
                case 1:
                    delayContainer.setVisibility(View.VISIBLE);
                    if (bluetoothControllerViewState.delayTime > 0) {
                        delayButton.setVisibility(View.VISIBLE);
                    } else {
                        delayButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    delayContainer.setVisibility(View.GONE);
                    delayButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fills the delay picker for states 0 and 1. A stored delay shows as a wall-clock time with an
     * edit icon on black, and zero shows the select-hour prompt in grey. Other states hide the
     * container, and null changes nothing.
     */
    private void showHideDelayText() {
        if (bluetoothControllerViewState != null) {
            switch (bluetoothControllerViewState.stateTerminal) {
                case 0:
                case 1:
                    delayContainer.setVisibility(View.VISIBLE);
                    DateTimeZone timeZone = DateTimeZone.UTC;
                    if (bluetoothControllerViewState.delayTime != 0) {

                        // delayTime is read as seconds: it becomes milliseconds, the default
                        // zone's offset for the current instant is added, and the result is
                        // printed in UTC, giving local wall-clock time. Example: delayTime 3600
                        // with a +2h offset gives 3,600,000 + 7,200,000 = 10,800,000 ms, printed
                        // as 03:00.
                        DateTimeZone tZone = DateTimeZone.getDefault();
                        int offset = tZone.getOffset(new DateTime());
                        DateTime originalTimestamp = new DateTime(bluetoothControllerViewState.delayTime * 1000 + offset);
                        DateTime dateTime = originalTimestamp.withZone(timeZone);
                        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");
                        delayContainer.setBackgroundColor(getResources().getColor(R.color.black));

                        delayTimeText.setText(fmt.print(dateTime));
                        delayTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_edit), null);
                        delayTimeText.setTextColor(getResources().getColor(R.color.white_two));
                    } else {

                        delayContainer.setBackground(getResources().getDrawable(R.drawable.bluetooth_delay_button));
                        delayTimeText.setText(R.string.select_hour);
                        delayTimeText.setTextColor(getResources().getColor(R.color.grey_light));
                        delayTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    break;
                default:
                    delayContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * States 0 and 1 refresh the button and text, then force the container visible; other states
     * hide it. Null leaves it as it was, which after the reset in modifyStateView means hidden.
     */
    private void showHideDelayContainer() {
        if (bluetoothControllerViewState != null) {
            switch (bluetoothControllerViewState.stateTerminal) {
                case 0:
                case 1:
                    showHideDelayButton();
                    showHideDelayText();
                    delayContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    delayContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * States 3, 4, 5, 6 and 9 show the instant data area. Any other state, or null, makes it
     * INVISIBLE and keeps its space. The visibility check skips a redundant set when the area is
     * already shown.
     */
    private void showHideInstantContainer() {
        if (bluetoothControllerViewState != null) {
            switch (bluetoothControllerViewState.stateTerminal) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                    if (instantContainer.getVisibility() != View.VISIBLE) {
                        instantContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    instantContainer.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            instantContainer.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the presenter, including the card choice started in
        // launchCardSelector.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null state is ignored and the previous one kept. Otherwise the state is stored and any
     * pending countdown tick is removed at once, while the redraw is posted to the UI thread.
     * Removing the tick here keeps at most one countdown chain alive, since delayConnectorState
     * starts a new one each time state 8 is drawn.
     */
    @Override
    public void viewState(BluetoothControllerViewState viewState) {
        if (viewState == null) {
            return;
        }
        bluetoothControllerViewState = viewState;
        if (timeHandler != null) {
            timeHandler.removeCallbacks(delayRunnable);
        }
        getActivity().runOnUiThread(() -> {
            // The views may be unbound by the time the posted work runs, and the redraw is skipped
            // then.
            if (tabLayout == null) {
                return;
            }
            // Redraws for whichever tab is selected, using the resource-id tag stored on that tab.
            modifyStateView((int) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag());
        });
    }

    /**
     * Resets both delay containers to GONE first, so each helper only turns on what its tab and
     * state allow; the per-state helper then overrides texts, colours, buttons and animation.
     */
    private void modifyStateView(int tabTag) {
        delayContainer.setVisibility(View.GONE);
        delayInfoContainer.setVisibility(View.GONE);
        switch (tabTag) {
            case R.string.instant:
                showHideInstantContainer();
                showHideDelayInfoContainer();
                hideDelayButton();
                showHideStopButton(true);
                break;
            case R.string.programed:
                showHideDelayContainer();
                showHideDelayInfoContainer();
                showHideInstantContainer();
                showHideDelayButton();
                showHideStopButton(false);
                break;
        }
        // State mapping: 0-1 charge button, 2 cancel, 3-4 stop, 5-6 no button, 8 delay countdown,
        // 9 summary, 10 rejected, 20 error. Any other value, such as 7, keeps whatever styling the
        // earlier state left.
        if (bluetoothControllerViewState != null) {
            showNumberTerminal(bluetoothControllerViewState.numberTerminal);
            updateInstantData();
            switch (bluetoothControllerViewState.stateTerminal) {
                case 0:
                case 1:
                    chargeButtonState(bluetoothControllerViewState.stateTerminal);
                    break;
                case 2:
                    cancelButtonState(bluetoothControllerViewState.stateTerminal);
                    break;
                case 3:
                case 4:
                    stopButtonState(bluetoothControllerViewState.stateTerminal);
                    break;
                case 5:
                case 6:
                    noButtonState(bluetoothControllerViewState.stateTerminal);
                    break;
                case 8:
                    delayButtonState(bluetoothControllerViewState.stateTerminal);
                    break;
                case 9:
                    showViewStatusState(bluetoothControllerViewState.stateTerminal);
                    break;
                case 10:
                    showRejectedStatusState();
                    break;
                case 20:
                    showError(bluetoothControllerViewState.idTextError);
                    break;
            }
        }
    }


    /**
     * Rewrites the countdown text from the delayTime copy and reposts itself every 700 ms, so it
     * runs until viewState or onDestroy removes it from timeHandler.
     */
    private Runnable delayRunnable = new Runnable() {
        public void run() {
            terminalDelayTimeLeft.setText(TimeHelper.convertDelayTimeToSecondsUTC(delayTime));
            timeHandler.postDelayed(delayRunnable, 700);
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment; delayRunnable updates a
     * view, so that must be the main thread.
     */
    Handler timeHandler = new Handler(Looper.myLooper());

    /**
     * Shows a time string prepared by the presenter directly in the delay picker; a later redraw
     * through showHideDelayText replaces it.
     */
    @Override
    public void setTimeDelayed(String time) {
        delayTimeText.setText(time);
    }

    /**
     * Limits the card screen to RFID cards of the LINK and MASTER types and opens it outside edit
     * mode. Its result comes back through onActivityResult under CARD_BLUETOOTH_RESULT.
     */
    @Override
    public void launchCardSelector() {
        ArrayList<CardsModel.TypeIbilCard> listCards = new ArrayList<>();
        listCards.add(CardsModel.TypeIbilCard.LINK);
        listCards.add(CardsModel.TypeIbilCard.MASTER);

        Intent intent = new Intent(getContext(), IbilCardsActivity.class);
        intent.putExtra("OnlyRFID", true);
        intent.putExtra("EditMode", false);
        intent.putExtra("rfidTypeCard", listCards);

        startActivityForResult(intent, BluetoothHelper.CARD_BLUETOOTH_RESULT);
    }

    /**
     * Relies on setupViews having created progressDialog.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * States 0 and 1: on the instant tab the start button shows with the primary border, white
     * text and the load label; on the programmed tab it is hidden. Then state 0 gets the available
     * look and state 1 the vehicle-connected look.
     */
    private void chargeButtonState(int state) {
        switch ((int) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag()) {
            case R.string.instant:
                startStopButton.setVisibility(View.VISIBLE);
                startStopButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.primary_button_border));
                startStopButton.setText(R.string.load);
                startStopButton.setTextColor(getResources().getColor(android.R.color.white));
                break;
            case R.string.programed:
                startStopButton.setVisibility(View.INVISIBLE);
                break;
        }
        switch (state) {
            case 0:
                vechicleAvaiableState();
                break;
            case 1:
                vehicleConnectedState();
                break;
        }
    }

    /**
     * Both numbers are shown as plain String.valueOf output, with no units or rounding.
     */
    private void updateInstantData() {
        terminalPowerText.setText(String.valueOf(bluetoothControllerViewState.power));
        terminalEnergyText.setText(String.valueOf(bluetoothControllerViewState.energy));
    }

    private void vehicleConnectedState() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ibil_green_10));
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        terminalImageView.setImageResource(R.drawable.ic_terminal_green);
        terminalStateText.setText(R.string.vehicle_connected);
        terminalStateDescription.setText(R.string.vehicle_connected_description);
    }

    /**
     * State 10: hides the animation and both buttons and shows the rejected-card text on charcoal,
     * with an empty description.
     */
    private void showRejectedStatusState() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        startStopButton.setVisibility(View.GONE);
        delayButton.setVisibility(View.GONE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.charcoal_grey));
        terminalStateText.setText(R.string.card_rejected);
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        terminalImageView.setImageResource(R.drawable.ic_terminal_black);
        terminalStateDescription.setText("");
    }

    private void vechicleAvaiableState() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ibil_green_10));
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        terminalImageView.setImageResource(R.drawable.ic_terminal_green);
        terminalStateText.setText(R.string.avaiable);
        terminalStateDescription.setText(R.string.avaiable_description);
    }

    /**
     * States 3 and 4 show a borderless grey stop button. State 3 adds the blue waiting animation,
     * and state 4 the static charging look.
     */
    private void stopButtonState(int state) {
        startStopButton.setVisibility(View.VISIBLE);
        startStopButton.setBackground(null);
        startStopButton.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light));
        startStopButton.setText(R.string.stop);

        switch (state) {
            case 3:
                vehicleConnectAndWaitState();
                break;
            case 4:
                vechicleChargingState();
                break;
        }
    }

    /**
     * State 9: the charge summary on grey, with the animation and both buttons hidden.
     */
    private void showViewStatusState(int state) {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        startStopButton.setVisibility(View.GONE);
        delayButton.setVisibility(View.GONE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_grey));
        terminalStateText.setText(R.string.charge_summary);
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light));
        terminalImageView.setImageResource(R.drawable.ic_terminal_black);
        terminalStateDescription.setText("");
    }

    /**
     * Plays the blue loop, which the large repeat count set in setupViews keeps going.
     */
    private void vehicleConnectAndWaitState() {
        lottieAnimationView.setAnimation(R.raw.loop_blue);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setVisibility(View.VISIBLE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_sky_blue_10));
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        terminalImageView.setImageResource(R.drawable.ic_terminal_blue);
        terminalStateText.setText(R.string.waiting_vehicle);
        terminalStateDescription.setText(R.string.waiting_vehicle_description);
    }

    private void vechicleChargingState() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_sky_blue_10));
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        terminalImageView.setImageResource(R.drawable.ic_terminal_blue);
        terminalStateText.setText(R.string.charging);
        terminalStateDescription.setText("");
    }

    /**
     * State 8: hides the start button and the animation, recomputes the delay container (hidden
     * for this state), then starts the countdown.
     */
    private void delayButtonState(int state) {
        startStopButton.setVisibility(View.GONE);
        startStopButton.setBackground(null);
        startStopButton.setText("");
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationView.cancelAnimation();

        showHideDelayContainer();
        switch (state) {

            case 8:
                delayConnectorState();
                break;
        }
    }

    /**
     * The animation view is made visible with its animation cancelled, and the state text keeps
     * its previous string, changing only colour. The first tick comes after 1000 ms and later ones
     * every 700 ms.
     */
    private void delayConnectorState() {
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_alpha));
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.VISIBLE);
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        terminalImageView.setImageResource(R.drawable.ic_terminal_black_no_border);

        // Copies the delay here, so each tick uses this value and does not read the state object
        // again.
        delayTime = this.bluetoothControllerViewState.delayTime;
        timeHandler.postDelayed(delayRunnable, 1000);
    }

    /**
     * State 2: the button is hidden but keeps its space, then the yellow insert-connector look is
     * applied.
     */
    private void cancelButtonState(int state) {
        startStopButton.setVisibility(View.INVISIBLE);
        startStopButton.setBackground(null);
        switch (state) {
            case 2:
                insertConnectorState();
                break;
        }
    }

    private void insertConnectorState() {
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ibil_yellow_hyper_light));
        lottieAnimationView.setAnimation(R.raw.loop_yellow);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setVisibility(View.VISIBLE);
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
        terminalImageView.setImageResource(R.drawable.ic_connector_yellow);
        terminalStateText.setText(R.string.insert_connector);
        terminalStateDescription.setText(R.string.insert_connector_description);
    }

    /**
     * State 5, reached through noButtonState: a static grey closing-session look with no
     * animation.
     */
    private void closingConnectionState() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_grey));
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
        terminalImageView.setImageResource(R.drawable.ic_terminal_yellow);
        terminalImageView.setImageResource(R.drawable.ic_terminal_yellow);
        terminalStateText.setText(R.string.closing_session);
        terminalStateDescription.setText("");
    }

    /**
     * State 6, reached through noButtonState: the yellow loop with the extract-connector texts.
     */
    private void extractConnectorState() {
        lottieAnimationView.setAnimation(R.raw.loop_yellow);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setVisibility(View.VISIBLE);
        mainContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ibil_yellow_hyper_light));
        terminalStateText.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
        terminalImageView.setImageResource(R.drawable.ic_connector_yellow);
        terminalStateText.setText(R.string.extract_connector);
        terminalStateDescription.setText(R.string.extract_connector_description);
    }

    /**
     * States 5 and 6 have no active button: it is hidden but keeps its space, and its background
     * and text are cleared.
     */
    private void noButtonState(int state) {
        startStopButton.setVisibility(View.INVISIBLE);
        startStopButton.setBackground(null);
        startStopButton.setText("");
        switch (state) {
            case 5:
                closingConnectionState();
                break;
            case 6:
                extractConnectorState();
                break;
        }
    }

    private void showNumberTerminal(String numberTerminal) {
        numberTerminalText.setText(numberTerminal);
    }

    /**
     * State 20: hands off to the base fragment's onError with an empty message and a null second
     * argument.
     */
    private void showError(int error) {
        onError("", null);
    }


}

/*
 * Drives a Bluetooth device search screen that switches between a searching state and an error
 * state. setupViews starts discovery and then registers this activity as the manager's callback,
 * so results reach onDevicesDiscovered. That method either opens the device list or shows the
 * error state. The two bottom text views act as buttons whose labels and listeners are reassigned
 * on each state change: button1Text is cancel while searching and retry after an error. The two
 * rotations are kept in fields so stopAnimation can cancel them later.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBleCallback;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager;
import es.dalrelio.android.helpers.NavigationHelper;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.Map;

public class BluetoothSearchingActivity extends AppCompatActivity implements IbilBleCallback {

    AppCompatImageView loadingCircleImage0;

    AppCompatImageView loadingCircleImage1;

    AppCompatImageView loadingCircleImage2;

    AppCompatImageView terminalImage;

    AppCompatTextView text1;

    AppCompatTextView text2;

    AppCompatTextView button1Text;

    AppCompatTextView button2Text;

    View container;

    /**
     * Drives loadingCircleImage1 at one full turn per 1000 ms.
     */
    RotateAnimation rotateAnimation;
    /**
     * Drives loadingCircleImage2 at one full turn per 2000 ms, so that circle spins half as fast
     * as the other.
     */
    RotateAnimation rotateAnimation1;

    /**
     * Assigned by the subclass before super.onCreate runs, so it is set before any view callback
     * uses it.
     */
    IbilBluetoothManager ibilBluetoothManager;

    /**
     * Must run only after the view fields are bound, because startSearching writes to them; the
     * subclass calls it at the end of onViewChanged.
     */
    public void setupViews() {
        startSearching();
        this.ibilBluetoothManager.setCallbacks(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the search begun in startSearching when the screen is destroyed, including after a
        // cancel has already stopped it.
        ibilBluetoothManager.stopDiscovery();
    }

    // ---------------------------------------------------------------------------------------------
    // Animation
    // ---------------------------------------------------------------------------------------------

    private void animate() {
        // Pivot values of 0.5 relative to self rotate the view about its own centre; 0 to 360
        // degrees with INFINITE repeats and a linear interpolator gives a constant-speed spin.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);

        rotateAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setDuration(2000);

        // setAnimation only attaches the animation to the view; the start calls below begin the
        // spin.
        this.loadingCircleImage1.setAnimation(rotateAnimation);
        this.loadingCircleImage2.setAnimation(rotateAnimation1);

        rotateAnimation.start();
        rotateAnimation1.start();

    }

    /**
     * The null checks let this run before animate has created anything; cancel halts each spin and
     * reset clears its progress.
     */
    private void stopAnimation() {
        if(rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation.reset();
        }
        if(rotateAnimation1 != null) {
            rotateAnimation1.cancel();
            rotateAnimation1.reset();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ERROR UI
    // ---------------------------------------------------------------------------------------------

    private void loadError() {
        // A null text empties the first line, leaving only the error description in text2.
        this.text1.setText(null);
        this.text2.setText(R.string.error_searching_ble_description);
        this.button2Text.setOnClickListener(exitClickListener);
        this.button2Text.setText(R.string.exit);
        this.button1Text.setOnClickListener(retryClickListener);
        this.button1Text.setText(R.string.retry);
        this.button2Text.setVisibility(View.VISIBLE);
        stopAnimation();
        this.terminalImage.setImageResource(R.drawable.ic_terminal_red);
        int red = ResourcesCompat.getColor(getResources(), R.color.red_alpha, null);
        this.container.setBackgroundColor(red);
        // SRC_IN paints the drawable's visible pixels in red while keeping its shape, so the
        // circles tint to match the background.
        this.loadingCircleImage1.getDrawable().setColorFilter(red, PorterDuff.Mode.SRC_IN);
        this.loadingCircleImage2.getDrawable().setColorFilter(red, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Also the retry path; each call restarts discovery and builds new animations through animate,
     * replacing the ones held in the fields.
     */
    private void startSearching() {
        this.ibilBluetoothManager.discovery();
        this.text1.setText(R.string.wait_momment);
        this.text2.setText(R.string.search_device);
        // The second button is hidden and has no listener while searching, so only cancel is
        // offered.
        this.button2Text.setOnClickListener(null);
        this.button2Text.setVisibility(View.GONE);
        this.button1Text.setText(R.string.cancel);
        this.button1Text.setOnClickListener(cancelClickListener);
        this.animate();
        this.terminalImage.setImageResource(R.drawable.ic_terminal_black_no_border);
        int blue = ResourcesCompat.getColor(getResources(), R.color.blue, null);
        // The background turns dark grey while the circles are tinted blue, undoing the red that
        // loadError applied.
        this.container.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.grey_dark, null));
        this.loadingCircleImage1.getDrawable().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
        this.loadingCircleImage2.getDrawable().setColorFilter(blue, PorterDuff.Mode.SRC_IN);
    }

    // ---------------------------------------------------------------------------------------------
    // LISTENERS
    // ---------------------------------------------------------------------------------------------

    private View.OnClickListener retryClickListener = view -> startSearching();

    private View.OnClickListener exitClickListener = view -> this.exit();

    private void exit() {
        this.finish();
    }

    /**
     * Stops discovery before showing the error state, so cancelling leads to the same screen as a
     * search that found nothing.
     */
    private View.OnClickListener cancelClickListener = view -> {
        ibilBluetoothManager.stopDiscovery();
        this.loadError();
    };

    // ---------------------------------------------------------------------------------------------
    // IbilBleCallback
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onDevicesDiscovered(Map<String, ? extends BluetoothDeviceWrapp> devices) {
        // An empty result is shown as the error state, not as an empty list; for example, a map
        // with two entries instead opens the list with a two-element array.
        if(devices.isEmpty()) {
            this.loadError();
        } else {
            // Only the map values are passed on, in the map's iteration order; the array is sized
            // to devices.size() so toArray fills it without allocating another.
            NavigationHelper.launchDevicesBluetooth(this, devices.values().toArray(new BluetoothDeviceWrapp[devices.size()]));
        }
    }

    @Override
    public void onBluetoothDisabled() {
        // Switching Bluetooth off closes the screen instead of showing the error state.
        this.finish();
    }

    /**
     * The remaining callbacks do nothing here; they exist only to satisfy IbilBleCallback.
     */
    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onDelayDataUpdated(String delayDataInfo) {

    }

    @Override
    public void onDeviceConnected(boolean connected) {

    }

    @Override
    public void onStatusTerminalChange(StatusTerminalBluetooth terminalStatus) {

    }

    @Override
    public void onStartSendCommands() {

    }

    @Override
    public void onTerminalInitCheckCompleted() {

    }

}

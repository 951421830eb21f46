/*
 * Screen for users without the Bluetooth role; once its view exists it loads the terminal drawable
 * into its image with Glide.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import es.dalrelio.android.R;

public class BluetoothNoRoleInfoFragment extends Fragment {

    public void setupViews() {
        ImageView imageView = getView().findViewById(R.id.imageView3);
        initEventBus();
        if (imageView != null)
            Glide.with(this).load(R.drawable.ic_terminal).into(imageView);
    }

    private void initEventBus() {
    }
}

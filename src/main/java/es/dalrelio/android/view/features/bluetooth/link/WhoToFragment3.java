/*
 * Last intro page. Its single button opens the Bluetooth search screen through NavigationHelper
 * using the hosting activity. It offers no exit button.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.NavigationHelper;

public class WhoToFragment3 extends Fragment {
    AppCompatButton nextButton;
    AppCompatTextView titleButton;

    /**
     * The host activity is not finished here, so going back from the search screen returns to this
     * page.
     */
    private View.OnClickListener onNextButtonClick = view -> NavigationHelper.lauchSearchingBluetooth(getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_whoto_fragment_3, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        nextButton = (AppCompatButton) view.findViewById(R.id.bluetooth_whoto_fragment_button_next);
        titleButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_title);
        // Only the next button is wired; the title stays as the layout defines it.
        nextButton.setOnClickListener(onNextButtonClick);
    }

}

/*
 * Second intro page inside WhoToSlideActivity. It matches the first page but has no description
 * view and uses its own layout. Next advances the host's pager and exit finishes the host.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import es.dalrelio.android.R;

public class WhoToFragment2 extends Fragment {
    AppCompatTextView nextButton;
    AppCompatTextView exitButton;
    AppCompatTextView titleButton;

    /**
     * Relies on the host being WhoToSlideActivity; another host makes this cast throw on click.
     */
    private View.OnClickListener onNextButtonClick = view -> {
        ((WhoToSlideActivity) getActivity()).next();
    };

    private View.OnClickListener onCancelButtonClick = view -> getActivity().finish();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_whoto_fragment_2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        nextButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_button_next);
        exitButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_button_exit);
        titleButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_title);
        // The title is bound but not changed; only next and exit react to clicks.
        nextButton.setOnClickListener(onNextButtonClick);
        exitButton.setOnClickListener(onCancelButtonClick);

    }

}

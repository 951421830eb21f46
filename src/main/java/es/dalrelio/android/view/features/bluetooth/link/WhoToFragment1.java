/*
 * First page of the three-page intro hosted by WhoToSlideActivity. It inflates its layout and
 * binds the title, description and two buttons. Next asks the host to move to the following page,
 * and exit finishes the host activity.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import es.dalrelio.android.R;

public class WhoToFragment1 extends Fragment {
    AppCompatTextView nextButton;
    AppCompatTextView exitButton;
    AppCompatTextView titleButton;
    AppCompatTextView descriptionButton;

    /**
     * The cast assumes the host is WhoToSlideActivity; any other host throws ClassCastException on
     * click.
     */
    private View.OnClickListener onNextButtonClick = view -> {
        ((WhoToSlideActivity) getActivity()).next();
    };

    /**
     * Finishes the whole hosting activity, not just this page.
     */
    private View.OnClickListener onCancelButtonClick = view -> getActivity().finish();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bluetooth_whoto_fragment_1, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        nextButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_button_next);
        exitButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_button_exit);
        titleButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_title);
        descriptionButton = (AppCompatTextView) view.findViewById(R.id.bluetooth_whoto_fragment_description);
        // Only the two buttons get listeners; the title and description views are bound but left
        // as the layout defines them.
        nextButton.setOnClickListener(onNextButtonClick);
        exitButton.setOnClickListener(onCancelButtonClick);

    }

}

package es.dalrelio.android.view.features.mainMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.dalrelio.android.R;

/**
 * Old filter screen: hosts FilterActivityFragment under a toolbar. FilterActivity_ calls setupViews
 * once the filter_activity layout is set.
 */
public class FilterActivity extends AppCompatActivity {

    public void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.filters);
        setSupportActionBar(toolbar);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_filter, FilterActivityFragment_.builder().build())
                .commit();
    }
}

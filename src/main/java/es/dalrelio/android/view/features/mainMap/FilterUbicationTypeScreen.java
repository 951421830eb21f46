/*
 * Shows a screen of nine location-type filter toggles whose checked states live in boolean
 * preferences, each defaulting to true. setupViews copies the stored values into the views and
 * must run after toolbar is assigned, since it installs the toolbar as the action bar. onDestroy
 * reads the views back into the same keys and posts a string event on the default EventBus so
 * listeners can reapply the filters. Leaving through the up arrow calls finish, which leads to
 * that save.
 */
package es.dalrelio.android.view.features.mainMap;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidquery.AQuery;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.repsol.movilidadelectrica.R;

import es.dalrelio.android.storage.PreferencesManagerV2;

import org.greenrobot.eventbus.EventBus;

public class FilterUbicationTypeScreen extends AppCompatActivity {
	
	/**
	 * Assigned from outside before setupViews runs, because setSupportActionBar needs it.
	 */
	Toolbar toolbar;
	
	/**
	 * Created in setupViews and reused in onDestroy, so onDestroy depends on setupViews having
	 * run.
	 */
	private AQuery mAquery;
	
	public void setupViews(){
		setSupportActionBar (toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mAquery = new AQuery(this);
		// Each row pairs a view id with a preference key, and onDestroy repeats the same pairings,
		// so changing a key in only one place loses that setting. A missing key reads as true, so
		// on first launch every type is checked.
		mAquery.id(R.id.utfs_my_terminals).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_my_terminals", true));
		mAquery.id(R.id.utfs_estacion_servicio).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_estacion_servicio", true));
		mAquery.id(R.id.utfs_supermarket).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_supermercado", true));
		mAquery.id(R.id.utfs_via_publica).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_via_publica", true));
		mAquery.id(R.id.utfs_restaurants).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_restaurantes", true));
		mAquery.id(R.id.utfs_parking).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_parking", true));
		mAquery.id(R.id.utfs_parque_tecnologico).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_parque_tecnologico", true));
		mAquery.id(R.id.utfs_taller_concesionario).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_concesionario", true));
		mAquery.id(R.id.utfs_centro_comercial).checked(PreferencesManagerV2.INSTANCE.getBoolean("com.privevia.ibil.user_filter_centro_comercial", true));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reports the class's simple name as the screen name, with a "_" suffix added for the
		// screen class.
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
		analytics.setCurrentScreen(this, FilterUbicationTypeScreen.class.getSimpleName(),
		                           FilterUbicationTypeScreen.class.getSimpleName() + "_");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// This id belongs to the up arrow enabled in setupViews; finishing here leads to
		// onDestroy, which stores the choices.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Saving on destroy rather than on each toggle means the stored filters and the event
		// reflect the final state when the screen closes.
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_my_terminals", mAquery.id(R.id.utfs_my_terminals).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_estacion_servicio", mAquery.id(R.id.utfs_estacion_servicio).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_supermercado", mAquery.id(R.id.utfs_supermarket).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_via_publica", mAquery.id(R.id.utfs_via_publica).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_restaurantes", mAquery.id(R.id.utfs_restaurants).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_parking", mAquery.id(R.id.utfs_parking).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_parque_tecnologico", mAquery.id(R.id.utfs_parque_tecnologico).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_concesionario", mAquery.id(R.id.utfs_taller_concesionario).isChecked());
		PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_centro_comercial", mAquery.id(R.id.utfs_centro_comercial).isChecked());

		// Posted after all nine writes, so a subscriber that reads the preferences sees the new
		// values.
		EventBus.getDefault().post("com.privevia.ibil.event_bus_filter_change");
	}
}

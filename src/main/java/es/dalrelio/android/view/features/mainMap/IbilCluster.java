/*
 * Wraps one emplacement and its map position as a clustering item. The marker bitmap is built once
 * in the constructor from the emplacement's icon drawable and cached for getBitmap. Title and
 * snippet are empty strings.
 */
package es.dalrelio.android.view.features.mainMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.helpers.BitMapHelper;

public class IbilCluster implements ClusterItem {

    static {
        // Set once when the class loads, so vector drawables referenced from resources can be used
        // through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Bitmap mCachedBitmap;
    private EmplacementV2 mEmplazamiento;
    private int mResourceId;

    private LatLng mPosition;
    /**
     * Public, and starts fully opaque.
     */
    public float alpha = 1.0f;
    private boolean enabled = true;
    private Context mContext;
    private Drawable drawable;

    //crear un item de cluster para meter en el mapa desde un EMPLAZAMIENTO (PLAZA *** )
    public IbilCluster(LatLng ll, EmplacementV2 emplazamiento, Context context) {
        mPosition = ll;
        mEmplazamiento = emplazamiento;
        mContext = context;
        permuteResourceIcon();
    }

    //con esto se dibujan los iconos en el mapa de los diferentes emplazamientos
    private void permuteResourceIcon() {
        // With no emplacement or no context, the bitmap stays null and getBitmap returns null.
        if ((mEmplazamiento == null) || (mContext == null)) {
            return;
        }
        if (mEmplazamiento.getTerminalV2List() != null) {
            // A drawable is taken from the emplacement only when its terminal list is non-null.
            drawable = mEmplazamiento.getIconEmplacement(mContext);

        }

        //y finalmente escalamos
        if (mContext != null) {
            mCachedBitmap = BitMapHelper.drawableToBitmap(drawable);

            // Converts 40 dp to pixels for the current density; at density 2.0 this gives 80, so
            // the bitmap is scaled to 80 x 80 with filtering.
            float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            mCachedBitmap = Bitmap.createScaledBitmap(mCachedBitmap, (int) scale, (int) scale, true);
        }
    }

    public Bitmap getBitmap() {
        return mCachedBitmap;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public EmplacementV2 getEmplazamiento() {
        return mEmplazamiento;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }

    public boolean isEnabled() {
        return enabled;
    }
}

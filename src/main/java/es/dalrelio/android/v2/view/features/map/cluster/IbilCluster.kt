/*
 * Wraps a map position and its emplacement as a clustering item, turning the emplacement's icon
 * into a 40 dp square bitmap once, at construction. The bitmap property returns that cached
 * bitmap, and the title and snippet are empty strings.
 */
package es.dalrelio.android.v2.view.features.map.cluster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.BitMapHelper

class IbilCluster(private var mPosition: LatLng, var emplacement: EmplacementV2?, var context: Context?) : ClusterItem {

    companion object {
        // Allows vector drawables to be loaded from resources for the marker icons
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    private var drawable: Drawable? = null
    private var mResourceId: Int = 0
    /**
     * Set only when both emplacement and context are non-null; otherwise reading bitmap throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCachedBitmap: Bitmap
    val isEnabled = true
    var alpha = 1.0f

    override fun getPosition(): LatLng {
        return mPosition
    }

    override fun getTitle(): String? {
        return ""
    }

    override fun getSnippet(): String? {
        return ""
    }

    val bitmap: Bitmap get() = mCachedBitmap

    /**
     * Placed after the property initializers so that drawable's null initializer runs first and
     * does not overwrite the value buildIconBitmap sets.
     */
    init {
        buildIconBitmap()
    }

    private fun buildIconBitmap() {
        if (emplacement != null) {
            context?.let {
                drawable = emplacement!!.getIconEmplacement(it)
                mCachedBitmap = BitMapHelper.drawableToBitmap(drawable)
                // Replaces the converted bitmap with a 40 dp square copy: at density 2.0 that is
                // 80 by 80 pixels, with filtering on for smoother scaling.
                mCachedBitmap = Bitmap.createScaledBitmap(mCachedBitmap, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,  40f, it.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, it.resources.displayMetrics).toInt(),
                        true)
            }
        }
    }
}

package es.dalrelio.android.helpers

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager

import androidx.core.content.ContextCompat

object ThemeHelper {
    /**
     * This method is used to get a color Int from a theme color.
     * @param context Context to get the color.
     * @param styleTheme The theme attribute reference.
     * @return The color as int
     */
    fun getColorFromTheme(context: Context, styleTheme: Int): Int {
        val typedValue = TypedValue()
        // The third argument resolves references, so resourceId points at the final resource. It
        // stays 0 if nothing resolves.
        context.theme.resolveAttribute(styleTheme, typedValue, true)

        // A zero resourceId makes getColor throw Resources.NotFoundException.
        return ContextCompat.getColor(context, typedValue.resourceId)
    }

    /**
     * This method is used to get a color id from a theme color.
     * @param context Context to get the color.
     * @param styleTheme The theme attribute reference.
     * @return The color id.
     */
    fun getColorIdFromTheme(context: Context, styleTheme: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(styleTheme, typedValue, true)

        return typedValue.resourceId
    }

    /**
     * color is a color resource id, not a color value.
     */
    fun changeStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // statusBarColor has no effect while the translucent flag is set or the
            // background-drawing flag is missing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(activity, color)
        }
    }
}

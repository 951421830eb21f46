package unnamed

import android.view.Menu
import android.view.View

object ViewsHelper {
    /**
     * Both checks leave the menu and view untouched and ignore the id arguments.
     */
    fun checkForMenuItems(menu: Menu, menuView: Int) {
        // Intentionally does nothing
    }
    fun checkForViews(view: View?, fragmentView: Int) {
        // Intentionally does nothing
    }
}

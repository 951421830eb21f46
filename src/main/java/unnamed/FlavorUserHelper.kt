package unnamed

object FlavorUserHelper {
    /**
     * popUp is never invoked, so no pop-up is ever shown.
     */
    fun checkIfShowPopUp(popUp: () -> Unit) {
        // Intentionally does nothing
    }
}

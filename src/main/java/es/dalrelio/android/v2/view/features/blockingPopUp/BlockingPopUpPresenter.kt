/*
 * Presenter for the blocking popup screen. It receives a blocking repository and takes no action
 * when the view is ready.
 */
package es.dalrelio.android.v2.view.features.blockingPopUp

import es.dalrelio.android.v2.IbilBasePresenter

class BlockingPopUpPresenter(
    presenterContract: BlockingPopUpContract,
    private val blockingRepository: BlockingRepository
) : IbilBasePresenter<BlockingPopUpContract>(presenterContract) {
    override fun onViewReady() {
    }
}

/*
 * Marker contract for the blocking popup screen; it adds nothing to BaseContractV4.
 */
package es.dalrelio.android.v2.view.features.blockingPopUp

import com.privevia.mvp.v4.BaseContractV4

interface BlockingPopUpContract : BaseContractV4

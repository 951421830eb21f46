/*
 * Marker view contract for the charges screen, adding nothing to BaseContractV4.
 */
package es.dalrelio.android.v2.view.features.charges

import com.privevia.mvp.v4.BaseContractV4

interface ChargeContract : BaseContractV4

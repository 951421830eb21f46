package es.dalrelio.android.helpers

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2

/**
 * Receives the filtered emplacements of FilterHelper.getFilterEmplacementsNew.
 */
interface FilterResult {
    fun onResult(filterEmplacements: List<EmplacementV2>)
}

/*
 * Answers emplacement questions with fixed results: the filter returns its input map unchanged,
 * and both flag methods return true.
 */
package es.dalrelio.android

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.serializeObjects.User

object FirebaseEmplacementHelper {
    fun filterEmplacementsByCPO(user: User, emplacementsToFilter: Map<Int, EmplacementV2>): Map<Int, EmplacementV2> {
        return emplacementsToFilter
    }

    fun canReserve() = true

    fun mapVisibleFirst() = true
}

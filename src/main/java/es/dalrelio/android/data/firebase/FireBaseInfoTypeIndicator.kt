/*
 * Keeps the InfoDTO type for decoding the info node's snapshots.
 */
package es.dalrelio.android.data.firebase

import com.google.firebase.database.GenericTypeIndicator

import es.dalrelio.android.data.firebase.model.InfoDTO

class FireBaseInfoTypeIndicator : GenericTypeIndicator<InfoDTO>()

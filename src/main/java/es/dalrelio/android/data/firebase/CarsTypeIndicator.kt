/*
 * Keeps the HashMap<String, CarDTO> type for Firebase deserialization despite generic erasure.
 */
package es.dalrelio.android.data.firebase

import com.google.firebase.database.GenericTypeIndicator

import es.dalrelio.android.data.firebase.model.CarDTO

class CarsTypeIndicator : GenericTypeIndicator<HashMap<String, CarDTO>>()

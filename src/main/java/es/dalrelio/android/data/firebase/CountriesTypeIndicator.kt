/*
 * Keeps the ArrayList<CountryDTO> type so Firebase can deserialize a country list.
 */
package es.dalrelio.android.data.firebase

import com.google.firebase.database.GenericTypeIndicator

import es.dalrelio.android.data.firebase.model.CountryDTO

class CountriesTypeIndicator : GenericTypeIndicator<ArrayList<CountryDTO>>()

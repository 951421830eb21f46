/*
 * Contract for building an IncidenceType from a ResultType.
 */
package es.dalrelio.android.v2.view.features.incidences

import es.dalrelio.android.v2.view.features.incidences.IncidenceType.ResultType

interface IncidenceTypeFactoryInterface {

    fun createIncidenceFromType(type: ResultType):IncidenceType

}

/*
 * Retrofit interface with one call that posts an IssuePost as JSON to create an issue and reads no
 * response body.
 */
package es.dalrelio.android.data.network.clients

import es.dalrelio.android.data.network.postClients.IssuePost

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IssuesClient {

	@POST("/ibilapp/incidencias/crear")
	@Headers("Accept: application/json", "Content-Type: application/json")
	fun createIssue(
		@Body body: IssuePost
	): Call<Void>

}

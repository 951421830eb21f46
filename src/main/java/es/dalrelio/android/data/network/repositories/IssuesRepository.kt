/*
 * Sends an issue report to the server and reports the outcome through a CallbackI. addIssue
 * converts the Issue to its post form, passes it to createIssue, and translates the Retrofit
 * result. A successful status passes the body on as it is. A failed status becomes an
 * ErrorDTOException when an error DTO can be read. A transport failure forwards its Throwable.
 * Every error reaches onError with code 0 and an empty message.
 */
package es.dalrelio.android.data.network.repositories

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.data.network.clients.IssuesClient
import es.dalrelio.android.data.network.postClients.IssuePost
import es.dalrelio.android.data.serializeObjects.Issue
import es.dalrelio.android.helpers.CallbackCustom
import es.dalrelio.android.helpers.queueExtension
import es.dalrelio.android.v2.RetrofitTypes
import es.dalrelio.android.v2.view.features.ErrorHelper
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Retrofit

class IssuesRepository {

    /**
     * Resolved lazily from Koin under the RETROFIT qualifier, but issuesClient's initializer reads
     * it at once, so injection happens during construction.
     */
    private val retrofit: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT)
    private val issuesClient: IssuesClient = retrofit.create(IssuesClient::class.java)

    fun addIssue(issue: Issue, callbackI: CallbackI<Void?>) {
        createIssue(issue.mapToIssuePost(), object : CallbackCustom<Void?> {
            override fun onResponse(
                call: Call<Void?>,
                response: retrofit2.Response<Void?>
            ) {
                // Only the HTTP status decides success here, and body() is forwarded unchecked, so
                // callers must accept a null value.
                if (response.isSuccessful) {
                    callbackI.onResponse(response.body())
                } else {
                    // When no error DTO can be parsed from the response, onError receives a null
                    // throwable and the caller gets no detail.
                    val errorDto = ErrorHelper.getErrorDto(response)
                    errorDto?.let {
                        callbackI.onError(0, "", ErrorDTOException(it))
                    } ?: run {
                        callbackI.onError(0, "", null)
                    }
                }
            }

            override fun onFailure(
                call: Call<Void?>, t: Throwable
            ) {
                callbackI.onError(0, "", t)
            }
        })
    }

    private fun createIssue(post: IssuePost, callback: CallbackCustom<Void?>) {
        issuesClient.createIssue(post).queueExtension(callback)
    }
}

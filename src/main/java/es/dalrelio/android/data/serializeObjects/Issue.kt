/*
 * Holds an issue's text fields and three photo strings, and copies each field into a fresh
 * IssuePost from the network post clients package.
 */
package es.dalrelio.android.data.serializeObjects

import es.dalrelio.android.data.network.postClients.IssuePost

data class Issue(
        val uid: String,
        val title: String,
        val category: String,
        val description: String,
        val photo1: String,
        val photo2: String,
        val photo3: String
) {
    fun mapToIssuePost(): IssuePost {
        val post = IssuePost()
        post.setUid(this.uid)
        post.setTitle(this.title)
        post.setCategory(this.category)
        post.setDescription(this.description)
        // The photo strings are passed unchanged to the base64 setters, so no encoding happens
        // here.
        post.setBase64photo1(this.photo1)
        post.setBase64photo2(this.photo2)
        post.setBase64photo3(this.photo3)
        return post
    }

}

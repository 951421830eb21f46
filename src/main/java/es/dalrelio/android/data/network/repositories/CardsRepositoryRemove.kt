/*
 * An empty open class with no members, which subclasses can extend.
 */
package es.dalrelio.android.data.network.repositories

open class CardsRepositoryRemove

/*
 * Empty throwable type; its class alone carries the meaning wherever it is caught.
 */
package es.dalrelio.android.v2.view.features.promotions.exceptions

class PromotionCodeExpiredError : Throwable()

/*
 * A view contract for the session screen that adds nothing to BaseContractV4.
 */
package es.dalrelio.android.v2.view.features.session

import com.privevia.mvp.v4.BaseContractV4

interface SessionContract : BaseContractV4

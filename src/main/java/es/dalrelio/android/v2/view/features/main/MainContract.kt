/*
 * View contract that lets the presenter tell the main screen to build its pages.
 */
package es.dalrelio.android.v2.view.features.main

import com.privevia.mvp.BaseInteface

interface MainContract : BaseInteface {
    fun mapAccessGranted()
}

/*
 * Sets the login layout and adds the login fragment into login_container on a first start only.
 */
package es.dalrelio.android.v2.view.features.account.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import es.dalrelio.android.R

/**
 * Hosts LoginFragmentV2, which does the whole log-in.
 */
class LoginActivityV2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // After a recreation the fragment manager restores the fragment it held, so adding one
        // only when there is no saved state avoids two stacked login fragments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.login_container, LoginFragmentV2()).commit()
        }
    }
}

package es.dalrelio.android.v2

import es.dalrelio.android.v2.view.features.account.changePassword.ChangePasswordContractV2
import es.dalrelio.android.v2.view.features.account.changePassword.ChangePasswordPresenterV2
import es.dalrelio.android.v2.view.features.account.forgetPassword.ForgetPasswordContract
import es.dalrelio.android.v2.view.features.account.forgetPassword.ForgetPasswordPresenterV2
import es.dalrelio.android.v2.view.features.account.login.LoginContract
import es.dalrelio.android.v2.view.features.account.login.LoginPresenter
import es.dalrelio.android.v2.view.features.account.profile.ProfileContract
import es.dalrelio.android.v2.view.features.account.profile.ProfilePresenterV2
import es.dalrelio.android.v2.view.features.account.profile.UserProfileHelper
import es.dalrelio.android.v2.view.features.register.CreateAccountContractV2
import es.dalrelio.android.v2.view.features.register.CreateAccountPresenterV2
import es.dalrelio.android.v2.view.features.session.SessionContract
import es.dalrelio.android.v2.view.features.session.SessionPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val userModule = module {
  // Presenters are factories because each is bound to the view passed in at injection. Resolving
  // one without that parameter fails, and NavigatorHelper wraps that view's activity, so it is
  // never shared.
  factory { (view: LoginContract) ->
    LoginPresenter(view, get(), NavigatorHelper(view.`supportActivity`))
  }

  factory { (view: ForgetPasswordContract) ->  ForgetPasswordPresenterV2(view, get()) }

  factory { (view: ChangePasswordContractV2) ->  ChangePasswordPresenterV2(view, get()) }

  // Single, so one UserProfileHelper is reused across screens. It holds the Android context Koin
  // was started with, not any screen's activity.
  single{ UserProfileHelper(androidContext(), get()) }

  factory { (view: ProfileContract) ->  ProfilePresenterV2(view,get(), get()) }

  factory { (view: CreateAccountContractV2) ->
    CreateAccountPresenterV2(view, get(), get(), get())
  }

  factory { (view: SessionContract) ->
    SessionPresenter(view, NavigatorHelper(view.`supportActivity`), get(),
        get())
  }

}

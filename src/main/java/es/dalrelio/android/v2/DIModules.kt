/*
 * Declares the Koin dependency-injection modules that wire the app's presenters, helpers and
 * activity delegates. Each factory definition builds a new instance per request, taking the
 * screen's contract and any flags as runtime parameters destructured by position from the caller's
 * parameter list. Repositories and helpers are filled in with get(), which resolves each
 * constructor argument by its type from definitions loaded in the same container. The single
 * definitions are created once and shared for the container's lifetime. All modules must be loaded
 * together at startup, or a get() whose type has no definition fails when the presenter is
 * requested.
 */
package es.dalrelio.android.v2

import android.app.Activity
import com.privevia.mvp.LocationModule
import es.dalrelio.android.v2.view.features.account.changePassword.ChangePasswordContractV2
import es.dalrelio.android.v2.view.features.account.changePassword.ChangePasswordPresenterV2
import es.dalrelio.android.v2.view.features.account.forgetPassword.ForgetPasswordContract
import es.dalrelio.android.v2.view.features.account.forgetPassword.ForgetPasswordPresenterV2
import es.dalrelio.android.v2.view.features.account.login.LoginContract
import es.dalrelio.android.v2.view.features.account.login.LoginPresenter
import es.dalrelio.android.v2.view.features.account.profile.ProfileContract
import es.dalrelio.android.v2.view.features.account.profile.ProfilePresenterV2
import es.dalrelio.android.v2.view.features.account.profile.UserProfileHelper
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpContract
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpPresenter
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsContract
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsPresenter
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit.IbilCardEditContract
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit.IbilCardEditPresenter
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter.IbilCardsFilterContract
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter.IbilCardsFilterPresenter
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilterFragment.IbilCardsFilterFragmentContract
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilterFragment.IbilCardsFilterFragmentPresenter
import es.dalrelio.android.v2.view.features.ibilCards.linkCard.LinkCardContract
import es.dalrelio.android.v2.view.features.ibilCards.linkCard.LinkCardPresenter
import es.dalrelio.android.v2.view.features.ibilCards.needCreditCard.NeedCreditCardDataContract
import es.dalrelio.android.v2.view.features.ibilCards.needCreditCard.NeedCreditCardDataPresenter
import es.dalrelio.android.v2.view.features.ibilCards.newCreditCard.NewCreditCardContract
import es.dalrelio.android.v2.view.features.ibilCards.newCreditCard.NewCreditCardPresenter
import es.dalrelio.android.v2.view.features.incidences.IncidencePresenter
import es.dalrelio.android.v2.view.features.incidences.IncidenceTypeFactory
import es.dalrelio.android.v2.view.features.main.MainContract
import es.dalrelio.android.v2.view.features.main.MainPresenter
import es.dalrelio.android.v2.view.features.map.filterMap.FilterMapContract
import es.dalrelio.android.v2.view.features.map.filterMap.FilterMapPresenter
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapContract
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapPresenter
import es.dalrelio.android.v2.view.features.notifications.NotificationContract
import es.dalrelio.android.v2.view.features.notifications.NotificationPresenter
import es.dalrelio.android.v2.view.features.register.CreateAccountContractV2
import es.dalrelio.android.v2.view.features.register.CreateAccountPresenterV2
import es.dalrelio.android.v2.view.features.session.SessionContract
import es.dalrelio.android.v2.view.features.session.SessionPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.lang.ref.WeakReference

val incidenceModule = module {

    // As a single, one IncidenceTypeFactory is shared by every injection, while the factory below
    // gives each caller a fresh IncidencePresenter.
    single<IncidenceTypeFactory>(definition = IncidenceTypeFactoryDefinition)
    factory<IncidencePresenter>(definition = IncidencePresenterDefinition)

}

val mainModule = module {

    // Koin destructures parameters by position, so callers must pass the contract first and then
    // the location module, which may be null.
    factory { (mainContract : MainContract, locationSDK : LocationModule?) -> MainPresenter(mainContract, locationSDK) }

    // The BlockingRepository is resolved from the container
    factory { (blockingPopUpContract : BlockingPopUpContract) -> BlockingPopUpPresenter(blockingPopUpContract, get()) }

}

val mapModule = module {

    // These presenters need only their contract and make no container lookups, so resolving them
    // cannot fail on a missing dependency.
    factory { (ibilMapContract : IbilMapContract) -> IbilMapPresenter(ibilMapContract) }
    factory { (filterMapContract : FilterMapContract) -> FilterMapPresenter(filterMapContract) }

}

// Delegates only hold the activity weakly so they don't leak it
val mvpDelegates = module {

    // Each request creates a new delegate bound to the given activity, so delegates are never
    // shared between screens.
    factory { (activity: Activity) -> IbilActivityDelegate(WeakReference(activity)) }

    factory { (activity: Activity) -> IbilViewDelegate(WeakReference(activity)) }

    factory { (activity: Activity) -> IbilFragmentDelegate(WeakReference(activity)) }

}

val notificationsModule = module {

    // The FirebaseNotificationsRepositoryV2 is resolved from the container
    factory { (notificationContract : NotificationContract) -> NotificationPresenter(notificationContract, get()) }

}

val userModule = module {
  // The NavigatorHelper is built here from the view's supportActivity rather than resolved from
  // the container, so it is tied to the screen asking for the presenter.
  factory { (view: LoginContract) ->
    LoginPresenter(view, get(), NavigatorHelper(view.`supportActivity`))
  }

  factory { (view: ForgetPasswordContract) ->  ForgetPasswordPresenterV2(view, get()) }

  factory { (view: ChangePasswordContractV2) ->  ChangePasswordPresenterV2(view, get()) }

  // androidContext() only works if the Android context was supplied when Koin started; otherwise
  // building this single fails on first use.
  single{ UserProfileHelper(androidContext(), get()) }

  // Each get() is resolved by the type of the constructor parameter in its position, so both types
  // need a definition in a loaded module.
  factory { (view: ProfileContract) ->  ProfilePresenterV2(view,get(), get()) }

  // The three get() calls are resolved by position against the constructor's parameter types, and
  // a missing definition for any of them fails only when this presenter is requested.
  factory { (view: CreateAccountContractV2) ->
    CreateAccountPresenterV2(view, get(), get(), get())
  }

  // As with login, navigation is bound to the view's own activity, while the last two dependencies
  // come from the container.
  factory { (view: SessionContract) ->
    SessionPresenter(view, NavigatorHelper(view.`supportActivity`), get(),
        get())
  }

}

/**
 * Named qualifiers let two definitions of the same type live side by side; a lookup must use the
 * matching qualifier to pick one.
 */
val NETWORK_CONNECTION_INTERCEPTOR: StringQualifier = named("network_connection_interceptor")

val AUTHORIZATION_CONNECTION_INTERCEPTOR: StringQualifier = named("authorization_connection_interceptor")

/**
 * The module body is a declaration block passed by name instead of an inline lambda, and behaves
 * the same as an inline block.
 */
val dataModule = org.koin.dsl.module(moduleDeclaration = DataModuleBlock)

val helperModule = org.koin.dsl.module(moduleDeclaration = HelperModuleBlock)


val cardModules = org.koin.dsl.module {

  // The Boolean second parameter is forwarded as onlyRFID, so callers must pass the contract and
  // then the flag, in that order.
  factory<IbilCardsPresenter> { (contract: IbilCardsContract, forPayment: Boolean) ->
    IbilCardsPresenter(contract, cardsRepository = get(), userRepositoryV2 = get(), onlyRFID = forPayment)
  }

  factory<IbilCardsFilterPresenter> { (contract: IbilCardsFilterContract) ->
    IbilCardsFilterPresenter(contract)
  }

  factory<IbilCardsFilterFragmentPresenter> { (contract: IbilCardsFilterFragmentContract) ->
    IbilCardsFilterFragmentPresenter(contract)
  }

  factory { (contract: NeedCreditCardDataContract) ->
    NeedCreditCardDataPresenter(contract, firebaseCountriesRepository = get(), userRepository = get())
  }

  // creditCardFlow is nullable and is passed straight through, so callers may pass null as the
  // second parameter.
  factory { (contract: NewCreditCardContract, creditCardFlow: String?) ->
    NewCreditCardPresenter(contract, creditCardFlow, cardsRepository = get())
  }

  factory { (contract: IbilCardEditContract) ->
    IbilCardEditPresenter(contract, cardsRepository = get())
  }

  factory { (contract: LinkCardContract) ->
    LinkCardPresenter(contract, cardsRepository = get())
  }
}

/**
 * Like the modules below, this reuses a named declaration block, so what it registers depends
 * entirely on that block.
 */
val promotionsModule =
  org.koin.dsl.module(moduleDeclaration = PromotionsModuleDefinition)

val ratingModule =
  org.koin.dsl.module(moduleDeclaration = RatingModuleDefinition)

val reservesModule =
  org.koin.dsl.module(moduleDeclaration = ReservesModuleDefinition)

val pricesModule =
  org.koin.dsl.module(moduleDeclaration = PricesModuleDefinition)

val receiptModule =
  org.koin.dsl.module(moduleDeclaration = ReceiptModuleDefinition)

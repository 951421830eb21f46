package es.dalrelio.android.v2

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
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

private val NETWORK_CONNECTION_INTERCEPTOR: StringQualifier = named("network_connection_interceptor")

private val AUTHORIZATION_CONNECTION_INTERCEPTOR: StringQualifier = named("authorization_connection_interceptor")

val mvpDelegates =
  org.koin.dsl.module(definition = mvpDelegatesDefinition)

val dataModule = org.koin.dsl.module(definition = dataModuleDefinition)

val helperModule = org.koin.dsl.module(definition = helperModuleDefinition)

val mainModule = org.koin.dsl.module(definition = mainModuleDefinition)

val mapModule = org.koin.dsl.module(definition = mapModuleDefinition)

val notificationsModule =
  org.koin.dsl.module(definition = notificationsModuleDefinition)


/**
 * Every binding here is a factory, so each injection builds a new presenter and no presenter state
 * is shared between screens.
 */
val cardModules = org.koin.dsl.module {

  // Parameters are destructured by position, so callers must pass parametersOf(contract,
  // forPayment) in that order. A missing or mistyped value fails only when the presenter is
  // resolved, not at compile time.
  factory<IbilCardsPresenter> { (contract: IbilCardsContract, forPayment: Boolean) ->
    IbilCardsPresenter(contract, cardsRepository = get(), userRepository = get(), forPayment = forPayment)
  }

  factory<IbilCardsFilterPresenter> { (contract: IbilCardsFilterContract) ->
    IbilCardsFilterPresenter(contract)
  }

  factory<IbilCardsFilterFragmentPresenter> { (contract: IbilCardsFilterFragmentContract) ->
    IbilCardsFilterFragmentPresenter(contract)
  }

  factory { (contract: NeedCreditCardDataContract) ->
    NeedCreditCardDataPresenter(contract, countriesRepository = get(), userRepository = get())
  }

  // creditCardFlow is nullable, so passing null as the second parameter is accepted and reaches
  // the presenter unchanged.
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


val chargesModule =
  org.koin.dsl.module(definition = chargesModuleDefinition)

val promotionsModule =
  org.koin.dsl.module(definition = promotionsModuleDefinition)

val ratingModule =
  org.koin.dsl.module(definition = ratingModuleDefinition)

val creationModule =
  org.koin.dsl.module(definition = creationModuleDefinition)

val reservesModule =
  org.koin.dsl.module(definition = reservesModuleDefinition)

val pricesModule =
  org.koin.dsl.module(definition = pricesModuleDefinition)

val receiptModule =
  org.koin.dsl.module(definition = receiptModuleDefinition)

val userModule = org.koin.dsl.module(definition = userModuleDefinition)

val incidenceModule = org.koin.dsl.module(definition = incidenceModuleDefinition)

val retrofitModule =
  org.koin.dsl.module(definition = retrofitModuleDefinition)

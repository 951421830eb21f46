/*
 * Adds fourteen repository definitions to a Koin module, pairing each repository type with the
 * factory object that builds it. Because each is declared with single, Koin keeps one shared
 * instance per type and calls the factory only when that type is first resolved.
 * IncidencePresenterDefinition obtains IssuesRepository, CardsRepository and
 * FirebaseInfoRepositoryV2 through scope.get, so this block must be applied to a loaded module
 * before those lookups run.
 */
package es.dalrelio.android.v2

import es.dalrelio.android.data.firebase.FirebaseCarsRepositoryV2
import es.dalrelio.android.data.firebase.FirebaseCountriesRepositoryV2
import es.dalrelio.android.data.firebase.FirebaseEmplacementRepository
import es.dalrelio.android.data.firebase.FirebaseInfoRepositoryV2
import es.dalrelio.android.data.firebase.FirebaseNotificationsRepositoryV2
import es.dalrelio.android.data.firebase.FirebasePricesRepository
import es.dalrelio.android.data.network.repositories.ChargeRepository
import es.dalrelio.android.data.network.repositories.IssuesRepository
import es.dalrelio.android.data.network.repositories.ReceiptRepository
import es.dalrelio.android.data.network.repositories.ReservationRepository
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingRepository
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.v2.view.features.reviews.data.ReviewRepository
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2
import org.koin.core.module.Module

// Registers every repository as a singleton on the given module.
object DataModuleBlock: Function1<Module, Unit> {
    /**
     * The explicit type argument on each single call sets the key the instance is resolved under.
     * Switching one to a supertype would break lookups such as scope.get<IssuesRepository>() that
     * ask for the concrete type.
     */
    override fun invoke(module: Module) {
        module.single<CardsRepository>(definition = CardsRepositoryDefinition)
        module.single<UserRepositoryV2>(definition = UserRepositoryV2Definition)
        module.single<ReviewRepository>(definition = ReviewRepositoryDefinition)
        module.single<ReceiptRepository>(definition = ReceiptRepositoryDefinition)
        module.single<IssuesRepository>(definition = IssuesRepositoryDefinition)
        module.single<BlockingRepository>(definition = BlockingRepositoryDefinition)
        module.single<ReservationRepository>(definition = ReservationRepositoryDefinition)
        module.single<ChargeRepository>(definition = ChargeRepositoryDefinition)
        // The Firebase-backed repositories follow the same pattern, each built by a sibling
        // definition object.
        module.single<FirebaseEmplacementRepository>(definition = FirebaseEmplacementRepositoryDefinition)
        module.single<FirebaseInfoRepositoryV2>(definition = FirebaseInfoRepositoryV2Definition)
        module.single<FirebaseCountriesRepositoryV2>(definition = FirebaseCountriesRepositoryV2Definition)
        module.single<FirebaseCarsRepositoryV2>(definition = FirebaseCarsRepositoryV2Definition)
        module.single<FirebaseNotificationsRepositoryV2>(definition = FirebaseNotificationsRepositoryV2Definition)
        module.single<FirebasePricesRepository>(definition = FirebasePricesRepositoryDefinition)
    }
}

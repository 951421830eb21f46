package es.dalrelio.android.v2

import android.app.Activity
import com.privevia.mvp.LocationModule
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpContract
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpPresenter
import es.dalrelio.android.v2.view.features.incidences.IncidenceContract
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
import org.koin.dsl.module
import java.lang.ref.WeakReference

val incidenceModule = module {

    // Declared as single, so one instance is shared by every presenter that resolves it while this
    // container is running.
    single { IncidenceTypeFactory() }
    // The contract is positional and must be passed with parametersOf when injecting; resolving
    // without it fails.
    factory { (incidenceContract : IncidenceContract) -> IncidencePresenter(incidenceContract, get()) }

}

val mainModule = module {

    // Both parameters are positional and must be passed in this order; locationSDK may be passed
    // as null.
    factory { (mainContract : MainContract, locationSDK : LocationModule?) -> MainPresenter(mainContract, locationSDK) }

    // The BlockingRepository is resolved from the container
    factory { (blockingPopUpContract : BlockingPopUpContract) -> BlockingPopUpPresenter(blockingPopUpContract, get()) }

}

val mapModule = module {

    // Factories build a new presenter on each injection, so views never share one.
    factory { (ibilMapContract : IbilMapContract) -> IbilMapPresenter(ibilMapContract) }
    factory { (filterMapContract : FilterMapContract) -> FilterMapPresenter(filterMapContract) }

}

// Delegates only hold the activity weakly so they don't leak it
val mvpDelegates = module {

    factory { (activity: Activity) -> IbilActivityDelegate(WeakReference(activity)) }

    factory { (activity: Activity) -> IbilViewDelegate(WeakReference(activity)) }

    factory { (activity: Activity) -> IbilFragmentDelegate(WeakReference(activity)) }

}

val notificationsModule = module {

    // The FirebaseNotificationsRepositoryV2 is resolved from the container
    factory { (notificationContract : NotificationContract) -> NotificationPresenter(notificationContract, get()) }

}

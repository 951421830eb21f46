/*
 * Exposes shared objects as companion-object properties so that code outside Koin can reach them:
 * repositories, four Retrofit instances told apart by a qualifier, and a profile helper. Each
 * property delegates to a Koin lazy, so its dependency is resolved on first read and the same
 * value is returned after that. Koin must therefore be started before any property is touched. The
 * photo helper alone is built directly rather than taken from Koin.
 */
package es.dalrelio.android.v2

import androidx.appcompat.app.AppCompatActivity

import com.privevia.utils.takephoto.TakePhotoHelper

import es.dalrelio.android.data.firebase.FirebaseEmplacementRepository
import es.dalrelio.android.data.firebase.FirebaseInfoRepositoryV2
import es.dalrelio.android.data.network.repositories.ChargeRepository
import es.dalrelio.android.data.network.repositories.IssuesRepository
import es.dalrelio.android.data.network.repositories.ReceiptRepository
import es.dalrelio.android.v2.view.features.account.profile.UserProfileHelper
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingRepository
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

import org.koin.java.KoinJavaComponent

import retrofit2.Retrofit

class ServiceLocator {

    companion object {

        /**
         * Resolution is deferred until the property is first read, not done when the companion
         * object is initialised.
         */
        val userRepositoryV2 by KoinJavaComponent.inject(UserRepositoryV2::class.java)

        val issuesRepository by KoinJavaComponent.inject(IssuesRepository::class.java)

        val cardsRepository by KoinJavaComponent.inject(CardsRepository::class.java)

        val chargeRepository by KoinJavaComponent.inject(ChargeRepository::class.java)

        val blockingPopRepository by KoinJavaComponent.inject(BlockingRepository::class.java)

        val receiptRepository by KoinJavaComponent.inject(ReceiptRepository::class.java)

        val firebaseInfoRepository by KoinJavaComponent.inject(FirebaseInfoRepositoryV2::class.java)

        val firebaseEmplacementRepository by KoinJavaComponent.inject(FirebaseEmplacementRepository::class.java)

        /* Retrofit Instances */

        val retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT)

        /**
         * Has the same type as retrofit; only the RetrofitTypes qualifier picks which registered
         * definition is returned.
         */
        val retrofitNoInterceptor by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT_NO_INTERCEPTOR)

        val retrofit5min by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT_5MIN)

        val retrofitString by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT_STRING)

        /* Profile Helpers */

        val userProfileHelper by KoinJavaComponent.inject(UserProfileHelper::class.java)

        /**
         * Makes a new helper bound to the given activity on each call.
         */
        fun getPhotoHelper(activity: AppCompatActivity): TakePhotoHelper {
            return TakePhotoHelper(activity)
        }
    }
}

/*
 * Sets up the application process: MultiDex when the base context attaches, then, in onCreate,
 * dependency modules, crash reporting, analytics, Firebase and two logging bridges. The
 * LogStaticV2 bridge sends each line to Crashlytics and to a Loggly tree, which also gets the
 * stored user's id and the calling class, method and line. After platform setup it signs in to
 * Firebase Auth. Only a successful sign-in starts the emplacement download and the "all" topic
 * subscription. Lifecycle callbacks, preferences, a location request reset and enabling the
 * notification service also run here.
 */
package es.dalrelio.android

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.privevia.mvp.LocationModule
import com.privevia.utils.log.LogInterface
import com.privevia.utils.log.LogInterfaceV2
import com.privevia.utils.log.LogStatic
import com.privevia.utils.log.LogStaticV2
import com.crashlytics.android.Crashlytics
import com.github.tony19.timber.loggly.LogglyTree
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import es.dalrelio.android.helpers.Analytics
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.ServiceLocator
import es.dalrelio.android.v2.mvpDelegates
import es.dalrelio.android.v2.mainModule
import es.dalrelio.android.v2.mapModule
import es.dalrelio.android.v2.helperModule
import es.dalrelio.android.v2.dataModule
import es.dalrelio.android.v2.notificationsModule
import es.dalrelio.android.v2.cardModules
import es.dalrelio.android.v2.chargesModule
import es.dalrelio.android.v2.promotionsModule
import es.dalrelio.android.v2.ratingModule
import es.dalrelio.android.v2.creationModule
import es.dalrelio.android.v2.userModule
import es.dalrelio.android.v2.retrofitModule
import es.dalrelio.android.v2.reservesModule
import es.dalrelio.android.v2.pricesModule
import es.dalrelio.android.v2.receiptModule
import es.dalrelio.android.v2.incidenceModule
import io.fabric.sdk.android.Fabric
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class IbilApp : MultiDexApplication() {

    /**
     * Created with the application object and shared by the log bridge and Timber, so lines logged
     * before planting still reach Loggly through logExpanded.
     */
    val logglyTree: LogglyTree = LogglyTree("LOGGLY_TOKEN_PLACEHOLDER")

    override fun attachBaseContext(base: Context) {
        // Any RuntimeException from attaching or from MultiDex.install is swallowed, so startup
        // goes on.
        try {
            super.attachBaseContext(base)
            MultiDex.install(this)
        } catch (e: RuntimeException) {
            //ignore...
        }
    }

    override fun onCreate() {
        // Set first, so every LogStatic call made from here on has a target.
        LogStatic.logInterface = object : LogInterface {
            override fun d(tag: String, msg: String) {
                Log.d(tag, msg)
            }
        }
        initKoin()
        Fabric.with(this, Crashlytics())
        Analytics.init(applicationContext)
        FirebaseApp.initializeApp(this)
        // Looked up here, before sign-in, so the listener closure below uses this instance.
        val firebaseEmplacementRepository = ServiceLocator.firebaseEmplacementRepository
        LogStaticV2.logInterfaceV2 = object : LogInterfaceV2 {
            // A message and an exception are reported as two separate non-fatal entries; with both
            // null nothing is sent.
            override fun crashError(message: String?, exception: Throwable?) {
                if (message != null) Crashlytics.getInstance().core.logException(Throwable(message))
                if (exception != null) Crashlytics.getInstance().core.logException(exception)
            }

            override fun log(priority: Int, tag: String, msg: String) {

                // Caller's class, method and line number taken from the stack trace
                val element = Thread.currentThread().stackTrace[3]
                val fullClassName = element.className
                // "es.dalrelio.android.IbilApp" becomes "IbilApp"; a name without a dot is kept whole
                // because lastIndexOf returns -1.
                val simpleClassName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1)
                val methodName = element.methodName
                val lineNumber = element.lineNumber

                Crashlytics.getInstance().core.log(
                    priority,
                    tag,
                    msg
                )

                Timber.tag("android")
                // Null when no user is stored, and Loggly then gets a null id.
                val userId = UserHelper.getUser()?.userId

                with(logglyTree) {
                    this.tag("android")

                    this.logExpanded(
                        priority,
                        tag,
                        msg,
                        userId?.toString(),
                        simpleClassName,
                        methodName,
                        lineNumber.toString(),
                        null
                    )
                }
            }
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // One handler instance receives both activity lifecycle events and component callbacks
        // such as configuration and memory changes.
        ApplicationLifecycleHandler().let {
            registerActivityLifecycleCallbacks(it)
            registerComponentCallbacks(it)
        }
        PreferencesManagerV2.init(this)
        LocationModule.resetLocationRequest()
        // super.onCreate is called here, after the preference and location setup, not at the start
        // of the method.
        super.onCreate()
        // Sign-in completes asynchronously; a failed task leaves the download and subscription
        // unstarted, and nothing else reacts to it.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("app@service.example", "FIREBASE_PASSWORD_PLACEHOLDER").addOnCompleteListener {
            // Exceptions from the download or the topic subscription are logged and reported
            // instead of leaving the listener.
            try {
                if (it.isSuccessful) {
                    firebaseEmplacementRepository.initDownload()
                    FirebaseMessaging.getInstance().subscribeToTopic("all")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Download or topic subscription failed after sign-in", e)
                Crashlytics.getInstance().core.logException(e)
            }
        }
        configNotifications(this)
        // Planted last, so Timber calls made before this point don't reach Loggly through Timber;
        // the bridge above calls the tree directly.
        Timber.plant(logglyTree)
    }

    /**
     * Sets a thread policy that detects every check, logs each violation and then kills the
     * process; the version check limits it to API levels with StrictMode.
     */
    private fun enabledStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build())
        }
    }


    /**
     * Registers the seventeen listed modules in one startKoin call, with this application as the
     * Android context.
     */
    private fun initKoin() {
        startKoin {
            androidContext(this@IbilApp)
            modules(
                listOf(
                    mvpDelegates,
                    mainModule,
                    mapModule,
                    helperModule,
                    dataModule,
                    notificationsModule,
                    cardModules,
                    chargesModule,
                    promotionsModule,
                    ratingModule,
                    creationModule,
                    userModule,
                    retrofitModule,
                    reservesModule,
                    pricesModule,
                    receiptModule,
                    incidenceModule
                )
            )
        }
    }

    companion object {
        /**
         * Tag for the error log in the sign-in listener.
         */
        private const val TAG = "IbilApp"
    }
}

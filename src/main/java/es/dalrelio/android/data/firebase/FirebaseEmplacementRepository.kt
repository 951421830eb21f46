/*
 * Keeps in-memory copies of CPO records from the Firebase Realtime Database node
 * "emplazamientosv2" and publishes a merged, filtered emplacement map built from them.
 * initDownload attaches a persistent listener to the main CPO's visible-ID list. Every change to
 * that list clears all state, reads the main CPO once and then reads each visible CPO once. When
 * all reads report, a counter attaches child listeners to four sub-paths of every CPO. Each child
 * event patches cposFirebaseModel and restarts a debounce that ends in processCpos, which stores
 * the result in Constants.emplacementV2s and posts a reload event on EventBus.
 */
package es.dalrelio.android.data.firebase

import android.os.Handler

import com.privevia.utils.log.LogStatic
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import es.dalrelio.android.FirebaseEmplacementHelper
import es.dalrelio.android.data.firebase.v2.model.CpoFirebaseModel
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.firebase.v2.model.EmplacementsFirebaseModel
import es.dalrelio.android.data.firebase.v2.model.RateFirebaseModel
import es.dalrelio.android.data.firebase.v2.model.RealTimeConnectorsFirebaseModelContainer
import es.dalrelio.android.data.firebase.v2.model.TerminalFirebaseModel
import es.dalrelio.android.data.firebase.v2.model.TerminalV2
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.ServiceLocator
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The instance registers itself on the default EventBus during construction, so onMessageEvent can
 * fire before initDownload has loaded anything.
 */
class FirebaseEmplacementRepository {

    /**
     * IDs of the CPOs that receive live child listeners. removeListeners cuts it back to the main
     * CPO and downloadVisibleCpo appends to it, so its size is the target for
     * numberCpoFinishedDownload.
     */
    private var cposID: ArrayList<String> = ArrayList()

    private val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()

    /**
     * Every CPO is a direct child of this node, keyed by its ID, so the grandparent key of any
     * node under a sub-path such as connectors is the CPO ID.
     */
    private val firebaseMainReference: DatabaseReference =
        firebaseDatabase.getReference("emplazamientosv2")

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Child listeners attached by initUpdateConnectorChanges, four per entry of cposID, kept so
     * removeListeners can detach them before a reload.
     */
    private val listeners = mutableListOf<ChildEventListener>()

    fun initDownload() {
        // Seeds the main CPO ID. removeListeners keeps only this ID, so the seed survives every
        // reload.
        cposID.add("cpo6")
        downloadCposId()
    }

    private fun downloadCposId() {
        // A persistent listener rather than a single read: Firebase delivers the current value
        // once on attach, and each later change to the list restarts the whole load.
        visibleCPOs.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val arraListCpoId = snapshot.value
                // If the node is missing or is not a list, the previous cpoVisible is kept.
                // Elements that are not strings are dropped.
                if (arraListCpoId != null && arraListCpoId is ArrayList<*>) {
                    cpoVisible = arraListCpoId.filterIsInstance<String>().toMutableList()
                }
                // Starting fresh matters for the counter. If it started above zero, the equality
                // test in checkCpoInitDownloadAreFinished could never match, and old child
                // listeners would keep patching cleared models.
                removeListeners()
                mainCPOReference.keepSynced(true)
                // The read goes through mainCpoListener, which stores the main CPO model before
                // starting any visible CPO read.
                mainCPOReference.addListenerForSingleValueEvent(mainCpoListener)
            }

            override fun onCancelled(error: DatabaseError) {

            }

        })

    }

    /**
     * Path emplazamientosv2/cpo6. Its key is the one ID that removeListeners keeps in cposID.
     */
    val mainCPOReference = firebaseMainReference.child("cpo6")
    private val visibleCPOs = mainCPOReference.child("idCpoVisibles")
    /**
     * Last list read from visibleCPOs. It starts empty, and in that case only the main CPO is
     * loaded.
     */
    var cpoVisible: List<String> = mutableListOf()
    /**
     * CPO models keyed by CPO ID, filled by the single reads and patched by child events. Its
     * insertion order decides which CPO wins a shared emplacement key in processCpos.
     */
    val cposFirebaseModel = mutableMapOf<String, CpoFirebaseModel>()

    /**
     * Example: with visible IDs cpo1 and cpo2, cposID becomes [cpo6, cpo1, cpo2], size 3. The call
     * after the loop makes the counter 1, the two reads make it 2 and 3, and 3 attaches the
     * listeners. With an empty list, the single call after the loop reaches 1, which equals the
     * size of [cpo6].
     */
    internal fun downloadVisibleCpo(visibleCpo: List<String>) {
        // This check runs once after every visible CPO is requested, in addition to once per CPO
        // download.
        visibleCpo.forEach { cpo ->
            cposID.add(cpo)
            val cpoReference = firebaseMainReference.child(cpo)
            cpoReference.keepSynced(true)
            cpoReference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A snapshot that does not decode is not stored but is still counted as
                    // finished, so it does not hold back the listeners.
                    val cpoFirebase = dataSnapshot.getValue(CpoFirebaseModel::class.java)
                    cpoFirebase?.let {
                        // The snapshot key is the CPO ID, the same value the child events later
                        // pass as cpoId.
                        cposFirebaseModel[dataSnapshot.key!!] = it
                    }
                    checkCpoInitDownloadAreFinished()
                }

                override fun onCancelled(p0: DatabaseError) {

                }
            })
        }
        checkCpoInitDownloadAreFinished()
    }

    /**
     * Finishes the main CPO read and chains into downloadVisibleCpo with whatever cpoVisible holds
     * at that moment.
     */
    val mainCpoListener = object : ValueEventListener {
        override fun onCancelled(p0: DatabaseError) {
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val mainCpoFirebaseGen = dataSnapshot.getValue(CpoFirebaseModel::class.java)
            mainCpoFirebaseGen?.let {
                cposFirebaseModel[dataSnapshot.key!!] = it
            }
            downloadVisibleCpo(cpoVisible)
        }

    }

    /**
     * Starts at 0 and is reset to 0 by removeListeners. Each call to
     * checkCpoInitDownloadAreFinished adds one, and when it reaches the size of cposID the
     * connector, emplacement, rate and terminal listeners are attached.
     */
    private var numberCpoFinishedDownload = 0

    /**
     * Uses equality rather than >=, so the listeners attach once per reload and any extra call
     * after that does nothing.
     */
    internal fun checkCpoInitDownloadAreFinished() {
        numberCpoFinishedDownload++
        if (numberCpoFinishedDownload == cposID.size) {
            initUpdateConnectorChanges()
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. Strings not listed
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        // Login rebuilds the merged map from the models already held, without reloading them.
        // Screen on and off connect and disconnect the whole database instance, which stops and
        // resumes remote updates to every listener here.
        when (event) {
            "com.privevia.ibil.event_bus_login_user" -> processCpos()
            "com.privevia.ibil.status_on_screen" -> {
                firebaseDatabase.goOnline()
                LogStatic.logInterface.d(TAG, "SCREEN ON IN FIREBASE")
            }
            "com.privevia.ibil.status_off_screen" -> {
                firebaseDatabase.goOffline()
                LogStatic.logInterface.d(TAG, "SCREEN OFF IN FIREBASE")
            }
        }
    }

    /**
     * Detaches each stored listener from all four sub-paths of every ID in cposID, because the
     * list does not record which path a listener came from. It must run before cposID is cut back,
     * or the visible CPOs' paths would be skipped.
     */
    private fun removeListeners() {
        cposFirebaseModel.clear()
        listeners.forEach { listener ->
            cposID.forEach { cpoID ->
                listOf("connectors", "emplacements", "rates", "terminal").forEach { path ->
                    firebaseMainReference.child(cpoID).child(path).removeEventListener(listener)
                }
            }
        }
        listeners.clear()
        // Only the main CPO ID remains, so downloadVisibleCpo can append the visible IDs again
        // without the previous load's entries.
        cposID.retainAll { it == mainCPOReference.key }
        numberCpoFinishedDownload = 0
    }

    /**
     * Attaches four child listeners per CPO. Firebase first replays every existing child through
     * onChildAdded, so each attach causes a burst of updates that the 2 second debounce folds into
     * one processCpos.
     */
    private fun initUpdateConnectorChanges() {
        cposID.forEach { cpoID ->
            val connectorsListener = firebaseMainReference.child(cpoID).child("connectors")
                .addChildEventListener(object : ChildEventListener {
                    // Removal passes exists false. The removed value is still decoded, which lets
                    // it pass the null check in newIncomingConnector.
                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                        val connector =
                            dataSnapshot.getValue(RealTimeConnectorsFirebaseModelContainer::class.java)
                        // For a node such as emplazamientosv2/cpo1/connectors/X, the parent's
                        // parent is the CPO node, so cpoId is cpo1 and the key is X.
                        newIncomingConnector(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            connector,
                            false
                        )

                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, p1: String?) {
                        val connector =
                            dataSnapshot.getValue(RealTimeConnectorsFirebaseModelContainer::class.java)
                        newIncomingConnector(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            connector
                        )
                    }

                    override fun onChildAdded(dataSnapshot: DataSnapshot, p1: String?) {
                        val connector =
                            dataSnapshot.getValue(RealTimeConnectorsFirebaseModelContainer::class.java)
                        newIncomingConnector(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            connector
                        )
                    }

                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, p1: String?) {

                    }
                })
            // addChildEventListener returns the listener it was given, and that object is what
            // removeListeners later detaches.
            listeners.add(connectorsListener)


            // Same pattern as connectors, patching the CPO's emplacements map.
            val emplacementsListener = firebaseMainReference.child(cpoID).child("emplacements")
                .addChildEventListener(object : ChildEventListener {
                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                        val emplacement = dataSnapshot.getValue(EmplacementsFirebaseModel::class.java)
                        newIncomingEmplacement(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            emplacement,
                            false
                        )

                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, p1: String?) {
                        val emplacement = dataSnapshot.getValue(EmplacementsFirebaseModel::class.java)
                        newIncomingEmplacement(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            emplacement
                        )
                    }

                    override fun onChildAdded(dataSnapshot: DataSnapshot, p1: String?) {
                        val emplacement = dataSnapshot.getValue(EmplacementsFirebaseModel::class.java)
                        newIncomingEmplacement(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            emplacement
                        )
                    }

                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, p1: String?) {

                    }
                })
            listeners.add(emplacementsListener)

            // Same pattern as connectors, patching the CPO's rates map.
            val ratesListener = firebaseMainReference.child(cpoID).child("rates")
                .addChildEventListener(object : ChildEventListener {
                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                        val rate = dataSnapshot.getValue(RateFirebaseModel::class.java)
                        newIncomingRates(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            rate,
                            false
                        )

                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, p1: String?) {
                        val rate = dataSnapshot.getValue(RateFirebaseModel::class.java)
                        newIncomingRates(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            rate
                        )
                    }

                    override fun onChildAdded(dataSnapshot: DataSnapshot, p1: String?) {
                        val rate = dataSnapshot.getValue(RateFirebaseModel::class.java)
                        newIncomingRates(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            rate
                        )
                    }

                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, p1: String?) {

                    }
                })
            listeners.add(ratesListener)

            // Same pattern as connectors, patching the CPO's terminal map.
            val terminalsListener = firebaseMainReference.child(cpoID).child("terminal")
                .addChildEventListener(object : ChildEventListener {
                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                        val terminal = dataSnapshot.getValue(TerminalFirebaseModel::class.java)
                        newInCommingTerminals(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            terminal,
                            false
                        )

                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, p1: String?) {
                        val terminal = dataSnapshot.getValue(TerminalFirebaseModel::class.java)
                        newInCommingTerminals(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            terminal
                        )
                    }

                    override fun onChildAdded(dataSnapshot: DataSnapshot, p1: String?) {
                        val terminal = dataSnapshot.getValue(TerminalFirebaseModel::class.java)
                        newInCommingTerminals(
                            dataSnapshot.ref.parent?.parent?.key,
                            dataSnapshot.key,
                            terminal
                        )
                    }

                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, p1: String?) {

                    }
                })
            listeners.add(terminalsListener)

        }
    }

    // Each change restarts a 2 second delay, so bursts of changes are processed only once
    private fun newIncomingConnector(
        cpoId: String?,
        connectorKey: String?,
        connector: RealTimeConnectorsFirebaseModelContainer?,
        exists: Boolean = true
    ) {
        // A change for a CPO missing from cposFirebaseModel, or whose connectors map is null, is
        // dropped by the safe calls, yet the debounce still restarts.
        if (cpoId != null && connector != null && connectorKey != null) {
            if (exists) {
                cposFirebaseModel[cpoId]?.connectors?.put(connectorKey, connector)
            } else {
                cposFirebaseModel[cpoId]?.connectors?.remove(connectorKey)
            }
        }
        // Removing before posting keeps at most one pending run. Events at 0 s, 1 s and 1.5 s lead
        // to a single processCpos at about 3.5 s.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 2000)
    }

    /**
     * Same as newIncomingConnector for the rates map. All four handlers share one runnable, so
     * changes of any kind from any CPO feed a single debounce.
     */
    private fun newIncomingRates(
        cpoId: String?,
        rateIDKey: String?,
        rate: RateFirebaseModel?,
        exists: Boolean = true
    ) {
        if (cpoId != null && rate != null && rateIDKey != null) {
            if (exists) {
                cposFirebaseModel[cpoId]?.rates?.put(rateIDKey, rate)
            } else {
                cposFirebaseModel[cpoId]?.rates?.remove(rateIDKey)
            }
        }
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 2000)
    }

    /**
     * Same as newIncomingConnector for the emplacements map.
     */
    private fun newIncomingEmplacement(
        cpoId: String?,
        emplacementKey: String?,
        emplacement: EmplacementsFirebaseModel?,
        exists: Boolean = true
    ) {
        if (cpoId != null && emplacement != null && emplacementKey != null) {
            if (exists) {
                cposFirebaseModel[cpoId]?.emplacements?.put(emplacementKey, emplacement)
            } else {
                cposFirebaseModel[cpoId]?.emplacements?.remove(emplacementKey)
            }
        }
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 2000)
    }

    /**
     * Same as newIncomingConnector for the terminal map.
     */
    private fun newInCommingTerminals(
        cpoId: String?,
        terminalKey: String?,
        terminal: TerminalFirebaseModel?,
        exists: Boolean = true
    ) {
        if (cpoId != null && terminal != null && terminalKey != null) {
            if (exists) {
                cposFirebaseModel[cpoId]?.terminal?.put(terminalKey, terminal)
            } else {
                cposFirebaseModel[cpoId]?.terminal?.remove(terminalKey)
            }

        }
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 2000)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this repository,
     * so the debounced processCpos runs on that thread.
     */
    val handler = Handler()

    private val runnable = Runnable {
        processCpos()
    }

    /**
     * Rebuilds the map from scratch on each call, so the result reflects only the current models
     * and the current user.
     */
    private fun processCpos() {
        var temporalEmplacement = mutableMapOf<Int, EmplacementV2>()
        cposFirebaseModel.values.forEach { cpo ->
            cpo?.let {
                // EmplacementV2.testMap turns one CPO model into emplacements keyed by Int.
                val tempMap = EmplacementV2.testMap(it)
                val differentElements = mutableMapOf<Int, EmplacementV2>()
                // Keys already taken by an earlier CPO are skipped. Example: if the main CPO and
                // cpo1 both give key 5, the main CPO's entry stays, because it was inserted into
                // cposFirebaseModel first.
                tempMap.forEach { entry ->
                    if (!temporalEmplacement.containsKey(entry.key)) {
                        differentElements[entry.key] = entry.value
                    }
                }
                temporalEmplacement.putAll(differentElements)
            }
        }

        // Private emplacements survive only when their cpoID is 6, and this happens before any
        // user-specific filtering.
        removePrivateOtherCpos(temporalEmplacement)

        // Without a user from userSync, the user filters are skipped and the map is published
        // after only the privacy filter.
        userRepository.userSync?.let {
            removeTerminalsForPrivateUser(it, temporalEmplacement)
            FirebaseEmplacementHelper.filterEmplacementsByCPO(it, temporalEmplacement)
        }

        // The shared map is replaced in one assignment, and only then does the reload event tell
        // readers to pick it up.
        Constants.emplacementV2s = temporalEmplacement

        Constants.emplacementV2s.forEach { entry ->
            entry.value.terminalV2List.forEach { terminalV2: TerminalV2 ->

            }
        }

        EventBus.getDefault().post("com.privevia.ibil.event_bus_reload_emplacements")
    }

    /**
     * Mutates the given map in place and returns nothing.
     */
    private fun removePrivateOtherCpos(temporalEmplacement: MutableMap<Int, EmplacementV2>) {
        temporalEmplacement.entries.removeAll { emplacement ->
            emplacement.value.isPrivate && emplacement.value.cpoID != 6
        }

    }

    /**
     * Mutates both the terminal lists and the map. For CPO 11, a terminal stays only if the string
     * form of user.terminalsAllowed contains its resumePriceTarif, ignoring case, and a null
     * terminalsAllowed drops them all. Terminals of other CPOs are all kept. Example: tariffs A
     * and B with allowed text "a,c" keep only A.
     */
    private fun removeTerminalsForPrivateUser(
        user: User,
        temporalEmplacement: MutableMap<Int, EmplacementV2>
    ) {
        temporalEmplacement.values.removeAll { emplacement ->
            emplacement.terminalV2List.removeAll() { terminal ->
                val tarif = terminal.dataTerminalTariffActive.resumePriceTarif
                val versionAllowed = if (emplacement.cpoID == 11) {
                    user.terminalsAllowed?.toString()?.contains(tarif, true) ?: false
                } else
                    true
                !versionAllowed
            }
            // An emplacement from any CPO whose terminal list ends up empty, including one that
            // was already empty, is removed from the map.
            emplacement.terminalV2List.isEmpty()
        }
    }

    companion object {
        private val TAG = FirebaseEmplacementRepository::class.java.simpleName
    }

    /**
     * Runs each block immediately on the calling thread instead of switching threads.
     */
    val firebaseDispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            block.run()
        }
    }

    /**
     * Resolved from ServiceLocator on first use in processCpos, not during construction.
     */
    private val userRepository by lazy<UserRepositoryV2> { ServiceLocator.userRepositoryV2 }

}

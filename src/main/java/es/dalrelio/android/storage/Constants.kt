/*
 * Gathers app-wide keys, numeric codes and a small amount of shared mutable state into one
 * singleton object. String constants name preference entries, event-bus events, intent extras and
 * analytics screens. Integer constants and arrays classify connectors, charge types, reservation
 * states and user roles. Remote paths are built by string templates from one private prefix. The
 * var fields are process-wide: a value written from any caller is the one every later reader sees.
 */
package es.dalrelio.android.storage

import android.location.Location

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2

object Constants {

    const val USER_NOTIFICATIONS_ON = "es.dalrelio.android.user_notifications_on"
    const val IS_USER = 1
    const val IS_COMPANY = 3

    const val IBIL_USER_ID = "es.dalrelio.android.user_id"

    const val BADGE_COUNT = "badgeKey"

    // LocationRequest balanced power accuracy
    const val UPDATE_PRIORITY = 102
    /**
     * Both intervals are in milliseconds, as LocationRequest expects: updates about every 10 s,
     * and never faster than every 8 s. The fast interval must stay at or below the normal one.
     */
    const val UPDATE_LOCATION_INTERVAL_UPDATE = 10000
    const val UPDATE_LOCATION_FAST_INTERVAL_UPDATE = 8000

    const val GCM_TOKEN = "com.privevia.ibil.gcm_token"
    const val TIMEOUT_MINUTES = 5
    const val EVENT_BUS_ACTIVITY_CLOSED = "com.privevia.ibil.event_close"
    const val KEY_REGISTER_ANALYTICS = "registerAnalytics"
    const val KEY_EMPLAZAMIENTOS = "emplazamientos"

    const val EVENT_BUS_RELOAD_EMPLACEMENTS = "com.privevia.ibil.event_bus_reload_emplacements"
    const val EVENT_BUS_INTERNET_CHANGE = "com.privevia.ibil.event_bus_internet_change"
    const val EVENT_BUS_LOGIN_USER = "com.privevia.ibil.event_bus_login_user"
    const val EVENT_BUS_RELOAD_CUSTOM_EMPLACEMENTS = "com.privevia.ibil.event_bus_reload_custom_emplacements"
    const val EVENT_BUS_FILTER_CHANGE = "com.privevia.ibil.event_bus_filter_change"
    const val EVENT_BUS_LOCATION_CHANGED = "com.privevia.ibil.event_bus_location_changed"
    const val EVENT_BUS_BLUETOOTH_STATE = "com.privevia.ibil.bluetooth_connection"
    const val EVENT_BUS_SCREEN_OFF_STATUS="com.privevia.ibil.status_off_screen"
    const val EVENT_BUS_SCREEN_ON_STATUS="com.privevia.ibil.status_on_screen"

    /**
     * This is a mutable flag shared across the process. It stays false until some caller sets it,
     * and it is never reset here.
     */
    var IS_EMPLAZAMIENTOS_LOADING: Boolean = false

    var IS_SERIALIZE_EMPLAZAMIENTOS: Boolean = false

    /**
     * The field is typed as a read-only Map, so callers cannot add entries through it and must
     * replace the whole map by reassignment. The LinkedHashMap it starts with keeps keys in
     * insertion order.
     */
    var emplacementV2s: Map<Int, EmplacementV2> = LinkedHashMap()

    /**
     * This stays null until a location is first stored, so readers must handle the null case.
     */
    var lastUserLocation: Location? = null
    const val MAX_MARGIN_RECHARGE_TERMINAL = 500
    const val FILTER_MAX_SEEK_BAR = 1000
    /**
     * The other charge codes are offsets from this base, which gives fast 0, fast-soon 1,
     * motorcycles 2, motorcycles-soon 3, normal 4 and normal-soon 5. Changing this base shifts all
     * six codes together, and because they are const, callers are affected only once they are
     * recompiled.
     */
    const val NORMAL_CHARGING = 4
    const val FAST_CHARGING = NORMAL_CHARGING - 4
    const val MOTORCYCLES_CHARGING = NORMAL_CHARGING - 2
    const val NORMAL_CHARGING_PROX = NORMAL_CHARGING + 1
    const val FAST_CHARGING_PROX = NORMAL_CHARGING - 3
    const val MOTORCYCLES_CHARGING_PROX = NORMAL_CHARGING - 1

    const val CONNECTOR_TYPE_F = 1
    const val CONNECTOR_TYPE_CHADEMO = 9

    /**
     * Both role constants hold 18702, so a check against either one matches the same role value.
     */
    const val USER_ROLE_MAP = 18702
    const val USER_ROLE_BLUETOOTH = 18702
    const val USER_ROLE_INFO_PLUS = 18703

    //CPO IDs
    const val IBIL_CPO = 1

    enum class CPOSID(val cpoiId: Int) {
        IBIL(1),
        ADURIZ(2),
        EPRESA(5),
        REPSOL(6);

        companion object {
            /**
             * Unknown ids fall back to IBIL. For example, toEnum(3) and toEnum(1) both return
             * IBIL, so a caller cannot tell an unmatched id from 1. A new enum entry also needs
             * its own branch here.
             */
            fun toEnum(cpoId: Int): CPOSID =
                when (cpoId) {
                    1 -> IBIL
                    2 -> ADURIZ
                    5 -> EPRESA
                    6 -> REPSOL
                    else -> IBIL
                }
        }
    }


    /**
     * This prefix is private and is only used through the templates below. For example, the users
     * path resolves at compile time to "emplazamientos/usuarios/". Every path ends in a slash, so
     * callers can append a child key directly.
     */
    private const val IBIL_FIREBASE_ENDPOINT = "emplazamientos/"
    const val IBIL_FIREBASE_ENDPOINT_USERS = "${IBIL_FIREBASE_ENDPOINT}usuarios/"

    const val IBIL_FIREBASE_ENDPOINT_PUBLIC_EMPLACEMENTS = "${IBIL_FIREBASE_ENDPOINT}emplazamientos_publicos/"

    const val IBIL_FIREBASE_ENDPOINT_PRIVATE_EMPLACEMENTS = "${IBIL_FIREBASE_ENDPOINT}emplazamientos_privados/"
    const val IBIL_FIREBASE_ENDPOINT_PUBLIC_TERMINALS = "${IBIL_FIREBASE_ENDPOINT}terminales_publicos/"

    const val IBIL_FIREBASE_ENDPOINT_PRIVATE_TERMINALS = "${IBIL_FIREBASE_ENDPOINT}terminales_privados/"

    /**
     * Together with CONNECTOR_STATE_LIBRE, these two arrays split the state codes 0 to 6 into
     * disjoint groups: 1 is free, 2, 3 and 5 are occupied, and 0, 4 and 6 are unavailable.
     */
    val CONNECTOR_STATE_OCUPADO = intArrayOf(2, 3, 5)
    val CONNECTOR_STATE_NO_DISPONIBLE = intArrayOf(0, 4, 6)

    const val CONNECTOR_STATE_LIBRE = 1

    const val CHARGINGPOINTS_PUBLIC = "/ibilapp/chargingpoints/public/"
    const val CHARGINGPOINTS_PRIVATE = "/ibilapp/chargingpoints/private/"


    /**
     * The displayName values match the keys of the location icon map built in init.
     */
    enum class TypeLocation(val displayName: String) {
        /**
         * enum types values
         */
        SERVICE_STATION("est_servicio"),

        SUPERMARKET("supermercado"),

        PUBLIC_PLACE("via_publica"),

        RESTAURANTS("restaurante"),

        PARKING("parking"),

        TECHNOLOGY_PARK("cent_tecnologico"),

        CONCESSIONARY("taller_conces"),

        COMMERCIAL_CENTRE("cent_comercial"),

        LINKED("vinculado");
    }

    /**
     * Along with CONNECTOR_TYPE_F (1) and CONNECTOR_TYPE_CHADEMO (9), these arrays group the
     * connector codes. Codes 4 and 5 appear in none of the groups.
     */
    val CONNECTOR_TYPE_2 = intArrayOf(2, 3, 7, 8)
    val CONNECTOR_TYPE_COMBO2 = intArrayOf(0, 6)

    /**
     * These are preference keys that store each filter choice on the map. There is one key per
     * connector type, state, charge speed and location type.
     */
    const val USER_FILTER_TYPE_CHARGE_ENABLED = "com.privevia.ibil.user_filter_type_charges_all_activated"
    const val USER_FILTER_TYPE_CONNECTORS_ENABLED = "com.privevia.ibil.user_filter_type_all_activated"
    const val USER_FILTER_TYPE_F = "com.privevia.ibil.user_filter_type_f"
    const val USER_FILTER_TYPE_2 = "com.privevia.ibil.user_filter_type_2"
    const val USER_FILTER_TYPE_COMBO2 = "com.privevia.ibil.user_filter_type_combo2"
    const val USER_FILTER_TYPE_CHADEMO = "com.privevia.ibil.user_filter_type_chademo"
    const val USER_FILTER_STATE_LIBRE = "com.privevia.ibil.user_filter_state_libre"
    const val USER_FILTER_STATE_OCUPADO = "com.privevia.ibil.user_filter_state_ocupado"
    const val USER_FILTER_STATE_NO_DISPONIBLE = "com.privevia.ibil.user_filter_state_no_disponible"
    const val USER_FILTER_NORMAL_PROXIMAMENTE = "com.privevia.ibil.user_filter_normal_proximamente"
    const val USER_FILTER_RAPIDA_PROXIMAMENTE = "com.privevia.ibil.user_filter_rapida_proximamente"
    const val USER_FILTER_MOTOS_PROXIMAMENTE = "com.privevia.ibil.user_filter_motos_proximamente"
    const val USER_FILTER_VIA_PUBLICA = "com.privevia.ibil.user_filter_via_publica"
    const val USER_FILTER_ESTACION_SERVICIO = "com.privevia.ibil.user_filter_estacion_servicio"
    const val USER_FILTER_CARGA_RAPIDA = "com.privevia.ibil.user_filter_rapida"
    const val USER_FILTER_CARGA_NORMAL = "com.privevia.ibil.user_filter_normal"
    const val USER_FILTER_ULTRA = "com.privevia.ibil.user_filter_ultra"
    const val USER_FILTER_INTEROPERABILIDAD = "com.privevia.ibil.user_filter_interoperabilidad"
    const val USER_FILTER_MOTO = "com.privevia.ibil.user_filter_moto"
    const val USER_FILTER_CENTRO_COMERCIAL = "com.privevia.ibil.user_filter_centro_comercial"
    const val USER_FILTER_MY_TERMINALS = "com.privevia.ibil.user_filter_my_terminals"
    const val USER_FILTER_SUPERMERCADO = "com.privevia.ibil.user_filter_supermercado"
    const val USER_FILTER_PARKING = "com.privevia.ibil.user_filter_parking"
    const val USER_FILTER_TALLER_CONCESIONARIO = "com.privevia.ibil.user_filter_concesionario"
    const val USER_FILTER_PARQUE_TECNOLOGICO = "com.privevia.ibil.user_filter_parque_tecnologico"
    const val USER_FILTER_RESTAURANTES = "com.privevia.ibil.user_filter_restaurantes"
    const val USER_FILTER_RATIO = "com.privevia.ibil.user_filter_ratio"

    //status of connectors
    const val CONNECTOR_MODO_RECARGA_NO_SIMULTANEO = 0
    /**
     * These are recharge modes for a connector. The value -1 marks an error, separate from the two
     * valid modes 0 and 1.
     */
    const val CONNECTOR_MODO_RECARGA_SIMULTANEO = 1
    const val CONNECTOR_MODO_RECARGA_ERROR = -1

    /**
     * The reservation states are var rather than const, so they can be reassigned at runtime. As
     * declared, they take the distinct values 0 to 4.
     */
    var RESERVATION_IN_PROGRESS = 1
    var RESERVATION_USED = 2
    var RESERVATION_CANCELLED = 0
    var RESERVATION_EXPIRED = 3
    var RESERVATION_FINISHED = 4

    /**
     * The value 3 is also in CONNECTOR_STATE_OCUPADO, so a reserved connector counts as occupied
     * when checked against that array.
     */
    var CONNECTOR_RESERVADO = 3
    const val NOTIFICATION_ID = "com.privevia.ibil.notification_id"

    const val HREF_REGISTRATION = "https://customer-zone.example/card?utm_source=app&utm_campaign=Crear%20cuenta%20desde%20la%20app&utm_medium=iOs&utm_content=android"
    const val HREF_INFO_PLUS = "https://customer-zone.example/web/guest/login"
    const val HREF_INJECT_BALANCE = "https://customer-zone.example/web/guest/login"
    const val REMEMBER_PASSWORD_URL = "https://customer-zone.example/web/guest/login;jsessionid=B616400E9E3252391207E7EA57BDC6FB?p_p_id=58&p_p_lifecycle=0&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_col_count=1&_58_struts_action=%2Flogin%2Fforgot_password"


    const val EXTRA_IS_FROM_NOTIFICATION = "com.privevia.ibil.extra_is_from_notification"
    /**
     * These are the HTTP status codes the callers compare response codes against.
     */
    const val HTTP_STATUS_CODE_OK = 200
    const val HTTP_STATUS_CODE_CREATED = 201
    const val HTTP_STATUS_CODE_UNAUTHORIZED = 401

    const val GA_UAC = "UA-00000000-0"

    const val FIRST_TIME_OPEN_APP = "com.privevia.ibil.first_time_open_app"
    /**
     * These are screen names reported to the analytics service, one for each screen or activity.
     */
    const val GA_MAPA_SCREEN = "MapaScreen"
    const val GA_LOGIN_SCREEN = "LoginScreen"
    const val GA_LOGIN_MAINSCREEN = "MainScreen"
    const val GA_DETALLE_EMPLAZAMIENTO_SCREEN = "DetalleEmplazamientoScreen"
    const val GA_HISTORIAL_NOTIFICACIONES_SCREEN = "HistorialNotificacionesScreen"
    const val GA_HISTORIAL_RESERVAS_SCREEN = "HistorialReservasScreen"
    const val GA_FILTRO_SCREEN = "FiltroScreen"
    const val GA_DETALLE_FILTRO_SCREEN = "DetalleFiltroScreen"
    const val GA_LISTA_EMPLAZAMIENTO_SCREEN = "ListaEmplazamientoScreen"
    const val GA_SELECCION_TARJETA_SCREEN = "SeleccionTarjetaScreen"
    const val GA_CHARGING_POINT_DETAIL_ACTIVITY = "chargingpointActivity"
    const val GA_INCIDENCE_TYPE_ACTIVITY = "incidenceTYPEActivity"

    /**
     * This block runs once, when the object is first accessed.
     */
    init {
        // icon names by connector type and by location type; built but not kept
        val connectorIcons = HashMap<Int, String>()
        // The keys follow the connector codes above: 0 and 6 share the combo icon, just as they
        // share the CONNECTOR_TYPE_COMBO2 group.
        connectorIcons[0] = "ic_co_combo"
        connectorIcons[1] = "ic_co_f"
        connectorIcons[2] = "ic_co_tipo1"
        connectorIcons[3] = "ic_co_tipo2"
        connectorIcons[6] = "ic_co_combo"
        connectorIcons[7] = "ic_co_tipo2"
        connectorIcons[8] = "ic_co_tipo2"
        connectorIcons[9] = "ic_co_chademo"
        val locationIcons = HashMap<String, String>()
        // The keys are the TypeLocation displayName values, so each location type has exactly one
        // icon entry.
        locationIcons["cent_comercial"] = "ic_ub_centro_comercial"
        locationIcons["vinculado"] = "ic_ub_mi_terminal"
        locationIcons["supermercado"] = "ic_ub_supermercado"
        locationIcons["parking"] = "ic_ub_parking"
        locationIcons["taller_conces"] = "ic_ub_taller"
        locationIcons["via_publica"] = "ic_ub_viapublica"
        locationIcons["cent_tecnologico"] = "ic_ub_tecnologico"
        locationIcons["est_servicio"] = "ic_ub_estacion_servicio"
        locationIcons["restaurante"] = "ic_ub_restaurantes"
    }
}

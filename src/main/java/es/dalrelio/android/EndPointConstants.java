package es.dalrelio.android;

public class EndPointConstants {

    /**
     * The REST backend; the system property "ws.url" points a run at another server (e.g. the stand-in on this machine).
     */
    public static final String WS_URL = System.getProperty("ws.url", "https://www.evcharge.example");
    public static final String IBIL_APP_URL = "https://evapp-pro.example/";
    /**
     * Fixed at compile time, like IBIL_APP_URL.
     */
    public final static Boolean hasBluetoothEnabled = false;

}

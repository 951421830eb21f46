package es.dalrelio.android;

public class EndPointConstants {

    public static final String WS_URL = "https://www.evcharge.example";
    public static final String IBIL_APP_URL = "https://evapp-pro.example/";
    /**
     * Fixed at compile time, like the URLs above.
     */
    public final static Boolean hasBluetoothEnabled = false;

}

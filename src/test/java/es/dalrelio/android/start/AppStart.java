package es.dalrelio.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import backend.BackendStandIn;

/**
 * The program's start: the backend stand-in on this machine, then the manifest's launcher activity under
 * Robolectric with the real Application (see StartRun). Arguments: ids of views to click on each screen, in order.
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        BackendStandIn backend = new BackendStandIn();
        System.setProperty("ws.url", backend.start(0));
        System.setProperty("start.clicks", String.join(",", args));
        Result result = new JUnitCore().run(StartRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

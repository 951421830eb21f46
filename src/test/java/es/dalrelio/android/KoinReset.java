package es.dalrelio.android;

import org.koin.core.context.GlobalContextKt;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new IbilApp for every test in one process, and IbilApp starts Koin, which allows one start
 * per process: the previous test's Koin is stopped first, as a new process would have none.
 */
public class KoinReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        GlobalContextKt.stopKoin();
    }
}

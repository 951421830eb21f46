/*
 * Checks that starting the application wires its dependency graph and, later, loads the charging
 * points. The test walks Koin's root scope and resolves every single-kind definition by its
 * primary type and qualifier, so a broken binding fails with the definition's text. It then checks
 * that each ServiceLocator accessor returns an object. Finally it empties Constants' site map and
 * advances the main looper: an immediate idle leaves the map empty and a 2.1 s advance fills it,
 * so the load is posted with a delay.
 */
package es.dalrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.v2.ServiceLocator;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.scope.Scope;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IbilAppTest {

    @Test
    public void startWiresTheSinglesAndLoadsTheChargingPoints() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IbilApp);
        Scope root = GlobalContext.get().getKoin().getRootScope();
        int singles = 0;
        // Only Single definitions are resolved and counted; factory and scoped ones are skipped,
        // so the count below does not change with them.
        for (BeanDefinition<?> definition : root.getBeanRegistry().getAllDefinitions()) {
            if (definition.getKind() == Kind.Single) {
                assertNotNull(definition.toString(), root.get(JvmClassMappingKt.getJavaClass(definition.getPrimaryType()), definition.getQualifier()));
                singles++;
            }
        }
        // 25 of the modules plus the Context and Application that androidContext declares
        assertEquals(27, singles);
        ServiceLocator.Companion s = ServiceLocator.Companion;
        for (Object o : Arrays.asList(s.getUserRepositoryV2(), s.getIssuesRepository(), s.getCardsRepository(), s.getChargeRepository(),
                s.getBlockingPopRepository(), s.getReceiptRepository(), s.getFirebaseInfoRepository(), s.getFirebaseEmplacementRepository(),
                s.getRetrofit(), s.getRetrofitNoInterceptor(), s.getRetrofit5min(), s.getRetrofitString(), s.getUserProfileHelper())) {
            assertNotNull(o);
        }

        // Replacing the map first means the keys asserted below can only come from the delayed
        // load, not from an earlier one.
        Constants.INSTANCE.setEmplacementV2s(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constants.INSTANCE.getEmplacementV2s().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Comparing key sets requires exactly these four sites, neither more nor fewer.
        assertEquals(new HashSet<>(Arrays.asList(101, 102, 103, 301)), Constants.INSTANCE.getEmplacementV2s().keySet());
    }
}

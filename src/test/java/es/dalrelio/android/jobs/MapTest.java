package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class MapTest extends MapAppTest {

    /** The other operator's site (cpo11) is left out: this user's allowed terminals don't name its tariff. */
    @Test
    public void theMapTabClustersTheChargingSites() throws Exception {
        assertEquals(Arrays.asList("Aparcamiento del Puerto", "Estación de servicio Norte", "Plaza Mayor"), names(openMap()));
    }
}

/*
 * Checks that GlobalConfig.instance() leaves a device ID in canonical UUID form, since parsing it
 * and printing it back must give the same text.
 */
package com.app.quba.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    @Test
    public void theDeviceIdIsDerivedAtTheFirstStart() {
        GlobalConfig.instance();
        String id = GlobalConfig.getDeviceID();
        assertEquals(id, UUID.fromString(id).toString());
    }
}

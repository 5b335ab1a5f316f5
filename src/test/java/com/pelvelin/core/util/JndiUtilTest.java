/*
 * Loads the native library by name and checks that JndiUtil.calculate turns "(2)^(10)" into the
 * text "1024".
 */
package com.pelvelin.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JndiUtilTest {
    @Test
    public void nativeLibraryLoadsAndCalculates() {
        System.loadLibrary("native-lib");
        assertEquals("1024", JndiUtil.calculate("(2)^(10)"));
    }
}

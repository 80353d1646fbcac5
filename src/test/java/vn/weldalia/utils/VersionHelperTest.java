/*
 * Pins down VersionHelper.compare on numeric parts, missing trailing parts and a missing version.
 */
package vn.weldalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionHelperTest {

    @Test
    public void partsCompareAsNumbersAndAMissingPartCountsAsZero() {
        // Compared as strings, 9 would sort after 12. Compared as numbers, 4.9.0 comes first.
        assertTrue(VersionHelper.compare("4.9.0", "4.12.0") < 0);
        // The missing third part of 4.12 counts as 0, so the two versions are equal.
        assertEquals(0, VersionHelper.compare("4.12", "4.12.0"));
    }

    @Test
    public void aMissingWalletVersionIsOlderThanAny() {
        assertTrue(VersionHelper.compare("", "0.0.1") < 0);
        assertTrue(VersionHelper.compare(null, "4.12.0") < 0);
    }
}

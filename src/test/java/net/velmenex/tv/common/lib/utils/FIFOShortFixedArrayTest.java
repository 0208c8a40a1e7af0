/*
 * A capacity-4 buffer holding 1, 2 receives 3, 4, 5: the oldest sample, 1, drops out, leaving 2,
 * 3, 4, 5.
 */
package net.velmenex.tv.common.lib.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FIFOShortFixedArrayTest {

    @Test
    public void aChunkThatOverflowsAPartlyFilledBufferKeepsTheNewestSamples() {
        FIFOShortFixedArray samples = new FIFOShortFixedArray(4);
        samples.put(new short[]{1, 2});
        samples.put(new short[]{3, 4, 5});
        assertArrayEquals(new short[]{2, 3, 4, 5}, samples.getCopyData());
    }
}

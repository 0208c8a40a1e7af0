package net.velmenex.tv.common.lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FIFOShortFixedArrayTest {

    @Test
    public void fillsFromItsFirstSlotAndThenDropsTheOldest() {
        FIFOShortFixedArray fifo = new FIFOShortFixedArray(3);
        fifo.put(new short[]{1, 2});
        assertArrayEquals(new short[]{1, 2, 0}, fifo.getData());
        assertFalse(fifo.isFull());
        fifo.put(new short[]{3});
        assertTrue(fifo.isFull());
        fifo.put(new short[]{4});
        assertArrayEquals(new short[]{2, 3, 4}, fifo.getData());
    }
}

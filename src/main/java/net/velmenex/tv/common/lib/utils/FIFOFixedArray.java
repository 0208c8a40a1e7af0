package net.velmenex.tv.common.lib.utils;

/**
 * 类说明：固定长度FIFO数据的父类
 */
public abstract class FIFOFixedArray {
    /**
     * Holds the index of the last filled slot; -1 means empty.
     */
    @SuppressWarnings("unused")
    private static final String TAG = "FIFOFixedArray";

    /**
     * 数组游标
     */
    protected int position = -1;
}

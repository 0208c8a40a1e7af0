package net.velmenex.tv.common.lib.utils;

import android.util.Log;

/**
 * 类说明：固定长度FIFO数据
 */
public class FIFOShortFixedArray extends FIFOFixedArray {
    private static final String TAG = "FIFOShortFixedArray";
    /**
     * 数据
     */
    protected short[] mData;

    public FIFOShortFixedArray(int length) {
        // A negative length throws NegativeArraySizeException here.
        mData = new short[length];
    }

    /**
     * 将数据放置到数组中
     */
    public void put(short[] data) {
        if (mData == null) {
            Log.e(TAG, "put error: mDatat is null");
            return;
        }

        int length1 = data.length;
        int length2 = mData.length;
        // Input at least as long as the buffer keeps only its newest tail, e.g. 10 samples into
        // size 4 keep data[6..9].
        if (length1 >= length2) {
            System.arraycopy(data, length1 - length2, mData, 0, length2);
            position = length2 - 1;
        } else if (isEnoughFor(length1)) {
            System.arraycopy(data, 0, mData, position + 1, data.length);
            position += data.length;
        } else {
            // Shifts out the oldest samples that do not fit beside the new ones, then writes the
            // new ones at the end, leaving the buffer full.
            System.arraycopy(mData, position + 1 + length1 - length2, mData, 0, length2 - length1);
            System.arraycopy(data, 0, mData, length2 - length1, length1);
            position = length2 - 1;
        }
    }

    /**
     * 获取FIFO数组
     */
    public short[] getData() {
        // Returns the live array, so callers see later puts and can change the buffer.
        return mData;
    }

    /**
     * 获取FIFO数据的拷贝
     */
    public short[] getCopyData() {
        int length = mData.length;
        short[] data = new short[length];
        System.arraycopy(mData, 0, data, 0, length);
        return data;
    }

    /**
     * 判断数组长度是否足够
     */
    protected boolean isEnoughFor(int sample) {
        // True when sample values fit after index position, e.g. position 5, sample 4, length 10:
        // 5+4+1=10 fits.
        return position + sample + 1 <= mData.length;
    }

    /**
     * 判断数组是否满
     */
    public boolean isFull() {
        int length = mData.length;
        // Full means the last index is filled.
        return position == length - 1;
    }
}

/*
 * Five reading colour styles, restored by ordinal or name, so reordering the constants changes
 * what saved ordinals mean.
 */
package com.app.quba.bookread.entity.enums;

public enum ReadStyle {
    protectedEye,// 护眼模式
    common,// 普通黑色
    blueDeep,// 蓝色深色
    leather,// 皮肤
    breen; // 中国绿

    public static ReadStyle get(int ordinal){
        return ReadStyle.values()[ordinal];
    }

    public static ReadStyle fromString(String name) {
        return valueOf(name);
    }
}

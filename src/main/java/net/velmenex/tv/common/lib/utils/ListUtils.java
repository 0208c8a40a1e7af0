/*
 * Reports whether a list is null or holds any null element or blank String, checking elements in
 * order and stopping at the first hit.
 */
package net.velmenex.tv.common.lib.utils;

import java.util.List;

/**
 * 类说明：集合工具类
 */
public class ListUtils {

    /**
     * 判断一个List中的元素是否为null或空白字符串，有则返回true，没有返回false
     *
     * @return true：list为null或list中含有为null或为空白字符串的元素，false：其他情况
     */
    public static boolean listHasEmpty(List list) {
        if (list == null) {
            return true;
        }
        for (Object o : list) {
            if (o == null) {
                return true;
            }
            if (o instanceof String) {
                String str = (String) o;
                // Whitespace-only strings such as "  " count as empty after trim; elements of
                // other types are never treated as empty.
                if (str.trim().equals("")) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.altavan.telescope.utils;

import java.util.List;
import java.util.function.Predicate;

public class ListUtils {

    /**
     * The first element that meets the condition, or null when none does. A null list matches
     * nothing.
     */
    public static <T> T findFirst(List<T> list, Predicate<T> condition) {
        int index = findFirstIndex(list, condition);
        return index == -1 ? null : list.get(index);
    }

    /**
     * The index of the first element that meets the condition, or -1 when none does.
     */
    public static <T> int findFirstIndex(List<T> list, Predicate<T> condition) {
        if (list == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (condition.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * compareTo orders by UTF-16 code units: "a=1" comes before "b=2", and "Z=1" comes before "a=1".
 */
package net.galsabex.pet.constant;

import java.util.Comparator;

/**
 * Orders the "key=value" entries of a request before signing: ascending string order.
 */
public class StringComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}

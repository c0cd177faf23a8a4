/*
 * Tests for SetOperations on two NamedSets parsed from brace strings, pinning its exact text
 * output. Union and symmetric difference come out sorted and without repeats, joined by ", " and
 * ending in a space. Intersection and difference keep the first set's order and repeats, joined by
 * bare commas.
 */
package com.example.lab_disc.sets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetOperationsTest {
    private static SetOperations of(String a, String b) {
        return new SetOperations(new NamedSet("A", a), new NamedSet("B", b));
    }

    @Test
    public void unionAndSymmetricDifferenceAreSortedWithoutRepeats() {
        assertEquals("-1, 1, 2, 3 ", of("{3,1,1}", "{2,-1,1}").union());
        assertEquals("1, 3, 4 ", of("{3,2,1}", "{4,2}").symmetricDifference());
        // Equal sets have an empty symmetric difference, which is printed as a single space and
        // not as an empty string.
        assertEquals(" ", of("{1,2}", "{2,1}").symmetricDifference());
    }

    @Test
    public void intersectionAndDifferenceKeepTheFirstSetsOrder() {
        assertEquals("3,2", of("{3,1,2}", "{2,3,4}").intersection());
        assertEquals("", of("{1}", "{2}").intersection());
        // A's repeated 2s survive the difference, since only members of B are removed.
        assertEquals("1,2,2", of("{1,2,2,3}", "{3}").difference());
        assertEquals("", of("{1}", "{1,2}").difference());
    }

    @Test
    public void emptyBracesAreTheEmptySet() {
        // "{}" parses as an empty set, so each operation reduces to the other set or to nothing.
        assertEquals("1, 2 ", of("{}", "{2,1}").union());
        assertEquals("", of("{1}", "{}").intersection());
        assertEquals("1", of("{1}", "{}").difference());
        assertEquals("1 ", of("{}", "{1}").symmetricDifference());
    }
}

/*
 * JUnit 4 tests that build a fresh Calc in each case and check add and max results with
 * assertEquals.
 */
package sample;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalcTest {
    @Test
    public void add() {
        assertEquals(3, new Calc().add(1, 2));
    }

    @Test
    public void maxOfGreater() {
        assertEquals(2, new Calc().max(2, 1));
    }

    @Test
    public void max() {
        // The larger argument comes second here, unlike the case above.
        assertEquals(3, new Calc().max(1, 3));
    }
}

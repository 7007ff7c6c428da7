/*
 * Integer helpers used by the sample tests: an addition and a two-value comparison.
 */
package sample;

public class Calc {
    int add(int a, int b) {
        return a + b;
    }

    int max(int a, int b) {
        if (a > b) {
            return a;
        }
        return a; // the bug
    }
}

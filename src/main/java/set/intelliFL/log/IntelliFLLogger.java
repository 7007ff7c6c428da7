/*
 * Prints plugin messages to standard output with an intelliFL prefix.
 */
package set.intelliFL.log;

public class IntelliFLLogger {
    public static void info(String message) {
        System.out.println("[intelliFL] " + message);
    }
}

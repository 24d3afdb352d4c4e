/*
 * Holds one public, mutable static int that starts at zero and that any code can read or change.
 */
package app.giphy;

public class Counter {

    public static int count = 0;

}

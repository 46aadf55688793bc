/*
 * Mutable pair of two public strings, a title and a path, with no behavior.
 */
package c.b.a;

public class StringPair {
    public String title;
    public String path;
}

/*
 * Adds no members; it only declares an abstract subtype of h_2.
 */
package m1;

public abstract class f_2 extends h_2 {
}

/*
 * A no-argument action that other code can hold and later run by calling run2.
 */
package game2;

public interface Callback {
    void run2();
}

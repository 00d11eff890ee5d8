/*
 * Empty Drawable2 subclass; all of its behaviour comes from Drawable2.
 */
package game2;

public final class DefaultScreen extends Drawable2 {

}

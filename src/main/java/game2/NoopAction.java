/*
 * Callback whose run2 has an empty body, so running it has no effect.
 */
package game2;

public final class NoopAction implements Callback {
   NoopAction() {
   }

   public final void run2() {
   }
}

/*
 * Builds a menu of two items from the two option labels, paired with 14 and 15, and shows it in
 * the scroll list with 0.
 */
package game2;

import java.util.Vector;

public final class MenuBuilder implements Callback {
   MenuBuilder() {
   }

   public final void run2() {
      Vector vector;
      (vector = new Vector<>()).addElement(new MenuItem(Strings.firstOptionLabel, 14));
      vector.addElement(new MenuItem(Strings.secondOptionLabel, 15));
      ScrollList2.getInstance().showList(vector, 0);
   }
}

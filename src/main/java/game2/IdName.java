package game2;

public final class IdName {
   public int number;
   public String label;

   public IdName(int number, String label) {
      super();
      this.number = number;
      this.label = label;
   }
}

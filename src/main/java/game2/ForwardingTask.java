package game2;

public final class ForwardingTask implements Callback {
   private final Callback task;

   ForwardingTask(Callback delegateTask) {
      super();
      this.task = delegateTask;
   }

   public final void run2() {
      this.task.run2();
   }

}

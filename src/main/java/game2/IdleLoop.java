package game2;

public final class IdleLoop
  implements Runnable
{
  IdleLoop() {}

  public void run()
  {
    // keeps sleeping forever, even after an interruption
    while (true) {
      try
      {
        while (true) {
          Thread.sleep(999000L);
        }
      }
      catch (Exception ex)
      {
      }
    }
  }
}

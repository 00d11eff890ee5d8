/*
 * A callback holding a protocol, port and host. When run it connects GameCore to the host, passing
 * itself wrapped in a NotifyAction; port and protocol are package-visible.
 */
package game2;

import game2.main.GameCore;

public final class ServerConnectTask
  implements Callback
{
  short port;
  private String host;
  byte protocol;

  public ServerConnectTask(byte protocol, short port, String host)
  {
    this.protocol = protocol;
    this.port = port;
    this.host = host;
  }

  public final void run2()
  {
    GameCore.connect(this.host, new NotifyAction(this));
  }
}

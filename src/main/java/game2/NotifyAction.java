package game2;

/**
 * Runs once GameCore has connected to the host of a ServerConnectTask: tells that server which
 * protocol and port the entry named (request -101: byte protocol, short port).
 */
public final class NotifyAction implements Callback {
    private final ServerConnectTask task;

    NotifyAction(ServerConnectTask task) {
        this.task = task;
    }

    public final void run2() {
        PacketSender2 sender = ActionSender.getInstance();
        sender.open((byte) -101);
        sender.sendByte(this.task.protocol);
        sender.sendShort(this.task.port);
        sender.send();
    }
}

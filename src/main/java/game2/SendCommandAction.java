/*
 * Callback holding a command code and kind; when run it sends them with the friend list's
 * selection at that moment and -1 as the last argument.
 */
package game2;

public final class SendCommandAction implements Callback
{
    private FriendList owner;
    private final int code;
    private final byte kind;
    
    SendCommandAction(final FriendList friendList, final int code, final byte kind) {
        this.owner = friendList;
        this.code = code;
        this.kind = kind;
    }
    
    @Override
    public final void run2() {
        // selectedIndex is read when the callback runs, not when it is built.
        ActionSender.getInstance().send(this.code, this.kind, this.owner.selectedIndex, (byte)(-1));
    }
}

package game2;

/**
 * Listener type of bikenvnxuluongao.msgboxListener, the message box's input callback slot.
 */
public interface MsgboxListener {
}

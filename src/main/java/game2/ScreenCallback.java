/*
 * Interface for screens that receive data packets and show or hide notifications.
 */
package game2;

public interface ScreenCallback
{
    void handle(DataPacket data);
    
    void onShow();
    
    void onHide();
}

/*
 * Callback that sends enableSound(1) when its stored byte is 0 and disableSound(1) otherwise, then
 * refreshes GameCore.
 */
package game2;

import game2.main.GameCore;

public final class SoundToggleAction implements Callback
{
    private final byte soundOn;
    
    SoundToggleAction(byte value)
    {
        this.soundOn = value;
    }
    
    public final void run2()
    {
        if (soundOn == 0)
            ActionSender.getInstance().enableSound(1);
        else
            ActionSender.getInstance().disableSound(1);
        GameCore.refresh();
    }
}

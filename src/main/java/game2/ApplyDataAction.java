/*
 * Callback that, when run, hands its owning LandView and the stored construction marker to
 * LandView.confirmClear.
 */
package game2;

public final class ApplyDataAction implements Callback
{
    /** The marker to apply. */
    private final ConstructionMarker data;
    
    private LandView owner;
    
    ApplyDataAction(LandView owner, ConstructionMarker marker)
    {
        this.owner = owner;
        this.data =  marker;
    }
    
    public final void run2()
    {
        LandView.confirmClear(owner, data);
    }
}

package game2;

/**
 * Counter that advances by a step on each tick and wraps back to -20 once past its limit.
 */
public final class CycleCounter extends MapEntity
{
    public String text;
    public String hint;
    public int limit;
    private int step = 1;
    public int counter = 0;
    public int offset = 0;
    
    public CycleCounter()
    {
    }
    
    public CycleCounter(String text, int limit)
    {
        this.text = text;
        this.limit = limit;
    }
    
    public CycleCounter(int startX, int startY, String text)
    {
        this.posX = startX;
        this.posY = startY;
        this.text = text;
    }
    
    /**
     * Advances by step and restarts at -20 once above limit minus threshold. With limit 100 and
     * threshold 10, 91 becomes -20.
     */
    public final void tick(int threshold)
    {
        counter += step;
        if (counter > limit - threshold)
            counter = -20;
    }
}

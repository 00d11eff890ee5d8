package game2;

public final class NpcSearcher implements Callback, Runnable
{
    private int counter;
    public static boolean running;
    private static int[] npcIds;
    
    NpcSearcher() {}
    
    public final void run2() {
        NpcSearcher.running = !NpcSearcher.running;
        new Thread(this).start();
    }
    
    public final void run() {
        while (!NpcSearcher.running) {
            for (int i = 0; i < 9; ++i) {
                if (GameUtil2.randomInt(16) == NpcSearcher.npcIds[i]) {
                    CommandSender.getInstance().sendCommand(NpcSearcher.npcIds[i], GameUtil2.randomInt(19));
                    // stop scanning after the first match
                    i = 9;
                }
            }
            try {
                Thread.sleep(1500L);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    public static void cinitclone() {
        NpcSearcher.running = true;
        NpcSearcher.npcIds = new int[] { 5, 7, 8, 15, 14, 3, 1, 2, 13 };
    }
    
    public static void clears() {
        NpcSearcher.running = false;
        NpcSearcher.npcIds = null;
    }
    
    static {
        Static.regClass(115);
        cinitclone();
    }
}

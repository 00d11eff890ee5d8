/*
 * Callback whose stored id picks the action. Id 1 builds a list of three NPC entries plus one
 * backed by MenuAction3(4) and shows it through ScrollList2. Ids 2 to 6 each send one fixed
 * request id through ActionSender, and any other id sends notice 10.
 */
package game2;

import java.util.Vector;

public final class bikenxman implements Callback {

    private int actionId;

    public bikenxman(int id) {
        this.actionId = id;
    }

    public final void run2() {
        switch (actionId) {
            case 1:
                Vector options;
                (options = new Vector()).addElement(new MenuItem("NPC Lái buôn", new bikenxman(3)));
                options.addElement(new MenuItem("NPC Captain America", new bikenxman(2)));
                options.addElement(new MenuItem("NPC Ironman", new bikenxman(5)));
                options.addElement(new MenuItem(Strings.co, new MenuAction3(4)));
                ScrollList2.getInstance().showList(options, 1);
                break;
            case 2:
                ActionSender.getInstance().sendRequest(2000000685);
                break;
            case 3:
                ActionSender.getInstance().sendRequest(2000000585);
                break;
            case 4:
                ActionSender.getInstance().sendRequest(2000000024);
                break;
            case 5:
                ActionSender.getInstance().sendRequest(2000000815);
                break;
            case 6:
                ActionSender.getInstance().sendRequest(2000000012);
                break;
            default:
                ActionSender.getInstance().sendNotice(10);
                break;
        }
    }

}

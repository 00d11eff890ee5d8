/*
 * Moves the player to a zone, or, built with −1, offers a list of zones to pick from. With a zone
 * id, run2 closes open screens, clears Inventory and GameMap.nextZone, then decides how to send
 * the request. When the packet handler is current, it sends the zone at once; otherwise it resets
 * the map, stores the zone in Inventory.nextScreen and sends command 9 first. With −1 it builds
 * one menu entry per fixed zone id, each holding its own ZoneSelectAction, and hands them to
 * ScrollList2.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class ZoneSelectAction implements Callback
{
	/* Target zone ID (-1 shows zone list menu) */
    private final int zone;

    public ZoneSelectAction(int zoneId)
    {
        this.zone = zoneId;
    }

    public final void run2()
    {
    	// Zone ID: -1 shows zone list menu
        if (this.zone != -1)
        {
        	// Send zone teleport request
            GameCore.closeAll();
            Inventory.reset();
            Inventory.clearCache();
            GameMap.nextZone = -1;
            // Compares handler identity, so only that exact handler instance takes the direct
            // path.
            if (Controller.getInstance().currentHandler == PacketHandler.instance) {
                CommandSender.getInstance().sendCommand(this.zone, -1);
            } else {
                // Out of the maps (the house, the farm): what stands there goes, and the map
                // handler comes first, whose answer (GameFlow, 9) joins the zone.
                GameMap.reset();
                // Kept until command 9 is answered; the zone is not sent from here in this branch.
                Inventory.nextScreen = this.zone;
                ActionSender.getInstance().sendCommand(9);
            }
        }
        else
        {
        	// Show zone selection list menu
            Vector vector;
            (vector = new Vector<MenuItem>()).addElement(new MenuItem("Khu mua s\u1eafm", new ZoneSelectAction(23)));
            // Display order is the order added here; the ids are not in sequence, so an entry's
            // list position differs from its zone id.
            vector.addElement(new MenuItem("Khu sinh th\u00e1i", new ZoneSelectAction(13)));
            vector.addElement(new MenuItem("Khu c\u00f4 gi\u00e1o", new ZoneSelectAction(6)));
            vector.addElement(new MenuItem("Khu l\u1ec5 \u0111\u01b0\u1eddng", new ZoneSelectAction(10)));
            vector.addElement(new MenuItem("Trong l\u1ec5 \u0111\u01b0\u1eddng", new ZoneSelectAction(19)));
            vector.addElement(new MenuItem("Khu m\u1eb7t tr\u1eddi", new ZoneSelectAction(0)));
            vector.addElement(new MenuItem("Khu quay s\u1ed1 c\u0169", new ZoneSelectAction(1)));
            vector.addElement(new MenuItem("Khu \u0111\u1ea5u gi\u00e1 c\u0169", new ZoneSelectAction(2)));
            vector.addElement(new MenuItem("Khu an xin tr\u00e1i", new ZoneSelectAction(3)));
            vector.addElement(new MenuItem("Khu an xin ph\u1ea3i", new ZoneSelectAction(5)));
            vector.addElement(new MenuItem("Khu h\u00f4 n\u01b0\u01a1c", new ZoneSelectAction(8)));
            vector.addElement(new MenuItem("Khu c\u01b0\u1edbi clan", new ZoneSelectAction(4)));
            vector.addElement(new MenuItem("D\u01b0\u1edbi khu c\u00f4 gi\u00e1o", new ZoneSelectAction(7)));
            vector.addElement(new MenuItem("Khu gi\u1ea3i tr\u00ed", new ZoneSelectAction(9)));
            vector.addElement(new MenuItem("B\u1ebfn xe c\u00f4ng vi\u00ean", new ZoneSelectAction(11)));
            vector.addElement(new MenuItem("Khu c\u00e1 r\u00f4", new ZoneSelectAction(14)));
            vector.addElement(new MenuItem("Khu c\u00e1 l\u00f3c", new ZoneSelectAction(15)));
            vector.addElement(new MenuItem("Khu c\u00e1 m\u1eadp", new ZoneSelectAction(16)));
            vector.addElement(new MenuItem("Khu ngo\u1ea1i \u00f4", new ZoneSelectAction(17)));
            vector.addElement(new MenuItem("Khu nh\u00e0 t\u00f9", new ZoneSelectAction(18)));
            vector.addElement(new MenuItem("Khu tr\u1ed1ng", new ZoneSelectAction(22)));
            // Opens the list with the first entry highlighted.
            ScrollList2.getInstance().showList(vector, 0);
        }
    }
}

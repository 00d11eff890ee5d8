package game2;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import game2.main.GameCore;

public final class NpcEventSearch implements Callback, Runnable {
	private static boolean searchEnabled;
	public static boolean searching;
	private static String ultronName;
	private static String lokyName;
	private static String bossName;
	public static int transferDelay;
	public static boolean searchUltron;
	public static boolean searchLoky;

	static {
		Static.regClass(83);
		cinitclone();
	}

	public NpcEventSearch (boolean param) {
		searchEnabled = param;
	}

	public final void run2() {
		if( !searchEnabled ) {
			searching = false;
			return;
		}
		if (searching)
			return;
		new Thread(this).start();;
	}

	public final void run() {
		searching = true;
		int mapArr[] = {1, 2, 3, 4, 5, 7, 8, 13, 14, 15};

		while( searching ) {
			int index = GameUtil2.randomInt( mapArr.length );
			CommandSender.getInstance().sendCommand( mapArr[ index ], -1 );
			GameUtil.sleep(transferDelay);
			checkBoss(GameMap.actors);
		}
	}

	public static void checkBoss(Vector vector) {
		if( !searchEnabled ) return;
		for( int n = 0; n < vector.size(); n++ ) {
			Player2 player = (Player2)vector.elementAt(n);
			if( player.id > 2000000000 ) {
				if( searchUltron && (player.name.equals( ultronName ) || player.name.equals( lokyName ) ) || searchLoky && player.name.equals( bossName )) {
					searchEnabled = false;
					searching = false;
					GameCore.showMessage("Đã tìm thấy Boss. Boss đang ở đây !");
					return;
				}
			}
		}
	}

	public static void cinitclone() {
		searching = false;
		ultronName = "ultron";
		lokyName = "loky";
		bossName = "loky";
		transferDelay = 3000;
		searchUltron = true;
		searchLoky = true;
		try {
			RecordStore rs = RecordStore.openRecordStore( "2.5.0event", false );
			if (rs != null) {
				byte rstUltron[] = rs.getRecord(1);
				byte rstLoki[] = rs.getRecord(2);
				byte rstDelay[] = rs.getRecord(3);
				transferDelay = Integer.parseInt(new String(rstUltron));
				if ( Integer.parseInt(new String(rstLoki)) == 0 )
					searchUltron = false;
				if ( Integer.parseInt(new String(rstDelay)) == 0 )
					searchLoky = false;
				rs.closeRecordStore();
			}
		} catch (NumberFormatException e) {
		} catch (RecordStoreException recordStoreException) {}
	}

	public static void clears() {
		searchEnabled = false;
		searching = false;
		ultronName = null;
		lokyName = null;
		bossName = null;
		transferDelay = 0;
		searchUltron = false;
		searchLoky = false;
	}
}

package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

final public class VirtualGearHack implements Callback {

	private boolean read;
	
	public VirtualGearHack(boolean read) {
		this.read = read;
	}
	
	@Override
	public void run2() {
		if( !this.read )
			bikenvnxuluongao.inputbox("Nhập số tiền", new VirtualGearHack(true), 1);
		else {
			GameMidlet.player.currencies[ 3 ] = Integer.parseInt( bikenvnxuluongao.getInput() );
			GameCore.showMessage(new StringBuffer().append("Tài khoản game của bạn là:\n").append(GameMidlet.player.currencies[ 3 ]).append(" $").toString());
		}
	}

}

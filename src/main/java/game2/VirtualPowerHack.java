package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

final public class VirtualPowerHack implements Callback {

	private boolean read;
	
	public VirtualPowerHack(boolean read) {
		this.read = read;
	}
	
	@Override
	public void run2() {
		if( !this.read )
			bikenvnxuluongao.inputbox("Nhập số lượng", new VirtualPowerHack(true), 1);
		else {
			GameMidlet.player.currencies[ 2 ] = Integer.parseInt( bikenvnxuluongao.getInput() );
			GameCore.showMessage(new StringBuffer().append("Bạn có \n").append(GameMidlet.player.currencies[ 2 ]).append(" lượng").toString() );
		}
	}

}

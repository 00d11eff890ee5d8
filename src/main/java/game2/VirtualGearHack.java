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
			InputboxBridge.inputbox("Nhập số tiền", new VirtualGearHack(true), 1);
		else {
			GameMidlet.game.wallet[ 3 ] = Integer.parseInt( InputboxBridge.getInput() );
			GameCore.showMessage(new StringBuffer().append("Tài khoản game của bạn là:\n").append(GameMidlet.game.wallet[ 3 ]).append(" $").toString());
		}
	}

}

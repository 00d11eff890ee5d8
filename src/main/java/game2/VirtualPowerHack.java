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
			InputboxBridge.inputbox("Nhập số lượng", new VirtualPowerHack(true), 1);
		else {
			GameMidlet.game.wallet[ 2 ] = Integer.parseInt( InputboxBridge.getInput() );
			GameCore.showMessage(new StringBuffer().append("Bạn có \n").append(GameMidlet.game.wallet[ 2 ]).append(" lượng").toString() );
		}
	}

}

package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

final public class VirtualCoinHack implements Callback {

	private boolean read;
	
	public VirtualCoinHack(boolean read) {
		this.read = read;
	}
	
	@Override
	public void run2() {
		if( !this.read )
			InputboxBridge.inputbox("Nhập số tiền", new VirtualCoinHack(true), 1);
		else {
			GameMidlet.game.wallet[ 0 ] = Integer.parseInt( InputboxBridge.getInput() );
			GameCore.showMessage(new StringBuffer().append("Tài khoản chính của bạn là:\n").append(GameMidlet.game.wallet[ 0 ]).append(" $").toString());
		}
	}

}

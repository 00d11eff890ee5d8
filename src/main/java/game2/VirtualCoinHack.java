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
			bikenvnxuluongao.inputbox("Nhập số tiền", new VirtualCoinHack(true), 1);
		else {
			GameMidlet.player.currencies[ 0 ] = Integer.parseInt( bikenvnxuluongao.getInput() );
			GameCore.showMessage(new StringBuffer().append("Tài khoản chính của bạn là:\n").append(GameMidlet.player.currencies[ 0 ]).append(" $").toString());
		}
	}

}

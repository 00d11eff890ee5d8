package game2;

public interface EventHandler {
	void handle(final DataPacket packet);
}

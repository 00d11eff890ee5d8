package game2;

/**
 * One top-up entry of ListScreen: the label shown (host), the token that tells how it pays and
 * the path sent with request -91. As Inventory.serverInfo it names the server the player is on,
 * with its port.
 */
public final class UrlConfig {
    public String token;
    public String host;
    public String path;
    public int serverPort;
}

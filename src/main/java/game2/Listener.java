package game2;

public interface Listener {
    void onResult(String result);
}

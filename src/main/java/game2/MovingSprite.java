package game2;

import game2.main.GameCore;
import javax.microedition.lcdui.Graphics;

/**
 * Sprite động với khả năng di chuyển
 */
public final class MovingSprite {
    
    /**
     * The flipped table is the plain one rotated by two, so entry i holds (i + 11) % 13. Entry 0
     * holds 11 and entry 2 holds 0.
     */
    public MovingSprite(byte index, boolean flipped) {
        this(index);
        if (flipped) {
            // Bảng ánh xạ lệch vòng hai vị trí
            lookup = new int[]{11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }
    }
    
    public MovingSprite(byte index) {
        this.index = index;
        state = 0;
        
        // Tính toán column và row từ index
        column = this.index % 4;
        row = this.index / 4;
        
        // Xác định nửa (đầu hoặc sau)
        half = column < 2 ? 0 : 1;
        
        // Khởi tạo mảng ánh xạ thông thường
        lookup = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    }

    public final void paintClipped(Graphics g) {
        GameCore.ui.draw(g, this);
    }

    public final void paintOverlapped(Graphics g) {
        GameCore.ui.drawSelected(g, this);
    }

    public final void paint(Graphics g) {
        GameCore.ui.drawShadow(g, this);
    }

    public final void paintSmall(Graphics g, boolean isFlipped) {
        GameCore.ui.drawFlipped(g, this, isFlipped);
    }

    /**
     * Di chuyển đến vị trí đích và trả về trạng thái
     * @return -1: đã ở đích, 0: vừa tới đích, 1: đang di chuyển, 2: đang tới gần
     */
    public final int stepTowardTarget() {
        // Kiểm tra nếu đã đến đích
        if (currentX == targetX && currentY == targetY) {
            return -1;
        }
        
        // Kiểm tra nếu quá gần đích
        if (Math.abs((targetX - currentX) / 2) <= 1 && 
            Math.abs((targetY - currentY) / 2) <= 1) {
            currentX = targetX;
            currentY = targetY;
            return 0;
        }
        
        // Di chuyển từng bước
        if (currentX != targetX) {
            // Each step covers half the remaining gap, truncated toward zero. From 0 toward 20 the
            // path is 10, 15, 17, and then it snaps to 20.
            currentX += (targetX - currentX) / 2;
        }
        
        if (currentY != targetY) {
            currentY += (targetY - currentY) / 2;
        }
        
        // Kiểm tra nếu đang tới gần đích
        if (GameUtil2.distance(currentX, currentY, targetX, targetY) <= range / 5) {
            return 2;
        }
        
        return 1;
    }
    
    public byte state;
    public int[] lookup;
    public int targetX;
    public int targetY;
    public boolean moving;
    public byte index;
    public int currentX;
    public int currentY;
    public boolean visible;
    public int column;
    public int row;
    public int range;
    public int half;
}

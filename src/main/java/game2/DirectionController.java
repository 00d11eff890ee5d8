/*
 * Moves the selected cell of BoardScreen's 8-cell layout in response to direction flags 8, 2, 6
 * and 4. run2 reads selectedIndex, remaps it through the table of the first flag set, and writes
 * it back when moved is true.
 */
package game2;

import game2.main.GameCore;

/**
 * Đổi chỉ số đang chọn trên bảng theo các cờ hướng 8, 2, 6, 4
 */
public final class DirectionController implements Callback {
    
    DirectionController() {
    }
    
    @Override
    public final void run2() {
        // Lấy vị trí hiện tại
        int direction = BoardScreen.getInstance().selectedIndex;
        
        // Kiểm tra các trường hợp thay đổi hướng
        if (GameCore.hasFlag(8)) {
            // Flag 8 maps 0 to 5, 1 to 4, 3 to 6 and both 2 and 4 to 7; flag 2 mostly undoes it,
            // e.g. 5 back to 0.
            if (direction == 0) {
                direction = 5;
            } else if (direction == 1) {
                direction = 4;
            } else if (direction == 3) {
                direction = 6;
            } else if (direction == 2) {
                direction = 7;
            } else if (direction == 4) {
                direction = 7;
            }
            // moved is set even when the index has no entry, so the unchanged index is written
            // back.
            BoardScreen.getInstance().moved = true;
        } else if (GameCore.hasFlag(2)) {
            // Flags are tested in the order 8, 2, 6, 4, so at most one table applies per call.
            if (direction == 4) {
                direction = 1;
            } else if (direction == 5) {
                direction = 0;
            } else if (direction == 6) {
                direction = 3;
            } else if (direction == 7) {
                direction = 4;
            } else if (direction == 3) {
                direction = 0;
            }
            BoardScreen.getInstance().moved = true;
        } else if (GameCore.hasFlag(6)) {
            if (direction == 0) {
                direction = 3;
            } else if (direction == 1) {
                direction = 2;
            } else if (direction == 3) {
                direction = 4;
            } else if (direction == 4) {
                direction = 2;
            } else if (direction == 6) {
                direction = 7;
            } else if (direction == 5) {
                direction = 3;
            }
            BoardScreen.getInstance().moved = true;
        } else if (GameCore.hasFlag(4)) {
            if (direction == 1) {
                direction = 3;
            } else if (direction == 2) {
                direction = 1;
            } else if (direction == 3) {
                direction = 0;
            } else if (direction == 6) {
                direction = 5;
            } else if (direction == 7) {
                direction = 6;
            } else if (direction == 4) {
                direction = 3;
            }
            BoardScreen.getInstance().moved = true;
        }
        
        // Cập nhật hướng mới nếu có di chuyển
        if (BoardScreen.getInstance().moved) {
            // moved is never cleared here, so once it is set by any path the index is written back
            // on every call.
            BoardScreen.getInstance().selectedIndex = direction;
        }
    }
}

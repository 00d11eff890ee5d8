/*
 * Crop is a board actor that wanders the map in short legs and draws an animated sprite with a
 * growth bar and time label above it. update runs each tick: it advances the 0 to 11 animation
 * step and rolls idle poses, and once cooldown is spent it calls aimAtTarget, then moveToTarget on
 * later ticks until resetPosition ends the leg. paint and paintSprite find the frame through
 * GameData.getItemInfo(typeId) and level, and both finish with paintInfo.
 */
package game2;

import game2.main.GameCore;
import javax.microedition.lcdui.Graphics;

public class Crop extends MovingActor {
    
    public Crop() {
        // Constructor mặc định
        kind = 2;
    }
    
    /**
     * Starts idle with no transform (baseSpeed 0) and a random animation step from
     * GameUtil2.randomInt(12), so offsetY stays inside the 12-step cycle that update wraps.
     */
    public Crop(int posX, int posY, int id, byte cropType) {
        this.text = GameData.getItemInfo(cropType).title;
        this.kind = 2;
        this.setTarget(posX, posY);
        this.baseSpeed = 0;
        this.moveState = 0;
        this.id = id;
        this.level = 0;
        this.speed = 4;
        this.velocityY = this.speed;
        this.moveStep = 1;
        this.typeId = cropType;
        this.offsetY = GameUtil2.randomInt(12);
    }
    
    /**
     * Culls only horizontally, with a 30 pixel margin; e.g. with Scale.factor 2 and posX 100 the
     * crop draws while scrollX lies between 170 - screenWidth and 230. Nothing is drawn while
     * GameMenu is the current screen.
     */
    public void paint(Graphics g) {
        // Chỉ vẽ khi trong phạm vi màn hình
        if (posX * Scale.factor + 30 >= Camera.getInstance().scrollX &&
            posX * Scale.factor - 30 <= Camera.getInstance().scrollX + GameCore.screenWidth &&
            GameCore.currentScreen != GameMenu.getInstance()) {
            
            ItemInfo itemInfo = GameData.getItemInfo(this.typeId);
            // skills is indexed by level, so each growth level has its own frame; a frameIndex of
            // -1 skips both the sprite and the info bar.
            Frame frame = Globals.getFrame(itemInfo.skills[this.level]);
            
            if (frame.frameIndex != -1) {
                // Tính toán chiều cao frame
                if (this.frameHeight == 0) {
                    // The sheet holds itemInfo.level rows stacked vertically, e.g. height 96 with
                    // 4 rows gives 24; the value is computed only while frameHeight is still zero.
                    this.frameHeight = (short) (frame.height / itemInfo.level);
                }
                
                // Cập nhật vị frame dựa vào trạng thái
                if (this.kind != 7) {
                    // The row comes from cards[moveState][offsetY], so each cards row used needs
                    // at least 12 entries; kind 7 actors keep whatever frame was set on them.
                    this.frame = itemInfo.cards[this.moveState][this.offsetY];
                }
                
                // Vẽ sprite
                g.drawRegion(
                    frame.image, 
                    0, 
                    this.frame * frameHeight, 
                    frame.width, 
                    this.frameHeight,
                    this.baseSpeed, 
                    this.posX * Scale.factor,
                    this.posY * Scale.factor + this.yOffset - (itemInfo.state == 4 ? frameHeight / 3 << 1 : 0),
                    itemInfo.state != 4 ? (Graphics.HCENTER | Graphics.BOTTOM) : (Graphics.HCENTER | Graphics.TOP)
                );
                
                // The drawRegion above passes baseSpeed as the transform, so the facing chosen in
                // update mirrors the sprite; state 4 items are anchored at the top and lifted by
                // twice a third of frameHeight, e.g. 16 for 24.
                super.paint(g);
                
                // Vẽ thông tin phụ trợ (thời gian, tiến trình, v.v.)
                paintInfo(g, this.frameHeight + 2, this.posX * Scale.factor, this.posY * Scale.factor);
            }
        }
    }
    
    /**
     * Vẽ sprite ở vị trí được chỉ định
     */
    public final void paintSprite(Graphics g, int x, int y, boolean isFlipped) {
        // Same drawing as paint but at caller-given coordinates, with no culling, no state 4 lift
        // and no super.paint.
        ItemInfo itemInfo = GameData.getItemInfo(this.typeId);
        Frame frame = Globals.getFrame(itemInfo.skills[this.level]);
        
        if (frame.frameIndex != -1) {
            // Tính toán chiều cao frame
            if (this.frameHeight == 0) {
                this.frameHeight = (short) (frame.height / itemInfo.level);
            }
            
            // Cập nhật vị frame
            if (this.kind != 7) {
                this.frame = itemInfo.cards[this.moveState][this.offsetY];
            }
            
            // Vẽ sprite
            g.drawRegion(
                frame.image, 
                0, 
                this.frame * frameHeight, 
                frame.width, 
                this.frameHeight,
                this.baseSpeed, 
                x,
                y + this.yOffset,
                itemInfo.state != 4 ? (Graphics.HCENTER | Graphics.BOTTOM) : (Graphics.HCENTER | Graphics.TOP)
            );
            
            // Vẽ thông tin phụ trợ
            paintInfo(g, this.frameHeight + 2, x, y);
        }
    }
    
    private void paintInfo(Graphics g, int heightOffset, int x, int y) {
        ItemInfo itemInfo = GameData.getItemInfo(this.typeId);
        // score * 60 is the standard grow time in minutes.
        int timeRemaining = itemInfo.score * 60 - this.elapsedMinutes;
        // The bar widens by 5 units per level: level 2 gives a 32-unit frame around a 30-unit
        // track, both times Scale.factor.
        int width = this.level * 5;
        
        if (this.elapsedMinutes > GameData.getItemInfo(this.typeId).score * 60) {
            // Đã vượt quá thời gian chuẩn
            ScrollList.fillBox(
                x - (width + 22) * Scale.factor / 2,
                y - (18 + this.yOffset) * Scale.factor - heightOffset,
                (width + 22) * Scale.factor,
                4 * Scale.factor,
                1,
                g
            );
            
            // The fill rounds down before scaling: progress 50 on a 30-unit track gives 15, times
            // Scale.factor.
            ScrollList.fillBox(
                x - (width + 20) * Scale.factor / 2,
                y - (17 + this.yOffset) * Scale.factor - heightOffset,
                this.progress * (width + 20) / 100 * Scale.factor,
                2 * Scale.factor,
                65280, // Xanh lá cây
                g
            );
            
            // Hiển thị thời hạn còn lại theo loại cây
            int penaltyDays = -1;
            // Only types 50 to 56 have a limit in days; other types show the bar but no label once
            // past the standard time.
            switch (this.typeId) {
                case 50:
                case 56:
                    penaltyDays = 7;
                    break;
                case 51:
                case 54:
                    penaltyDays = 30;
                    break;
                case 52:
                    penaltyDays = 20;
                    break;
                case 53:
                    penaltyDays = 15;
                    break;
                case 55:
                    penaltyDays = 10;
                    break;
            }
            
            if (penaltyDays != -1) {
                int penaltyTime = penaltyDays * 24 * 60 - this.elapsedMinutes;
                String penaltyText;
                
                // More than a day left shows whole days plus one: a 7-day limit at 3000 minutes
                // leaves 7080, shown as -5 ngay. Otherwise hours and minutes are unpadded, so 125
                // becomes -2:5.
                if (penaltyTime > 24 * 60) {
                    penaltyText = new StringBuffer()
                        .append("-")
                        .append(penaltyTime / (24 * 60) + 1)
                        .append(" ngay")
                        .toString();
                } else {
                    penaltyText = new StringBuffer()
                        .append("-")
                        .append(penaltyTime / 60)
                        .append(":")
                        .append(penaltyTime - penaltyTime / 60 * 60)
                        .toString();
                }
                
                GameCore.textRenderer.drawString(
                    g,
                    penaltyText,
                    x,
                    y - (13 + this.yOffset) * Scale.factor - heightOffset,
                    2
                );
            }
        } else {
            // Còn trong thời gian chuẩn
            ScrollList.fillBox(
                x - (width + 22) * Scale.factor / 2,
                y - (18 + this.yOffset) * Scale.factor - heightOffset,
                (width + 22) * Scale.factor,
                4 * Scale.factor,
                1,
                g
            );
            
            ScrollList.fillBox(
                x - (width + 20) * Scale.factor / 2,
                y - (17 + this.yOffset) * Scale.factor - heightOffset,
                this.progress * (width + 20) / 100 * Scale.factor,
                2 * Scale.factor,
                65280, // Xanh lá cây
                g
            );
            
            // Hiển thị thời gian còn lại
            GameCore.textRenderer.drawString(
                g,
                new StringBuffer()
                    .append(timeRemaining / 60)
                    .append(":")
                    .append(timeRemaining - timeRemaining / 60 * 60)
                    .toString(),
                x,
                y - (13 + this.yOffset) * Scale.factor - heightOffset,
                2
            );
        }
        
        // Vẽ biểu tượng theo các cờ targeted
        if (this.kind == 7) {
            // kind 7 actors put the need icons 10 pixels above the base instead of above the
            // sprite height.
            heightOffset = 10;
        }
        
        // needs[0] draws tile 0 left of x and needs[1] draws tile 1 right of it, each 10 times
        // Scale.factor away.
        if (this.needs[0]) {
            LandView.iBTiles.drawFrame(0, x - 10 * Scale.factor, y - (22 + this.yOffset) * Scale.factor - heightOffset, 0, 3, g);
        }
        
        if (this.needs[1]) {
            LandView.iBTiles.drawFrame(1, x + 10 * Scale.factor, y - (22 + this.yOffset) * Scale.factor - heightOffset, 0, 3, g);
        }
    }
    
    public void update() {
        // While waiting the crop neither animates nor moves; the flag clears once
        // GameCore.currentTime() is more than 10 past waitStart, and that tick also returns early.
        if (this.waiting) {
            // Đang chờ đến thời gian
            if (GameCore.currentTime() - this.waitStart > 10) {
                this.waiting = false;
                return;
            }
        } else {
            // Cập nhật hoạt hình
            this.offsetY++;
            if (this.offsetY >= 12) {
                this.offsetY = 0;
            }
            
            onFinish();
            
            if (this.moveState != 1) {
                // Không đang di chuyển
                if (this.offsetY == 0) {
                    // Chọn hoạt động ngẫu nhiên
                    this.moveState = (byte) GameUtil2.randomInt(5 + (this.typeId - 50) * 5);
                    
                    // A pose is rolled only when the animation wraps: a roll of 2 keeps state 2
                    // with a random facing, anything else gives 0. The bound grows by 5 per type
                    // above 50, e.g. 5 for type 50 and 10 for type 51.
                    if (this.moveState != 2) {
                        this.moveState = 0; // Đứng yên
                    } else {
                        // Chọn hướng ngẫu nhiên
                        this.baseSpeed = (byte) GameUtil2.randomPick(0, MovingActor.defaultSpeed);
                    }
                }
                
                // Đang cooldown
                if (this.cooldown > 0) {
                    // During cooldown the pose (0 or 2) only changes the animation row; returning
                    // here also skips super.update.
                    this.cooldown--;
                    return;
                }
                
                // With cooldown at 0 a leg starts this same tick, so target must already be set,
                // e.g. by chooseTarget.
                onStart();
                
                // Xác định hướng nhìn dựa vào vị trí đích
                if (target.x > this.posX) {
                    this.baseSpeed = 0; // Bên phải
                } else {
                    this.baseSpeed = MovingActor.defaultSpeed; // Bên trái
                }
                
                // Tính hướng tới đích
                aimAtTarget();
                this.moveState = 1; // Đang di chuyển
            } else {
                // Ở trong trạng thái di chuyển
                moveToTarget();
            }
            
            super.update();
        }
    }
    
    public void onStart() {
        // Có thể override trong các lớp con
    }
    
    public void onFinish() {
        // Có thể override trong các lớp con
    }
    
    /**
     * targetX and targetY hold the leg's start from resetPosition and speed2 counts steps, so each
     * call places the crop at start plus speed2 times the direction. The first call, with speed2
     * 0, stays put; if cos returns 1024 at angle 0, the fifth call is 4 units right of the start.
     */
    public void moveToTarget() {
        // Tính bước dịch chuyển theo góc
        int dx = this.moveStep * (this.speed2 *
            GameUtil2.cos(GameUtil2.normalizeAngle(this.angle)) >> 10);
        int dy = -this.moveStep * this.speed2 *
            GameUtil2.sin(GameUtil2.normalizeAngle(this.angle)) >> 10;
        
        // When tryMove returns true the leg ends at once, after adding velocityX and velocityY if
        // canTurn agrees.
        if (tryMove(dx, dy)) {
            // Cộng vận tốc vào vị trí
            if (canTurn(dx, dy)) {
                this.posX += this.velocityX;
                this.posY += this.velocityY;
            }
            resetPosition();
        } else {
            // Cập nhật vị trí
            this.posX = targetX + dx;
            this.posY = targetY + dy;
            
            // Tính quãng đường đã đi
            int distance = GameUtil2.distance(this.targetX, this.targetY, this.posX, this.posY);
            this.speed2++;
            
            // The leg also ends once the crop is farther from its start than the length
            // aimAtTarget computed.
            if (distance > this.distance) {
                resetPosition();
            }
        }
    }
    
    /**
     * The y difference is negated so angles count upward, matching the negative sin term in
     * moveToTarget.
     */
    public void aimAtTarget() {
        // Tính khoảng cách đến đích
        this.distance = GameUtil2.distance(this.posX, this.posY, this.target.x, this.target.y);
        
        // Tính góc tới đích
        this.angle = GameUtil2.atan2(this.target.x - this.posX, -(this.target.y - this.posY));
    }
    
    /**
     * Picks a point on a 4-unit grid: with 10 columns x is one of 0, 4, up to 236.
     */
    public void chooseTarget() {
        // Chọn điểm đích ngẫu nhiên
        this.target = new Point(
            GameUtil2.randomInt(GameMap.columns * 6) << 2,
            GameUtil2.randomInt(GameMap.rows * 6) << 2
        );
    }
    
    /**
     * moveState 0 lets update roll a pose or start the next leg; the current position becomes the
     * next start with speed2 0.
     */
    public void resetPosition() {
        this.moveState = 0;
        this.targetX = this.posX;
        this.targetY = this.posY;
        this.velocityX = 0;
        this.velocityY = 0;
        this.speed2 = 0;
    }
    
    public void pollMessage() {
    }
    
    // Các trường cơ bản
    public int cooldown;
    /**
     * Percentage from 0 to 100 of the track that is filled.
     */
    public int progress;
    /**
     * Compared with score * 60 for the label and with the day limit times 1440.
     */
    public int elapsedMinutes;
    public int level = 0;
    public boolean alive = false;
    public byte typeId;
    public int speed2;
    public int angle;
    public int distance;
    public int waitTicks = 0;
    public boolean waiting = false;
    public int waitStart = 0;
    public byte frame;
    /**
     * Vertical shift for the sprite, bar and icons.
     */
    public byte yOffset;
    public boolean reversed;
    public Point target;
    public boolean[] needs = new boolean[2];
}

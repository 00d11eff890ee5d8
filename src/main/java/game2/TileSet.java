/*
 * Wraps an image cut into frames of a fixed size and draws single frames from it with
 * Graphics.drawRegion. frameCount counts rows only. drawFrame and drawFrameAt always read column
 * 0, while drawFrameColumn and drawFrameGrid take both a column and a row.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSet {
    public int frameWidth;
    public int frameHeight;
    public int frameCount;

    public Image sheet;

    public TileSet(Image sheet, int frameWidth, int frameHeight) {
        this.sheet = sheet;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // For example, a sheet 160 pixels high with 20-pixel frames gives 8; integer division
        // drops any partial last row.
        this.frameCount = sheet.getHeight() / frameHeight;
    }

    public static TileSet load(String path, int frameWidth, int frameHeight) {
        return new TileSet(PackedResources.loadImage(path), frameWidth, frameHeight);
    }

    
    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
    	// Out-of-range frames are skipped, because drawRegion throws when the source region lies
    	// outside the image.
    	if(frame < 0 || frame >= frameCount) return;
    	
    	g.drawRegion(sheet, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }

	public final void drawFrameAt(int quant, int x, int y, int w, Graphics g) {
   		// w is passed to drawRegion as the transform, and the anchor is fixed at 0.
   		g.drawRegion(this.sheet, 0, quant * this.frameHeight, this.frameWidth, this.frameHeight, w, x, y, 0);
	}

	public final void drawFrameColumn(int i1, int quant, int x, int y, Graphics g) {
		
		if (i1 < 0 || i1 >= this.frameCount) return;
		
		g.drawRegion(this.sheet, i1 * this.frameWidth, quant * this.frameHeight, this.frameWidth, this.frameHeight, 0, x, y, 0);
		
	}

    public final void drawFrameGrid(int i, int row, int x, int y, int r, Graphics g) {
    	if(i < 0 || i >= frameCount) return;
    	
    	g.drawRegion(sheet, i * frameWidth, row * frameHeight, frameWidth, frameHeight, 0, x, y, r);
    }
   
}

/*
 * Searches an 8x8 board of Actors for a single move that lines up three equal speed values, and
 * stores it as two flat indices (row * 8 + col). The constructor runs the search once, so the
 * getters only return that stored result. hintTo of -1 means no move was found, and hintFrom then
 * stays 0. Horizontal candidates are tried first; if any exists, vertical ones are skipped. The
 * static deadline is shared by all instances and reset to 0 by cinitclone and clears.
 */
package game2;

import game2.main.GameMidlet;

public final class HintFinder 
{
	private final Actor[][] grid;
	private int hintFrom=0;
	private int hintTo=-1;
	/**
	 * Wall-clock time in milliseconds; a value of 0 turns off the check in findHint.
	 */
	public static long deadline;

	static {
		Static.regClass(66);
		cinitclone();
	}

	public HintFinder(Actor[][] grid) {
		this.grid = grid;
		findHint();
	}

	private void findHint() {
	
		// past the deadline the application shuts down
		if (deadline > 0 && System.currentTimeMillis() >= deadline) 
			GameMidlet.midlet.notifyDestroyed();
		
        // Flattens the grid into index row * 8 + col, so the grid must hold at least 8 rows of 8
        // non-null Actors.
        short[] types = new short[64];

        
        int count = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                types[count] = grid[row][col].speed;
                count++;
            }
        }
        
        // horizontal patterns
        count = 0;
        // In the flat layout, ±1 is left/right and ±8 is up/down. -9 and -7 are the upper
        // diagonals, and +7 and +9 the lower ones. Each match overwrites hintFrom and hintTo, so
        // the last candidate in scan order wins.
        for (int row = 0; row < 8; row++) 
        {
            for (int col = 0; col < 8; col++)
             {
            	 
            	 
                // A pair at count and count+1 needs a third tile moved next to either end.
                // Example: if cells 0, 2 and 3 of row 0 are equal, the result is hintFrom 0 and
                // hintTo 1, which lines up cells 1 to 3.
                if (col < 7 && types[count] == types[count + 1]) {
                	
                	    if (col > 1 && types[count] == types[count - 2]) {
                    	hintFrom = count - 2;
        				hintTo = count - 1;
                    }
                    // col < 5 keeps count+3 inside the same row.
                    if (col < 5 && types[count] == types[count + 3]) {
                    	hintFrom = count + 3;
        				hintTo = count + 2;
                    }
                    if (row > 0) {
                        if (col > 0 && types[count] == types[count - 9]) {
                        	hintFrom = count - 9;
                			hintTo = count - 1;
                        }
                        if (col < 6 && types[count] == types[count - 6]) {
                        	hintFrom = count - 6;
                			hintTo = count + 2;
                        }
                    }
                    if (row < 7) {
                        if (col > 0 && types[count] == types[count + 7]) {
                            hintFrom = count + 7;
                            hintTo = count - 1;
                        }
                        if (col < 6 && types[count] == types[count + 10]) {
                        	hintFrom = count + 10;
                			hintTo = count + 2;
                			}
                		        }
                		    }
                		    
                // For a split pair at count and count+2, a tile directly above or below the gap at
                // count+1 completes the line.
                if (col < 6 && types[count] == types[count + 2]) {
                	
                	        if (row > 0 && types[count] == types[count - 7]) {
            		   hintFrom = count - 7;
        				hintTo = count + 1;
                    }
                    if (row < 7 && types[count] == types[count + 9]) {
                    hintFrom = count + 9;
        			hintTo = count + 1;
                    }
                }
                count++;
            }
        }
        
        // Any horizontal hint ends the search here.
        if (hintTo != (-1)){return;}
        
        // vertical patterns
        count = 0;
        
        // shifttemp counts finished rows. The early exit can first fire after row 4, so until then
        // a later row may still replace an earlier hint. After that, the first finished row with
        // any hint stops the scan.
        int shifttemp=0;
        for (int row = 0; row < 8; row++) 
        {
            for (int col = 0; col < 8; col++)
             {
                // For a vertical pair at count and count+8, the third tile comes from two above,
                // three below, or diagonally beside the cell just above or below the pair.
                if (row < 7 && types[count] == types[count + 8]) {
                	
                        if (row > 1 && types[count] == types[count - 16]) {
                        	hintFrom = count - 16;
                			hintTo = count - 8;
                    }
                    if (row < 5 && types[count] == types[count + 24]) {
                        hintFrom = count + 24;
            			hintTo = count + 16;
                    }
                    if (row > 0) {
                        if (col > 0 && types[count] == types[count - 9]) {
                            hintFrom =count - 9;
                			hintTo = count - 8;
                        }
                        if (col < 7 && types[count] == types[count - 7]) {
                        	hintFrom = count - 7;
                  			hintTo = count - 8;
                        }
                    }
                    if (row < 6) {
                        if (col > 0 && types[count] == types[count + 15]) {
                        	hintFrom = count + 15;
                 			hintTo = count + 16;
                        }
                        if (col < 7 && types[count] == types[count + 17]) {
                        	hintFrom = count + 17;
                  			hintTo = count +16;
                        }
                    }
                }
                
                // For a split vertical pair at count and count+16, a tile left or right of the gap
                // at count+8 fills it.
                if (row < 6 && types[count] == types[count + 16]) {
                        if (col > 0 && types[count] == types[count + 7]) {
                          hintFrom = count + 7;
            				hintTo = count + 8;
                    }
                    if (col < 7 && types[count] == types[count + 9]) {
                      hintFrom = count + 9;
        				hintTo = count +8;
                    }
                }
                count++;
            }
            if(shifttemp>3&&hintTo!=(-1))
            	return;
            shifttemp++;
        }
        
       
    }
	public final int getHintFrom() {
		
		return hintFrom;
		
	}
	public final int getHintTo() {
		
			
		return hintTo;
	}
	/**
	 * Resets the shared deadline to 0; clears does the same.
	 */
	public static void cinitclone() 
	{
	
		deadline = 0;
	}
	public static void clears() 
	{
		
		deadline = 0;
	}

}

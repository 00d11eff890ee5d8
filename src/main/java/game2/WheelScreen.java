/*
 * A modal reward wheel drawn over a parent screen. start records the parent and reward id and
 * shows the wheel; update turns a held or dragged input into a charge angle, and on release or at
 * a threshold sends it through Client and shows a loading indicator. When onSlotResult arrives for
 * the local player it stores the results and starts the spin. layout then slows the wheel to a
 * segment boundary, places up to three results on the rim and reveals them one by one with
 * particle bursts. Command 2 returns to the parent and applies the rewards to the player.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WheelScreen extends GameScreen{

	/**
	 * Created lazily by getInstance and dropped by clears; cinitclone, run from the static
	 * initializer, does nothing.
	 */
	private static  WheelScreen instance;


	private Point center;
	/**
	 * angleOffset is the wheel rotation in twentieths of a degree, kept in 0 to 7199 so
	 * angleOffset / 20 gives whole degrees; spinTicks is how many of those units the wheel turns
	 * per layout call.
	 */
	private int radius, angleOffset, segmentAngle, segmentCount, spinTicks;

	private Image dotImage, sectorImage, pointerImage,glowImage;
	private TileSet particleEffect;

	private boolean spinning;
	private boolean resultShown;
	private boolean touchHeld = false;
	/**
	 * angle is the charge needle in degrees, resting at 90 and rising to at most 270; finalAngle
	 * is the value captured when the spin request is sent.
	 */
	private int angle, finalAngle;


	private GameScreen parentScreen;

	private short rewardId;

	private MenuItem normalSlot, bonusSlot, jackpotSlot;

	private Vector results = new Vector();

	/**
	 * Time the spin stopped, in tenths of a second; result i is revealed once (i + 1) * 5 tenths
	 * have passed, at 0.5, 1.0 and 1.5 seconds.
	 */
	private long spinStartTime = 0L;

	/**
	 * One flag per revealed result; only when all three are set does the centre command move from
	 * bonus to jackpot.
	 */
	private boolean[] slotClaimed;

	/**
	 * Actors are reused as particles: spawnX is horizontal speed, posY2 vertical speed and frame
	 * the age.
	 */
	private Vector particles;

	static {
		Static.regClass(20);
		cinitclone();
	}

	public static WheelScreen getInstance() {
		if (instance == null)
			instance = new WheelScreen();
		return instance;
	}

	public WheelScreen(){
		PackedResources.load(Strings.packName);

		dotImage = PackedResources.loadImage("c");
		sectorImage = PackedResources.loadImage("sq");
		pointerImage = PackedResources.loadImage("q");
		particleEffect = TileSet.load("st", 11 * Scale.factor, 11 * Scale.factor);
		glowImage = PackedResources.loadImage("cb");

		// Every image is loaded while the pack is open, and the pack is released afterwards.
		PackedResources.release();

		if (GameCore.screenWidth < 200) {
			radius = 80;
		} else {
			radius = 90;
		}

		// The centre sits on the right screen edge, so only the left half of the wheel, 82 to 278
		// degrees, is ever drawn.
		center = new Point(GameCore.screenWidth, GameCore.screenHeight / 2);

		segmentAngle = 30;
		segmentCount = 360 / segmentAngle; // 12

		// Ids 0, 1 and 2 match the cases of handleCommand; centerCommand moves from normal to
		// bonus in onSlotResult and from bonus to jackpot in layout.
		normalSlot = new MenuItem(Strings.normalLabel, 0);
		bonusSlot = new MenuItem(Strings.bonusLabel, 1);
		jackpotSlot = new MenuItem(Strings.jackpotLabel, 2);
		centerCommand = normalSlot;

		angle = 90;
		slotClaimed = new boolean[3];

		particles = new Vector();
	}


	public final void start(GameScreen parentScreen, short rewardId) {
		this.parentScreen = parentScreen;
		this.rewardId = rewardId;

		// Clears key 5 so a press carried over from the previous screen does not start charging.
		GameCore.keys[5] = false;
		super.show();
	}

	// Handles the id of the selected menu item
	public final void handleCommand(int command, int param) {
		switch (command) {
			case 0:
				// update charges the needle only after this flag is set, and layout clears it when
				// a spin ends.
				touchHeld = true;
				return;
			case 1:
				return;
			case 2:
				// Returns to the parent and resets the reveal state so the wheel can be used
				// again, then applies the results to the local player with animation id 0.
				parentScreen.show();
				resultShown = false;
				centerCommand = normalSlot;
				for (int i = 0; i < 3; i++) {
					slotClaimed[i] = false;
				}
				particles.removeAllElements();
				showResults(results, GameMidlet.player, 0);
				break;
			default:
				break;
		}
	}


	public final void layout() {
		parentScreen.layout();

		if (spinTicks > 0) {
			// The wheel turns spinTicks units per call. Speed drops by one per call until it
			// reaches 9, then stays at 9 until the angle in whole degrees is a multiple of 30.
			// Because 9 units is less than one degree, every whole degree is passed through, so
			// the wheel always stops on a segment boundary within 30 degrees.
			angleOffset -= spinTicks;
			if (angleOffset < 0)
				angleOffset += 7200;
			if (spinTicks < 10) {
				if (angleOffset / 20 % 30 == 0) {
					spinTicks = 0;
				}

			} else
				spinTicks--;

			// Every eighth frame a spark burst starts at a random tick on the rim.
			if (GameCore.frameCount % 8 == 4) {
				int slot = GameUtil2.randomInt(segmentCount);
				int a;
				if ((a = angleOffset / 20 + slot * segmentAngle) > 360)
					a -= 360;
				a = GameUtil2.normalizeAngle(a);

				int x, y;

				// The shift by 10 treats cos and sin as values scaled by 1024, giving pixels; y is
				// negated because screen y grows downward.
				x = (this.radius * GameUtil2.cos(a)) >> 10;
				y = (-(this.radius * GameUtil2.sin(a)) >> 10);

				spawnParticles(this.center.x + x, this.center.y + y);
			}


		} else if (spinning) {
			// Runs on the first layout after the spin stops: the first three results are placed at
			// 150, 180 and 210 degrees, and any further results also at 210.
			spinning = false;
			resultShown = true;
			touchHeld = false;

			spinStartTime = (System.currentTimeMillis() / 100);

			for (int i = 0; i < results.size(); i++) {
				MapObjectData result = (MapObjectData) results.elementAt(i);

				int pos;
				if (i == 0)
					pos = 150;
				else if (i == 1)
					pos = 180;
				else
					pos = 210;

				pos = GameUtil2.normalizeAngle(pos);

				int x, y;
				x = (this.radius * GameUtil2.cos(pos)) >> 10;
				y = (-(this.radius * GameUtil2.sin(pos)) >> 10);

				result.posX = this.center.x + x;
				result.posY = this.center.y + y;
			}

		}

		if (centerCommand == bonusSlot) {
			int claimed = 0;
			for (int i = 0; i < this.slotClaimed.length; i++) {
				if (this.slotClaimed[i])
					claimed++;
			}

			// With fewer than three results, not all flags are ever set, so the command stays at
			// bonus.
			if (claimed == 3) {
				this.centerCommand = this.jackpotSlot;
			}
		}

		for (int i = 0; i < particles.size(); i++) {
			Actor particle = (Actor) particles.elementAt(i);

			// Horizontal speed moves one step toward plus or minus 1 each call, and vertical speed
			// grows by one as a fall; a particle is removed once its age passes 20.
			particle.posX += particle.spawnX;

			if (particle.spawnX > 1 || particle.spawnX < -1)
				particle.spawnX -= (particle.spawnX / GameUtil2.abs(particle.spawnX));

			particle.posY += particle.posY2;
			particle.posY2++;

			particle.frame++;

			if (particle.frame > 20) {
				particles.removeElement(particle);
			}

		}

		if (resultShown) {

			for (int i = 0; i < results.size(); i++) {

				// Each result spawns its burst once, when its reveal time passes.
				if (!slotClaimed[i] && ((System.currentTimeMillis() / 100) - spinStartTime) > ((i + 1) * 5)) {
					slotClaimed[i] = true;

					MapObjectData result = (MapObjectData) results.elementAt(i);
					spawnParticles(result.posX, result.posY);
				}
			}

		}
	}

	private void spawnParticles(int x, int y) {
		final int MAX_SPAWN = 10;

		// Ten particles per burst, alternating left and right; vertical speeds start at zero or
		// upward.
		for (int i = 0; i < MAX_SPAWN; i++) {
			int dir = 1;
			if (i % 2 == 0)
				dir = -1;

			Actor particle = new Actor(x, y);
			particle.frame = 0;

			particle.spawnX = dir * (GameUtil2.randomInt(80) / 10);
			particle.posY2 = -(GameUtil2.randomInt(70) / 10);

			particles.addElement(particle);
		}

	}

	public final void update() {
		if (!resultShown) {
			// In layout mode 1, dragging counts as holding key 5 and releasing counts as a key-5
			// press.
			if (GameCore.layoutMode == 1) {
				if (GameCore.pointerDragged) {
					GameCore.keys[5] = true;
				}

				if (GameCore.pointerReleased)
					GameCore.keyStates[5] = true;
			}

			if (GameCore.keys[5] && !spinning && touchHeld) {
				// Charging adds 3 per update while held, so from 90 it takes 60 updates to reach
				// 270; without input the needle falls back by 3 to 90.
				if (angle < 270)
					angle += 3;
			} else {
				//the default pos

				if (angle > 90) {
					angle -= 3;
				}
			}

			if (GameCore.keyStates[5] || angle >= SequenceRunner.angle) {


				// A spin is requested only if the needle was charged above 90, no spin is running
				// and command 0 was received; the value sent ranges from 1 to 180.
				if (angle > 90 && !spinning && touchHeld) {
					finalAngle = angle;
					Client.getInstance().send(rewardId, finalAngle - 90);

					GameCore.showLoading();
				}

				// Cleared after each check so one press triggers at most one request.
				GameCore.keyStates[5] = false;
			}

		}

		super.update();

	}

	public final void onSlotResult(int slotIndex2, int animId, Vector results) {

		if (slotIndex2 == GameMidlet.player.id) {

			this.centerCommand = this.bonusSlot;

			this.results = results;

			// Starting speed grows with the charge: a final angle of 180 gives 100 + 90 = 190
			// units per call.
			this.spinTicks = 100 + (this.finalAngle - 90);
			this.spinning = true;

			GameCore.hideLoading();
		} else {
			Player2 who;
			if ((who = GameMap.findActor(slotIndex2)) != null) {
				// For another player the rewards are applied at once to that player's actor, with
				// the animation id raised by 120.
				showResults(results, who, (animId + 100 + 20));
			}
		}
	}

	/**
	 * animId carries across loop iterations, so each coin, xp or gem message gets a value 20
	 * higher than the one before; item rewards fly an image and do not raise it.
	 */
	private static void showResults(Vector results, Player2 who, int animId) {
		for (int i = 0; i < results.size(); i++) {

			MapObjectData result = (MapObjectData) results.elementAt(i);
			String s = "";

			switch (result.kind) {
				case 1:
					Image img;

					Drawable2 drawable = Globals.getItem(result.itemId);

					SpriteFrame4 sf = Globals.frames[drawable.regionIndex];

					// Cuts the region described by the item's frame entry, scaled by Scale.factor,
					// out of its sheet image.
					img = GameUtil2.subImage(sf.srcY * Scale.factor,
							sf.srcW * Scale.factor, sf.srcH * Scale.factor,
							sf.padding * Scale.factor,
							Globals.getSprite(sf.srcId).image);

					GameCore.flyImage(0, who.posX, who.posY - 50, img, animId);
					break;

				case 2:
					s = "+" + result.count + Strings.coinSuffix;
					animId += 20;

					// Coins go through setMoney and xp through setXp, while gems are added
					// straight to currencies[2].
					who.setMoney(who.currencies[0] + result.count);
					break;

				case 3:
					s = "+" + result.width + " xp";
					animId += 20;

					who.setXp(who.xp + result.width);

					break;

				case 4:
					s = "+" + result.height + Strings.gemSuffix;
					animId += 20;

					who.currencies[2] += result.height;
					break;
			}

			if (!s.equals("")) {
				GameCore.showMessage(s, who.posX, who.posY - 50, 1, animId);
			}
		}
	}

	public final void paint(Graphics g) {

		// The parent is painted first, so the wheel appears as an overlay on top of it.
		parentScreen.paintOverlay(g);
		GameCore.resetGraphics(g);

		int tickAngle = angleOffset / 20;
		for (int i = 0; i < segmentCount; i++) {
			int a;
			if ((a = tickAngle + i * segmentAngle) > 360)
				a -= 360;
			if (a < 82 || a > 278)
				continue;

			a = GameUtil2.normalizeAngle(a);

			int x, y;

			x = (this.radius * GameUtil2.cos(a)) >> 10;
			y = (-(this.radius * GameUtil2.sin(a)) >> 10);

			x = this.center.x + x;
			y = this.center.y + y;

			g.drawImage(glowImage, x, y, 3);

		}

		int index = 0;
		if (resultShown) {

			for (int i = 0; i < results.size(); i++) {

				// Results are drawn on the same schedule as their reveal in layout.
				if (((System.currentTimeMillis() / 100) - spinStartTime) <= ((i + 1) * 5))
					continue;

				MapObjectData result = (MapObjectData) results.elementAt(i);
				switch (result.kind) {
					case 1:
						Globals.getItem(result.itemId).drawSprite(g,
								result.posX, result.posY, 3);

						GameCore.font.drawString(g,
								result.name, result.posX - 17,
								result.posY - 7, 1);

						break;

					case 2:

						GameCore.font.drawString(g,
								Strings.coinSuffix, result.posX,
								result.posY - Scale.fontHeight / 2,
								2);
						GameCore.font.drawString(g,
								result.count + "", result.posX - 17,
								result.posY - 8, 1);

						break;

					case 3:

						GameCore.font.drawString(g,
								"xp", result.posX,
								result.posY - Scale.fontHeight / 2,
								2);
						GameCore.font.drawString(g,
								result.width + "", result.posX - 17,
								result.posY - 8, 1);

						break;

					case 4:

						GameCore.font.drawString(g,
								Strings.gemSuffix, result.posX,
								result.posY - Scale.fontHeight / 2,
								2);
						GameCore.font.drawString(g,
								result.height + "", result.posX - 17,
								result.posY - 8, 1);

						break;

				}
			}

		}

		for (int i = 0; i < segmentCount; i++) {
			int a;
			if ((a = tickAngle + i * segmentAngle) > 360)
				a -= 360;
			if (a < 82 || a > 278)
				continue;

			int tableAngle = GameUtil2.normalizeAngle(a);

			int x, y;

			x = (this.radius * GameUtil2.cos(tableAngle)) >> 10;
			y = (-(this.radius * GameUtil2.sin(tableAngle)) >> 10);

			x = this.center.x + x;
			y = this.center.y + y;

			long spawn = ((System.currentTimeMillis() / 100) - spinStartTime);
			// revealed result slots between 150 and 210 degrees skip the pointer image
			if (!(resultShown && a >= 150 && a <= 210) || !(spawn > ((index + 1) * 5) || spawn <= (((index + 1) * 5) - 5))) {
				g.drawImage(pointerImage, x, y, 3);

			} else
				index++;

			g.drawImage(dotImage, x, y, 3);

		}

		// Anchors 40 (RIGHT and BOTTOM) and 24 (RIGHT and TOP), with transform 1
		// (TRANS_MIRROR_ROT180, a vertical flip), place the image and its mirror above and below
		// the centre, both to its left.
		g.drawRegion(sectorImage, 0, 0, 64, 62, 0, this.center.x, this.center.y, 40);
		g.drawRegion(sectorImage, 0, 0, 64, 62, 1, this.center.x, this.center.y, 24);

		int a = GameUtil2.normalizeAngle(angle);

		int rx, ry;

		// The red needle tip lies radius / 3 + 2 pixels out along angle (32 pixels for radius 90),
		// and its two base corners lie 6 pixels to either side, at right angles to the needle.
		rx = (((radius / 3) + 2) * GameUtil2.cos(a)) >> 10;
		ry = -(((radius / 3) + 2) * GameUtil2.sin(a)) >> 10;

		a = angle + 90;
		if (a > 360)
			a -= 360;
		a = GameUtil2.normalizeAngle(a);

		int rx2, ry2;

		rx2 = (6 * GameUtil2.cos(a)) >> 10;
		ry2 = -(6 * GameUtil2.sin(a)) >> 10;

		a = angle - 90;
		if (a < 0)
			a += 360;
		a = GameUtil2.normalizeAngle(a);

		int rx3, ry3;

		rx3 = (6 * GameUtil2.cos(a)) >> 10;
		ry3 = -(6 * GameUtil2.sin(a)) >> 10;

		g.setColor(0xDD0000);

		g.fillTriangle(this.center.x + rx, this.center.y + ry,
				this.center.x + rx2, this.center.y + ry2,
				this.center.x + rx3, this.center.y + ry3);

		g.fillRoundRect(this.center.x - 6, this.center.y - 6, 12, 12, 12, 12);

		// Particles are shown only while the wheel spins or results are visible; frame / 5 picks
		// tile 0 to 4 as a particle ages from 0 to 20.
		if (resultShown || spinTicks > 0)
			paintParticles(g);

		super.paint(g);
	}

	private void paintParticles(Graphics g) {

		for (int i = 0; i < this.particles.size(); i++) {
			Actor p = (Actor) this.particles.elementAt(i);

			particleEffect.drawFrame(p.frame / 5, p.posX, p.posY, 0, 3, g);

		}

	}


	public static void clears() {
		// The next getInstance builds a new screen and loads its images again.
		instance = null;
	}

	public static void cinitclone() {

	}
}

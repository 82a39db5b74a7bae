package game;

import BackGround.ProgressBar;
import BackGround.Signal;
import BackGround.Clouds;
import BackGround.ScrollingBackground;
import BackGround.Meter;
import BackGround.GroundLayer;
import BackGround.LaneObject;

import GameObject.GameState;

import com.nokia.mid.ui.FullCanvas;

import people.LoopingSprite;
import people.PlayerCharacter;

import Animal.Obstacle;
import Animal.Rider;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.GameConfig;

/**
 * Main game canvas. Handles the menus, the intro scene, the running
 * gameplay, scoring and score submission.
 */
public final class GameScreen extends FullCanvas implements Runnable {

	// Reference to the main MIDlet (for navigation)
	GameMIDlet midlet;

	// ============ GAME STATE ============
	int fadeCounter;           // Used for fade effects and timing
	/**
	 * score doubles as the page number on the story text (0 or 1) and as the row on state -100 (1
	 * to 3). Menu code can therefore overwrite it outside gameplay, and startGame sets it back to
	 * 0.
	 */
	int score;                 // Player's current score; also the instruction page
	int sceneState;            // Which "screen" we're on (menu, game, intro, etc.)
	boolean showBonus;         // Whether the bonus overlay animation is playing

	// ============ MENU SYSTEM ============
	Menu menu;                 // Handles menu logic

	// ============ GRAPHICS ============
	Image menuBackground;      // Background image for menu screens
	Image scoreIcon;           // Icon drawn next to the score

	Image overlayImage;        // General overlay (splash screen, game over, etc.)
	Image[] digitImages;       // Pre-made images for numbers 0-9
	Image[] pressImages;       // Button hint images (4, 5, 6)

	// ============ SUB-SCREENS ============
	PauseMenu pauseMenu;       // Score submission screen
	HelpMenu helpMenu;         // Global scorecard screen
	CountrySelect countrySelect;    // Country selection for leaderboard
	GameConfig settings;       // Game configuration and key bindings

	// ============ GAMEPLAY ============
	PlayScene playScene;       // Handles gameplay

	Thread gameThread;         // Main game loop thread
	GameState currentSprite;    // Current obstacle approaching the player
	PlayerCharacter player;    // The player's character
	// Game world elements
	ScrollingBackground scrollBackground;  // Background elements that scroll
	Signal signal;
	Clouds clouds;             // Animated clouds
	GroundLayer platform;           // Platform shown when the direction switches
	Meter stage; // Stage meter
	LaneObject[] groundLayers;    // Foreground and background lane layers
	ProgressBar statusBar;
	LoopingSprite runnerOne;
	LoopingSprite runnerTwo;

	// Background obstacles (not in the sprite list)
	Obstacle animalLane3;
	Obstacle animalLane6;
	// Obstacles the player can encounter
	Obstacle animalLane1;
	Obstacle animalLane2;
	Obstacle animalLane4;
	Obstacle animalLane5;

	Rider rider; // Rider obstacle, created with the player

	// All possible obstacles/sprites the player can encounter
	Vector sprites;

	// ============ STATE FLAGS ============
	boolean paused;              // Is the game paused?

	// ============ TIMING ============
	int tickCount;             // Counter used for timing events
	long frameStart;           // Time at start of current frame
	long frameTime;            // Time taken to process one frame
	long secondStart;          // When we started counting this second
	boolean secondStarted;     // Have we started counting this second yet?

	/**
	 * Creates and initializes the game screen.
	 * This is where all the game objects are created and the game loop starts.
	 */
	public GameScreen(GameMIDlet midlet, GameConfig settings) {
		// Store references to parent objects
		this.midlet = midlet;
		helpMenu = new HelpMenu(this.midlet);

		this.settings = settings;

		// Set the initial direction fields
		GameState.direction = 1;
		if (GameState.direction == 1) {
			GameConfig.offsetDir = 0;
		} else {
			GameConfig.offsetDir = -1;
		}

		// Start with the splash screen
		sceneState = -1;
		// soundState 1 means sound is on (the menu offers "Sound off"), and 2 means off.
		settings.soundState = 1; // Sound starts on

		menu = new Menu(0);

		// ============ INITIALIZE GRAPHICS ============
		statusBar = new ProgressBar(settings.textBox,
				settings.highlightFont);

		// Load splash image
		this.overlayImage = GameConfig.loadImage("/res/l_s60.png");

		// Load digit images for drawing numbers
		this.digitImages = new Image[10];
		for (int i = 0; i < this.digitImages.length; i++) {
			this.digitImages[i] = GameConfig.loadImage("/res/p/n/"
					+ i + ".png");
		}

		// Load button hint images (4, 5, 6)
		pressImages = new Image[3];
		for (int i = 0; i < pressImages.length; i++) {
			pressImages[i] = GameConfig.loadImage("/res/n"
					+ (4 + i) + ".png");
		}

		scoreIcon = GameConfig.loadImage("/res/p/sc.png");

		// Create the container for all sprite objects
		sprites = new Vector();

		// ============ CREATE GAME OBJECTS ============
		player = new PlayerCharacter();
		scrollBackground = new ScrollingBackground();
		stage = new Meter();
		platform = new GroundLayer();
		signal = new Signal();
		clouds = new Clouds();
		// Lanes 3 and 6 are scenery drawn behind the play area. They are kept out of sprites so
		// the obstacle picker never selects them.
		animalLane3 = new Obstacle(3);
		animalLane6 = new Obstacle(6);

		animalLane1 = new Obstacle(1);
		sprites.addElement(animalLane1);
		animalLane2 = new Obstacle(2);
		sprites.addElement(animalLane2);
		animalLane4 = new Obstacle(4);
		sprites.addElement(animalLane4);
		animalLane5 = new Obstacle(5);
		sprites.addElement(animalLane5);
		runnerOne = new LoopingSprite(1);
		sprites.addElement(runnerOne);
		runnerTwo = new LoopingSprite(2);
		sprites.addElement(runnerTwo);
		// The rider is added last, so it is always element 6. pickNextSprite and the intro depend
		// on that index.
		rider = new Rider(player);
		sprites.addElement(rider);

		// Start the game loop thread
		startThread();
	}

	/**
	 * Handles the menu screens: main menu, instructions, scores, about and the pause menu.
	 */
	final class Menu {
		/**
		 * While an intro is shown, index holds the intro step (1 to 4), not a menu selection.
		 * drawIntroScene and setupIntroPositions read it as the step.
		 */
		int index;           // Currently selected menu item; also the intro step
		int state;           // What menu we're showing
		int count;           // How many items in the current menu
		String[] items;      // The menu item text

		private final GameScreen owner;

		Menu(int initialState) {
			owner = GameScreen.this;
			setState(initialState);
		}

		// Change which menu we're showing and set up the items
		final void setState(int s1) {
			this.state = s1;
			switch (state) {
			case -20: // Level list
				items = new String[] { "Main Menu", "THE CRANE'S STANCE",
						"THE MONKEY'S SHADOW", "THE TIGER'S PAW",
						"THE WOODPECKER'S DANCE", "THE DRAGON'S BACK",
						"THE ELEPHANT'S MIGHT", "THE PHOENIX FLIGHT" };
				break;

			case 0: // Main menu
				items = new String[] {"Start Game", "Instructions",
						"", "Top Score", "Global Scorecard",
						"About Fugumobile", "Exit" };

				// Show correct sound toggle state
				switch (owner.settings.soundState) {
				case 1:
					items[2] = "Sound off"; // Sound is on, offer to turn it off
					owner.settings.playSound();
					break;
				case 2:
					items[2] = "Sound on"; // Sound is off, offer to turn it on
					owner.settings.stopSound();
					break;
				}

				// Drop the score submission screen
				owner.pauseMenu = null;

				// Drop the country select screen
				owner.countrySelect = null;

				// Reset game mode
				GameConfig.mode = -1;
				break;
			case 1: // Story text
				owner.settings.textBox.setText(
						"Its rush hour in Tokyo and Yoshimoro San is late on the first day of his job! Help Yoshimoro San to sprint through the chaotic Tokyo",
						20);
				break;
			case 4: // Global Scorecard
				owner.settings.textBox
						.setText(
								"Retrieval of Global Scorecard depends on carrier network and handset compatibility",
								20);
				break;
			case 5: // About Fugumobile
				owner.settings.textBox
						.setText(
								"Did you know that Fugu is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.fugumobile.com. What r u waiting for? Get Hooked!",
								20);
				break;
			case 6: // All missions completed
				owner.settings.textBox.setText(
						"Congratulation!All Mission Completed!Thanks For Playing",
						20);
				break;
			case 10: // Game Mode Select
				items = new String[] { "Main Menu", "Story Mode",
						"Action Mode" };
				break;
			case 30:
				owner.score = 1;
				break;
			case 20: // No menu
				items = null;
				break;
			case 66: // Submit Score Confirmation
				owner.settings.textBox
						.setText(
								"Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)",
								20);
				break;
			case 99: // Pause Menu (Continue / New Game / Main Menu / Exit)
				items = new String[] { "Continue", "New Game", "Main Menu",
						"Exit" };
				break;
			}

			// Update the item count
			if (items != null) {
				count = items.length;
			}

			// Reset selection to first item
			index = 0;
		}

		// Draw the current menu to the screen
		final void paint(Graphics g) {
			// Black background
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, GameConfig.screenWidth,
					GameConfig.screenHeight);

			owner.drawMenuBackground(g);

			// Draw different content based on menu state
			switch (state) {
			case -200: // Intro scene
				owner.drawTitleScene(g);
				break;
			case -20: // Level list
				drawItems(g, items, 70, 17);
				break;
			case 0: // Main menu
			case 10: // Game mode select
			case 99: // Pause menu
				drawItems(g, items, 75, 18);
				break;
			case 1: // Story text
			case 6:
			case 30:
			case 5:
				drawTextPage(g);
				break;
			case 2: // Top Score screen
				TextPainter
						.drawText(g, "Top Score",
								GameConfig.screenWidth / 2, 70,
								owner.settings.normalFont);
				TextPainter.drawText(g, "Top 5", 25, 90, owner.settings.normalFont);
				TextPainter.drawText(g, "Name", 85, 90, owner.settings.normalFont);
				TextPainter.drawText(g, "Score", 132, 90, owner.settings.normalFont);
				g.setColor(0xffffff);
				int i; // Loop counter

				// Draw line separator
				for (i = 0; i < 5; i++) {
					g.fillRect(10, 105 + 17 * i, 156, 1);
				}

				// Draw rank numbers (1, 2, 3, 4, 5)
				for (i = 0; i < 5; i++) {
					TextPainter.drawText(g, (i + 1) + "", 30,
							109 + 17 * i, owner.settings.normalFont);
				}
				// Draw player names
				for (i = 0; i < 5; i++) {
					TextPainter.drawText(g, "" + owner.midlet.topNames[i], 85,
							109 + 17 * i, owner.settings.normalFont);
				}
				// Draw scores
				for (i = 0; i < 5; i++) {
					TextPainter.drawText(g, "" + owner.midlet.topScores[i], 132,
							109 + 17 * i, owner.settings.normalFont);
				}
				break;
			case 4: // Global Scorecard info
				owner.settings.textBox.paint(g, 70, 20, owner.settings.normalFont);
				TextPainter.drawText(g, "Back(#)",
						GameConfig.screenWidth - 30,
						GameConfig.screenHeight - 15, owner.settings.normalFont);
				TextPainter.drawText(g, "Continue(*)",
						50, GameConfig.screenHeight - 15,
						owner.settings.normalFont);
				break;
			}
		}

		// Draw menu items, highlighting the current selection
		private void drawItems(Graphics g, String[] list, int startY,
				int spacing) {
			// Loop through each menu item
			for (int i = 0; i < list.length; i++) {
				// If this is the selected item, use highlight color
				if (i == index) {
					TextPainter.drawText(g, list[i],
							GameConfig.screenWidth / 2, startY + (i * spacing),
							owner.settings.highlightFont);
				} else {
					// Otherwise use normal text color
					TextPainter.drawText(g, list[i],
							GameConfig.screenWidth / 2, startY + (i * spacing),
							owner.settings.normalFont);
				}
			}
		}

		// Draw the wrapped text page (varies based on which menu state we're in)
		private void drawTextPage(Graphics g) {
			switch (state) {
			case 1:
				owner.settings.textBox.paint(g, 70, 12, owner.settings.normalFont);
				// Page arrow
				switch (owner.score) {
				case 0:
					TextPainter
							.drawText(g, "}", GameConfig.screenWidth / 2,
									190, owner.settings.normalFont);
					break;

				case 1:
					TextPainter.drawText(g, "{", GameConfig.screenWidth / 2,
							190, owner.settings.normalFont);
					break;
				}
				break;
			case 5:
				owner.settings.textBox.paint(g, 70, 12, owner.settings.normalFont);
				break;
			case 6:
				owner.settings.textBox.paint(g, 75, 12, owner.settings.normalFont);
				break;
			default: // Other states
				owner.settings.textBox.paint(g, 75, 15, owner.settings.normalFont);
				break;
			}
		}

		// Handle keyboard input for the menu
		final void handleKey(int keyCode) {
			// Process based on current menu state
			switch (state) {
			case -200: // Intro scene
				if (keyCode == owner.settings.fireKey
						|| keyCode == owner.settings.fireKey2) {
					setState(-20);
				}
				break;
			case 1: // Story text
				if (keyCode == owner.settings.fireKey
						|| keyCode == owner.settings.fireKey2) {
					owner.sceneState = -3; // Go to the intro scene
				} else if (keyCode == owner.settings.upKey
						|| keyCode == owner.settings.upKey2) {
					if (owner.score == 1) { // Page 2 back to page 1
						owner.score = 0;
						owner.settings.textBox
								.setText(
										"Its rush hour in Tokyo and Yoshimoro San is late on the first day of his job! Help Yoshimoro San to sprint through the chaotic Tokyo",
										20);
					}
				} else if (keyCode == owner.settings.downKey
						|| keyCode == owner.settings.downKey2) {
					if (owner.score == 0) { // Page 1 on to page 2
						owner.score = 1;
						owner.settings.textBox
								.setText(
										" streets to reach on time. Jump over the various obstacles on the road by pressing  key 4, 5 or 6. The more  he runs, the faster he runs!",
										20);
					}
				}
				break;
			case 2: // Top Score screen
			case 5: // About screen
				if (keyCode == owner.settings.fireKey
						|| keyCode == owner.settings.fireKey2) {
					// state is set directly, not through setState, so items stays as the main-menu
					// list. States 2 and 5 never replace items, so the list is still valid when
					// the menu returns to 0.
					state = 0; // Back to main menu
				}
				break;
			case 4:
				if (keyCode == owner.settings.poundKey
						|| keyCode == owner.settings.poundKey2) {
					// Like the case above, state 4 leaves the main-menu items in place, so going
					// back to state 0 directly needs no rebuild.
					state = 0; // Return to main menu
				} else if (keyCode == owner.settings.starKey
						|| keyCode == owner.settings.starKey2) {
					owner.helpMenu.reset();
					owner.midlet.display.setCurrent(owner.helpMenu);
				}
				break;
			case 6: // All missions completed
				setState(66);
				owner.sceneState = 6;
				break;
			default: // All others go to selection move logic
				moveSelection(keyCode);
				break;
			}
		}

		private void moveSelection(int keyCode) {
			// Fire key - select current item
			if (keyCode == owner.settings.fireKey || keyCode == owner.settings.fireKey2) {
				switch (state) {
				case -20: // Level list
					switch (index) {
					case 0: // Main Menu
						setState(0);
						break;
					default:
						owner.fadeCounter = 0;
						owner.score = 1;
						state = -200;
						break;
					}
					break;
				case 0: // Main Menu
					switch (index) {
					case 0: // Start Game
					case 1: // Instructions
						if (index == 1) {
							// State -99 marks that the intro was opened from Instructions. The
							// intro and its fire key then return to the main menu instead of
							// starting a game.
							state = -99; // Intro scene returns to the main menu
							owner.sceneState = -3;
						} else {
							setState(1); // Show the story text first
							owner.score = 0;
						}
						// This is set after setState(1), which resets index to 0, so the intro
						// still begins at step 1.
						index = 1; // Intro starts at step 1

						// Clearing items here leaves count at its previous value. The states
						// reached from here do not use the selection list.
						items = null;

						// Reset game variables for new game
						GameConfig.mode = -1;
						GameState.direction = 1; // Start facing forward

						owner.settings.sceneTimer = 0;
						owner.player.reset();
						owner.player.refresh();
						owner.player.setY(135);
						owner.player.setX(30);
						owner.setupIntroPositions();
						break;
					case 2: // Sound Toggle
						switch (owner.settings.soundState) {
						case 1: // Currently on, turn off
							items[2] = "Sound on";
							owner.settings.soundState = 2;
							owner.settings.stopSound();
							break;

						case 2: // Currently off, turn on
							items[2] = "Sound off";
							owner.settings.soundState = 1;
							owner.settings.playSound();
							break;
						}
						break;

					case 3: // Top Score
						setState(2);
						break;

					case 4: // Global Scorecard
						setState(4);
						break;

					case 5: // About
						setState(5);
						break;

					case 6: // Exit
						owner.midlet.exit();
						break;
					}
					break;
				case 10: // Game Mode Select
					switch (index) {
					case 0: // Back to main menu
						setState(0);
						break;
					case 1: // Story Mode
						setState(30);
						break;
					case 2: // Action Mode
						setState(20);
						break;
					}
					break;
				case 30:
					owner.sceneState = 3; // Go to main game
					owner.score = 0;
					break;
				case 20: // Does nothing
					break;
				case 99: // Pause Menu
					switch (index) {
					case 0: // Continue
						owner.sceneState = 3; // Resume game
						owner.paused = false;
						break;
					case 1: // New Game
						owner.startGame();
						break;
					case 2: // Main Menu
						owner.clearScene();
						owner.menu.setState(0);
						owner.sceneState = 1;
						break;
					case 3: // Exit
						owner.midlet.exit();
						break;
					}
					break;
				}
				return;
			}

			// Down key - move selection down
			if (keyCode == owner.settings.downKey || keyCode == owner.settings.downKey2) {
				switch (state) {
				case -100:
					switch (owner.score) {
					case 1:
						owner.score = 2;
						break;
					case 2:
						owner.score = 3;
						break;

					}
					break;
				case 30:
					owner.score = 2;
					break;
				default:
					// Move selection down, wrap to top
					index = (index + 1) % count;
					break;
				}
			}
			// Up key - move selection up
			else if (keyCode == owner.settings.upKey || keyCode == owner.settings.upKey2) {
				switch (state) {
				case -100:
					switch (owner.score) {
					case 3:
						owner.score = 2;
						break;
					case 2:
						owner.score = 1;
						break;
					}

					break;
				case 30:
					owner.score = 1;
					break;
				default:
					// Move selection up, wrap to bottom
					index--;
					if (index < 0)
						index += count;
					break;
				}
			}
		}
	}

	/**
	 * Handles drawing, updating and input while the game is running.
	 */
	final class PlayScene {
		private final GameScreen owner;
		{
			owner = GameScreen.this;
		}

		// Draws everything for one frame, back to front
		final void paint(Graphics g) {
			// Clear top portion with white
			g.setColor(0xffffff);
			g.fillRect(0, 0, GameConfig.screenWidth, 180);

			// Draw score at top
			owner.drawScore(g, 2, 2);

			owner.signal.paint(g);
			owner.clouds.paint(g);

			// Background obstacles
			owner.animalLane3.paint(g);
			owner.animalLane6.paint(g);

			owner.scrollBackground.paint(g);
			// Back lane layer
			owner.groundLayers[1].paint(g);

			// Draw the platform while switching direction, else the current obstacle
			if (owner.stage.finished) {
				owner.platform.paint(g);
			} else {
				owner.currentSprite.paint(g);
			}

			// Draw player character
			owner.player.paint(g);

			owner.player.drawLives(g);

			// Front lane layer
			owner.groundLayers[0].paint(g);

			// Fill bottom area with white
			g.setColor(0xffffff);
			// The strip below 182 is cleared after the front lane, so the lanes cannot draw over
			// the meter area.
			g.fillRect(0, 182, GameConfig.screenWidth, GameConfig.screenHeight
					- 180 - 2);

			// Draw stage meter and progress bar
			owner.stage.paint(g);
			owner.statusBar.paint(g);

			// Draw the key hint above the obstacle
			if (owner.stage.phase == -1
					&& Meter.fillOffset <= 2 * owner.stage.fillImage.getWidth() / 3) {
				// The hint is centred half a sprite width ahead in the travel direction. For the
				// rider, offsetX is used instead of the width.
				int hintWidth = owner.currentSprite.getWidth();

				// Special offset for Rider sprite
				if (owner.currentSprite instanceof Rider) {
					hintWidth = ((Rider) owner.currentSprite).offsetX;
				}

				int buttonX = owner.currentSprite.getX() + (hintWidth / 2)
						* GameState.direction;
				// Hint image for key 4, 5 or 6
				g.drawImage(
						owner.pressImages[owner.currentSprite.getType() - 4],
						buttonX,
						owner.currentSprite.getY()
								- owner.currentSprite.getHeight() - 10,
						Graphics.HCENTER | Graphics.BOTTOM);
			}

			// Bonus overlay animation
			if (owner.showBonus) {
				// The bonus overlay rises 2 px per frame for 30 frames, up to 60 px. After that
				// the 50 bonus points are added once and the counter is reset.
				if (owner.fadeCounter++ < 30) {
					// Overlay moves up the screen
					g.drawImage(owner.overlayImage, GameConfig.screenWidth / 2,
							GameConfig.screenHeight / 2 - 2 * owner.fadeCounter,
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					// Animation complete
					owner.showBonus = false;
					owner.fadeCounter = 0;
					owner.score += 50; // Bonus points
				}
			}

			// Game over
			if (owner.player.lives <= 0) {
				// blinkCounter counts frames after lives reach 0. On frame 5 the overlay is
				// swapped to the game-over image, and from frame 7 on it is drawn.
				owner.player.blinkCounter++;
				switch (owner.player.blinkCounter) {
				case 5: // Load Game Over image
					owner.overlayImage = null;
					owner.overlayImage = GameConfig.loadImage("/res/go.png");
					break;
				}

				if (owner.player.blinkCounter > 6) {
					g.drawImage(owner.overlayImage,
							GameConfig.screenWidth / 2,
							GameConfig.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}

		// Advances to the next round after the platform has passed
		private void advanceRound() {
			owner.platform.reset();
			owner.stage.reset();

			// In phase 4, every pooled sprite gets +50 speed in the current direction before the
			// stage advances. A new phase 3 takes 60 away again.
			if (owner.stage.phase == 4) {
				// Shift all sprites
				for (int i = 0; i < owner.sprites.size(); i++) {
					((GameState) owner.sprites.elementAt(i))
							.setVelocityX(
									((GameState) owner.sprites
											.elementAt(i)).getVelocityX()
											+ (50 * GameState.direction));
				}
			}

			owner.stage.cycleState();

			switch (owner.stage.phase) {
			case 3:
				// Phase 3 starts with a random non-rider obstacle (index 0–5).
				int i = (GameConfig.random.nextInt() & 0x7fffffff) % 6;
				owner.currentSprite = (GameState) owner.sprites
						.elementAt(i);
				owner.currentSprite.setFinished(false);
				for (int j = 0; j < owner.sprites.size(); j++) {
					((GameState) owner.sprites.elementAt(j)).setVelocityX(((GameState) owner.sprites
							.elementAt(j)).getVelocityX()
							- (60 * GameState.direction));
				}
			}

			owner.player.setState(1);
		}

		// Main update method - handles all game logic
		final void update() {
			// Advance animation frames when a new timing period begins
			if (!owner.secondStarted) {
				if (owner.player.lives >= 1) {
					owner.player.nextFrame();
				}

				owner.scrollBackground.nextFrame();
				owner.signal.nextFrame();
				owner.clouds.nextFrame();

				for (int i = 0; i < owner.groundLayers.length; i++) {
					owner.groundLayers[i].nextFrame();
				}

				owner.animalLane3.nextFrame();
				owner.animalLane6.nextFrame();
			}

			// Update positions every frame
			owner.player.update();
			owner.scrollBackground.update();
			owner.signal.update();
			owner.clouds.update();

			for (int i = 0; i < owner.groundLayers.length; i++) {
				owner.groundLayers[i].update();
			}

			owner.animalLane3.update();
			owner.animalLane6.update();

			owner.statusBar.advance(owner.player.getState());

			// ============ HANDLE PLATFORM TRANSITION ============
			if (owner.stage.finished) {
				// Player reaches the platform
				if (PlayerCharacter.intersects(
								owner.player.getX() + (25 * GameState.direction),
								owner.player.getY() - 35,
								5,
								30,
								owner.platform.getX()
										+ ((owner.platform.getWidth() + 50) * GameConfig.offsetDir),
								owner.platform.getY() - 20,
								owner.platform.getWidth(),
								owner.platform.getHeight())) {

					// Flip the game direction
					GameState.direction *= -1;
					owner.platform.setVelocityX(owner.platform.getVelocityX() * -1);

					for (int i = 0; i < owner.groundLayers.length; i++) {
						owner.groundLayers[i].setLevel(i);
					}

					owner.scrollBackground.reset();

					owner.player.applyDirection();

					for (int i = 0; i < owner.sprites.size(); i++) {
						((GameState) owner.sprites.elementAt(i)).applyDirection();
					}

					// Update offset direction
					if (GameState.direction == 1) {
						GameConfig.offsetDir = 0;
					} else {
						GameConfig.offsetDir = -1;
					}

					owner.platform.setWidth(-10);
					owner.platform.setHeight(-10);
				}
				if (!owner.secondStarted) {
					owner.platform.nextFrame();
				}
				owner.platform.update();

				// The round only advances once the player is in state 9 and the platform has left
				// the screen on the side the game is now heading from.
				if (owner.player.getState() == 9) {

					switch (GameState.direction) {
					case -1: // Moving left
						if (owner.platform.getX() > GameConfig.screenWidth + 20) {
							advanceRound();
						}
						break;
					case 1: // Moving right
						if (owner.platform.getX() < 0) {
							advanceRound();
						}
						break;
					}
					owner.player.keyResult = 0;
				}
			} else {
				// ============ NORMAL GAMEPLAY COLLISION DETECTION ============
				if (!owner.secondStarted) {
					owner.currentSprite.nextFrame();
					owner.stage.nextFrame();
				}

				// Check if we need a new obstacle
				owner.pickNextSprite();
				owner.currentSprite.update();

				// Check for collision with player
				if (owner.player.getState() != 4
						&& PlayerCharacter.intersects(
								owner.player.getX() + (25 * GameState.direction),
								owner.player.getY() - 35,
								5,
								30,
								owner.currentSprite.getX()
										+ (owner.currentSprite.getWidth() * GameConfig.offsetDir),
								owner.currentSprite.getY() - 20,
								owner.currentSprite.getWidth(),
								owner.currentSprite.getHeight())) {

					// keyResult holds the recorded key press: -1 for a wrong key, 0 for none, 1 for
					// the matching key. It is set in recordKey and cleared when a round ends.
					switch (owner.player.keyResult) {
					case -1: // Wrong key pressed
					case 0: // No key pressed
						if (owner.player.getState() != 3) {
							owner.player.hit(owner.currentSprite.getVelocityX());
						}
						break;

					case 1: // Right key pressed
						if (owner.player.getState() != 2) {
							owner.player.jumpOver(
									owner.currentSprite.getType(),
									owner.currentSprite.getWidth(),
									-owner.currentSprite.getHeight(),
									owner.currentSprite.getVelocityX());
						}
						break;
					}
				}
				owner.stage.update();
			}

			// ============ PERIODIC UPDATES ============
			if (owner.tickCount % 6 == 0 && owner.stage.phase != 3) {

				// Increase score (if alive)
				if (owner.player.lives > 0) {
					owner.score++;
				}

				if (owner.currentSprite.getDelay() > 80) {
					owner.currentSprite.setDelay(owner.currentSprite.getDelay() - 10);
				}

				// Each cycle makes the player faster by 20, down to a floor of -600. The delays
				// drop by 10 down to 80, and the background speed moves by 2 up to a size of 30 in
				// the current direction.
				if (owner.player.getSpeed() > -600) {
					owner.player.setSpeed(owner.player.getSpeed() - 20);
				}

				if (owner.scrollBackground.getDelay() > 80) {
					owner.scrollBackground.setDelay(owner.scrollBackground.getDelay() - 10);
				}

				// Speed up background and obstacle
				if (GameState.direction == 1) {
					if (owner.scrollBackground.getVelocityX() > -30) {
						owner.scrollBackground.setVelocityX(owner.scrollBackground.getVelocityX() - 2);
					}
					// The rider keeps its own speed, so only ordinary obstacles are sped up here.
					if (!(owner.currentSprite instanceof Rider)) {
						owner.currentSprite.setVelocityX(owner.currentSprite.getVelocityX() - 3);
					}
				} else {
					if (owner.scrollBackground.getVelocityX() < 30) {
						owner.scrollBackground.setVelocityX(owner.scrollBackground.getVelocityX() + 2);
					}
					if (!(owner.currentSprite instanceof Rider)) {
						owner.currentSprite.setVelocityX(owner.currentSprite.getVelocityX() + 3);
					}
				}

				owner.tickCount = 1;
			}
		}

		// Record whether the pressed key matched the obstacle
		private void recordKey(boolean match) {
			if (match) {
				owner.player.keyResult = 1;
				if (owner.fadeCounter < 9) {
					owner.fadeCounter++;
				} else {
					owner.showBonus = true; // Start the bonus animation
					owner.fadeCounter = 0;
				}
			} else {
				owner.player.keyResult = -1;
				owner.fadeCounter = 0;
			}
		}

		// Handle keyboard input during gameplay
		final void onKey(int keyCode) {
			// Key 4
			if (keyCode == owner.settings.key4) {
				// A key counts only in state 11, or in state 1 before any key has been recorded
				// for this obstacle (keyResult 0). This means the first press on an obstacle
				// decides between a match and a miss.
				if (owner.player.getState() == 11
						|| (owner.player.getState() == 1
								&& owner.player.getState() != 4
								&& owner.player.keyResult == 0)) {
					if (owner.currentSprite.getType() == 4) {
						recordKey(true);
					} else {
						recordKey(false);
					}
				}
			}
			// Key 5
			else if (keyCode == owner.settings.key5) {
				if (owner.player.getState() == 11
						|| (owner.player.getState() == 1
								&& owner.player.getState() != 4
								&& owner.player.keyResult == 0)) {
					if (owner.currentSprite.getType() == 5) {
						recordKey(true);
					} else {
						recordKey(false);
					}
				}
			}
			// Key 6
			else if (keyCode == owner.settings.key6) {
				if (owner.player.getState() == 11
						|| (owner.player.getState() == 1
								&& owner.player.getState() != 4
								&& owner.player.keyResult == 0)) {
					if (owner.currentSprite.getType() == 6) {
						recordKey(true);
					} else {
						recordKey(false);
					}
				}
			} else if (keyCode == owner.settings.fireKey
					|| keyCode == owner.settings.fireKey2) {
				// Fire only leaves the game once the player is out of lives, going to the final
				// score screen (scene 11).
				if (owner.player.lives <= 0) {
					owner.sceneState = 11;
				}
			}
		}
	}

	/**
	 * Country selection for score submission.
	 */
	final class CountrySelect {
		int index;         // Currently selected letter
		int row;           // Currently selected country in that letter
		String[][] countries;   // Countries by first letter
		String[] letters;

		private final GameScreen owner;

		{
			owner = GameScreen.this;
			index = 0;
			row = 0;

			letters = new String[] { "a", "b", "c", "d", "e", "f",
					"g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
					"r", "s", "t", "u", "v", "w", "x", "y", "z" };

			// Each array = countries starting with that letter
			countries = new String[][] {
					{ "Algeria", "Argentina", "Armenia", "Australia",
							"Austria", "Azerbaijan", "other" },
					{ "Bahrain", "Bangladesh", "Belgium", "Bolivia",
							"Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria",
							"other" },
					{ "Cambodia", "Canada", "Chile", "China",
							"Colombia", "Croatia", "Cuba", "Cyprus",
							"Czech Republic", "other" }, { "Denmark", "other" },
					{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
					{ "Finland", "France", "other" },
					{ "Germany", "Ghana", "Greece", "other" },
					{ "Hong Kong", "Hungary", "other" },
					{ "India", "Indonesia", "Iran", "Ireland", "Israel",
							"Italy", "other" }, { "Jamaica", "Japan", "Jordan", "other" },
					{ "Kazakhstan", "Kenya", "Kuwait", "other" },
					{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
					{ "Macao", "Macedonia", "Malaysia", "Mauritius",
							"Mexico", "Morocco", "other" },
					{ "Namibia", "Nepal", "Netherlands", "New Zealand",
							"Nigeria", "Norway", "other" }, { "Oman", "other" },
					{ "Pakistan", "Paraguay", "Peru", "Philippines",
							"Poland", "Portugal", "other" }, { "Qatar", "other" },
					{ "Romania", "Russia", "other" },
					{ "Saudi Arabia", "Serbia", "Singapore", "Slovakia",
							"Slovenia", "South Africa", "Spain", "Sri Lanka",
							"Sweden", "Switzerland", "Syria", "other" },
					{ "Taiwan", "Tanzania", "Thailand", "Turkey",
							"other" },
					{ "Uganda", "Ukraine", "United Arab Emirates",
							"United Kingdom", "United States", "Uruguay",
							"other" },
					{ "Venezuela", "Vietnam", "other" }, { "other" },
					{ "other" }, { "Yemen", "other" },
					{ "Zambia", "Zimbabwe", "other" } };

		}

		// Draw country selection interface
		final void paint(Graphics g) {
			TextPainter.drawText(g, "select your country",
					GameConfig.screenWidth / 2, 65, owner.settings.normalFont);
			// Letter bar, 15 letters visible
			for (int i = 0; i < 15; i++) {
				// Only 15 letters fit. From index 15 on, the bar shows the window ending at the
				// selected letter. For example, index 20 shows letters 6 to 20 (g to u), with u
				// highlighted in the last slot.
				if (index < 15) {
					if (i == index) {
						TextPainter.drawText(g, letters[i], 18 + (i * 10), 75,
								owner.settings.highlightFont);
					} else {
						TextPainter.drawText(g, letters[i], 18 + (i * 10), 75,
								owner.settings.normalFont);
					}
				} else {
					// Scrolled: the selected letter is in the last slot
					if (i == 14) {
						TextPainter.drawText(g, letters[i + (index - 14)],
								18 + (i * 10), 75, owner.settings.highlightFont);
					} else {
						TextPainter.drawText(g, letters[i + (index - 14)],
								18 + (i * 10), 75, owner.settings.normalFont);
					}
				}
			}

			// Draw current letter's country list
			for (int i = 0; i < countries[index].length; i++) {
				if (i == row) {
					TextPainter.drawText(g, countries[index][i],
							GameConfig.screenWidth / 2, 82 + i * 10,
							owner.settings.highlightFont);
				} else {
					TextPainter.drawText(g, countries[index][i],
							GameConfig.screenWidth / 2, 82 + i * 10,
							owner.settings.normalFont);
				}
			}

		}

		// Handle country selection navigation
		final void handleKey(int keyCode) {
			// Left key - move to previous letter
			if (keyCode == owner.settings.leftKey || keyCode == owner.settings.leftKey2) {
				// Letter index wraps within 0–25. Changing the letter puts the country row back to
				// 0, because the lists have different lengths.
				if (index <= 0) {
					index = index + 25; // Wrap to end
				} else {
					index -= 1;
				}
				row = 0;
			}

			// Right key - move to next letter
			else if (keyCode == owner.settings.rightKey || keyCode == owner.settings.rightKey2) {
				if (index >= 25) {
					index = 0; // Wrap to beginning
				} else {
					index += 1;
				}
				row = 0;
			}

			// Up key - move to previous country (same letter)
			else if (keyCode == owner.settings.upKey || keyCode == owner.settings.upKey2) {
				if (row <= 0) {
					// Row wraps within the current letter's list. Every list ends in "other", so
					// each has at least one entry.
					row = row + (countries[index].length - 1); // Wrap to end

				} else {
					row -= 1;
				}

			}
			// Down key - move to next country (same letter)
			else if (keyCode == owner.settings.downKey || keyCode == owner.settings.downKey2) {
				if (row >= countries[index].length - 1) {
					row = 0; // Wrap to beginning
				} else {
					row += 1;
				}
			}
			// Fire - confirm country selection and show the submission screen
			else if (keyCode == owner.settings.fireKey
					|| keyCode == owner.settings.fireKey2) {
				// The chosen country name is stored on the MIDlet before the submission screen is
				// shown.
				owner.midlet.country = countries[index][row];

				owner.showPauseMenu();
			}
		}
	}

	/**
	 * Starts the game loop thread if it's not already running.
	 */
	final void startThread() {
		// Only start if we're not already in the game thread
		if (Thread.currentThread() != gameThread) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	/**
	 * Selects which obstacle will appear next.
	 * If the current one is finished, pick a new one.
	 */
	final void pickNextSprite() {
		if (currentSprite.isDone()) {
			// Masking the sign bit keeps the value non-negative, so the modulo gives an index from
			// 0 to 5 (the six non-rider sprites).
			int index = (GameConfig.random.nextInt() & 0x7fffffff) % 6;

			// Outside phases 3 and 4, every finished obstacle is followed by the rider (element
			// 6), and every rider by a random one of the other six. In phases 3 and 4 the choice
			// is always random, and the rider is never picked.
			if (this.stage.phase != 3 && this.stage.phase != 4
					&& this.sprites.indexOf(this.currentSprite) != 6) {
				// Use the rider (sprite 6)
				this.currentSprite = (GameState) sprites.elementAt(6);
				this.currentSprite.setFinished(false);
			} else {
				// Random selection from the first six sprites
				this.currentSprite = (GameState) sprites.elementAt(index);
				this.currentSprite.setFinished(false);

			}

		}
	}

	/**
	 * Starts a new game. Initializes all gameplay objects and state.
	 */
	final void startGame() {
		// Reset game state
		fadeCounter = 0;
		sceneState = 3; // Game playing
		paused = false;
		tickCount = 0;
		GameConfig.mode = 1;
		GameState.direction = 1; // Start facing forward
		GameConfig.offsetDir = 0;
		score = 0;
		overlayImage = null;
		overlayImage = GameConfig.loadImage("/res/bs.png");
		// clearScene drops the old PlayScene and the submission screens, and only then is a new
		// PlayScene created. The order matters because clearScene sets playScene to null.
		clearScene();
		playScene = new PlayScene();

		// ============ INITIALIZE GAME OBJECTS ============
		animalLane3.init(3);
		animalLane6.init(6);

		runnerOne.init(1);
		runnerTwo.init(2);

		animalLane1.init(1);

		animalLane2.init(2);
		animalLane4.init(4);
		animalLane5.init(5);
		rider.reset();

		ProgressBar.resetDotCount();

		player.reset();

		// Create lane layers
		groundLayers = new LaneObject[2];
		for (int i = 0; i < groundLayers.length; i++) {
			groundLayers[i] = new LaneObject(i);
			groundLayers[i].setLevel(i);
		}

		// Start round/meter
		stage.reset();
		// Phase -1 is the state in which PlayScene.paint shows the key hint over the obstacle.
		stage.phase = -1;
		Meter.fillOffset = 0;

		platform.reset();
		scrollBackground.reset();

		// Pick random starting obstacle
		int index = (GameConfig.random.nextInt() & 0x7fffffff) % 4;
		currentSprite = (GameState) sprites.elementAt(index);
	}

	// Remove references to old objects to allow garbage collection
	final void clearScene() {
		playScene = null;
		pauseMenu = null;
		countrySelect = null;
		System.gc(); // Request garbage collection

	}

	// Draw the score icon and five digit images at the specified position
	final void drawScore(Graphics g, int x, int y) {
		g.drawImage(scoreIcon, x, y, Graphics.TOP | Graphics.LEFT);
		int rest = score;

		// The score is drawn as exactly five digits, left-padded with zeros and placed 6 px apart.
		// For example, 1234 is drawn as 0,1,2,3,4 at x+40, x+46, x+52, x+58 and x+64. Each
		// division picks one digit, and the modulo strips that digit before the next step.
		g.drawImage(digitImages[rest / 10000], x + 40, y, Graphics.TOP | Graphics.LEFT);
		rest = rest % 10000;
		g.drawImage(digitImages[rest / 1000], x + 46, y, Graphics.TOP | Graphics.LEFT);
		rest = rest % 1000;
		g.drawImage(digitImages[rest / 100], x + 52, y, Graphics.TOP | Graphics.LEFT);
		rest = rest % 100;
		g.drawImage(digitImages[rest / 10], x + 58, y, Graphics.TOP | Graphics.LEFT);
		rest = rest % 10;
		g.drawImage(digitImages[rest], x + 64, y, Graphics.TOP | Graphics.LEFT);
	}

	private void repaintScreen() {
		repaint();

	}

	public final void paint(Graphics g) {
		switch (sceneState) {
		case 0: // Title image
			g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
		case -5:
			drawTitleScene(g);
			break;

		case -3: // Intro scene
			g.setColor(0, 0, 0); // Black
			g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			// The counter is capped at 20 by stepping it back whenever it reaches 21.
			fadeCounter++;
			// Stop counting at 20
			switch (fadeCounter) {
			case 21:
				fadeCounter--;
				break;

			}
			drawTitleScene(g);
			return;
		case -1: // Splash screen
			drawSplash(g);
			return;
		case 1: // Menu
			menu.paint(g);
			break;
		case 2:
			return;
		case 3: // Main game playing
			if (!paused) {
				// Normal gameplay - draw and update
				playScene.paint(g);
				playScene.update();
			} else {
				TextPainter.drawText(g, "PAUSE",
						GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 15,
						settings.highlightFont);
			}
			break;

		case 6: // Submit score confirmation
			drawMenuBackground(g);
			drawSubmitPrompt(g);

			break;
		case 10: // Country select
			drawMenuBackground(g);
			countrySelect.paint(g);
			break;
		case 11: // Display final score
			drawMenuBackground(g);
			TextPainter.drawText(g, "Total Score: " + score,
					GameConfig.screenWidth / 2, GameConfig.screenHeight / 2,
					settings.normalFont);

			break;
		}
	}

	// Draw the Yes/No prompt for score submission
	private void drawSubmitPrompt(Graphics g) {
		// The text is set again on every paint, so this screen shows the submission message even
		// if another menu state changed the shared text box.
		settings.textBox
				.setText(
						"Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)",
						20);
		this.settings.textBox.paint(g, 70, 14,
				settings.normalFont);
		TextPainter.drawText(g, "No(#)", GameConfig.screenWidth
				- 45, GameConfig.screenHeight - 15,
				settings.normalFont);
		TextPainter.drawText(g, "Yes(*)", 50, GameConfig.screenHeight - 15, settings.normalFont);

	}

	// Draw the intro scene: player, divider line and the key hints
	final void drawTitleScene(Graphics g) {
		// Draw white portion at top
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameConfig.screenWidth, 140);

		// Draw black line in middle
		g.setColor(0);
		g.fillRect(GameConfig.screenWidth / 2 - 1, 0, 2, 140);

		if (!secondStarted) {
			player.nextFrame();
		}
		player.paint(g);
		player.update();
		player.setX(30);

		// White lower area
		g.setColor(0xffffff);
		g.fillRect(0, 180 - 38, GameConfig.screenWidth, GameConfig.screenHeight
				- 180 - 2 + 40);

		drawIntroScene(g);
	}

	/**
	 * Runs the intro steps: obstacles pass by one after another
	 * and the matching key hint blinks.
	 */
	private void drawIntroScene(Graphics g) {
		// Each intro step lasts about 200 frames. Steps 1 and 2 then reset the timer and move to
		// the next step. Step 3 sets the step to 4 without a reset, so step 4 ends 20 frames later
		// when the timer passes 220.
		settings.sceneTimer++;
		if (settings.sceneTimer > 200) {
			// Move on to the next intro step
			switch (menu.index) {
			case 1:
				menu.index = 2;
				settings.sceneTimer = 0;
				setupIntroPositions();
				break;
			case 2:
				menu.index = 3;
				settings.sceneTimer = 0;
				setupIntroPositions();
				break;
			case 3:
				menu.index = 4;
				break;
			case 4:
				if (settings.sceneTimer > 220) {
					if (menu.state == -99) { // Instructions: loop the intro
						menu.index = 1;
						settings.sceneTimer = 0;
						setupIntroPositions();
					} else {
						startGame();
					}
				}
				break;
			}
		} else if (settings.sceneTimer % 30 == 0) {
			if (player.getState() != 2) {
				player.setState(2);
				player.jumpOver(4, 10, -40, -10);
			}
		}

		// ============ DRAW BUTTON HINTS ============
		for (int i = 0; i < pressImages.length; i++) {
			if (i == (menu.index - 1)) { // Hint for the current step blinks
				// The current step's hint is hidden on every 8th frame, which makes it blink.
				if (settings.sceneTimer % 8 != 0) {
					g.drawImage(pressImages[i], 30 + (i * 50), 180 - 28,
							Graphics.TOP | Graphics.LEFT);
					TextPainter.drawText(g, "Press", 40 + (i * 50), 180 + 12,
							settings.highlightFont);
				}
			} else {
				g.drawImage(pressImages[i], 30 + (i * 50), 180 - 28,
						Graphics.TOP | Graphics.LEFT);
			}
		}

		// ============ SPRITE SEQUENCE ============
		switch (menu.index) {
		case 1:
			if (settings.sceneTimer == 30) {
				currentSprite = (GameState) sprites.elementAt(1);
			}
			else if (settings.sceneTimer == 60) {
				currentSprite = (GameState) sprites.elementAt(2);
			}
			else if (settings.sceneTimer == 90) {
				currentSprite = (GameState) sprites.elementAt(3);
			}
			else if (settings.sceneTimer == 120) {
				currentSprite = (GameState) sprites.elementAt(4);
				((LoopingSprite) currentSprite).count = 1;
			}
			else if (settings.sceneTimer == 150) {
				currentSprite = (GameState) sprites.elementAt(5);
				((LoopingSprite) currentSprite).count = 1;
			}
			else if (settings.sceneTimer >= 180) {
				// Around frame 190 the rider takes a 30x30 size. After frame 200 it is moved below
				// the screen so it no longer shows.
				if (settings.sceneTimer == 180) {
					currentSprite = (GameState) sprites.elementAt(6);
					currentSprite.setFrame(11);
				}
				if (settings.sceneTimer == 190) {
					currentSprite.setWidth(30);
					currentSprite.setHeight(30);

				}
				// Move off-screen
				if (settings.sceneTimer > 200) {
					currentSprite.setY(GameConfig.screenHeight + 100);
				}
			}
			break;
		case 2:
		case 3:
			if (settings.sceneTimer == 30) {
				currentSprite = (GameState) sprites.elementAt(5);
			}
			else if (settings.sceneTimer >= 60) {
				if (settings.sceneTimer == 60) {
					currentSprite = (GameState) sprites.elementAt(6);
					currentSprite.setFrame(11);
				}
				if (settings.sceneTimer == 70) {
					currentSprite.setWidth(30);
					currentSprite.setHeight(30);
				}
				// Move off-screen and jump to the end of the step
				if (settings.sceneTimer > 80) {
					currentSprite.setY(GameConfig.screenHeight + 100);
					// Steps 2 and 3 are short. Jumping the timer to 210 makes the step change
					// happen on the next frame.
					settings.sceneTimer = 210;
				}
			}
			break;
		}

		// ============ UPDATE AND DRAW CURRENT SPRITE ============
		currentSprite.setX(currentSprite.getX() + currentSprite.getVelocityX());
		currentSprite.paint(g);
	}

	// Set up the sprite positions for the current intro step
	final void setupIntroPositions() {
		switch (menu.index) {
		case 1:
			for (int i = 0; i < sprites.size(); i++) {
				currentSprite = (GameState) sprites.elementAt(i);

				// In step 1, the six ground sprites start at the right edge at y 142 moving left 3
				// px per frame, and the rider waits mid-screen. Only one sprite is drawn at a
				// time.
				switch (i) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					currentSprite.setVelocityX(-3);
					currentSprite.setY(142);
					// Start at the right edge of the screen
					currentSprite.setX(GameConfig.screenWidth);
					currentSprite.setWidth(20);

					currentSprite.setHeight(20);
					break;
				case 6: // Rider
					((Rider) currentSprite).setFrameSet(1);
					currentSprite.setY(112);
					currentSprite.setX(GameConfig.screenWidth / 2 + 20);
					currentSprite.setVelocityX(0);
					((Rider) currentSprite).jumpSpeed = 20;

					break;
				}
			}

			// The loop above leaves currentSprite pointing at the rider, so step 1 is set to begin
			// with element 0.
			currentSprite = (GameState) sprites.elementAt(0);
			break;
		case 2:
			for (int i = 0; i < sprites.size(); i++) {
				currentSprite = (GameState) sprites.elementAt(i);

				switch (i) {
				case 4:
				case 5:
					currentSprite.setVelocityX(-3);
					currentSprite.setY(142);
					currentSprite.setX(GameConfig.screenWidth + 20);
					currentSprite.setWidth(30);
					currentSprite.setHeight(20);
					((LoopingSprite) currentSprite).count = 2;
					break;

				case 6: // Rider
					((Rider) currentSprite).setFrameSet(2);
					currentSprite.setY(120);

					currentSprite
							.setX(GameConfig.screenWidth / 2 + 10);
					currentSprite.setVelocityX(0);
					((Rider) currentSprite).jumpSpeed = 20;
					break;
				}
			}
			// Steps 2 and 3 use the two looping runners (4 and 5). Their count matches the step
			// number.
			currentSprite = (GameState) sprites.elementAt(4);
			((LoopingSprite) currentSprite).count = 2;
			break;
		case 3:
			for (int i = 0; i < sprites.size(); i++) {
				currentSprite = (GameState) sprites.elementAt(i);

				switch (i) {
				case 4:
				case 5:
					currentSprite.setVelocityX(-3);
					currentSprite.setY(142);
					currentSprite.setX(GameConfig.screenWidth + 20);
					currentSprite.setWidth(45);
					currentSprite.setHeight(20);
					((LoopingSprite) currentSprite).count = 3;
					break;
				case 6: // Rider
					((Rider) currentSprite).setFrameSet(3);
					currentSprite.setY(100);
					currentSprite.setX(GameConfig.screenWidth / 2 + 20);
					currentSprite.setVelocityX(0);
					((Rider) currentSprite).jumpSpeed = 20;
					break;
				}
			}
			currentSprite = (GameState) sprites.elementAt(4);
			((LoopingSprite) currentSprite).count = 3;
			break;
		}
	}

	// Draw the splash screen (logo and loading bar)
	private void drawSplash(Graphics g) {
		// White background
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

		// Draw logo
		g.drawImage(overlayImage, GameConfig.screenWidth / 2,
				GameConfig.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

		fadeCounter++;
		// Loading bar background (black)
		if (fadeCounter < 105) {
			g.setColor(0, 0, 0);
			g.fillRect(
					(GameConfig.screenWidth - 100) / 2, GameConfig.screenHeight - 20,
					100, 10);
		}
		// Loading bar fill (red)
		if (fadeCounter <= 105 && fadeCounter >= 5) {
			// The extra increment and decrement change the fill speed. The counter gains 2 per
			// frame between 11 and 15 and between 61 and 90, and 1 per frame elsewhere. The bar
			// width is the counter minus 5, so it grows to 100 px.
			if (fadeCounter > 10 && fadeCounter <= 90) {
				fadeCounter++;
			}
			if (fadeCounter > 15 && fadeCounter <= 60) {
				fadeCounter--;
			}
			g.setColor(0xff0000); // Red
			g.fillRect(
					(GameConfig.screenWidth - 100) / 2, GameConfig.screenHeight - 20,
					fadeCounter - 5, 10);
		}

		switch (fadeCounter) {
		case 105: // Hold
			break;
		// When the counter reaches 106, the splash ends: it is reset and the title image replaces
		// the logo in overlayImage.
		case 106: // Done, show the title image
			sceneState = 0;
			fadeCounter = 0;
			overlayImage = null;
			overlayImage = GameConfig.loadImage("/res/it.png");
			break;
		}
	}

	// Handle key presses (delegate to appropriate state)
	public final void keyPressed(int keyCode) {
		switch (sceneState) {
		case -10:
			if (keyCode == settings.fireKey
					|| keyCode == settings.fireKey2) {
				sceneState = 1;
				overlayImage = null;
			}
			break;
		case -3: // Intro scene
			if (keyCode == settings.fireKey
					|| keyCode == settings.fireKey2) {
				// Opened from Instructions: back to the main menu
				if (menu.state == -99) {
					menu.setState(0);
					sceneState = 1;
				} else {
					// Otherwise start the game
					startGame();
				}
			}
			break;
		case 0: // Title image
			if (keyCode == settings.fireKey
					|| keyCode == settings.fireKey2) {
				overlayImage = null;
				// The menu background is loaded only here, on leaving the title image. Every menu
				// screen draws it after this point.
				menuBackground = GameConfig.loadImage("/res/mbg.png");
				sceneState = 1;
				settings.soundState = 1;
				settings.initSound();
				settings.prefetchSound();
				settings.playSound();

			}
			break;
		case 1: // Menu
			menu.handleKey(keyCode);
			break;
		case 3: // Game playing
			// Open the pause menu
			if (keyCode == settings.starKey
					|| keyCode == settings.starKey2) {
				// Star both pauses and opens menu 99. Its Continue item clears paused again before
				// resuming scene 3.
				paused = !paused;

				if (menu == null) {
					menu = new Menu(99);
				} else {
					menu.setState(99);
				}
				sceneState = 1;
				return;
			}
			// Toggle pause
			if (keyCode == settings.poundKey
					|| keyCode == settings.poundKey2) {
				paused = !paused;
				return;
			}
			// Pass keys to game logic
			playScene.onKey(keyCode);
			break;
		case 4:

			break;
		case 5:

			break;
		case 6: // Submit score confirmation
			// Yes - select a country
			if (keyCode == settings.starKey
					|| keyCode == settings.starKey2) {
				if (countrySelect == null) {
					countrySelect = new CountrySelect();
				}
				if (pauseMenu == null) {
					pauseMenu = new PauseMenu(midlet);
				}
				// The submission screen is prepared with the current score before the country is
				// picked. CountrySelect later shows it through showPauseMenu.
				pauseMenu.prepare(true, score);

				sceneState = 10; // Country selection
			}
			// No - skip submission
			else if (keyCode == settings.poundKey
					|| keyCode == settings.poundKey2) {
				if (pauseMenu == null) {
					pauseMenu = new PauseMenu(midlet);
				}
				pauseMenu.prepare(false, score);
				midlet.display.setCurrent(pauseMenu);

			}
			break;
		case 7:

			break;
		case 10: // Country Select
			countrySelect.handleKey(keyCode);
			break;
		case 11:
			sceneState = 6;
			break;
		}
	}

	public final void keyReleased(int i) {
		// No key release actions needed

	}

	// Main game loop - runs on separate thread
	public final void run() {

		// This loop only requests repaints. All game logic runs inside paint() through
		// PlayScene.update, so the logic advances once per painted frame, not once per loop pass.
		while (true) {
			// Record start time for this frame
			frameStart = System.currentTimeMillis();
			// secondStarted is cleared once per second, further down. Paint code checks it to run
			// the nextFrame() animation steps only on the first frame after each one-second
			// boundary.
			if (!secondStarted) {
				secondStart = System.currentTimeMillis();
				secondStarted = true;
			}
			repaintScreen();
			// Calculate how long the frame took
			frameTime = System.currentTimeMillis() - frameStart;
			// Keep frames at least 60 ms apart
			if (frameTime < 60L) {
				try {
					Thread.sleep(60L - frameTime);
				} catch (InterruptedException ie) {
					// Do nothing if sleep is interrupted
				}
			}
			// Once per second, increment game cycle counter
			if (System.currentTimeMillis() - secondStart >= 1000L) {
				// tickCount counts whole seconds of unpaused play. PlayScene.update uses it for
				// its six-second speed-up cycle.
				if (!paused) {
					tickCount++;
				}
				secondStarted = false;
			}

		}

	}

	// Draw the menu background image
	public final void drawMenuBackground(Graphics g) {
		g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// Show the score submission screen
	public final void showPauseMenu() {
		midlet.display.setCurrent(pauseMenu);
	}
}

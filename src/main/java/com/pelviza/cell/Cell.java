/*
 * Runs a libGDX cell-eating game from one ApplicationListener. create loads fonts, textures,
 * sounds and saved scores, then InitScreen clears and rebuilds the actor groups for the screen
 * named by the status string. The game world sits on stage2, which is drawn through an
 * orthographic camera that follows the first player cell. stage holds the HUD, buttons and result
 * panel, and stageBG holds the tiled background. Each frame, render draws the three stages and
 * then DrawScreenGame reads the joystick, advances timers, moves items, player cells and computer
 * cells, settles who eats whom by comparing widths, and refreshes the rank table. Methods pass
 * much of their work through shared fields such as obj, objCell, dist and rect, which many methods
 * overwrite, so results often land in fields rather than return values.
 */
package com.pelviza.cell;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Comparator;

/**
 * One object takes three roles: it gets lifecycle callbacks, it gets gesture events through the
 * GestureDetector built in create, and it gets raw input as the second processor of the same
 * multiplexer.
 */
public class Cell implements ApplicationListener, GestureListener, InputProcessor {
	/**
	 * The handler is only used to show or hide ads, guarded by the android flag; everything else
	 * is set up later in create.
	 */
	public Cell(IActivityRequestHandler handler) {
        myRequestHandler = handler;
    }
	
	boolean RoadFlag, ExitMap, DestroyFlag;
	/**
	 * paused freezes every update in DrawScreenGame except control reading, and splash also blocks
	 * the HUD buttons while the result panel is open.
	 */
	boolean splash, paused;
	int menuNumPre, levelNumPre;
	int levelNum, menuNum;
	
	int rank, value, cell, cellNear;
	int num, rnd3;
	boolean found;
	GameObject obj;
	GameObject obj2;
	GameObject obj3;
	GameObject objCell;
	GameObject objCells;
	GameObject objCellsOther;
	
	/**
	 * WC is the reference width; create divides the real width by it to get ss, the scale applied
	 * to every pixel size.
	 */
	int score, WC = 800, HC = 480;
	int menuStartX, menuStartY;
	int menuX, menuY, menuWidth, menuHeight, menuSpace;
	
	/**
	 * maxBonus is not read by the game code shown here; type is overwritten by NewItem on each
	 * call.
	 */
	int id, type, maxBonus = 4;
	int yp, xp;
	int countItems, countPower, countCollect, countPerTime, countCells, countSlide, countGoals;
	int mode, shift, shiftTime;
	int countMove, countMoveMax = 20, countTextResult, typeResult;
	int H, W, BLevelWidth, BLevelHeight;
	int levelX, levelY, levelStartX, levelStartY, colsLevels = 10, rowsLevels = 5;
	int levelSpaceX, levelSpaceY;
	int buttonWidth, buttonHeight;
	int k, moveDir, numBalls = 7;
	int size, scorePerItem, scorePerClick;
	int level, levelSaved;
	int wMap, hMap;
	int rnd, rnd2;
	int countSec, countMin, countHour;
	int scoreLife, scoreHigh, scoreLevel;
	int sx, sy;
	int c, n;
	int bGameWidth, bGameHeight, bgNum = 1;
	int count, countAngle;
	int shiftCount = 3;
	int numlines = 0;
	/**
	 * A size of 150 gives a value of 15, and a size below 10 gives 0, because the division is
	 * integer.
	 */
	int s2v = 10; //connect size to score
	int maxCells, maxItems;
	int numCells, sizeCell, temp, xStart, yStart;
	
	int tempMas;
	int countCell;
	
	float cellSize;
	float mouseX, mouseY;
	/**
	 * D2R and R2D are the degree-to-radian and radian-to-degree factors; ss is the screen scale
	 * computed in create; dt is the last frame time.
	 */
	float scrollX = 0, scrollY = 0, ss, D2R = 0.017453292f, R2D = 57.29578f, dt;
	float curFrame, curFrameItem, curFrameCell, x1, y1, x2, y2;
	float stepScale = 0.01f, stepCam = 0.005f;
	/**
	 * angleJoy starts at 90 degrees, so until the joystick is touched the player cells head
	 * straight up (cos 90 = 0, sin 90 = 1).
	 */
	float xPos, yPos, dist, distX, distY, angle, angleJoy = 90;
	float velX, velY, angleCell, angleCellSub, angleCellPre, distPre;
	/**
	 * Centre of the on-screen joystick in stage pixels, set in InitJoystick and used by ControlJoy
	 * and StopJoy.
	 */
	float jcx, jcy;
	
	boolean android = true;
	/**
	 * Read each frame by DrawCell to show or hide grpRank; toggled by the rank button.
	 */
	boolean showRank = true;
	/**
	 * Every sound call checks soundPlay first; musicPlay is only toggled and never plays anything
	 * in the code shown.
	 */
	boolean soundPlay = true, musicPlay = true;
	boolean drawDebug;
	boolean mouseDown, touchSpeed, buttonOver;
	boolean select, touched, touchJoy, start;
	
	/**
	 * joystick stays true from the moment a touch lands on the knob until StopJoy, so a drag can
	 * leave the knob area and keep steering.
	 */
	boolean joystick, showResult;
	boolean move;
	
	InputProcessor inputProc, inputProc2;
	Input.TextInputListener textListener;
	Input input, input2;
	
	Texture imgBGGame;
	Texture imgBGMenu, imgBGOptions, imgBorder, imgCell, imgSplash;
	Texture imgButtonMenu, imgButtonPause, imgButtonMusic, imgButtonSound, imgButtonRank, imgButtonBG, imgButtonSpeed;
	Texture imgTitle, imgBLevelBG, imgJoystick, imgJoystickBase;
	
	ParticleEffect parEffect;
	ParticleEffect parEffect2;
	ParticleEmitter parEmitter;
	
	SpriteBatch batch;
	GL20 gl;
	OrthographicCamera cam;
	BitmapFont font, fontTitle, fontRank, fontSize;
	
	private IActivityRequestHandler myRequestHandler;
	
	Sound SoundChange, SoundDrop, SoundMenuEnter, SoundMenuSelect, SoundRemove, SoundSplash;
	Preferences prefs;
	
	Image imgBG, img, btn, btnMenu, btnPause, btnMusic, btnSound, btnJoy;
	Actor actBGStats, actor, actorMan;
	String str, status;
	
	/** Menu param **/
	String StringAuthor, StringPlay, StringClose, StringCredits, 
		StringEnterName, StringExit, StringHelp, StringLevel, StringLevels, 
		StringLives, StringMenu, StringNext, StringOptions, StringPlayer,
		StringScore, StringScores, StringTime;
	
	String Lang, GameTime, GameTimeSec, GameTimeMin, GameTimeHour, message;
	String gameFolder = "cell";
	String playerName = "PLAYER1";
	
	/**
	 * stageBG draws first, stage2 (world, camera-driven) second, and stage (HUD) last, as ordered
	 * in render.
	 */
	Stage stage, stage2, stageBG;
	/**
	 * The groups outlive screen changes: InitScreen empties each one and reattaches it to its
	 * stage.
	 */
	Group grp, grpItems, grpBG, grpGame, grpCell, grpRank, grpSplash;

	Label lbl, lblScore, lblRank, lblTime, lblFPS;
	
	Vector2 posPre = new Vector2();
	TextureRegion rect, rect2;
	
	/**
	 * These arrays are long-lived and cleared, not replaced, when a screen or round is rebuilt.
	 */
	Array<GameObject> masField = new Array<GameObject>();
	Array<GameObject> masParticles = new Array<GameObject>();
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	/**
	 * Food items, both orbiting ones from NewItem and shot ones; DrawItems and the collect checks
	 * remove entries marked killed.
	 */
	Array<GameObject> masItems = new Array<GameObject>();
	/**
	 * Rebuilt every frame by GetRank and sorted highest first; masRankStats holds the ten label
	 * rows that show it.
	 */
	Array<GameObject> masRank = new Array<GameObject>();
	Array<GameObject> masRankStats = new Array<GameObject>();
	/**
	 * Player cells; index 0 is the main cell that the camera follows, that absorbs food and that
	 * merges the other player cells back in.
	 */
	Array<GameObject> masCell = new Array<GameObject>();
	/**
	 * Computer-controlled cells, topped up by CountTime whenever fewer than maxCells remain.
	 */
	Array<GameObject> masCells = new Array<GameObject>();
	Array<String> masHelp = new Array<String>();
	Array<String> masMenu = new Array<String>();
	
	String[] masSogl, masGlas;
	
	GameObject objLast;
	/**
	 * Set at the start of DrawCell to masCell.get(0) and used by Split, so Split acts on the cell
	 * the camera follows.
	 */
	GameObject objCellMain;
	GameObject objBody;
	GameObject objItem;
	GameObject objTextScore;
	
	/**
	 * Sorts by score from high to low: compare(5, 9) returns 1, so the entry scored 9 is placed
	 * before the one scored 5.
	 */
	Comparator<GameObject> comp = new Comparator<GameObject>() {
		@Override
		public int compare(GameObject obj1, GameObject obj2) {
			if (obj1.score < obj2.score) return 1;
			if (obj1.score == obj2.score) return 0;
			return -1;
		}
	};

	/**
	 * Sizes are derived from the real screen width, then shared objects are built, and finally
	 * Init, InitAudio, LoadInfo and InitScreen run in that order. The menu labels come from Init,
	 * the score list from LoadInfo, and click sounds from InitAudio, so these must exist before
	 * InitScreen builds any buttons.
	 */
	@Override
	public void create () {
		status = "menu";
		
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		
		// On a 1600-pixel-wide screen ss is 2.0, so 48-pixel HUD buttons become 96 pixels wide;
		// height is ignored, so every scaled size follows the width only.
		ss = (float) W / WC;
		
		bGameWidth = (int) (48 * ss);
		bGameHeight = (int) (48 * ss);
		BLevelWidth = (int) (64 * ss);
		BLevelHeight = (int) (64 * ss);
		buttonWidth = (int) (128 * ss);
		buttonHeight = (int) (40 * ss);
		
		levelSpaceX = (int) (8 * ss);
		levelSpaceY = (int) (8 * ss);
		
		menuWidth = (int) (160 * ss);
		menuHeight = (int) (48 * ss);
		menuSpace = (int) (4 * ss);
		
		// The world is a 4000 by 4000 square centred on the origin; borders, spawns and move
		// limits all use plus or minus half of these values.
		wMap = 4000;
		hMap = 4000;
		
		// maxItems is 400, and CountTime refills food in batches of a third of it.
		maxItems = wMap / 10;
		maxCells = 40;
		
		gl = Gdx.graphics.getGL20();
        stage = new Stage(new StretchViewport(W, H));
		stage2 = new Stage(new StretchViewport(W, H));
	    stageBG = new Stage(new StretchViewport(W, H));
	
	    // The camera starts sized to the whole map and centred on it; resize later sets its
	    // viewport to the window size, and InitCell moves it onto the player.
	    cam = new OrthographicCamera(wMap, hMap);
	    cam.position.set(wMap / 2, hMap / 2, 0);
	    cam.zoom = 1.0f;

	    // Only stage2 shares the game camera, so world actors scroll and zoom, while stage and
	    // stageBG keep fixed screen coordinates.
	    stage2.getViewport().setCamera(cam);
	    
		InputMultiplexer multi = new InputMultiplexer();
		final GestureDetector gesture = new GestureDetector(this);
		// The gesture detector sees events first; its callbacks below all return false, so every
		// event also reaches this object's touchDown, touchUp and touchDragged, which forward them
		// to the stages.
		multi.addProcessor(gesture);
		multi.addProcessor(this);
		input = Gdx.app.getInput();
		input.setInputProcessor(multi);
		// Catching the back key stops the platform from closing the app, so keyDown can return to
		// the menu instead.
		input.setCatchBackKey(true);

		// Scores and the saved level are read from and written to this preferences store under
		// keys built in LoadScores, SaveScores and SaveInfo.
		prefs = Gdx.app.getPreferences(gameFolder);	
		prefs.flush();
		
		font = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"), false);
		fontRank = new BitmapFont(Gdx.files.internal("data/fonts/font2.fnt"), false);
		fontSize = new BitmapFont(Gdx.files.internal("data/fonts/font2.fnt"), false);
		fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"), false);
		
		// Font scales follow ss, so text keeps the same proportion to the scaled buttons.
		font.getData().setScale(ss * 0.4f);
		fontRank.getData().setScale(ss * 0.3f);
		fontSize.getData().setScale(ss * 0.3f);
		fontTitle.getData().setScale(ss * 0.5f);
		
		obj = new GameObject();
		grpBG = new Group();
		grpGame = new Group();
		grpItems = new Group();
		grpRank = new Group();
		grpCell = new Group();
		grpSplash = new Group();

		imgBGGame = new Texture(Gdx.files.internal("data/images/bg/bg1.jpg"));
		imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
		imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));		
		imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));
		imgButtonBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));

		imgButtonMenu = new Texture(Gdx.files.internal("data/images/ButtonMenu.png"));
		imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
		imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
		imgButtonRank = new Texture(Gdx.files.internal("data/images/ButtonRank.png"));
		imgButtonSpeed = new Texture(Gdx.files.internal("data/images/ButtonSpeed.png"));
		imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));

		imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));		
		imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));		
		imgBorder = new Texture(Gdx.files.internal("data/images/border.png"));		
		imgJoystick = new Texture(Gdx.files.internal("data/images/joystick.png"));		
		imgJoystickBase = new Texture(Gdx.files.internal("data/images/joystickBase.png"));		
		
		imgCell = new Texture(Gdx.files.internal("data/images/cell.png"));	
		// Linear filtering matters here because SetScale enlarges cell sprites well beyond their
		// texture size as they grow.
		imgCell.setFilter(TextureFilter.Linear, TextureFilter.Linear);	

		batch = new SpriteBatch();
		Init();
        InitAudio();
		
        LoadInfo();
        InitScreen();	
	}

	@Override
	public void dispose() {
		font.dispose();
		fontTitle .dispose();
		fontRank.dispose();
		fontSize.dispose();
		batch.dispose();
		stage.dispose();
		stage2.dispose();
		stageBG.dispose();
		
		imgBGGame.dispose();
		imgBGMenu.dispose();
		imgBGOptions.dispose();	
		imgBLevelBG.dispose();
		imgButtonBG.dispose();
		
		imgButtonMenu.dispose();
		imgButtonMusic.dispose();
		imgButtonPause.dispose();
		imgButtonRank.dispose();
		imgButtonSpeed.dispose();
		imgButtonSound.dispose();

		imgSplash.dispose();
		imgTitle.dispose();
		imgBorder.dispose();
		imgJoystick.dispose();
		imgJoystickBase.dispose();
		
		imgCell.dispose();		
	
		SoundChange.dispose();
		SoundDrop.dispose();
		SoundMenuEnter.dispose();
		SoundMenuSelect.dispose();	
		SoundRemove.dispose();	
		SoundSplash.dispose();	
	}
	
	/**
	 * Fills the name syllable tables and the localized strings; masMenu is built last, from the
	 * strings just set.
	 */
	public void Init () {
		// CreateName alternates picks from these consonant and vowel tables.
		masSogl = new String[]{"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "w", "x", "z"}; //20
		masGlas = new String[]{"a", "e", "i", "o", "u", "y"}; //6
		
		Lang = "en";

		// Lang is fixed to "en" just above, so only this block runs and masHelp gets its three
		// English lines.
		if (Lang.equals("en")) {
			StringAuthor = "Ivan Petrov";
			StringClose = "CLOSE";
			StringCredits	= "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";
			
			masHelp.add("Move and catch cells to grow bigger.");
			masHelp.add("Touch a button to throw a cells.");
			masHelp.add("The bigger cells are slower.");
		}
		
		if (Lang.equals("ru")) {		
			StringAuthor = "Иван Петров";
			StringClose = "ЗАКРЫТЬ";
			StringCredits	= "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";
			
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
			masHelp.add("");
		}
		
		// The order matters: InitMenu names buttons bMenu0 to bMenu2 by index, and the click
		// handler maps those names to game, scores and info.
		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add("INFO");
	}

	/**
	 * Every screen change goes through here: both stages and all groups are emptied, the status
	 * string picks what to build, and the groups are reattached at the end. stageBG is not
	 * cleared, but grpBG is emptied and re-added each time.
	 */
	public void InitScreen () {
        stage.clear();
		stage2.clear();
	    grpBG.clear();
	    grpGame.clear();
	    grpCell.clear();
	    grpRank.clear();
	    grpSplash.clear();
	    grpItems.clear();

	    // Any status other than menu, levels or game falls to the last branch, which draws the
	    // options background and builds text only for scores or info.
	    if (status.equals("menu")) {
	    	InitBG(imgBGMenu);
			InitTitle();
			InitMenu();	
	    }
	    else if (status.equals("levels")) {
	    	InitBG(imgBGOptions);
	    }
	    else if (status.equals("game")) {
	    	InitScreenGame();
	    }
	    else {
	    	InitBG(imgBGOptions);
			if (status.equals("scores")) InitTextScores();
			if (status.equals("info")) InitTextInfo();
	    }
	    
	    // Every screen except the menu gets the top-right menu button, including the game screen.
	    if (!status.equals("menu")) {
	    	InitButtonMenu();
	    }
	 
		// Adding a group that already has a parent moves it, so repeated calls do not duplicate
		// groups. stage2 already holds the border images from InitBorders, so items and cells are
		// drawn over them.
		stageBG.addActor(grpBG);
		stage2.addActor(grpItems);
		stage2.addActor(grpCell);
	    stage.addActor(grpGame);
	    stage.addActor(grpRank);
	    stage.addActor(grpSplash);
	}

	/**
	 * Builds the HUD row along the top; lblRank and lblTime are placed by offsets from lblScore,
	 * so moving lblScore moves the whole row. DrawText refreshes all three each frame.
	 */
	public void InitText() {
		lblScore = new Label("Size: ", new LabelStyle(font, font.getColor()));
		lblScore.setX(bGameWidth * 3);
		lblScore.setY(H - 32 * ss);
        grpGame.addActor(lblScore);

		lblRank = new Label("Rank: ", new LabelStyle(font, font.getColor()));
		lblRank.setX(lblScore.getX()  + 180 * ss);
		lblRank.setY(lblScore.getY());
        grpGame.addActor(lblRank);

		lblTime = new Label("00:00:00", new LabelStyle(font, font.getColor()));
		lblTime.setX(lblRank.getX()  + 210 * ss);
		lblTime.setY(lblScore.getY());
        grpGame.addActor(lblTime);
 
        lblFPS = new Label("", new LabelStyle(font, font.getColor()));
        lblFPS.setX(8 * ss);
        lblFPS.setY(H - 64 * ss);
        grpGame.addActor(lblFPS);
	}
	
	/**
	 * Stacks the menu buttons centred on screen. At ss = 1 with three entries: menuHeight 48 and
	 * menuSpace 4 give a block of 3*52-4 = 152, so menuStartY = (480-152)/2 = 164.
	 */
	public void InitMenu() {
		n = 0;
		menuStartX = (W - menuWidth) / 2;
		menuStartY = (H - ((masMenu.size * (menuHeight + menuSpace)) - menuSpace)) / 2;
		for (int i = 0; i < masMenu.size; i++) {		
		    menuX = menuStartX;
		    // menuY is measured from the top, so the first button (n = 0) gives menuY = 212 and
		    // stage y = 480-212 = 268, which places bMenu0 at the top of the stack.
		    menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;
		        
		    // The button texture holds two frames side by side; the left half is the one shown.
		    rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
		    rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
	        img = new Image(rect);
			img.setName("bMenu" + n);
			img.setWidth(menuWidth);
	     	img.setHeight(menuHeight);
		    img.setX(menuX);
		    img.setY(H - menuY);     	            
	     	img.addListener(new ClickListener() {
	     	public void clicked(InputEvent e, float x, float y) {
	     		// The target's name, set on the image above, tells which entry was clicked.
	     		str = e.getTarget().getName();
                  if (soundPlay) SoundMenuSelect.play();
                    
	     		if (str.equals("bMenu0")) status = "game";
	     		if (str.equals("bMenu1")) status = "scores";
	     		if (str.equals("bMenu2")) status = "info";
	     		// Leaving the menu hides ads; returning through InitButtonMenu or the back key
	     		// shows them again.
	     		if (android) myRequestHandler.showAds(false);
	     			
	     		// Rebuilding right away swaps the whole screen. For "game", InitScreenGame starts
	     		// a fresh round.
	     		InitScreen();
				}
	     	});                 
	     	grpGame.addActor(img);
	     	            
	     	lbl = new Label(masMenu.get(i), new LabelStyle(font, font.getColor()));
			lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
			lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2);
			// Without this the label, drawn on top of the image, would catch the click, and the
			// image's listener would never fire.
			lbl.setTouchable(Touchable.disabled);
	        grpGame.addActor(lbl);                
	           
	     	n++;
		}
	}
	
	public void ShowScore () {
		InitTextScores();
	    status = "scores";
	    InitScreen();
	}
	
	public void LoadInfo () {
		LoadScores();
	}
	
	/**
	 * Reads ten slots, scores1 to scores10 and time1 to time10. A slot never saved reads as score
	 * 0, since that is the default for getInteger.
	 */
	public void LoadScores () {
		 masScores.clear();
		 for (int i = 0; i < 10; i++) {
			 obj = new GameObject();
			 obj.score = prefs.getInteger("scores" + (i + 1));
			 obj.textPlace = Integer.toString(i + 1);
			 obj.textUser = "Player";
			 obj.textScores = Integer.toString(obj.score);
			 obj.textTime = prefs.getString("time" + (i + 1));
			if (obj.textTime == "") obj.textTime = "00:00:00";
			 masScores.add(obj);
		 }
	 }

	 /**
	  * Only raises the stored level, so a lower level never overwrites progress; it always
	  * flushes.
	  */
	 public void SaveInfo () {	
		 if (level > levelSaved) {
			 levelSaved = level;
			 prefs.putInteger("level", levelSaved);
		 }
  
		 prefs.flush();
	 }
	 
	 /**
	  * Inserts the current score above the first stored entry that it equals or beats, then pops
	  * the last entry so the list stays at ten. With stored scores 50, 30, 10 and a score of 30,
	  * it goes in at index 1 above the old 30, and the tenth entry drops out. A score of 0 is
	  * never recorded.
	  */
	 public void SaveScores () {
		 for (int i = 0; i < masScores.size; i++) {
			 obj = masScores.get(i);	
			 
			 if (score > 0 && score >= obj.score) {
				 obj2 = new GameObject();
				 obj2.score = score;
				 obj2.textPlace = Integer.toString(i + 1);
				 obj2.textUser = "Player";
				 obj2.textScores = Integer.toString(score);
				 obj2.textTime = GameTime;
				 
				 masScores.insert(i, obj2);
				 masScores.pop();
				 break;
			 }		 
		 }
		 
		 // Every slot is rewritten because an insert shifts all entries below it down by one key.
		 for (int i = 0; i < masScores.size; i++) {
			 obj = masScores.get(i);
			 prefs.putInteger("scores" + (i + 1), obj.score);
			 prefs.putString("time" + (i + 1), obj.textTime);
		 }
		 
		 prefs.flush();
	}

	/**
	 * Lays out one row per stored score: the place, the name, the score and the time, in columns
	 * set by fixed offsets from the place label.
	 */
	public void InitTextScores() {
		Label lblNum = null;
		Label lblName = null;
		Label lblScore = null;
		Label lblTime = null;
				
		// Centres the list vertically around H/2; each later row sits one line height lower.
		yPos = (H + (fontTitle.getLineHeight() * (masScores.size - 2))) / 2;
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
				
			lblNum = new Label(Integer.toString(i + 1) + ".", new LabelStyle(fontTitle, fontTitle.getColor()));
				lblNum.setX((W - W * 0.4f) / 2);
				lblNum.setY(yPos - (i * fontTitle.getLineHeight()));
				
				grpGame.addActor(lblNum);
				
				lblName = new Label(obj.textUser, new LabelStyle(fontTitle, fontTitle.getColor()));
				lblName.setX(lblNum.getX() + 60 * ss);
				lblName.setY(lblNum.getY());
				grpGame.addActor(lblName);
				
				lblScore = new Label(obj.textScores, new LabelStyle(fontTitle, fontTitle.getColor()));
				lblScore.setX(lblNum.getX() + 260 * ss);
				lblScore.setY(lblNum.getY());
				grpGame.addActor(lblScore);
				
				lblTime = new Label(obj.textTime, new LabelStyle(fontTitle, fontTitle.getColor()));
				lblTime.setX(lblNum.getX() + 380 * ss);
				lblTime.setY(lblNum.getY());
				grpGame.addActor(lblTime);
		}		
	}
		
	/**
	 * Builds the top-right menu button. On a game screen it first saves the current score, then
	 * returns to the menu and shows ads. It does nothing while the result panel is open.
	 */
	public void InitButtonMenu() {
		rect = new TextureRegion(imgButtonMenu, 0, 0, 64, 64);
		
	    img = new Image(rect);
	    img.setWidth(bGameWidth);
	    img.setHeight(bGameHeight);
	    img.setX(W - img.getWidth() - ss * 4);
	    img.setY(H - bGameHeight - ss * 4);
	    	     	            
	 	img.addListener(new ClickListener() {
	 	public void clicked(InputEvent e, float x, float y) {
	 		str = e.getTarget().getName();
	 		
	 		if (!splash) {
	 			paused = false;
	 			
	 			if (soundPlay) SoundMenuSelect.play();

	 			if (status.equals("game")) {
	 				// score is taken from objCell, which DrawCell and NewCell leave pointing at a
	 				// player cell.
	 				score = objCell.value;
	 				SaveScores();
	 			}

	 			status = "menu";
	 			InitScreen();
	 			
	 			if (android) {
	 				myRequestHandler.showAds(true);	
	 			}
	 		}
		}
	});                 
	 	
	 	grpGame.addActor(img);			
	}
	
	/**
	 * Picks the image frame that matches the current paused state, places the button at the
	 * top-left, and adds a listener that flips paused and rebuilds the button.
	 */
	public void InitButtonPause() {
		rect = new TextureRegion(imgButtonPause, 0, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
		rect2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth() / 2, 0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());

		if (!paused) {
			btnPause= new Image(rect2);
		}
		else {
			btnPause = new Image(rect);
		}		
			
		btnPause.setWidth(bGameWidth);
		btnPause.setHeight(bGameHeight);
		btnPause.setX(4 * ss);
		btnPause.setY(H - bGameHeight - ss * 4);
		      		
	    grpGame.addActor(btnPause);               
				
	 	btnPause.addListener(new ClickListener() {
	 	public void clicked(InputEvent e, float x, float y) {
	 		str = e.getTarget().getName();
				
	 		if (!splash) {
	 			if (soundPlay) SoundMenuSelect.play();

	 			paused = !paused;

	 			// The old image is removed and a new one built, so the shown frame always matches
	 			// paused and only the current image holds a listener.
	 			grpGame.removeActor(btnPause);				
	 			InitButtonPause();
	 		}
		}
	});  
	}
	
	public void InitButtonMusic() {
		rect = new TextureRegion(imgButtonMusic, 0, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
		rect2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth() / 2, 0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());

		btnMusic.setWidth(bGameWidth);
		btnMusic.setHeight(bGameHeight);
		btnMusic.setX(btnPause.getX() + (btnPause.getWidth() + 4 * ss));
		btnMusic.setY(btnPause.getY());
		      		
	    grpGame.addActor(btnMusic);               
				
	 	btnMusic.addListener(new ClickListener() {
	 	public void clicked(InputEvent e, float x, float y) {
	 		str = e.getTarget().getName();
				
	 		if (soundPlay) SoundMenuSelect.play();
	 		
	 		if (!paused && !splash) {
		 		musicPlay = !musicPlay;	
		 		grpGame.removeActor(btnMusic);				
		 		InitButtonMusic();
	 		}
		}
	});  
	}
	
	/**
	 * Placed one button width plus a 4*ss gap to the right of btnPause, so InitButtonPause must
	 * run first.
	 */
	public void InitButtonSound() {
		rect = new TextureRegion(imgButtonSound, 0, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
		rect2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth() / 2, 0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());

		if (!soundPlay) {
			btnSound= new Image(rect2);
		}
		else {
			btnSound = new Image(rect);
		}
			
		btnSound.setWidth(bGameWidth);
		btnSound.setHeight(bGameHeight);
		btnSound.setX(btnPause.getX() + 1 * (bGameWidth + 4 * ss));
		btnSound.setY(btnPause.getY());
		      		
	    grpGame.addActor(btnSound);              
				
	 	btnSound.addListener(new ClickListener() {
	 	public void clicked(InputEvent e, float x, float y) {
	 		str = e.getTarget().getName();
				
	 		if (!paused && !splash) {
	 			// The click sound plays before the toggle: turning sound off still gives one
	 			// click, and turning it on gives none.
	 			if (soundPlay) SoundMenuSelect.play();
		 		
			    soundPlay = !soundPlay;
			 	
			 	grpGame.removeActor(btnSound);				
			 	InitButtonSound();
	 		}
		}
	});  
	}
	
	/**
	 * Bottom-right action button; each press calls Split on the main cell while the game is
	 * running.
	 */
	public void InitButtonSpeed() {
		rect = new TextureRegion(imgButtonSpeed, 0, 0, 128, 128);
				
		btn = new Image(rect);
		btn.setWidth(100 * ss);
		btn.setHeight(100 * ss);
		btn.setX(W - (btn.getWidth() + 16 * ss));
		btn.setY(16 *ss);
		      		
		btn.addListener(new ClickListener() {
		 public void clicked(InputEvent e, float x, float y) {
		 	str = e.getTarget().getName();

	 		if (!paused && !splash) {
				Split();
	 		}
		}
	  });  
	  grpGame.addActor(btn);               
	}

	/**
	 * Placed 2.5 button widths in from the right edge, which leaves room for the menu button in
	 * the corner.
	 */
	public void InitButtonRank() {
		rect = new TextureRegion(imgButtonRank, 0, 0, 64, 64);
		
	    img = new Image(rect);
	    img.setWidth(bGameWidth);
	    img.setHeight(bGameHeight);
	    img.setX(W - 2.5f * (img.getWidth() + ss * 4));
	    img.setY(H - bGameHeight - ss * 4);
	    	     	            
	 	img.addListener(new ClickListener() {
	 	public void clicked(InputEvent e, float x, float y) {
	 		str = e.getTarget().getName();
	 	
	 		if (!paused && !splash) {
	 			if (soundPlay) SoundMenuSelect.play();

				// DrawCell reads this on the next frame to show or hide the rank table.
				showRank = !showRank;
	 		}
		}
	});                 
	 	
	 	grpGame.addActor(img);			
	}

	/**
	 * Builds the joystick base and knob, both centred on (80, 80)*ss. The knob is two thirds of
	 * the base: 80 pixels on a 120-pixel base at ss = 1.
	 */
	public void InitJoystick() {
		jcx = 80 * ss;
		jcy = 80 * ss;		
		
		actor = new Image(imgJoystickBase);
		actor.setWidth(120 * ss);
		actor.setHeight(120 * ss);
		actor.setX(jcx - (actor.getWidth() / 2));
		actor.setY(jcy - (actor.getHeight() / 2));
		grpGame.addActor(actor);		
		
		rect = new TextureRegion(imgJoystick, 0, 0, 128, 128);
		rect2 = new TextureRegion(imgJoystick, 0, 0, 128, 128);

		btnJoy = new Image(rect);
		btnJoy.setWidth(actor.getWidth() / 1.5f);
		btnJoy.setHeight(actor.getHeight() / 1.5f);
		btnJoy.setX(jcx - (btnJoy.getWidth() / 2));
		btnJoy.setY(jcy - (btnJoy.getHeight() / 2));
		
		grpGame.addActor(btnJoy);
	}
	
	public void InitParticles() { 
		parEffect = new ParticleEffect();
		parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));   
		parEffect.setPosition(W / 2 + 64, H / 2);
		
		parEffect2 = new ParticleEffect();
		parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));   
		parEffect2.setPosition(W / 2 - 64, H / 2);
	}
	
	/**
	 * The sounds load once per run; dispose frees them.
	 */
	public void InitAudio () {
		SoundChange = NewSound("data/sounds/change.wav");
		SoundDrop = NewSound("data/sounds/drop.wav");
		SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
		SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
		SoundRemove = NewSound("data/sounds/remove.wav");
		SoundSplash = NewSound("data/sounds/splash.wav");				
	}
	
	public Music NewMusic(String file) {
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, FileType.Internal));
	}
	
	/**
	 * Loads from internal assets; the caller owns the returned Sound and must dispose it.
	 */
	public Sound NewSound(String file) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, FileType.Internal));
	}
	
	/**
	 * Order matters: InitCell must precede InitCells because NewCell and AddCell read the player
	 * cell, and InitButtonPause must precede InitButtonSound because the sound button is placed
	 * from btnPause.
	 */
	public void InitScreenGame() {
		masTextScore.clear();
		
		InitBGGame();
		InitBorders();
		InitItems();
		InitCell();
		InitCells();
		InitRank();
		InitText();
		
		InitButtonPause();
		InitButtonSound();
		InitButtonSpeed();
		InitButtonRank();
		
		InitJoystick();

		StartUp();
	}
	
	/**
	 * Resets the clock text and counters and the camera zoom for a new round.
	 */
	public void StartUp() {
		countSec = 0;
		countMin = 0;
		countHour = 0;
		start = false;
		GameTime = "00:00:00";
		cam.zoom = 1.0f;
	}
	
	/**
	 * Crops the texture to a centred band 768 rows high and stretches it to the screen width at a
	 * 4:3 ratio. A 1024-pixel-tall image gives shift 128 and keeps rows 128 to 896, and W = 800
	 * gives an actor height of 600.
	 */
	public void InitBG (Texture img) {
		int shift = (img.getHeight() - 768) / 2;
		
		rect = new TextureRegion(img, 0, shift, img.getWidth(), img.getHeight() - shift * 2);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight((W * 768) / 1024);
		grpGame.addActor(actor);
	}
	
	public void InitBGGame() {
		// Picks one of bg1 to bg9 at random for each new round.
		rnd = (int) (Math.random() * 9) + 1;
		str = "bg" + Integer.toString(rnd);
		
		// The previous texture is freed before the new one is loaded, so dispose only ever has the
		// current one to release.
		imgBGGame.dispose();
		imgBGGame = new Texture(Gdx.files.internal("data/images/bg/" + str + ".jpg"));		
		imgBGGame.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		float tw = 256 * ss;
		// At ss = 1, tw is 256, so 4000/256 truncates to 15 and the grid is 15*2+7 = 37 tiles on
		// each side. That gives enough margin for DrawCell to scroll the group as the player
		// moves.
		int cols = (int) (wMap / tw) * 2 + 7;
		int rows = (int) (hMap / tw) * 2 + 7; 

		rect = new TextureRegion(imgBGGame, 0, 0, 256, 256);
		
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				imgBG = new Image(rect);
				imgBG.setWidth(tw);
				imgBG.setHeight(tw);
				
				imgBG.setX(x * tw);
				imgBG.setY(y * tw);
	      	
				grpBG.addActor(imgBG);				
			}
		}

		// Centres the tile grid on the screen; DrawCell then shifts grpBG against the player's
		// motion, because stageBG does not use the game camera.
		grpBG.setX((W - cols * tw) / 2);
		grpBG.setY((H - rows * tw) / 2);       
	}

	/**
	 * Four strips 16*ss thick along the edges of the map square, from -2000 to 2000 in world
	 * units, added straight to stage2 so they move with the camera.
	 */
	public void InitBorders() {
		img = new Image(imgBorder);
		img.setWidth(wMap);
		img.setHeight(16 * ss);
		img.setX(-wMap / 2);
		img.setY(-hMap / 2);
	    stage2.addActor(img);

		img = new Image(imgBorder);
		img.setWidth(wMap);
		img.setHeight(16 * ss);
		img.setX(-wMap / 2);
		img.setY(hMap / 2);
	    stage2.addActor(img);
	
	    img = new Image(imgBorder);
		img.setWidth(16 * ss);
		img.setHeight(hMap);
		img.setX(-wMap / 2);
		img.setY(-hMap / 2);
	    stage2.addActor(img);	    
	    
	    img = new Image(imgBorder);
		img.setWidth(16 * ss);
		img.setHeight(hMap);
		img.setX(wMap / 2);
		img.setY(-hMap / 2);
	    stage2.addActor(img);	    	    
	}
	
	public void InitTitle() {
		int row = 0;
		
		if (Lang == "en") row = 0;
		if (Lang == "ru") row = 1;
		
		// The title texture holds one 128-pixel-tall strip per language; row picks the strip.
		rect = new TextureRegion(imgTitle, 0, row * 128, 1024, 128);
		actor = new Image(rect);
		actor.setWidth(W);
		actor.setHeight(128 * ss);
		actor.setX((W - actor.getWidth()) / 2);
		actor.setY(H - actor.getHeight());
		grpGame.addActor(actor);
	}
	
	/**
	 * Fills the map with maxItems fresh food items at the start of a round.
	 */
	public void InitItems() {
		masItems.clear();
		
		for (int i = 0; i < maxItems; i++) {
			NewItem();
		}
	}
	
	/**
	 * type 0 to 7 selects a 256-pixel column of the cell texture, size is 10 to 29, and the
	 * position is uniform over the whole map. So each item is worth a value of 1 or 2.
	 */
	public void NewItem() {
		type = (int) (Math.random() * 8);
		
		size = (int) (Math.random() * 20 + 10);
		xPos = (float) (Math.random() * wMap) - wMap / 2;
		yPos = (float) (Math.random() * hMap) - hMap / 2;
		
		AddItem(type, xPos, yPos, size);
	}
	
	/**
	 * Builds one orbiting food item around (x, y): radius 2 to 4, a step of 2 to 6 degrees per
	 * frame, and a random direction of plus or minus 1. DrawItems advances the angle.
	 */
	public void AddItem(int type, float x, float y, int size) {
		objItem = new GameObject();			
		objItem.id = masItems.size - 1;
		objItem.name = "item" + objItem.id;
		objItem.type = type;
		
		objItem.width = size;
		objItem.height = objItem.width;
		objItem.x = x;
		objItem.y = y;
		objItem.xStart = objItem.x;
		objItem.yStart = objItem.y;
		objItem.angle = 0;
		objItem.speed = (int) (Math.random() * 5) + 2;
		objItem.direction = 1;
		objItem.radius = (int) (Math.random() * 3) + 2;
		objItem.size = size;
		objItem.value = objItem.size / s2v;
		
		int rnd = (int) (Math.random() * 2);
		if (rnd == 0) objItem.direction = -1;

		AddRegion(grpItems, objItem, imgCell, objItem.type * 256, 0, 256, 256);
		masItems.add(objItem);
	}
	
	/**
	 * Creates the single starting player cell at the origin with size 10 (value 1), labels it
	 * "cell", and centres the camera on it. type is always 0, because (int)(random*1) is 0.
	 */
	public void InitCell() {
		rnd = (int) (Math.random() * 8);
		
		masCell.clear();
		
		obj = new GameObject();		
		obj.id = masCell.size;
		obj.name = "cell";
		obj.type = (int) (Math.random() * 1);
		obj.color = rnd;
		obj.width = 32 * ss;
		obj.height = obj.width;
		obj.x = 0 * ss;
		obj.y = 0 * ss;	
		obj.size = 10;
		obj.value = obj.size / s2v;
		
		AddRegion(grpCell, obj, imgCell, obj.color * 256, obj.type * 256, 256, 256);

		obj.lbl = new Label(Integer.toString(obj.value), new LabelStyle(fontSize, fontSize.getColor()));
		grpCell.addActor(obj.lbl);
	
		obj.lbl2 = new Label("cell", new LabelStyle(fontSize, fontSize.getColor()));
		grpCell.addActor(obj.lbl2);
	
		SetScale(obj);
		SetSpeed(obj);
		SetZoom(obj);
		SetPosText(obj);
			
		masCell.add(obj);
		
		// objCell must point at the player before InitCells runs, because AddCell aims each new
		// cell at objCell.
		objCell = masCell.get(0);
		cam.position.x = objCell.x;
		cam.position.y = objCell.y;
	}

	/**
	 * The scale grows with the square root of value: value 100 gives 1 + 10/5 = 3. width and
	 * height are recomputed from the unscaled image size, so repeated calls never compound, and
	 * value 0 gives scale 1.
	 */
	public void SetScale(GameObject target) {
		target.img.setScaleX(1 + (float) Math.sqrt(target.value) / 5);
		target.img.setScaleY(target.img.getScaleX());
		target.width = target.img.getWidth() * target.img.getScaleX();
		target.height = target.img.getHeight() * target.img.getScaleY();
	}
	
	/**
	 * Spawns the first maxCells (40) computer cells around the player.
	 */
	public void InitCells() {
		masCells.clear();
		
		for (int i = 0; i < maxCells; i++) {
			NewCell(i);
		}
	}
	
	/**
	 * Spawns one computer cell on a circle of radius W around the newest player cell. With W = 800
	 * and an angle of 90, it appears 800 units straight above.
	 */
	public void NewCell(int i) {
		objCell = masCell.get(masCell.size - 1);
		
		xPos = (float) (Math.random() * wMap) - wMap / 2; 
		yPos = (float) (Math.random() * hMap) - hMap / 2;
		
		angle = (float) (Math.random() * 360);
		xPos = (float) ((W / 2) * Math.cos(angle * D2R));
		yPos = (float) ((W / 2) * Math.sin(angle * D2R));
		
		xPos = (float) (objCell.x + W * Math.cos(angle * D2R));
		yPos = (float) (objCell.y + W * Math.sin(angle * D2R));	
		
		AddCell(i, xPos, yPos);
	}

	/**
	 * Creates a computer cell of size 10 to 1009 (value 1 to 100), headed 2 degrees off the
	 * bearing to objCell. The first random turn comes after wayMax, from 0 to 100 frames. group is
	 * the spawn loop index from the caller.
	 */
	public void AddCell(int group, float xPos, float yPos) {
		rnd = (int) (Math.random() * 8);

			obj = new GameObject();
			obj.group = group;
			obj.id = masCells.size;
			obj.name = "cells" + obj.id;
			obj.type = (int) (Math.random() * 1);
			obj.color = rnd;
			obj.width = 32 * ss;
			obj.height = obj.width;
			obj.x = xPos;
			obj.y = yPos;		
			obj.size = (int) (Math.random() * 1000) + 10;
			obj.value = obj.size / s2v;
			
			obj.angle = FindAngle(xPos, yPos, objCell.x, objCell.y);
			obj.way = 0;
			obj.wayMax = (float) (Math.random() * 100);
			obj.angle += 2;
			
			AddRegion(grpCell, obj, imgCell, obj.color * 256, obj.type * 256, 256, 256);
			
			obj.lbl = new Label(Integer.toString(obj.value), new LabelStyle(fontSize, fontSize.getColor()));
			grpCell.addActor(obj.lbl);
			
			obj.lbl2 = new Label(CreateName(), new LabelStyle(fontSize, fontSize.getColor()));
			grpCell.addActor(obj.lbl2);
			
			SetScale(obj);
			SetSpeed(obj);
			SetPosText(obj);
			masCells.add(obj);
	}
	
	/**
	 * Builds a name of 3 to 7 letters that alternates consonants and vowels, starting with either
	 * kind. With 4 letters starting on a consonant it could give "bake", or "Bake" when the first
	 * letter is upper-cased.
	 */
	public String CreateName() {
		str = "";
		int sign	= 0;
		
		rnd = (int) (Math.random() * 5) + 3;
		rnd2 = (int) (Math.random() * 2);
		
		if (rnd2 == 0) sign = 1;
		if (rnd2 == 1) sign = -1;
			
		for (int i = 0; i < rnd; i++) {	
			if (sign == 1) {
				rnd2 = (int) (Math.random() * masSogl.length);
				str += masSogl[rnd2];
			}

			if (sign == -1) {
				rnd2 = (int) (Math.random() * masGlas.length);
				str += masGlas[rnd2];
			}
				
			// At i = 0 the string holds one letter, so upper-casing it affects only the first
			// letter.
			if (i == 0) {//sometimes capitalize the first letter
				rnd2 = (int) (Math.random() * 2);
				
				if (rnd2 == 0) str = str.toUpperCase();				
			}
		
			sign = -sign;
		}
		
		return str;
	}
	
	public void AddTextScore(Group grp, GameObject obj) {
		objTextScore = new GameObject();
		objTextScore.x = obj.x + obj.width / 2;
		objTextScore.y = obj.y;
	
		objTextScore.count = 0;
			
		objTextScore = new GameObject();
		objTextScore.x = obj.x;
		objTextScore.y = obj.y + cellSize;
	
		objTextScore.count = 0;
	
		str = Integer.toString(scorePerItem);
		objTextScore.lbl = new Label(str, new LabelStyle(font, font.getColor()));
	
		objTextScore.lbl.setX(objTextScore.x);
		objTextScore.lbl.setY(objTextScore.y);
	
		objTextScore.count = 0;	
	
		objTextScore.lbl.setTouchable(Touchable.disabled);
		grp.addActor(objTextScore.lbl);	
		masTextScore.add(objTextScore);
	}
		
	/**
	 * Logs with an empty tag; the int and float overloads convert to text first.
	 */
	public void log(String input) {
		Gdx.app.log("", input);
	}
			
	public void log(int input) {		
		Gdx.app.log("", Integer.toString(input));
	}
	
	public void log(float input) {
		Gdx.app.log("", Float.toString(input));
	}
		
	public void AddImage(Group grp, GameObject obj, Texture img) {
		obj.img = new Image(img);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		grp.addActor(obj.img);
	}
	
	/**
	 * The origin is set to the centre so scaling grows the sprite around its middle, and the actor
	 * is offset so that (obj.x, obj.y) is its centre.
	 */
	public void AddRegion(Group grp, GameObject obj, Texture img, int x, int y, int w, int h) {
		rect = new TextureRegion(img, x, y, w, h);
		
		obj.img = new Image(rect);
		obj.img.setName(obj.name);

		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x - obj.width / 2);
		obj.img.setY(obj.y - obj.height / 2);
		
		// Index 0 places each new sprite under everything already in the group, so newer cells and
		// items draw beneath older ones and beneath all labels.
		grp.addActorAt(0, obj.img);
	}
	
	/**
	 * Unlike the Group overload, this positions by the bottom-left corner and adds on top of the
	 * stage.
	 */
	public void AddRegion(Stage stage, GameObject obj, Texture img, int x, int y, int w, int h) {
		rect = new TextureRegion(img, x, y, w, h);
		
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);		
		stage.addActor(obj.img);	
	}
	
	/**
	 * The stages are drawn before the per-screen update runs, so positions changed by
	 * DrawScreenGame show up on the next frame. cam.update comes first so stage2 draws with the
	 * current position and zoom.
	 */
	@Override
	public void render() {
		dt = Gdx.graphics.getDeltaTime();

		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    cam.update();
	    
	    stageBG.act(dt);
	    stageBG.draw();
	    
		stage2.act(dt);
		stage2.draw();
	    
	    stage.act(dt);
	    stage.draw();
	    	
	 	batch.getProjectionMatrix().set(cam.combined);
		batch.begin();
		batch.setColor(Color.WHITE);

		//Draw objects
		if (status == "menu") DrawScreenMenu(); 
		else if (status == "levels") DrawScreenLevels(); 
		else if (status == "game") DrawScreenGame(); 
		else if (status == "scores") DrawScreenScore();
		else if (status == "options") DrawScreenOptions();
		else if (status == "help") DrawScreenHelp();
		else if (status == "credits") DrawScreenCredits();		
		
		// The per-screen update runs between begin and end using the camera's projection; only the
		// game screen's method does any work.
		batch.end();
	}

	public void DrawScreenMenu() {
		
	}

	public void DrawScreenLevels() {

	}
	
	/**
	 * Controls are read even while paused, so the knob still reacts. The clock, spawning, movement
	 * and eating all stop until paused is cleared.
	 */
	public void DrawScreenGame() {
		CheckControls();
		CheckMultiTouch();
		
		if (!paused) {
			CountTime();
			DrawItems();
			DrawCell();
			DrawCells();
			DrawText();
			DrawTextScore();
		}
	}
	
	/**
	 * Moves every player cell, resolves their eating and merging, scrolls the background, and
	 * finally centres the camera on the main cell. The main cell's split and follow flags are
	 * cleared each frame, so it always steers by the joystick.
	 */
	public void DrawCell() {
		objCellMain = masCell.get(0);
		objCellMain.follow = false;
		objCellMain.split = false;
	
	 	sizeCell = 0;
	 	
	 	// GetRank runs before this frame's moves, so the rank table shows last frame's sizes.
	 	GetRank();
	 	
	    if (showRank) {
	    	DrawRank();
	    	grpRank.setVisible(true);
	    }
	    else {
		    grpRank.setVisible(false);
	    }
	    
	    	
	 	for (int i = 0; i < masCell.size; i++) {
	 		objCell = masCell.get(i);
	 		sizeCell += objCell.value;
	 		
	 		CheckCollect(i, objCell);
	 		// Only the main cell pulls the other player cells back in. CheckCollectCell marks them
	 		// killed, and this loop removes them when it reaches their index.
	 		if (i == 0) CheckCollectCell(objCell);
	 			
	 		angleCell = angleJoy;
	 		
	 		if (!objCell.split && !objCell.follow) {
	 			// The heading is stored 90 degrees behind the joystick angle; Split adds 90 back
	 			// to throw in the direction of travel.
	 			objCell.angle = angleCell - 90;
	 			objCell.velX = (float) (objCell.speed * Math.cos(angleCell * Math.PI / 180));
	 			objCell.velY = (float) (objCell.speed * Math.sin(angleCell * Math.PI / 180));
	 		}
	 		
	 		//Move to split
	 		if (objCell.split) {
	 			// A split cell keeps its launch angle and slows by 0.1*ss per frame: from 8*ss it
	 			// coasts for about 80 frames.
	 			objCell.velX = (float) (objCell.speed * Math.cos(objCell.angle * D2R));
	 			objCell.velY = (float) (objCell.speed * Math.sin(objCell.angle * D2R));
	 			
	 			if (objCell.speed > 0) {
	 				objCell.speed -= 0.1f * ss;
	 			} else {
	 				// split is cleared before SetSpeed, because SetSpeed ignores cells that are
	 				// still split and would otherwise leave the speed at zero or below.
	 				objCell.split = false;
						objCell.follow = true;
						SetSpeed(objCell);
	 			}
	 		}
	 		
					
		 	// A follower re-aims at the main cell only while it is at least its own width away;
		 	// closer than that, its velocity is not recomputed.
		 	if (objCell.follow) {
		 		angle = FindAngle(objCell.x, objCell.y, objCellMain.x, objCellMain.y);	
	
	 			dist = (float) Math.sqrt(Math.pow((objCellMain.x - objCell.x), 2) + Math.pow((objCellMain.y - objCell.y), 2));
		 		
	     		if (dist >= objCell.width) {
	     			objCell.velX = (float) (objCell.speed * Math.cos(angle * Math.PI / 180));
	     			objCell.velY = (float) (objCell.speed * Math.sin(angle * Math.PI / 180));
	     		}
	    	}

	    	objCell.moveX = false;
			objCell.moveY = false;
						
			// Each axis moves only while the centre is strictly inside the map, inset by half the
			// cell's size.
			if (objCell.x > -wMap / 2 + objCell.width / 2 && objCell.x < wMap /2 - objCell.width / 2) objCell.moveX = true; 
			if (objCell.y > -hMap / 2 + objCell.height / 2 && objCell.y < hMap /2 - objCell.height / 2) objCell.moveY = true;
			
			if (objCell.moveX) objCell.x += objCell.velX;
			if (objCell.moveY) objCell.y += objCell.velY;
	 		
	 		
	 		//Limits			
			if (objCell.x < -wMap / 2 + objCell.width / 2) {
				// Subtracting the velocity pushes a cell back when it is heading outward; the
				// background is moved by the same amount, scaled by zoom, so it stays in step with
				// the camera.
				objCell.x -= objCell.velX;
					
				scrollX -= objCell.velX;
				grpBG.setX(grpBG.getX() + objCell.velX / cam.zoom);	
			}	
			
			if (objCell.x > wMap / 2 - objCell.width / 2) {
				objCell.x -= objCell.velX;
				
				scrollX -= objCell.velX;
				grpBG.setX(grpBG.getX() + objCell.velX / cam.zoom);	
			}
			
			if (objCell.y < -hMap / 2 + objCell.height / 2) {
				objCell.y -= objCell.velY;
					
				scrollY -= objCell.velY;
				grpBG.setY(grpBG.getY() + objCell.velY / cam.zoom);	
			}	
			
			if (objCell.y > hMap / 2 - objCell.height / 2) {
				objCell.y -= objCell.velY;
				
				scrollY -= objCell.velY;
				grpBG.setY(grpBG.getY() + objCell.velY / cam.zoom);	
			}
	 			 		
	 		objCell.img.setX(objCell.x);
	 		objCell.img.setY(objCell.y);
	 		
	 		SetPosText(objCell);
	 		
	 		if (objCell.killed) {
	 			grpCell.removeActor(objCell.img);
	 			grpCell.removeActor(objCell.lbl);
	 			grpCell.removeActor(objCell.lbl2);
	 			
	 			// Stepping i back keeps the loop from skipping the element that slides into the
	 			// removed slot.
	 			masCell.removeIndex(i);
	 			i--;
	 		}	 			
	 	}	
	 	
		// The background sits on stageBG with its own fixed camera, so it is shifted by hand
		// against the main cell's motion. Dividing by zoom makes it move less on screen as the
		// view zooms out.
		if (objCellMain.moveX) {	
	 		scrollX += objCellMain.velX;	
	 		grpBG.setX(grpBG.getX() - objCellMain.velX / cam.zoom);	
		}
			
		if (objCellMain.moveY) {	
	 		scrollY += objCellMain.velY;	
	 		grpBG.setY(grpBG.getY() - objCellMain.velY / cam.zoom);	
		}

		cam.position.x = objCellMain.x;
		cam.position.y = objCellMain.y;	
	}	
	
	/**
	 * Centres the value label horizontally on the sprite across its bottom edge, with the name
	 * label half a line higher; it must run after the sprite's position changes each frame.
	 */
	public void SetPosText(GameObject obj) {
		obj.lbl.setX((obj.img.getX() - obj.lbl.getWidth() / 2) + obj.img.getWidth() / 2);
		obj.lbl.setY((obj.img.getY() - obj.lbl.getHeight() / 2));
		
		obj.lbl2.setX((obj.img.getX() - obj.lbl2.getWidth() / 2) + obj.img.getWidth() / 2);
		obj.lbl2.setY((obj.img.getY() + obj.lbl2.getHeight() / 2));
	}
	
	/**
	 * Merges the other player cells into objMain when their centres are closer than a third of the
	 * summed widths: widths 60 and 30 give 30. The loop stops before index 0, so the main cell
	 * never collects itself.
	 */
	public void CheckCollectCell(GameObject objMain) {
	 	int i;
	 
	 	for (i = masCell.size - 1; i > 0; i--) {
	 		obj = masCell.get(i); 		
	 		
			distX = obj.x - objMain.x;
			distY = obj.y - objMain.y; 		
			dist = (int) Math.sqrt(distX * distX + distY * distY);
			 
			if (dist < (objMain.width + obj.width) / 3) {
				Collect(objMain, obj);
				SetZoom(objMain);
			 	obj.killed = true;
			}	
	 	}
	}

	/**
	 * Runs every computer cell: wandering, a timed reaction to the player, movement, and checks
	 * against food, player cells and other computer cells. The loop runs backward so that
	 * removeIndex(i) does not disturb indexes still to be visited.
	 */
	public void DrawCells() {
	 	for (int i = masCells.size - 1; i >= 0; i--) {
	 		objCells = masCells.get(i); 
	 	 
	 		//Random angle
	 		if (objCells.way >= objCells.wayMax) {
	 			// When the cell has travelled wayMax frames, it picks a new turn rate of 0 to 5
	 			// degrees per frame with a random sign, and a new wayMax of 10 to 10+10*ss frames.
	 			objCells.way = 0;
	 			objCells.wayMax = (float) (Math.random() * 10) * ss + 10;

	 			rnd = (int) (Math.random() * 2);
	 			objCells.angleStep = (float) (Math.random() * 5);
	 			
	 			if (rnd == 0) objCells.angleStep *= -1;
	 		}
	 		else {
	 			objCells.way++;
	 		}
	 		
	 		// Wandering turns stop while hunting or avoiding, and while objCell (a player cell) is
	 		// following.
	 		if (!objCells.hunt && !objCells.avoid && !objCell.follow) objCells.angle += objCells.angleStep;

	 		if (!objCells.action) {
	 			// The reaction starts within four times the summed widths of objCell. A coin flip
	 			// makes the cell either copy the player's heading, or head straight at the player
	 			// if it is more than 1.1 times wider.
	 			distX = objCell.x - objCells.x;
	 			distY = objCell.y - objCells.y;
	 			
	 			dist = (int) Math.sqrt(distX * distX + distY * distY);
	 			
	 			if (dist < 4 * (objCells.width + objCell.width)){
	 				rnd = (int) (Math.random() * 2);
	 				
	 				if (rnd == 0) {
	 					objCells.follow = true;
	 					objCells.angle = objCell.angle;
	 					objCells.countTimeMax = (int) (Math.random() * 300 + 100);
	 				}
	 				
	 				
	 				if (rnd == 1) {
	 					if (objCells.width > 1.1f * objCell.width) {
	 						objCells.attack = true;

	 						objCells.angle = FindAngle(objCells.x, objCells.y, objCell.x, objCell.y);
	 						objCells.countTimeMax = (int) (Math.random() * 300 + 100);
	 					}
	 				}
	 				
	 				// The action flag starts a timer even when the coin flip gave no attack, so a
	 				// cell reacts again only after 100 to 399 frames.
	 				objCells.action = true;
	 				objCells.countTime = 0;
	 			}
	 		}
	 		
	 		if (objCells.action) {
	 			// When the timer runs out, all reaction flags are cleared and the cell goes back
	 			// to wandering.
	 			if (objCells.countTime == objCells.countTimeMax) {
	 				objCells.countTime = 0;
	 				objCells.action = false;
	 					
	 				objCells.attack = false;
	 				objCells.follow = false;
	 				objCells.run = false;
	 			}
	 			else {
	 				objCells.countTime++;
	 			}
	 		}
	 			
	 		// The velocity comes from whatever angle the steps above left, so the last rule that
	 		// set the angle wins.
	 		objCells.velX = (float) (objCells.speed * Math.cos(objCells.angle * Math.PI / 180));
	 		objCells.velY = (float) (objCells.speed * Math.sin(objCells.angle * Math.PI / 180));
		
			objCells.moveX = false;
			objCells.moveY = false;
			
			if (objCells.x > (-wMap / 2 + objCells.width / 2) && (objCells.x < wMap /2 - objCells.width / 2)) objCells.moveX = true; 
			if (objCells.y > (-hMap / 2 + objCells.height / 2) && (objCells.y < hMap /2 - objCells.height/ 2)) objCells.moveY = true;
			
			if (objCells.moveX) objCells.x += objCells.velX;
			if (objCells.moveY) objCells.y += objCells.velY;
			
			
			if (objCells.x < -wMap / 2 + objCells.width / 2) objCells.x -= objCells.velX;
			if (objCells.x > wMap / 2 - objCells.width / 2) objCells.x -= objCells.velX;
			if (objCells.y < -hMap / 2 + objCells.height / 2) objCells.y -= objCells.velY;
			if (objCells.y > hMap / 2 - objCells.height / 2) objCells.y -= objCells.velY;

	 		objCells.img.setX(objCells.x);
			objCells.img.setY(objCells.y);
			
			SetPosText(objCells);
	 		
			// The three checks run in this order and each may reset angle, hunt and avoid;
			// CheckHitCells runs last, so its choices win.
			CheckCollectCells(objCells);
			
			CheckHitCell(i, objCells);
			CheckHitCells(i, objCells);
			
			// Cells beyond 1.3 times the map width (5200 units) from the origin on either axis are
			// dropped.
			if (objCells.x < -wMap * 1.3f || objCells.x > wMap * 1.3f) objCells.killed = true;
			if (objCells.y < -wMap * 1.3f || objCells.y > wMap * 1.3f) objCells.killed = true;
			
			if (objCells.killed) {
	 			grpCell.removeActor(objCells.img);
	 			grpCell.removeActor(objCells.lbl);
	 			grpCell.removeActor(objCells.lbl2);	 			
	 			// A cell at a higher index that was marked killed during this pass has already
	 			// been visited, so it is removed on the next frame.
	 			masCells.removeIndex(i);
			}
		}
	}
	
	/**
	 * Ranks the player against every computer cell. The player's total value across all its cells
	 * counts as one entry named "cell", the list is sorted high to low, and rank is the player's
	 * 1-based place.
	 */
	public void GetRank() {
		 masRank.clear();
		 
		 value = 0;
		 for (int i = 0; i < masCell.size; i++) {
		 	value += masCell.get(i).value;
			str = masCell.get(i).lbl2.getText().toString();
		 }
			
		 obj = new GameObject();
		 obj.name = "cell";
		 obj.score = value;
		 // CreateName alternates consonants and vowels, so no computer name can equal "cell".
		 // DrawRank relies on that to highlight the player's row.
		 obj.str = objCell.lbl2.getText().toString();
		 masRank.add(obj);
		
	 	 for (int i = 0; i < masCells.size; i++) {
	 	 	obj = masCells.get(i);
			 
			obj2 = new GameObject();
			obj2.name = "cells";
			obj2.score = obj.value;
			obj2.str = obj.lbl2.getText().toString();
			 
		 	masRank.add(obj2);
	 	 }
		 
		 masRank.sort(comp);
		 
		 for (int i = 0; i < masRank.size; i++) {
			 obj = masRank.get(i);
			 if (obj.name.equals("cell")) {
				 rank = i + 1;
				 break;
			 }
		 }
	}	
	
	/**
	 * Eats food touching objCell, meaning centres closer than half the summed widths. The gain
	 * always goes to the main cell masCell.get(0), and zoom changes only when the main cell itself
	 * is the one touching.
	 */
	public void CheckCollect(int id, GameObject objCell) {
	 	for (int i = masItems.size - 1; i >= 0; i--) {
	 		objItem = masItems.get(i);
	 		// Each call makes every item visible again and then hides the distant ones, so with
	 		// several player cells the last cell checked decides what is hidden.
	 		objItem.img.setVisible(true);
			 
			distX = objCell.x - objItem.x;
			distY = objCell.y - objItem.y; 		
			dist = (int) Math.sqrt(distX * distX + distY * distY);
			 
			if (!objItem.killed && dist < ((objItem.width + objCell.width) / 2)) {
				Collect(masCell.get(0), objItem);
				
				if (id == 0) SetZoom(objCell);

				// Killed items are removed in DrawItems, not here, so this loop keeps valid
				// indexes.
				objItem.killed = true;
			}
			
			// Items beyond 0.6 screen widths times zoom are hidden, and DrawItems stops advancing
			// the orbit of hidden items.
			if (dist > (0.6f * W) * cam.zoom) {
				objItem.img.setVisible(false);
			}
			
	 	}	
	}
	
	/**
	 * At ss = 1, value 100 gives 4 - 10/28 ≈ 3.64. From value 12544 (square root 112) upward the
	 * formula reaches zero or below, and the speed is floored at ss. Split cells are skipped so
	 * their launch speed can decay undisturbed.
	 */
	public void SetSpeed(GameObject target) {
		if (!target.split) {
			target.speed = (float) (4 * ss - Math.sqrt(target.value) / 28);
			
			if (target.speed <= 0) target.speed = 1 * ss;
		}
	}
	
	/**
	 * Value 5000 gives zoom 2; the cap of 10 is reached at value 45000.
	 */
	public void SetZoom(GameObject obj) {
		cam.zoom = 1.0f + obj.value / 5000f;
		
		if (cam.zoom > 10) cam.zoom = 10;
	}
	
	/**
	 * Called once per second from CountTime; shrinks every player and computer cell.
	 */
	public void LostMass() {
		for (int i = 0; i < masCell.size; i++) {
			LostMassCell(masCell.get(i));
		}
		
		for (int i = 0; i < masCells.size; i++) {
			LostMassCell(masCells.get(i));
		}
	}
	
	/**
	 * A cell loses value/10 size units: value 24 (size 248) loses 2, leaving size 246 and value
	 * 24. Any value below 10 loses nothing, because the integer division gives 0.
	 */
	public void LostMassCell(GameObject target) {
		if (target.value > 1) {
			target.size -= target.value / 10;
			target.value = target.size / s2v;
			target.lbl.setText(Integer.toString(target.value));
			
			SetSpeed(target);
			SetScale(target);
			SetPosText(target);
		}
	}
	
	/**
	 * Sizes add and value is recomputed: 150 plus 25 gives 175, value 17. Speed, scale and label
	 * position then follow the new value.
	 */
	public void Collect(GameObject target, GameObject source) {
		target.size += source.size;
		target.value = target.size / s2v;
		target.lbl.setText(Integer.toString(target.value));
		
		SetSpeed(target);
		SetScale(target);
		SetPosText(target);
	}
	
	public void AddCellBody(GameObject source) {
		obj = new GameObject();	
		obj.id = masCell.size - 1;
		obj.name = "cell" + obj.id;
		obj.type = source.type;
		obj.color = source.color;
		
		obj.width = source.width;
		obj.height = source.height;
		obj.x = source.x;
		obj.y = source.y;	
		obj.speed = source.speed;	
		
		AddRegion(grpCell, obj, imgCell, obj.color * 256, 0, 256, 256);
		masCell.add(obj);
	}
	
	/**
	 * Checks one computer cell against every player cell. Within twice the summed widths, a cell
	 * that is not at least 1.1 times wider starts avoiding and turns 0.2 degrees. Closer than a
	 * third of the summed widths, the clearly wider cell eats the other; widths within the 0.9 to
	 * 1.1 ratio band bounce off nothing.
	 */
	public void CheckHitCell(int id, GameObject objCells) {
	 	for (int i = masCell.size - 1; i >= 0; i--) {
	 		obj = masCell.get(i); 		
	 		
	 		//check distance
			distX = obj.x - objCells.x;
			distY = obj.y - objCells.y; 		
			dist = (int) Math.sqrt(distX * distX + distY * distY);
			
			if (dist < 2 * (objCells.width + obj.width)) {
				if (objCells.width < obj.width * 1.1f) {
					objCells.avoid = true;
					objCells.hunt = false;
					
					objCells.angle -= 0.2f;
				}
			}
			else {
				// avoid is reset for each player cell in turn, so the last player cell checked
				// decides it.
				objCells.avoid = false;		
			}
			 
			if (dist < (objCells.width + obj.width) / 3) {
				if (objCells.width > obj.width * 1.1f) {
					// Eating the only remaining player cell ends the round with the lose panel
					// instead of removing it. paused is then set, so this does not fire again on
					// the next frame.
					if (i == 0 && masCell.size == 1) {
						ShowSplash("lose");
					}
					else {
						Collect(objCells, obj);
					 	obj.killed = true;
					}
				}
			
				if (objCells.width < obj.width * 0.9f) {
					Collect(obj, objCells);
					objCells.killed = true;
					
					// Only growth of the main cell changes the camera zoom.
					if (i == 0) SetZoom(obj);						
				}	
			}
		}	
	}
	
	/**
	 * Compares one computer cell with every other one, skipping its own index. A cell more than
	 * 1.1 times wider hunts another within 128*ss unless it is avoiding; a clearly smaller one
	 * avoids. The eating rule is the same as for player cells.
	 */
	public void CheckHitCells(int id, GameObject objCells2) {
	 	int i;
	 		
	 	for (i = masCells.size - 1; i >= 0; i--) {
	 		if (i == id) continue;
	 			
	 		objBody = masCells.get(i); 		
	 			
	 		//check distance
			distX = objBody.x - objCells2.x;
			distY = objBody.y - objCells2.y; 		
			dist = (int) Math.sqrt(distX * distX + distY * distY);
			
			if (objCells2.width > objBody.width * 1.1f) {
				if (dist < 128 * ss && !objCells2.avoid) {
					objCells2.hunt = true;
					objCells2.angle = FindAngle(objCells2.x, objCells2.y, objBody.x, objBody.y);
				}
				else {
					objCells2.hunt = false;
				}
			}
			
			// This range uses scaled image sizes rather than the plain widths used in the other
			// tests, and it is three times that sum.
			if (dist < (objCells2.width * objCells2.img.getScaleX() + objBody.img.getWidth() * objBody.img.getScaleX()) * 3) {
				if (objCells2.width < objBody.width * 0.9f) {
					objCells2.avoid = true;
					objCells2.follow = false;
					objCells2.hunt = false;
					
					objCells2.angle -= 0.2f;
				}
			}
			else {
				objCells2.avoid = false;
			}
			 
			if (dist < (objCells2.width + objBody.width) / 3) {
				if (objCells2.width > objBody.width * 1.1f) {
					Collect(objCells2, objBody);
				 	objBody.killed = true;
				}
			
				if (objCells2.width < objBody.width * 0.9f) {
					Collect(objBody, objCells2);
					objCells2.killed = true;				
				}	
			}
		}	
	}
	
	/**
	 * Steers a computer cell toward food within 128*ss while it is not avoiding, and eats food
	 * closer than half the summed widths. Eaten items are removed at once; the backward loop keeps
	 * the remaining indexes valid.
	 */
	public void CheckCollectCells(GameObject objCells) {
	 	for (int i = masItems.size - 1; i >= 0; i--) {
	 		objItem = masItems.get(i);
	 		
			distX = objCells.x - objItem.x;
			distY = objCells.y - objItem.y; 		
			dist = (int) Math.sqrt(distX * distX + distY * distY);
			
			if (dist < 128 * ss && !objCells.avoid) {
				objCells.hunt = true;
				objCells.angle = FindAngle(objCells.x, objCells.y, objItem.x, objItem.y);
			}
			else {
				objCells.hunt = false;
			}
			
			if (!objItem.killed && dist < ((objItem.width + objCells.width) / 2)) {
				Collect(objCells, objItem);
				grpItems.removeActor(objItem.img);
				masItems.removeIndex(i);
	  		}	
	 	}	
	}
		
	/**
	 * Orbiting items are placed on a circle around their start point from their angle; only
	 * visible ones advance. Shot items travel straight, losing 0.1*ss speed per frame until it is
	 * clamped at 0.
	 */
	public void DrawItems() {
	 	for (int i = 0; i < masItems.size; i++) {
	 		obj = masItems.get(i);

	 		if (!obj.shoot) {
	 			if (obj.img.isVisible()) {
	 				obj.x = (float) (obj.xStart + obj.radius * Math.cos(obj.angle * D2R));
	 				obj.y = (float) (obj.yStart + obj.radius * Math.sin(obj.angle * D2R));

	 				obj.angle += obj.direction * obj.speed; 	 				
	 			}
	 		}
	 		
	 		if (obj.shoot) {
	 			obj.x += (float) (obj.speed * Math.cos(obj.angle * D2R));
	 			obj.y += (float) (obj.speed * Math.sin(obj.angle * D2R));
	 			
	 			if (obj.speed > 0) {
	 				obj.speed -= 0.1f * ss;
	 			} else {
					obj.speed = 0;
	 			}
	 		}
	 		
	 		obj.img.setX(obj.x);
	 		obj.img.setY(obj.y);
	 		
	 		if (obj.killed) {
				grpItems.removeActor(obj.img);
				masItems.removeIndex(i);
				// Stepping i back keeps the loop from skipping the item that slides into the
				// removed slot.
				i--;
	 		}
	 	}	
	}
	
	/**
	 * Builds ten fixed rows of name and score labels at the right, dimmed to 0.7 alpha; DrawRank
	 * fills them each frame.
	 */
	public void InitRank() {
	 	masRankStats.clear();
	 	
	 	for (int i = 0; i < 10; i++) {
		 	obj = new GameObject();
		 	
			obj.lbl = new Label(" ", new LabelStyle(fontRank, fontRank.getColor()));
			obj.lbl.setOriginX(0);
			obj.lbl.setX(W - 180 * ss);
			obj.lbl.setY(H - ss * 110 - i * obj.lbl.getHeight());
			obj.lbl.setColor(1, 1, 1, 0.7f);

			grpRank.addActor(obj.lbl);
			
			obj.lbl2 = new Label(" ", new LabelStyle(fontRank, fontRank.getColor()));
			obj.lbl2.setOriginX(0);
			obj.lbl2.setX(W - 80 * ss);
			obj.lbl2.setY(H - ss * 110 - i * obj.lbl2.getHeight());
			obj.lbl2.setColor(1, 1, 1, 0.7f);
			grpRank.addActor(obj.lbl2);
			
			masRankStats.add(obj);
		 }
	}
	
	/**
	 * Fills the rows from the sorted masRank. The player's row is drawn at full alpha, and rows
	 * beyond the number of entries are blanked.
	 */
	public void DrawRank() {
	 	for (int i = 0; i < masRankStats.size; i++) {
	 		obj = masRankStats.get(i);
	 		
	 		if (i < masRank.size) {
	 			obj2 = masRank.get(i);
	 			obj.lbl.setText(Integer.toString(i + 1) + ". " + obj2.str); 			
	 			
	 			if (obj2.str.equals("cell")) {
	 				obj.lbl.setColor(1, 1, 1, 1);
	 			}
	 			else obj.lbl.setColor(1, 1, 1, 0.7f);
	 			
	 			obj.lbl2.setText(Integer.toString(obj2.score));
	 			
	 			if (obj2.str.equals("cell")) {
	 				obj.lbl2.setColor(1, 1, 1, 1);
	 			}
	 			else obj.lbl2.setColor(1, 1, 1, 0.7f);
	 		}

	 		else {
	 			obj.lbl.setText("");
	 			obj.lbl2.setText("");
	 		}	 			
	 	}
	}
	
	public void DrawText() {
		lblScore.setText("Size: " + Integer.toString(sizeCell));
		// The total counts the player once, plus each live computer cell.
		lblRank.setText("Rank: " + Integer.toString(rank) + " / " + Integer.toString(masCells.size + 1));
		lblTime.setText(GameTime);	
	}

	/**
	 * Floating score labels rise 0.5 pixels per frame and are removed once their frame count
	 * reaches cellSize.
	 */
	public void DrawTextScore() {		
	 	for (int i = 0; i < masTextScore.size; i++) {
	 		obj = masTextScore.get(i);

	 		obj.y += 0.5f;
	 		obj.count++;
	 						
	 		obj.lbl.setY(obj.y);

	 		if (obj.count >= cellSize) {
	 			grpGame.removeActor(obj.lbl);
	 			masTextScore.removeIndex(i);
	 			i--;
	 		}
	 	}
	}	
	 
	public void DrawScreenScore() {

	}
	
	public void DrawScreenOptions() {
		
	}
	
	public void DrawScreenHelp() {
		
	}
	
	public void DrawScreenCredits() {
		
	}
	
	/**
	 * Centres each help line horizontally. The i*lineHeight*2 term is halved, so lines are spaced
	 * one line height apart, and yStart lifts the block by half its height.
	 */
	public void InitTextInfo() {
		for (int i = 0; i < masHelp.size; i++) {
			str = masHelp.get(i);
			
			yStart = (int) ((masHelp.size * fontTitle.getLineHeight()) / 2);
			
			lbl = new Label(str, new LabelStyle(fontTitle, fontTitle.getColor()));
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + (H - lbl.getHeight() - i * fontTitle.getLineHeight() * 2) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}		
		
		InitTextCredits();
	}
	
	public void InitTextCredits() {
		Array<String> masCredits = new Array<String>();
		
		masCredits.add(StringAuthor + " (c) 2016");
		masCredits.add("www.gamestudio.example");
		
		for (int i = 0; i < masCredits.size; i++) {
			str = masCredits.get(i);
			lbl = new Label(str, new LabelStyle(fontTitle, fontTitle.getColor()));
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY((masCredits.size * lbl.getHeight()) - i * lbl.getHeight());
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);	
		}		
	}
	
	/**
	 * Three one-second accumulators drive the clock and mass loss, the food refill, and the cell
	 * refill. Each resets to 0 rather than subtracting 1, so the fraction of a second past the
	 * tick is dropped.
	 */
	public void CountTime() {
		curFrame += dt;
		curFrameItem += dt;
		curFrameCell += dt;
		
		if (curFrame >= 1) {
			curFrame = 0;
			
			countSec++;
			
			// Seconds roll into minutes at 60, and minutes into hours, before the two-digit
			// strings are built.
			if (countSec == 60) {
				countSec = 0;
				countMin++;
			}
			
			if (countMin == 60) {
				countMin = 0;
				countHour++;
			}
			
			if (countSec < 10)	GameTimeSec = "0" + countSec;
			else GameTimeSec = Integer.toString(countSec);
		
			if (countMin < 10)	GameTimeMin = "0" + countMin;
			else GameTimeMin = Integer.toString(countMin);
	
			if (countHour < 10)	GameTimeHour = "0" + countHour;
			else GameTimeHour = Integer.toString(countHour);
	
			GameTime = GameTimeHour+":"+GameTimeMin+":"+GameTimeSec;
			
			LostMass();
		}

		if (curFrameItem >= 1) {
			curFrameItem = 0;

			// The refill adds a third of maxItems (133) whenever the count is below 400, so with
			// 300 items it rises to 433.
			if (masItems.size < maxItems) {
				for (int i = 0; i < maxItems / 3; i++) {
					NewItem();
				}
			}
		}
		
		if (curFrameCell >= 1) {
			curFrameCell = 0;
			
			if (masCells.size < maxCells) {
				// Adds maxCells/5 (8) cells at a time while fewer than 40 exist, each placed
				// around the newest player cell by NewCell.
				for (int i = 0; i < maxCells / 5; i++) {
					NewCell(i);
				}
			}			
		}
	}
	
	/**
	 * Tracks the latest touch point with y flipped to bottom-up stage coordinates; touched marks a
	 * press in progress.
	 */
	public void CheckControls() {
		mouseX = input.getX();
		mouseY = H - input.getY();
		
		if (input.justTouched() && !paused) {
			posPre.x = mouseX;
			posPre.y = mouseY;
			
			touched = true;
		}
		
		if (input.isTouched()) {
			if (!paused) {
				posPre.x = mouseX;
				posPre.y = mouseY;			
			}
		}
		else {
			if (touched) {
				touched = false;
			}
		}
	}
	
	/**
	 * Counts active pointers 0 to 4. With none, the knob recentres. A touch on the left half
	 * steers, and a touch on the right half below the top button row releases the stick. With two
	 * pointers, each one on the left half steers.
	 */
	public void CheckMultiTouch() {
		int countTouch = 0;
		
 		//find count touches
 		for (int i = 0; i < 5; i++) {
 			if (input.isTouched(i)) countTouch++;
		}
 		
 		if (countTouch == 0) {
 			StopJoy();
 		}
 		
 		if (countTouch == 1) {	
 			x1 = input.getX(0);
	 		y1 = input.getY(0);		

 			if (x1 < W / 2) {	 				
 				ControlJoy(x1, H - y1);
 			}
 			
 			// getY is measured from the top, so y1 > bGameHeight excludes the top button row.
 			if (x1 > W / 2 && y1 > bGameHeight) {
 				StopJoy();	
 			}
 		}
 		
 		if (countTouch == 2) {
 			x1 = input.getX(0);
	 		y1 = input.getY(0);		
	 		
 			x2 = input.getX(1);
	 		y2 = input.getY(1);		
	 		
 			if (x1 < W / 2) {	 				
 				ControlJoy(x1, H - y1);
 			}	
 			
 			if (x2 < W / 2) {	 				
 				ControlJoy(x2, H - y2);
 			}
 		}
	}
	
	public void Shoot() {
		if (objCell.value > 1) {
			objItem = new GameObject();			
			objItem.id = masItems.size - 1;
			objItem.name = "item" + objItem.id;
			objItem.type = objCell.color;
			
			objItem.width = 32 * ss;
			objItem.height = objItem.width;
			objItem.angle = objCell.angle + 90;
			
			objItem.x = (float) (objCell.x + 0.7f * objCell.width * Math.cos(objItem.angle * D2R));
			objItem.y = (float) (objCell.y + 0.7f * objCell.height * Math.sin(objItem.angle * D2R));
		
			objItem.speed = 10 * ss;
			objItem.size = 10;
			objItem.value = objItem.size / s2v;
			objItem.shoot = true;

			AddRegion(grpItems, objItem, imgCell, objItem.type * 256, 0, 256, 256);
			masItems.add(objItem);
					
			objCell.size -= 10;
			objCell.value = objCell.size / s2v;
			
			SetScale(objCell);
			SetSpeed(objCell);
			SetZoom(objCell);
		}
	}

	/**
	 * Splits the main cell when its value is above 1 (size at least 20). Half the size is thrown
	 * in the joystick direction at 8*ss, starting one main-cell width away, and the main cell
	 * keeps the other half. Size 25 gives 12 and 12, because of integer halving.
	 */
	public void Split() {
		if (objCellMain.value > 1) {
			obj = new GameObject();	
			obj.id = masCell.size;
			obj.name = "cell" + obj.id;
			obj.type = objCellMain.type;
			obj.color = objCellMain.color;
			
			obj.width = 32 * ss;
			obj.height = obj.width;
			obj.angle = objCellMain.angle + 90;
			
			obj.x = (float) (objCellMain.x + objCellMain.width * Math.cos(obj.angle * D2R));
			obj.y = (float) (objCellMain.y + objCellMain.height * Math.sin(obj.angle * D2R));
		
			obj.speed = 8 * ss;
			obj.size = objCellMain.size / 2;
			obj.value = obj.size / s2v;
			obj.split = true;
			
			AddRegion(grpCell, obj, imgCell, obj.color * 256, obj.type * 256, 256, 256);
			
			obj.lbl = new Label(Integer.toString(obj.value) + " ", new LabelStyle(fontSize, fontSize.getColor()));
			grpCell.addActor(obj.lbl);
			
			obj.lbl2 = new Label("cell", new LabelStyle(fontSize, fontSize.getColor()));
			grpCell.addActor(obj.lbl2);
			
			SetScale(obj);
			SetSpeed(obj);
			SetPosText(obj);
			masCell.add(obj);

			objCellMain.size = objCellMain.size / 2;
			objCellMain.value = (objCellMain.size) / s2v;
			objCellMain.lbl.setText(Integer.toString(objCellMain.value));
						
			SetScale(objCellMain);
			SetSpeed(objCellMain);
			SetZoom(objCellMain);
			SetPosText(objCellMain);
		}
	}

	/**
	 * Grabs the knob only when a touch lands within 32*ss of the centre. Once grabbed, the knob
	 * stays clamped to that radius and angleJoy follows the touch wherever it goes. angleJoy then
	 * steers the player cells in DrawCell.
	 */
	public void ControlJoy(float x, float y) {
		dist = (int) Math.sqrt((x - jcx) * (x - jcx) + (y - jcy) * (y - jcy)); 
		
	if (dist < ss * 32) {
		joystick = true;
	}
		
	if (joystick) {
		if (dist > ss * 32) {
			dist = ss * 32;
		}
	
		btnJoy.setX(jcx - (btnJoy.getWidth() / 2) + (float) (dist * Math.cos(angleJoy * D2R)));
		btnJoy.setY(jcy - (btnJoy.getHeight() / 2) + (float) (dist * Math.sin(angleJoy * D2R)));
		angleJoy = FindAngle(jcx, jcy, x, y);
	}
	}
	
	/**
	 * Puts the knob back at the centre and releases the grab; angleJoy keeps its last value, so
	 * the cells keep moving that way.
	 */
	public void StopJoy() {
		btnJoy.setX(jcx - btnJoy.getWidth() / 2);
		btnJoy.setY(jcy - btnJoy.getHeight() / 2);	
		joystick = false;
	}

	/**
	 * Returns the bearing in degrees from the first point to the second, in the range -180 to 180:
	 * from (0, 0) to (0, 1) it gives 90.
	 */
	public float FindAngle(float x1, float y1, float x2, float y2) {
		return (float) (Math.atan2(y2 - y1, x2 - x1) * 180.0d / Math.PI);
	}

	/**
	 * Pauses the round, blocks the HUD buttons through splash, and shows the result panel with the
	 * final size and time. Its close button leads to CloseSplash.
	 */
	public void ShowSplash(String result) {
		if (soundPlay) SoundSplash.play();

		paused = true;
		splash = true;
		score = objCell.value;
		
		img = new Image(imgSplash);
		img.setWidth(300 * ss);
		img.setHeight(250 * ss);
		img.setX((W - img.getWidth()) / 2);
		img.setY((H - img.getHeight()) / 2);
		grpSplash.addActor(img);		
		
		rect = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());		
		rect2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());

		btn = new Image(rect);
    	btn.setWidth(buttonWidth);
     	btn.setHeight(buttonHeight);
     	btn.setX(img.getX() + (img.getWidth() - btn.getWidth()) / 2);
     	btn.setY(img.getY() + btn.getHeight() / 2);
     	
     	btn.addListener(new ClickListener() {
				public void clicked(InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					
					 if (soundPlay) SoundMenuSelect.play();
					 
					 CloseSplash();
				}
     	});
     	
     	grpSplash.addActor(btn);
            
		str = StringClose;
		lbl = new Label(str, new LabelStyle(font, font.getColor()));
		lbl.setX(btn.getX() + (btn.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(btn.getY() + (btn.getHeight() - lbl.getHeight()) / 2);
		lbl.setTouchable(Touchable.disabled);
        grpSplash.addActor(lbl);
		
     	if (result == "win") str = "YOU HAVE WON!";
     	if (result == "lose") str = "GAME OVER!";
     	if (result == "draw") str = "IT'S DRAW!";
     	
     	lbl = new Label(str, new LabelStyle(fontTitle, fontTitle.getColor()));
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + (img.getHeight() - 1.5f * lbl.getHeight()));
		lbl.setTouchable(Touchable.disabled);
        grpSplash.addActor(lbl);        
				
		str = "Size: " + score;
		lbl = new Label(str, new LabelStyle(font, font.getColor()));
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() / 2);
		lbl.setTouchable(Touchable.disabled);
        grpSplash.addActor(lbl);
		
        str = GameTime;
        lbl = new Label(str, new LabelStyle(font, font.getColor()));
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() / 2 - lbl.getHeight());
		lbl.setTouchable(Touchable.disabled);
        grpSplash.addActor(lbl);
		 
		if (android) myRequestHandler.showAds(true);	
	}
	
	/**
	 * Clears the panel, saves the score, and rebuilds the screen. status is still "game", so a new
	 * round starts.
	 */
	public void CloseSplash() {		
		paused = false;
		splash = false;
		
	   	grpSplash.clear();

		SaveScores();
		
		if (android) {
			myRequestHandler.showAds(false);
		}

		InitScreen();
	}
	
	/**
	 * The stages are not registered as input processors, so touches are forwarded here by hand to
	 * stage (HUD) and stage2 (world). Returning false lets later processors see the event too.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		stage.touchDown(x, y, pointer, button);
		stage2.touchDown(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
        stage.touchUp(x, y, pointer, button);
        stage2.touchUp(x, y, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
        stage.touchDragged(x, y, pointer);
        stage2.touchDragged(x, y, pointer);
		return false;
	}

	/**
	 * Only the camera's viewport follows the window; the stages keep the viewports they were given
	 * in create.
	 */
	@Override
	public void resize(int width, int height) {
		cam.viewportWidth = width;
		cam.viewportHeight = height;
		cam.update();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}	

	/**
	 * BACK outside the menu returns to the menu, clears pause and splash, and shows ads; BACK on
	 * the menu ends the process.
	 */
	@Override
	public boolean keyDown(int key) {
		if(key == Input.Keys.BACK) {
			if (!status.equals("menu")) {	
				status = "menu";
				splash = paused = false;
				
				InitScreen();
		
					if (android) {
						myRequestHandler.showAds(true);	
					}
				}
			else {
				System.exit(0);
			}
		}
		
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		if (status.equals("game")) {

		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}

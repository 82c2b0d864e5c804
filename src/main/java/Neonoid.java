/*
 * Supplies the concrete game: it holds the sprites the game shares as public fields, builds them
 * in createSprites and sets StageIntro as the first scene in createSceneManager. createSprites
 * loads one image into the sprite manager's clipboard and constructs a group of sprites, then
 * loads a second image and constructs the letter sprites. Before each step it shows a progress
 * message on a black screen through graphicsManager.printMessage. Other classes read these fields
 * directly, as the Grenade constructor does with grenade, so createSprites has to run before such
 * actors are built.
 */
import java.awt.Graphics;

//this clas sis made to load and init all resources global to the entire game
public final class Neonoid extends Game {
	
    // new bats-images
    public Sprite lazerBat;
    public Sprite missileBat;
    public Sprite discBat;
    public Sprite largeBat;
    public Sprite smallBat;
    public Sprite grenadeBat;
    public Sprite plasmaBat;

    // one ball
    public Sprite ball;
    // bricks
    public Sprite metalBrick;
    public Sprite plasticBrick;
    public Sprite bonusBrick;

    // bullets
    public Sprite plasmaBullet;
    public Sprite blobBullet;
    public Sprite missile;
    public Sprite redBeam;
    public Sprite grenade;
    public Sprite bouncer;

    // bonusses
    public Sprite extraBallBonus;
    public Sprite extraLifeBonus;
    public Sprite extraPointsBonus;
    public Sprite cannonBonus;
    public Sprite bouncerBonus;
    public Sprite plasmaBonus;
    public Sprite grenadeBonus;
    public Sprite fastBatBonus;
    public Sprite fastBallBonus;
    public Sprite largeBatBonus;
    public Sprite smallBatBonus;
    public Sprite fatalBonus;
    public Sprite extraEnergyBonus;
    public Sprite missileBonus;

    // effects
    public Sprite explosion;
    public Sprite star;
    public Sprite simpleStar;

    // handy-dandy-alphabet
    public Sprite bigN;
    public Sprite bigE;
    public Sprite bigO;
    public Sprite bigI;
    public Sprite bigD;

    
    //this function opens the first intro-screen
    protected void createSceneManager() {
	// Passes this game to the intro stage, which becomes the first scene.
	setSceneManager(new StageIntro(this));
    }

    // loads and inits all the images
    protected void createSprites(Graphics g) {
	// load image and init sprite
	graphicsManager.printMessage(g, "Loading graphics...please wait");
	// Sets the clipboard before constructing the first group, so every sprite up to star is
	// created while neogfx.gif is on the clipboard.
	spriteManager.setClipBoard(loadImage("neogfx.gif"));
	 // load image and init sprite
        graphicsManager.printMessage(g, "Initializing...please wait");
	// lazerBat, plasmaBat and grenadeBat get identical arguments but are still three separate
	// Sprite objects; the same holds for the bonus sprites further down that share arguments.
	lazerBat = new Sprite(this, 0, 12, 4, 4);
	plasmaBat = new Sprite(this, 0, 12, 4, 4);
	grenadeBat = new Sprite(this, 0, 12, 4, 4);
	missileBat = new Sprite(this, 140, 14, 4, 2);
	discBat = new Sprite(this, 135, 52, 5, 2);
	largeBat = new Sprite(this, 0, 27, 4, 2);
	smallBat = new Sprite(this, 0, 4, 4, 2);
	ball = new Sprite(this, 259, 0, 3, 3);
	plasmaBullet = new Sprite(this, 288, 0, 4, 1);
	blobBullet = new Sprite(this, 289, 13, 3, 1);
	missile = new Sprite(this, 87, 69, 8, 1);
	redBeam = new Sprite(this, 300, 24);
	grenade = new Sprite(this, 2, 36, 8, 3);
	bouncer = new Sprite(this, 4, 153, 4, 2);
	bonusBrick = new Sprite(this, 173, 164);
	metalBrick = new Sprite(this, 175, 154);
	plasticBrick = new Sprite(this, 175, 154);
	extraBallBonus = new Sprite(this, 0, 52, 3, 1);
	extraLifeBonus = new Sprite(this, 0, 126, 8, 1);
	extraEnergyBonus = new Sprite(this, 0, 106, 8, 1);
	extraPointsBonus = new Sprite(this, 0, 106, 8, 1);
	fastBatBonus = new Sprite(this, 0, 16, 4, 1);
	fastBallBonus = new Sprite(this, 0, 52, 3, 1);
	largeBatBonus = new Sprite(this, 0, 65, 3, 1);
	smallBatBonus = new Sprite(this, 0, 92, 3, 1);
	cannonBonus = new Sprite(this, 1, 143, 4, 1);
	missileBonus = new Sprite(this, 1, 143, 4, 1);
	bouncerBonus = new Sprite(this, 1, 143, 4, 1);
	grenadeBonus = new Sprite(this, 1, 143, 4, 1);
	plasmaBonus = new Sprite(this, 1, 143, 4, 1);
	fatalBonus = new Sprite(this, 0, 150, 4, 1);
	explosion = new Sprite(this, 144, 94, 9, 0, 1);
	simpleStar = new Sprite(this, 250, 80, 6, 0);
	star = new Sprite(this, 223, 70, 8, 0);

	//new picture
	graphicsManager.printMessage(g, "Loading graphics...please wait");
	// Loading neogfx2.gif replaces the clipboard, so only the letter sprites built after this call
	// are created while the second image is on it.
	spriteManager.setClipBoard(loadImage("neogfx2.gif"));
	// load image and init sprite
        graphicsManager.printMessage(g, "Initializing...please wait");

	bigN = new Sprite(this, 8, 20);
	bigE = new Sprite(this, 80, 20);
	bigO = new Sprite(this, 144, 20);
	bigI = new Sprite(this, 208, 20);
	bigD = new Sprite(this, 240, 20);
    }

    /**
     * Returns a fixed credit string as the applet information.
     */
    public String getAppletInfo() {
	return "NeoNoid(c) 0.3 --- Written by: Alex Example & Sam Sample --- Contact: contact@neonoid.example";
    }
}

/*
 * Draws a menu into the game's shared sprite batch: a splash background, a title, a high-score
 * caption, and play, speaker and music buttons, with the high-score label's stage drawn on top.
 * The class reads no input itself. Callers get the button sprites through the getters. They call
 * transitionTo to fade a highlight over one sprite, slideIn or slideOut to move the play button,
 * and toggleSpeaker or toggleMusic to flip audio. render must run every frame to advance the fade
 * and the slide, and only dispose may be called after dispose.
 */
package com.ixdebex.i.wordburst.wordburst.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.hud.GamePrefs;
import com.ixdebex.i.wordburst.wordburst.hud.HighScoreLabel;
import com.ixdebex.i.wordburst.wordburst.hud.SoundManager;
import com.ixdebex.i.wordburst.wordburst.screen.GameScreen;

public class MainMenu {
	private WordBurstGame game;
	private GameScreen screen;
	private SoundManager audio;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean active;
	
    private Sprite playButton,
                      speakerButton,
                      musicButton;
    private HighScoreLabel highScoreLabel;
    
    private Texture splashImage,
    titleImage,
    highscoreImage,
    speakerImage,
    musicImage,
    playImage,
    leaderboardImage,
    homeImage,
    fadeImage;
    
    private Sprite fadeOverlay;
    /**
     * The constructor replaces speakerOn and musicOn from GamePrefs. slidingIn and slidingOut are
     * never both true, because each start method refuses while the other is running.
     */
    private boolean speakerOn,
                            musicOn = true,
                            transitioning,
                            slidingIn,
                            slidingOut;
    
    /**
     * render clamps fadeAlpha to 0..1 before it reaches the overlay sprite. slideOffset is the
     * play button's horizontal offset in batch units, which are world values divided by 100.
     */
    private float fadeAlpha,
                            slideOffset;
    
    public MainMenu(WordBurstGame game,
    		GameScreen screen,
    		SoundManager audio) {
    	this.game = game;
    	this.screen = screen;
    	this.audio = audio;
    	
    	playButton = new Sprite();
    	speakerButton = new Sprite();
    	musicButton = new Sprite();
    	
    	highScoreLabel = new HighScoreLabel(game.getBatch());
    	
    	splashImage = new Texture(Gdx.files.internal("images//WORD_BUST_SPLASH.png"), true);
    	splashImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	titleImage = new Texture(Gdx.files.internal("images//WORD_BUST_TITLE.png"), true);
    	titleImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	highscoreImage = new Texture(Gdx.files.internal("images//WORD_BUST_HIGH.png"), true);
    	highscoreImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	
    	// The saved setting is pushed into the SoundManager at once, because its flags start false
    	// and it would stay silent otherwise.
    	if (GamePrefs.isSound()) {
		speakerImage = new Texture(Gdx.files.internal("images//speaker-on.png"), true);
		speakerImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		speakerOn = true;
	} else {
		speakerImage = new Texture(Gdx.files.internal("images//speaker-off.png"), true);
		speakerImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		speakerOn = false;
	}
	audio.setSoundEnabled(speakerOn);

	if (GamePrefs.isMusic()) {
		musicImage = new Texture(Gdx.files.internal("images//music-on.png"), true);
		musicImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		musicOn = true;
	} else {
		musicImage = new Texture(Gdx.files.internal("images//music-off.png"), true);
		musicImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
		musicOn = false;
	}
	audio.setMusicEnabled(musicOn);
    	
    	playImage = new Texture(Gdx.files.internal("images//play.png"), true);
    	playImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	leaderboardImage = new Texture(Gdx.files.internal("images//leaderboard.png"), true);
    	leaderboardImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	homeImage = new Texture(Gdx.files.internal("images//return-home.png"), true);
    	homeImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	
    	fadeImage = new Texture(Gdx.files.internal("images//rect_fade.png"), true);
    	fadeImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
    	
    	fadeOverlay = new Sprite();
    	// These bounds are never drawn as they stand. Only transitionTo turns transitioning on,
    	// and it first moves and resizes the overlay onto its target.
    	fadeOverlay.setBounds(0f, 0f, 0.91f, 0.55f);
    	fadeOverlay.setRegion(fadeImage);

        // The (int) cast comes before /100f, so y snaps to hundredths. With a world height of
        // 1280, 1280*0.34 = 435.2 becomes 435, giving y = 4.35. The speaker sits at (832+70)/100 =
        // 9.02 and the music button at 9.57, exactly its own 0.55 height higher, so the two stack
        // without a gap.
        playButton.setBounds(1.85f,
                (int) (WordBurstGame.layout.getWorldHeight() * 0.34) / 100f,
                 3.5f, 0.98f);
        speakerButton.setBounds(0.06f,
                  ((int)(WordBurstGame.layout.getWorldHeight() * 0.65) + 70) / 100f,
                  0.71f, 0.55f);
        musicButton.setBounds(0.06f,
                 ((int)(WordBurstGame.layout.getWorldHeight() * 0.65) + 55 + 70) / 100f,
                  0.71f, 0.55f);
    	
    	playButton.setRegion(playImage);
    	speakerButton.setRegion(speakerImage);
    	musicButton.setRegion(musicImage);
    }
    
    public Sprite getPlayButton() {
    	return playButton;
    }
    
    /**
     * The fade is scaled by delta. The slide moves a fixed 0.3 per call, so how long the slide
     * takes depends on the frame rate.
     */
    public void render(float delta) {
            game.getBatch().begin();
            game.getBatch().draw(splashImage, 0f, 0f, 7.2f, 
                                               WordBurstGame.layout.getWorldHeight() / 100f);
            // At a world height of 1280 the title's bottom edge lands at 8.32 and the caption at
            // (691-30)/100 = 6.61.
            game.getBatch().draw(titleImage, 1.6f,
                                                            (int)(WordBurstGame.layout.getWorldHeight() * 0.65) / 100f,
                                                            4.0f,
                                                            2.12f);
            game.getBatch().draw(highscoreImage, 3.21f,
                                                            ((int)(WordBurstGame.layout.getWorldHeight() * 0.54) - 30) / 100f,
                                                            0.79f,
                                                            0.24f);
 
	    // fade the highlight in over the chosen sprite, or back out once cleared
	    if (transitioning) {
	    	// The alpha is applied before it is raised, so the first highlighted frame is fully
	    	// transparent. At 60 frames per second, delta*6 adds about 0.1 per frame, so the
	    	// fade-in takes about ten frames.
	    	if (!(fadeAlpha >= 1f)) {
	    		fadeOverlay.setAlpha(fadeAlpha);
	    		fadeAlpha += delta * 6;
	    	} else if (!(fadeAlpha == 1f)) {
                                fadeAlpha = 1.0f;
                                fadeOverlay.setAlpha(fadeAlpha);
	    	}
	    	fadeOverlay.draw(game.getBatch());
	    } else if (fadeAlpha > 0f) {
	    	fadeAlpha -= delta * 6;
	    	if (fadeAlpha <= 0f) {
                                fadeAlpha = 0.0f;
                        }
                        fadeOverlay.setAlpha(fadeAlpha);
	    	fadeOverlay.draw(game.getBatch());
		}
	    
	    // the play button leaves to the right; once off screen the game is entered (onPlay starts the fade into the game)
	    if (slidingIn) {
	    	slideOffset += 0.3f;
	    	// From 0, the offset must reach 5.35, which takes 18 steps. slidingIn is cleared in
	    	// the same step, so onPlay runs once per slide. 7.2 is the width render gives
	    	// the splash image.
	    	if (slideOffset + 1.85f >= 7.2f) {
	    		screen.getGameController().onPlay();
	    		slidingIn = false;
	    		// On this frame the button is placed at 7.2 + 1.85 = 9.05, past the 7.2 edge, and
	    		// it stays there until a later slide moves it.
	    		slideOffset = 7.2f;
	    	}
	    	playButton.setPosition(slideOffset + 1.85f,
	    			      (int)(WordBurstGame.layout.getWorldHeight() * 0.34) / 100f);
	    }
	    // Here x is slideOffset itself, not offset plus 1.85. It starts at -3.5, minus the
	    // button's width, and stops at its home x of 1.85 after (1.85+3.5)/0.3 calls, rounded up
	    // to 18.
	    if (slidingOut) {
	    	slideOffset += 0.3f;
	    	if (slideOffset >= 1.85f) {
	    		slidingOut = false;
	    		slideOffset = 1.85f;
	    	}
	    	playButton.setPosition(slideOffset,
	    			      (int)(WordBurstGame.layout.getWorldHeight() * 0.34) / 100f);
	    }
	    playButton.draw(game.getBatch());	   
	    speakerButton.draw(game.getBatch());
	    musicButton.draw(game.getBatch());
	    game.getBatch().end();
            
            game.getBatch().setProjectionMatrix(highScoreLabel.stage.getCamera().combined);
            highScoreLabel.stage.draw();
    }
    
    /**
     * Copies the sprite's bounds once, so the overlay does not follow the sprite if it moves
     * later, as the play button does during a slide. Each non-null call restarts the fade from 0.
     * Passing null lets render fade the overlay out.
     */
    public void transitionTo(Sprite group) {
        if(group != null) {
            transitioning = true;
            fadeOverlay.setPosition(group.getX(), group.getY());
            fadeOverlay.setSize(group.getWidth(), group.getHeight());
            fadeAlpha = 0f;
        } else {
            transitioning = false;
        }
    }
    
    public void setActive(boolean active) {
    	this.active = active;
    }
    
    public boolean isActive() {
    	return active;
    }
    
    public HighScoreLabel getHighScoreLabel() {
		return highScoreLabel;
	}
    
    public Sprite getSpeakerButton() {
		return speakerButton;
	}

	public Sprite getMusicButton() {
		return musicButton;
	}
	
	/**
	 * The old texture is disposed before its replacement loads, and speakerButton refers to it
	 * until setRegion at the end, so no draw may come between these steps. The new state is saved
	 * to GamePrefs, so the next constructor call starts from it.
	 */
	public void toggleSpeaker() {
        speakerImage.dispose();
        if (speakerOn) {
        	speakerImage = new Texture(Gdx.files.internal("images//speaker-off.png"), true);
        	speakerImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        	speakerOn = false;

        } else {
        	speakerImage = new Texture(Gdx.files.internal("images//speaker-on.png"), true);
        	speakerImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        	speakerOn = true;
        }
        audio.setSoundEnabled(speakerOn);
        GamePrefs.setSound(speakerOn);
        speakerButton.setRegion(speakerImage);
    }
	
	/**
	 * Follows the same order as toggleSpeaker: swap the texture, tell the SoundManager, save to
	 * GamePrefs, then point the sprite at the new texture.
	 */
	public void toggleMusic() {		
		musicImage.dispose();
        if (musicOn) {
        	musicImage = new Texture(Gdx.files.internal("images//music-off.png"), true);
        	musicImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        	musicOn = false;
        } else {
        	musicImage = new Texture(Gdx.files.internal("images//music-on.png"), true);
        	musicImage.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        	musicOn = true;
        }
        
        audio.setMusicEnabled(musicOn);
        GamePrefs.setMusic(musicOn);
        musicButton.setRegion(musicImage);
	}
	
	/**
	 * Ignored while slidingOut. A call while already slidingIn restarts the offset at 0, snapping
	 * the button back to x = 1.85.
	 */
	public void slideIn() {
		if (!slidingOut) {
			slideOffset = 0f;
			slidingIn = true;
		}
	}
	
	/**
	 * Ignored while slidingIn. The first render after this call draws the button at -3.5 + 0.3 =
	 * -3.2.
	 */
	public void slideOut() {
		if (!slidingIn) {
			slideOffset = -3.5f;
			slidingOut = true;
		}
	}
	
	public boolean isSlidingIn() {
		return slidingIn;
	}
	
	/**
	 * Textures are disposed because this class created them. The sprites are only dropped, and
	 * audio is only dereferenced because it came from the caller. A second dispose does nothing
	 * more, since each release is null-checked.
	 */
	public void dispose() {
		if (splashImage != null) {
			splashImage.dispose();
			splashImage = null;
		}
		
		if (titleImage != null) {
			titleImage.dispose();
			titleImage = null;
		}
		
		if (speakerImage != null) {
			speakerImage.dispose();
			speakerImage = null;
		}
		
		if (musicImage != null) {
			musicImage.dispose();
			musicImage = null;
		}
		
		if (playImage != null) {
			playImage.dispose();
			playImage = null;
		}
		
		if (leaderboardImage != null) {
			leaderboardImage.dispose();
			leaderboardImage = null;
		}
		
		if (homeImage != null) {
			homeImage.dispose();
			homeImage = null;
		}
		
		if (highscoreImage != null) {
			highscoreImage.dispose();
			highscoreImage = null;
		}
		
		if (fadeImage != null) {
			fadeImage.dispose();
			fadeImage = null;
		}
		
		if (playButton != null) {
			playButton = null;
		}
		
		if (speakerButton != null) {
			speakerButton = null;
		}
		
		if (musicButton != null) {
			musicButton = null;
		}
		
		if (fadeOverlay != null) {
			fadeOverlay = null;
		}
		
		if (active)
			active = false;
		
		if (speakerOn)
			speakerOn = false;
		
		if (musicOn)
			musicOn = false;
		
		if (transitioning)
			transitioning = false;
		
		if (slidingIn)
			slidingIn = false;
		
		slidingOut = false;
		
		fadeAlpha = 0f;
		slideOffset = 0f;
		
		if (game != null)
			game = null;
		
		if (highScoreLabel != null) {
			highScoreLabel.dispose();
			highScoreLabel = null;
		}
		
		if (screen != null)
			screen = null;
		
		if (audio != null)
			audio = null;
	}
}

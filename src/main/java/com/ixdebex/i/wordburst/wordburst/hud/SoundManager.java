/*
 * Plays the game's sound effects and its two looping music tracks, gated by two flags that start
 * false, so nothing sounds until setSoundEnabled or setMusicEnabled is called. The constructor
 * waits until all 25 effects are loaded through an AssetManager, then fetches each one by path.
 * The two tracks are streamed as Music objects created directly. Game code calls onPlayingChanged
 * or onRoundStart, which read GameBoard.fireSpreading to choose between the normal track and the
 * speed-up track. startSpeedupMusic arms one spoken warning, which playRandomWarning then
 * consumes. restartMusic and resetSpeedupMusic replace the Music objects with new ones rather than
 * rewinding them.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import java.util.Random;

/**
 * Every effect path is queued with assets.load(path, Sound.class) and later fetched by the identical
 * string. A new effect needs both lines with the same path.
 */
public class SoundManager {
    /**
     * All 25 are fetched from assets in the constructor. Most play methods pass the volume field.
     * The game-over and gold-tile sounds, and the clips chosen by the three random pickers, use
     * play() with no argument.
     */
    private Sound nextSelectSound,
                  wordCompleteSound,
                  tileBurnSound,
                  buttonClickSound,
                  pieceHitSound,
                  redTileClearedSound,
                  buzzerSound,
                  levelUpSound,
                  gameOverSound,
                  goldTileSound,
                  scrambleSound,
                  superBonusSound,
                  astonishingSound,
                  awesomeSound,
                  excellentSound,
                  fantasticSound,
                  incredibleSound,
                  unbelievableSound,
                  veryGoodSound,
                  dangerSound,
                  carefulSound,
                  lookoutSound,
                  watchOutSound,
                  goSound,
                  letsGoSound;
    
    private Music backgroundMusic,
                  speedupMusic;
    
    /**
     * soundEnabled gates the effects and musicEnabled gates the music. warningPending is set by
     * startSpeedupMusic and cleared by playRandomWarning or clearWarningPending.
     */
    private boolean soundEnabled,
                            musicEnabled,
            		    warningPending;
    
    private AssetManager assets;
    
    public SoundManager() {
        assets = new AssetManager();
        assets.load("sounds/nextselect.ogg", Sound.class);
        assets.load("sounds/wordcomplete.ogg", Sound.class);
        assets.load("sounds/tileburn.ogg", Sound.class);
        assets.load("sounds/buttonclick.ogg", Sound.class);
        assets.load("sounds/piece_hit.ogg", Sound.class);
        assets.load("sounds/redtilecleared.ogg", Sound.class);
        assets.load("sounds/buzzer.ogg", Sound.class);
        assets.load("sounds/lex_levelup.ogg", Sound.class);
        assets.load("sounds/screenburngameover.ogg", Sound.class);
        assets.load("sounds/goldtile.ogg", Sound.class);
        assets.load("sounds/lex_scramble.ogg", Sound.class);
        assets.load("sounds/spinsuperbonus.ogg", Sound.class);
        assets.load("sounds/lex_astonishing.ogg", Sound.class);
        assets.load("sounds/lex_awesome.ogg", Sound.class);
        assets.load("sounds/lex_excellent.ogg", Sound.class);
        assets.load("sounds/lex_fantastic.ogg", Sound.class);
        assets.load("sounds/lex_incredible.ogg", Sound.class);
        assets.load("sounds/lex_unbelievable.ogg", Sound.class);
        assets.load("sounds/lex_verygood.ogg", Sound.class);
        assets.load("sounds/lex_danger.ogg", Sound.class);
        assets.load("sounds/lex_careful.ogg", Sound.class);
        assets.load("sounds/lex_lookout.ogg", Sound.class);
        assets.load("sounds/lex_watchout.ogg", Sound.class);
        assets.load("sounds/lex_go.ogg", Sound.class);
        assets.load("sounds/lex_letsgo.ogg", Sound.class);
        // finishLoading blocks until every queued path is loaded, which the get calls below depend
        // on. AssetManager.get throws for a path that has not finished loading.
        assets.finishLoading();
        // Music objects are not held by assets, so this class creates and disposes both tracks
        // itself.
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/background.ogg"));
        speedupMusic = Gdx.audio.newMusic(Gdx.files.internal("music/background_speedup.ogg"));
        nextSelectSound = assets.get("sounds/nextselect.ogg", Sound.class);
        wordCompleteSound = assets.get("sounds/wordcomplete.ogg", Sound.class);
        tileBurnSound = assets.get("sounds/tileburn.ogg", Sound.class);
        buttonClickSound = assets.get("sounds/buttonclick.ogg", Sound.class);
        pieceHitSound = assets.get("sounds/piece_hit.ogg", Sound.class);
        redTileClearedSound = assets.get("sounds/redtilecleared.ogg", Sound.class);
        buzzerSound = assets.get("sounds/buzzer.ogg", Sound.class);
        levelUpSound = assets.get("sounds/lex_levelup.ogg", Sound.class);
        gameOverSound = assets.get("sounds/screenburngameover.ogg", Sound.class);
        goldTileSound = assets.get("sounds/goldtile.ogg", Sound.class);
        scrambleSound = assets.get("sounds/lex_scramble.ogg", Sound.class);
        superBonusSound = assets.get("sounds/spinsuperbonus.ogg", Sound.class);
        astonishingSound = assets.get("sounds/lex_astonishing.ogg", Sound.class);
        awesomeSound = assets.get("sounds/lex_awesome.ogg", Sound.class);
        excellentSound = assets.get("sounds/lex_excellent.ogg", Sound.class);
        fantasticSound = assets.get("sounds/lex_fantastic.ogg", Sound.class);
        incredibleSound = assets.get("sounds/lex_incredible.ogg", Sound.class);
        unbelievableSound = assets.get("sounds/lex_unbelievable.ogg", Sound.class);
        veryGoodSound = assets.get("sounds/lex_verygood.ogg", Sound.class);
        dangerSound = assets.get("sounds/lex_danger.ogg", Sound.class);
        carefulSound = assets.get("sounds/lex_careful.ogg", Sound.class);
        lookoutSound = assets.get("sounds/lex_lookout.ogg", Sound.class);
        watchOutSound = assets.get("sounds/lex_watchout.ogg", Sound.class);
        goSound = assets.get("sounds/lex_go.ogg", Sound.class);
        letsGoSound = assets.get("sounds/lex_letsgo.ogg", Sound.class);
        // Both tracks loop at 0.6. startSpeedupMusic silences the background by setting its volume
        // to 0 rather than pausing it, so the background keeps running underneath.
        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(0.6f);
        speedupMusic.setLooping(true);
        speedupMusic.setVolume(0.6f);
    }
    
    public void playNextSelect() {
        if(soundEnabled) {
            nextSelectSound.play(volume);
        }
    }
    
    public void playButtonClick(String name) {
        if(soundEnabled) {
            buttonClickSound.play(volume);
        }
    }
    
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
    
    public void playScramble() {
        if(soundEnabled) {
            scrambleSound.play(volume);
        }
    }
    
    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }
    
    public void playWordComplete() {
        if(soundEnabled) {
            wordCompleteSound.play(volume);
        }
    }
    
    /**
     * Instance initializers run before the constructor body, so this is already 1.0 whenever a
     * play method runs, even though it is declared down here.
     */
    private float volume = 1.0f;
    
    // while fire spreads the speed-up track takes over from the background music
    public void onPlayingChanged(boolean playing) {
	// fireSpreading is read fresh on each call. When it is true and playing is true, the warning
	// plays at once and consumes the flag startSpeedupMusic just set. Otherwise, if music is on,
	// the background is set back to 0.6, undoing any 0 that startSpeedupMusic left, and played.
	if (GameBoard.fireSpreading) {
	    startSpeedupMusic();
	    if (playing) {
                playRandomWarning();
            }   
	} else {
	    if (musicEnabled) {
			backgroundMusic.setLooping(true);
                        backgroundMusic.setVolume(0.6f);
                        backgroundMusic.play();
		}
	}   
    }
    
    public void playTileBurn() {
        if(soundEnabled) {
            tileBurnSound.play(volume);
        }
    }
    
    public void playPieceHit() {
        if(soundEnabled) {
            pieceHitSound.play(volume);
        }
    }
    
    public void playRedTileCleared() {
        if(soundEnabled) {
            redTileClearedSound.play(volume);
        }
    }
    
    public void playBuzzer() {
        if(soundEnabled) {
            buzzerSound.play(volume);
        }
    }
    
    public void playLevelUp() {
        if(soundEnabled) {
            levelUpSound.play(volume);
        }
    }
    
    public void playRandomGo() {
	if (soundEnabled) {
	    Sound soundToPlay = null;
	    // nextInt(2) yields only 0 or 1, so the default case never runs. A new Random is created
	    // on each call.
	    switch (new Random().nextInt(2)) {
	    case 0:
		soundToPlay = goSound;
		break;
	    case 1:
		soundToPlay = letsGoSound;
		break;
	    default:
	        return;
	    }
	    soundToPlay.play();
	}
    }
    
    /**
     * Does nothing when music is off. The speed-up track is paused only if it is currently
     * playing.
     */
    public void pauseMusic() {
        if(musicEnabled) {
            backgroundMusic.pause();
	    if (speedupMusic.isPlaying()) {
		speedupMusic.pause();
	    }
        }
    }

    /**
     * resetSpeedupMusic runs first: it restores the background volume to 0.6 and replaces the
     * speed-up track. Then the background is replaced as well. Neither new track is started here;
     * the next onPlayingChanged call made while no fire is spreading starts the background.
     */
    public void restartMusic() {
	if (musicEnabled) {
	    resetSpeedupMusic();	    
	    backgroundMusic.stop();
	    backgroundMusic.dispose();
	    backgroundMusic = null;
	    
	    backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/background.ogg"));
	    backgroundMusic.setVolume(0.6f);
	    backgroundMusic.setLooping(true);
	}
    }
    
    // mutes the background track and plays the speed-up one instead
    public void startSpeedupMusic() {
	// The isPlaying check keeps repeat calls from restarting the track. warningPending is set even
	// with music off, so whether a warning sounds depends only on soundEnabled.
	if (musicEnabled) {
	    if (!speedupMusic.isPlaying()) {
		backgroundMusic.setVolume(0.0f);
		speedupMusic.play();
	    }
	}
	warningPending = true;
    }
    
    /**
     * Disposing and recreating the track gives a new stream, so its next play starts from the
     * beginning.
     */
    public void resetSpeedupMusic() {
	if (musicEnabled) {
	    backgroundMusic.setVolume(0.6f);
	    speedupMusic.stop();
	    speedupMusic.dispose();
	    speedupMusic = null;
		    
	    speedupMusic = Gdx.audio.newMusic(Gdx.files.internal("music/background_speedup.ogg"));
	    speedupMusic.setVolume(0.6f);
	    speedupMusic.setLooping(true);
	}
    }
    
    public void playGameOver() {
        if(soundEnabled) {
            gameOverSound.play();
        }
    }
    
    public void playGoldTile() {
        if(soundEnabled) {
            goldTileSound.play();
        }
    }
    
    public void playSuperBonus() {
        if(soundEnabled) {
            superBonusSound.play(volume * 2);
        }
    }
    
    /**
     * Music is paused only if music is on, and effects are stopped only if sound is on.
     */
    public void stopAll() {
        pauseMusic();
        
        if(soundEnabled) {
            stopEffects();
            stopGameOverSound();
        }
    }

    public void onRoundStart() {
    	onPlayingChanged(true);
    }

    public void stopGameOverSound() {
    	gameOverSound.stop();
    }


    /**
     * Stops ten effects. The voice clips, the button click and the game-over sound are not stopped
     * here; the game-over sound has its own method.
     */
    public void stopEffects() {
    	levelUpSound.stop();
    	scrambleSound.stop();
    	nextSelectSound.stop();
	    wordCompleteSound.stop();
	    tileBurnSound.stop();
	    pieceHitSound.stop();
	    redTileClearedSound.stop();
	    buzzerSound.stop();
	    superBonusSound.stop();
	    goldTileSound.stop();
    }
    
    public void playRandomCompliment() {
	if (soundEnabled) {
	    Sound soundToPlay = null;
	    // nextInt(7) covers the seven compliment clips, one per case, so the default case never
	    // runs.
	    switch (new Random().nextInt(7)) {
	    case 0:
		soundToPlay = astonishingSound;
		break;
	    case 1:
		soundToPlay = awesomeSound;
		break;
	    case 2:
		soundToPlay = excellentSound;
		break;
	    case 3:
		soundToPlay = fantasticSound;
		break;
	    case 4:
		soundToPlay = incredibleSound;
		break;
	    case 5:
		soundToPlay = unbelievableSound;
		break;
	    case 6:
		soundToPlay = veryGoodSound;
		break;
	    default:
	        return;
	    }
	    soundToPlay.play();
	}
    }
    
    // plays one warning per speed-up start
    public void playRandomWarning() {
	// The flag is cleared only inside this check. With sound off it stays set until
	// clearWarningPending is called or a later call runs with sound on.
	if (soundEnabled && warningPending) {
	    Sound soundToPlay = null;
	    switch (new Random().nextInt(4)) {
	    case 0:
		soundToPlay = carefulSound;
		soundToPlay.play();
		break;
	    case 1:
		soundToPlay = dangerSound;
		soundToPlay.play();
		break;
	    case 2:
		soundToPlay = lookoutSound;
		soundToPlay.play();
		break;
	    case 3:
		soundToPlay = watchOutSound;
		soundToPlay.play();
		break;
	    default:
		break;
	    }
	    warningPending = false;
	}
    }
    
    public void clearWarningPending() {
	warningPending = false;
    }

	public void dispose() {
		// The flags are cleared first, so any play method called afterwards returns before it
		// reaches the nulled sounds.
		volume = 0f;
		
		if (soundEnabled)
			soundEnabled = false;
		
		if (musicEnabled)
			musicEnabled = false;
		
		if (warningPending)
			warningPending = false;
		
		if (nextSelectSound != null) {
			nextSelectSound.dispose();
			nextSelectSound = null;
		}
		
		if (wordCompleteSound != null) {
			wordCompleteSound.dispose();
			wordCompleteSound = null;
		}
		
		if (tileBurnSound != null) {
			tileBurnSound.dispose();
			tileBurnSound = null;
		}
		
		if (buttonClickSound != null) {
			buttonClickSound.dispose();
			buttonClickSound = null;
		}
		
		if (pieceHitSound != null) {
			pieceHitSound.dispose();
			pieceHitSound = null;
		}
		
		if (redTileClearedSound != null) {
			redTileClearedSound.dispose();
			redTileClearedSound = null;
		}
		
		if (buzzerSound != null) {
			buzzerSound.dispose();
			buzzerSound = null;
		}
		
		if (levelUpSound != null) {
			levelUpSound.dispose();
			levelUpSound = null;
		}
		
		if (gameOverSound != null) {
			gameOverSound.dispose();
			gameOverSound = null;
		}
		
		if (goldTileSound != null) {
			goldTileSound.dispose();
			goldTileSound = null;
		}
		
		if (scrambleSound != null) {
			scrambleSound.dispose();
			scrambleSound = null;
		}
		
		if (superBonusSound != null) {
			superBonusSound.dispose();
			superBonusSound = null;
		}
		
		if (astonishingSound != null) {
			astonishingSound.dispose();
			astonishingSound = null;
		}
		
		if (awesomeSound != null) {
			awesomeSound.dispose();
			awesomeSound = null;
		}
		
		if (excellentSound != null) {
			excellentSound.dispose();
			excellentSound = null;
		}
		
		if (fantasticSound != null) {
			fantasticSound.dispose();
			fantasticSound = null;
		}
		
		if (incredibleSound != null) {
			incredibleSound.dispose();
			incredibleSound = null;
		}
		
		if (unbelievableSound != null) {
			unbelievableSound.dispose();
			unbelievableSound = null;
		}
		
		if (veryGoodSound != null) {
			veryGoodSound.dispose();
			veryGoodSound = null;
		}
		
		if (carefulSound != null) {
			carefulSound.dispose();
			carefulSound = null;
		}
		
		if (dangerSound != null) {
			dangerSound.dispose();
			dangerSound = null;
		}
		
		if (lookoutSound != null) {
			lookoutSound.dispose();
			lookoutSound = null;
		}
		
		if (watchOutSound != null) {
			watchOutSound.dispose();
			watchOutSound = null;
		}
		
		if (goSound != null) {
			goSound.dispose();
			goSound = null;
		}
		
		if (letsGoSound != null) {
			letsGoSound.dispose();
			letsGoSound = null;
		}
		
		if (backgroundMusic != null) {
			backgroundMusic.dispose();
			backgroundMusic = null;
		}
		
		if (speedupMusic != null) {
			speedupMusic.dispose();
			speedupMusic = null;
		}
		
		if (assets != null) {
			assets.dispose();
			assets = null;
		}
	}
}

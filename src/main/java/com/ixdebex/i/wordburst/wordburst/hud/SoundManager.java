package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;
import java.util.Random;

/**
 * Every effect path is queued with assets.b(path, Sound.class) and later fetched by the identical
 * string. A new effect needs both lines with the same path.
 */
public class SoundManager {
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
     * Both default to false, so nothing plays until setSoundEnabled and setMusicEnabled are
     * called.
     */
    private boolean soundEnabled,
                            musicEnabled,
            		    warningPending;
    
    private AssetManager assets;
    
    public SoundManager() {
        assets = new AssetManager();
        assets.b("sounds/nextselect.ogg", Sound.class);
        assets.b("sounds/wordcomplete.ogg", Sound.class);
        assets.b("sounds/tileburn.ogg", Sound.class);
        assets.b("sounds/buttonclick.ogg", Sound.class);
        assets.b("sounds/piece_hit.ogg", Sound.class);
        assets.b("sounds/redtilecleared.ogg", Sound.class);
        assets.b("sounds/buzzer.ogg", Sound.class);
        assets.b("sounds/lex_levelup.ogg", Sound.class);
        assets.b("sounds/screenburngameover.ogg", Sound.class);
        assets.b("sounds/goldtile.ogg", Sound.class);
        assets.b("sounds/lex_scramble.ogg", Sound.class);
        assets.b("sounds/spinsuperbonus.ogg", Sound.class);
        assets.b("sounds/lex_astonishing.ogg", Sound.class);
        assets.b("sounds/lex_awesome.ogg", Sound.class);
        assets.b("sounds/lex_excellent.ogg", Sound.class);
        assets.b("sounds/lex_fantastic.ogg", Sound.class);
        assets.b("sounds/lex_incredible.ogg", Sound.class);
        assets.b("sounds/lex_unbelievable.ogg", Sound.class);
        assets.b("sounds/lex_verygood.ogg", Sound.class);
        assets.b("sounds/lex_danger.ogg", Sound.class);
        assets.b("sounds/lex_careful.ogg", Sound.class);
        assets.b("sounds/lex_lookout.ogg", Sound.class);
        assets.b("sounds/lex_watchout.ogg", Sound.class);
        assets.b("sounds/lex_go.ogg", Sound.class);
        assets.b("sounds/lex_letsgo.ogg", Sound.class);
        assets.b();
        backgroundMusic = Gdx.c.b(Gdx.e.b("music/background.ogg"));
        speedupMusic = Gdx.c.b(Gdx.e.b("music/background_speedup.ogg"));
        nextSelectSound = assets.a("sounds/nextselect.ogg", Sound.class);
        wordCompleteSound = assets.a("sounds/wordcomplete.ogg", Sound.class);
        tileBurnSound = assets.a("sounds/tileburn.ogg", Sound.class);
        buttonClickSound = assets.a("sounds/buttonclick.ogg", Sound.class);
        pieceHitSound = assets.a("sounds/piece_hit.ogg", Sound.class);
        redTileClearedSound = assets.a("sounds/redtilecleared.ogg", Sound.class);
        buzzerSound = assets.a("sounds/buzzer.ogg", Sound.class);
        levelUpSound = assets.a("sounds/lex_levelup.ogg", Sound.class);
        gameOverSound = assets.a("sounds/screenburngameover.ogg", Sound.class);
        goldTileSound = assets.a("sounds/goldtile.ogg", Sound.class);
        scrambleSound = assets.a("sounds/lex_scramble.ogg", Sound.class);
        superBonusSound = assets.a("sounds/spinsuperbonus.ogg", Sound.class);
        astonishingSound = assets.a("sounds/lex_astonishing.ogg", Sound.class);
        awesomeSound = assets.a("sounds/lex_awesome.ogg", Sound.class);
        excellentSound = assets.a("sounds/lex_excellent.ogg", Sound.class);
        fantasticSound = assets.a("sounds/lex_fantastic.ogg", Sound.class);
        incredibleSound = assets.a("sounds/lex_incredible.ogg", Sound.class);
        unbelievableSound = assets.a("sounds/lex_unbelievable.ogg", Sound.class);
        veryGoodSound = assets.a("sounds/lex_verygood.ogg", Sound.class);
        dangerSound = assets.a("sounds/lex_danger.ogg", Sound.class);
        carefulSound = assets.a("sounds/lex_careful.ogg", Sound.class);
        lookoutSound = assets.a("sounds/lex_lookout.ogg", Sound.class);
        watchOutSound = assets.a("sounds/lex_watchout.ogg", Sound.class);
        goSound = assets.a("sounds/lex_go.ogg", Sound.class);
        letsGoSound = assets.a("sounds/lex_letsgo.ogg", Sound.class);
        backgroundMusic.a(true);
        backgroundMusic.a(0.6f);
        speedupMusic.a(true);
        speedupMusic.a(0.6f);
    }
    
    public void playNextSelect() {
        if(soundEnabled) {
            nextSelectSound.a(volume);
        }
    }
    
    public void playButtonClick(String name) {
        if(soundEnabled) {
            buttonClickSound.a(volume);
        }
    }
    
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
    
    public void playScramble() {
        if(soundEnabled) {
            scrambleSound.a(volume);
        }
    }
    
    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }
    
    public void playWordComplete() {
        if(soundEnabled) {
            wordCompleteSound.a(volume);
        }
    }
    
    /**
     * Instance initializers run before the constructor body regardless of position, so volume is
     * 1.0 from the start. dispose sets it to 0.
     */
    private float volume = 1.0f;
    
    // while fire spreads the speed-up track takes over from the background music
    public void onPlayingChanged(boolean playing) {
	if (GameBoard.fireSpreading) {
	    startSpeedupMusic();
	    if (playing) {
                playRandomWarning();
            }   
	} else {
	    if (musicEnabled) {
			backgroundMusic.a(true);
                        backgroundMusic.a(0.6f);
                        backgroundMusic.a();
		}
	}   
    }
    
    public void playTileBurn() {
        if(soundEnabled) {
            tileBurnSound.a(volume);
        }
    }
    
    public void playPieceHit() {
        if(soundEnabled) {
            pieceHitSound.a(volume);
        }
    }
    
    public void playRedTileCleared() {
        if(soundEnabled) {
            redTileClearedSound.a(volume);
        }
    }
    
    public void playBuzzer() {
        if(soundEnabled) {
            buzzerSound.a(volume);
        }
    }
    
    public void playLevelUp() {
        if(soundEnabled) {
            levelUpSound.a(volume);
        }
    }
    
    public void playRandomGo() {
	if (soundEnabled) {
	    Sound soundToPlay = null;
	    // nextInt(2) yields only 0 or 1, so the default never runs. It returns rather than leave
	    // soundToPlay null.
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
	    soundToPlay.a();
	}
    }
    
    public void pauseMusic() {
        if(musicEnabled) {
            backgroundMusic.b();
	    if (speedupMusic.e()) {
		speedupMusic.b();
	    }
        }
    }

    /**
     * Rebuilds both tracks as new objects, speed-up first, instead of rewinding them. The new
     * background track is not started here. With music disabled, the old objects are kept.
     */
    public void restartMusic() {
	if (musicEnabled) {
	    resetSpeedupMusic();	    
	    backgroundMusic.d();
	    backgroundMusic.c();
	    backgroundMusic = null;
	    
	    backgroundMusic = Gdx.c.b(Gdx.e.b("music/background.ogg"));
	    backgroundMusic.a(0.6f);
	    backgroundMusic.a(true);
	}
    }
    
    // mutes the background track and plays the speed-up one instead
    public void startSpeedupMusic() {
	if (musicEnabled) {
	    if (!speedupMusic.e()) {
		backgroundMusic.a(0.0f);
		speedupMusic.a();
	    }
	}
	warningPending = true;
    }
    
    /**
     * Restores the background level of 0.6 that startSpeedupMusic set to 0, then replaces the
     * speed-up object. Only with music enabled.
     */
    public void resetSpeedupMusic() {
	if (musicEnabled) {
	    backgroundMusic.a(0.6f);
	    speedupMusic.d();
	    speedupMusic.c();
	    speedupMusic = null;
		    
	    speedupMusic = Gdx.c.b(Gdx.e.b("music/background_speedup.ogg"));
	    speedupMusic.a(0.6f);
	    speedupMusic.a(true);
	}
    }
    
    public void playGameOver() {
        if(soundEnabled) {
            gameOverSound.a();
        }
    }
    
    public void playGoldTile() {
        if(soundEnabled) {
            goldTileSound.a();
        }
    }
    
    public void playSuperBonus() {
        if(soundEnabled) {
            // With volume at 1.0 this passes 2.0.
            superBonusSound.a(volume * 2);
        }
    }
    
    /**
     * Music is paused only if music is enabled, which pauseMusic checks. Effects stop only if
     * sound is enabled.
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
    	gameOverSound.b();
    }


    public void stopEffects() {
    	levelUpSound.b();
    	scrambleSound.b();
    	nextSelectSound.b();
	    wordCompleteSound.b();
	    tileBurnSound.b();
	    pieceHitSound.b();
	    redTileClearedSound.b();
	    buzzerSound.b();
	    superBonusSound.b();
	    goldTileSound.b();
    }
    
    public void playRandomCompliment() {
	if (soundEnabled) {
	    Sound soundToPlay = null;
	    // nextInt(7) covers cases 0 to 6 exactly; the default is unreachable.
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
	    soundToPlay.a();
	}
    }
    
    // plays one warning per speed-up start
    public void playRandomWarning() {
	// With sound disabled the flag stays set, so a later call after re-enabling can still play one
	// warning.
	if (soundEnabled && warningPending) {
	    Sound soundToPlay = null;
	    switch (new Random().nextInt(4)) {
	    case 0:
		soundToPlay = carefulSound;
		soundToPlay.a();
		break;
	    case 1:
		soundToPlay = dangerSound;
		soundToPlay.a();
		break;
	    case 2:
		soundToPlay = lookoutSound;
		soundToPlay.a();
		break;
	    case 3:
		soundToPlay = watchOutSound;
		soundToPlay.a();
		break;
	    default:
		break;
	    }
	    // Cleared whichever case ran, so at most one warning plays per arming.
	    warningPending = false;
	}
    }
    
    /**
     * Drops an armed warning without playing it.
     */
    public void clearWarningPending() {
	warningPending = false;
    }

	/**
	 * soundEnabled ends false, so the play methods become no-ops afterwards instead of touching
	 * the nulled sounds.
	 */
	public void dispose() {
		volume = 0f;
		
		if (soundEnabled)
			soundEnabled = false;
		
		if (soundEnabled)
			musicEnabled = false;
		
		if (warningPending)
			warningPending = false;
		
		if (nextSelectSound != null) {
			nextSelectSound.c();
			nextSelectSound = null;
		}
		
		if (wordCompleteSound != null) {
			wordCompleteSound.c();
			wordCompleteSound = null;
		}
		
		if (tileBurnSound != null) {
			tileBurnSound.c();
			tileBurnSound = null;
		}
		
		if (buttonClickSound != null) {
			buttonClickSound.c();
			buttonClickSound = null;
		}
		
		if (pieceHitSound != null) {
			pieceHitSound.c();
			pieceHitSound = null;
		}
		
		if (redTileClearedSound != null) {
			redTileClearedSound.c();
			redTileClearedSound = null;
		}
		
		if (buzzerSound != null) {
			buzzerSound.c();
			buzzerSound = null;
		}
		
		if (levelUpSound != null) {
			levelUpSound.c();
			levelUpSound = null;
		}
		
		if (gameOverSound != null) {
			gameOverSound.c();
			gameOverSound = null;
		}
		
		if (goldTileSound != null) {
			goldTileSound.c();
			goldTileSound = null;
		}
		
		if (scrambleSound != null) {
			scrambleSound.c();
			scrambleSound = null;
		}
		
		if (superBonusSound != null) {
			superBonusSound.c();
			superBonusSound = null;
		}
		
		if (astonishingSound != null) {
			astonishingSound.c();
			astonishingSound = null;
		}
		
		if (awesomeSound != null) {
			awesomeSound.c();
			awesomeSound = null;
		}
		
		if (excellentSound != null) {
			excellentSound.c();
			excellentSound = null;
		}
		
		if (fantasticSound != null) {
			fantasticSound.c();
			fantasticSound = null;
		}
		
		if (incredibleSound != null) {
			incredibleSound.c();
			incredibleSound = null;
		}
		
		if (unbelievableSound != null) {
			unbelievableSound.c();
			unbelievableSound = null;
		}
		
		if (veryGoodSound != null) {
			veryGoodSound.c();
			veryGoodSound = null;
		}
		
		if (carefulSound != null) {
			carefulSound.c();
			carefulSound = null;
		}
		
		if (dangerSound != null) {
			dangerSound.c();
			dangerSound = null;
		}
		
		if (lookoutSound != null) {
			lookoutSound.c();
			lookoutSound = null;
		}
		
		if (watchOutSound != null) {
			watchOutSound.c();
			watchOutSound = null;
		}
		
		if (goSound != null) {
			goSound.c();
			goSound = null;
		}
		
		if (letsGoSound != null) {
			letsGoSound.c();
			letsGoSound = null;
		}
		
		if (backgroundMusic != null) {
			backgroundMusic.c();
			backgroundMusic = null;
		}
		
		if (speedupMusic != null) {
			speedupMusic.c();
			speedupMusic = null;
		}
		
		if (assets != null) {
			assets.c();
			assets = null;
		}
	}
}

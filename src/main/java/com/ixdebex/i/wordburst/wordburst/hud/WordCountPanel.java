/*
 * Shows a two-line centred message, "Exactly n" over "word(s) available", on its own stage in a
 * 720-wide stretched viewport. It uses the level-up bitmap font at 0.69 scale. setWordCount fills
 * both labels, and toString returns the text field.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

public class WordCountPanel implements Disposable {

    private String text = "";
    private Viewport viewport;
    public Stage stage;
    private Label exactLabel;
    private Label availableLabel;

    public WordCountPanel(SpriteBatch batch){
        viewport = new StretchViewport(720, WordBurstGame.layout.getWorldHeight(), new OrthographicCamera());
        stage = new Stage(viewport, batch);

        Table table = new Table();
        table.setFillParent(true);
        table.center();

        Texture levelUpTexture = new Texture(Gdx.files.internal("font/level_up_label.png"), true);
        levelUpTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        BitmapFont levelUpFont = new BitmapFont(Gdx.files.internal("font/level_up_label.fnt"), new TextureRegion(levelUpTexture), false);
        levelUpFont.setOwnsTexture(true);
        Label.LabelStyle labelStyle = new Label.LabelStyle(levelUpFont, Color.WHITE);
        exactLabel = new Label("", labelStyle);
        exactLabel.setScale(0.69f);
        table.add(exactLabel).expand().padBottom(8f);
        table.row();

        availableLabel = new Label("", labelStyle);
        availableLabel.setScale(0.69f);
        // The bottom padding is 587 minus half of (1280 minus the world height). A 1280-high world
        // gives 587 and a 1080-high world gives 487, so shorter worlds lower the second line.
        table.add(availableLabel).expand().padBottom(-((1280 - WordBurstGame.layout.getWorldHeight()) / 2) + 587);

        stage.addActor(table);
    }

    public void setWordCount(int count){
        exactLabel.setText(String.format("Exactly %d", count));
        // Only a count of exactly 1 takes the singular. A count of 0 shows "Exactly 0" over "words
        // available".
        availableLabel.setText(count == 1 ? "word available" : "words available");
    }

    @Override
    public String toString() {
        // The text field is never changed by setWordCount, so this returns an empty string until
        // dispose sets it to null.
        return text;
    }

    @Override
    public void dispose() {
        if(stage != null){stage.dispose(); stage = null;}
        if(viewport != null){viewport = null;}
        if(exactLabel != null){exactLabel.getStyle().font.dispose(); exactLabel = null;}
        if(availableLabel != null){availableLabel.getStyle().font.dispose(); availableLabel = null;}
        if(text != null){text = null;}
    }
}

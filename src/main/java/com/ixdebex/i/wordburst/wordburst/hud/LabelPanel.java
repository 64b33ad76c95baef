/*
 * Lays out three text labels in one centred column on its own 720-wide stage, all sharing one font
 * and a brown colour loaded from the files passed to the constructor. setLabels replaces all three
 * texts at once, and getStage hands the stage to the caller for drawing and input.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

public class LabelPanel implements Disposable {
    private com.badlogic.gdx.scenes.scene2d.ui.Table table;
    private com.badlogic.gdx.utils.viewport.Viewport viewport;
    private Stage stage;
    private Label firstLabel;
    private Label secondLabel;
    private Label thirdLabel;

    public LabelPanel(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, FileHandle textureFile, FileHandle fontFile, float fontScale) {
        table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        viewport = new com.badlogic.gdx.utils.viewport.FitViewport(720, WordBurstGame.layout.getWorldHeight(), new com.badlogic.gdx.graphics.OrthographicCamera());
        stage = new Stage(viewport, batch);
        table.center();
        table.setFillParent(true);
        // The texture is loaded with mipmaps and the game's shared filters, then handed to the
        // font, which owns it.
        Texture texture = new Texture(textureFile, true);
        texture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        BitmapFont font = new BitmapFont(fontFile, new com.badlogic.gdx.graphics.g2d.TextureRegion(texture), false);
        font.setOwnsTexture(true);
        // This one style object is shared by all three labels, so any change to it affects them
        // all.
        Label.LabelStyle style = new Label.LabelStyle(font, new Color(0.52156866f, 0.32941177f, 0.19215687f, 1f));
        firstLabel = new Label("", style);
        firstLabel.setFontScale(fontScale);
        // Each of the first two rows has an 83-pixel bottom pad; only the last row's pad depends
        // on the world height.
        table.add(firstLabel).expand().padBottom(83);
        table.row();
        secondLabel = new Label("", style);
        secondLabel.setFontScale(fontScale);
        table.add(secondLabel).expand().padBottom(83);
        table.row();
        thirdLabel = new Label("", style);
        thirdLabel.setFontScale(fontScale );
        // The offset shrinks with shorter layouts. At height 1280 it is 0 + 425 = 425. At height
        // 960 it is -(320 / 2) + 425 = 265.
        table.add(thirdLabel).expand().padBottom(-((1280-WordBurstGame.layout.getWorldHeight())/2)+425);
        stage.addActor(table);

    }

    public Stage getStage() {
        return stage;
    }



    public void setLabels(String text1, String text2, String text3) {
        firstLabel.setText(text1);
        secondLabel.setText(text2);
        thirdLabel.setText(text3);
    }


    @Override
    public void dispose() {
        // The stage is disposed before the font. The font is disposed only once, through the first
        // label, because the other two labels hold the same style.
        if(stage != null){
            stage.dispose();
            stage = null;
        }

        if(viewport != null){
            viewport = null;
        }

        if(table != null){
            table.reset();
            table = null;
        }

        if (firstLabel != null){
            // The three labels share one font, which owns its texture.
            firstLabel.getStyle().font.dispose();
            firstLabel = null;
        }

        if (secondLabel != null){
            secondLabel = null;
        }

        if (thirdLabel != null){
            thirdLabel = null;
        }
    }
}

package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;

/**
 * Three stacked labels that share one font, one color and their own stage.
 */
public class LabelPanel implements Disposable {
    private com.badlogic.gdx.e.a.b.d table;
    private com.badlogic.gdx.utils.c.d viewport;
    private Stage stage;
    private Label firstLabel;
    private Label secondLabel;
    private Label thirdLabel;

    public LabelPanel(com.badlogic.gdx.graphics.g2d.l atlas, FileHandle textureFile, FileHandle fontFile, float fontScale) {
        table = new com.badlogic.gdx.e.a.b.d();
        viewport = new com.badlogic.gdx.utils.c.a(720, WordBurstGame.GameSettings.getScreenWidth(), new com.badlogic.gdx.graphics.j());
        stage = new Stage(viewport, atlas);
        table.C();
        table.c(true);
        Texture texture = new Texture(textureFile, true);
        texture.setFilter(WordBurstGame.textureMinFilter, WordBurstGame.textureMagFilter);
        BitmapFont font = new BitmapFont(fontFile, new com.badlogic.gdx.graphics.g2d.n(texture), false);
        Label.LabelStyle style = new Label.LabelStyle(font, new Color(0.52156866f, 0.32941177f, 0.19215687f, 1f));
        firstLabel = new Label("", style);
        firstLabel.c(fontScale);
        table.c(firstLabel).b().c(83);
        table.b_();
        secondLabel = new Label("", style);
        secondLabel.c(fontScale);
        table.c(secondLabel).b().c(83);
        table.b_();
        thirdLabel = new Label("", style);
        thirdLabel.c(fontScale );
        // The offset shrinks with narrower layouts. At width 1280 it is 0 + 425 = 425. At width
        // 960 it is -(320 / 2) + 425 = 265.
        table.c(thirdLabel).b().c(-((1280-WordBurstGame.GameSettings.getScreenWidth())/2)+425);
        stage.b(table);

    }

    public Stage getStage() {
        return stage;
    }



    /**
     * All three labels are replaced on every call; pass "" to blank one.
     */
    public void setLabels(String text1, String text2, String text3) {
        firstLabel.a(text1);
        secondLabel.a(text2);
        thirdLabel.a(text3);
    }


    /**
     * The stage is released first. Null checks make repeat calls harmless, but setLabels or
     * getStage after this call finds nulls.
     */
    @Override
    public void dispose() {
        if(stage != null){
            stage.dispose();
            stage = null;
        }

        if(viewport != null){
            viewport = null;
        }

        if(table != null){
            table.d();
            table = null;
        }

        if (firstLabel != null){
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

/*
 * Shows the word being selected and a points line in a centred two-row table on its own stage.
 * upperLabel holds the word in upper case, written only when the layout's preview setting is on,
 * and lowerLabel holds the points text set through setText. showWord clears the points text and
 * switches the board's level label between "LEVEL n" and blank. When preview is off it writes "0
 * pts." for a new word. setTileColor tints both labels to match a tile type.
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
import com.ixdebex.i.wordburst.wordburst.board.GameBoard;

public class SelectedWordPanel implements Disposable {

    private GameBoard board;

    private Viewport viewport;

    public Stage stage;

    private BitmapFont font;

    private Label upperLabel;

    private Label lowerLabel;

    public SelectedWordPanel(SpriteBatch batch, GameBoard board){
        this.board = board;

        viewport = new StretchViewport(720, WordBurstGame.layout.getWorldHeight(), new OrthographicCamera());
        stage = new Stage(viewport, batch);

        Table table = new Table();
        table.setFillParent(true);
        table.center();

        Texture fontTexture = new Texture(Gdx.files.internal("font/selected_word_2.png"), true);
        fontTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        this.font = new BitmapFont(Gdx.files.internal("font/selected_word_2.fnt"), new TextureRegion(fontTexture), false);
        this.font.setOwnsTexture(true);
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.font, new Color(220f/255f, 220f/255f, 220f/255f, 1f));

        upperLabel = new Label("", labelStyle);
        upperLabel.setScale(WordBurstGame.layout.getWordScale());

        lowerLabel = new Label("", labelStyle);
        lowerLabel.setScale(WordBurstGame.layout.getPointsScale());

        // The negative bottom padding pulls the word row 5 units closer to the points row.
        table.add(upperLabel).expand().padBottom(-5f);
        table.row();
        table.add(lowerLabel).expand().padBottom(WordBurstGame.layout.getPointsBottom()).padTop(WordBurstGame.layout.getHalfRowHeight());
        // This is the starting tint, used until setTileColor replaces it on both labels.
        upperLabel.setColor(2.15f, 1.83f, 1.16f, 1f);
        lowerLabel.setColor(2.15f, 1.83f, 1.16f, 1f);
        stage.addActor(table);
    }

    /**Returns selected word panel's label String.*/
    public String getText(){return upperLabel.getText().toString();}

    public void setTileColor(String color){
        // color must not be null, because a String switch throws NullPointerException on null. Any
        // unlisted name gets the tan tint 215/255, 183/255, 116/255.
        switch(color){
            default:
                upperLabel.setColor(0.84313726f, 0.7176471f, 0.45490196f, 1f);
                lowerLabel.setColor(0.84313726f, 0.7176471f, 0.45490196f, 1f);
                break;
            case "tile_diamond":
                upperLabel.setColor(243f/255f, 243f/255f, 243f/255f, 1f);
                lowerLabel.setColor(243f/255f, 243f/255f, 243f/255f, 1f);
                break;
            case "tile_gold":
                upperLabel.setColor(231f/255f, 231f/255f, 20f/255f, 1f);
                lowerLabel.setColor(231f/255f, 231f/255f, 20f/255f, 1f);
                break;
            case "tile_fire":
                upperLabel.setColor(254f/255f, 118f/255f, 38f/255f, 1f);
                lowerLabel.setColor(254f/255f, 118f/255f, 38f/255f, 1f);
                break;

            case "tile_green":
                upperLabel.setColor(15f/255f, 208f/255f, 15f/255f, 1f);
                lowerLabel.setColor(15f/255f, 208f/255f, 15f/255f, 1f);
                break;
            case "tile_sapphire":
                upperLabel.setColor(89f/255f, 164f/255f, 1f, 1f);
                lowerLabel.setColor(89f/255f, 164f/255f, 1f, 1f);
                break;
        }
    }
    /**
     * Empty text also zeroes the static GameBoard.score, so clearing the points line resets that
     * score.
     */
    public void setText(String text){if(text.isEmpty()){GameBoard.score = 0;}
        lowerLabel.setText(String.format("%s", text));
    }

    @Override
    public void dispose() {
        if(stage != null){stage.dispose(); stage = null;}
        if(viewport != null){viewport = null;}
        if(lowerLabel != null){lowerLabel.getStyle().font.dispose(); lowerLabel = null;}
        if(upperLabel != null){upperLabel.getStyle().font.dispose(); upperLabel = null;}
        if(board != null){board = null;}
        if(font != null){font.dispose(); font = null;}
    }

    public void showWord(String word){
        // This call sets GameBoard.score to 0, so the zero check below always passes when it is
        // reached.
        setText("");
        if(word.isEmpty()){
            // An empty word brings back "LEVEL n" in the level label. A non-empty word blanks the
            // counter.
            board.getLevelLabel().setText(String.format("LEVEL %s", LevelLabel.currentLevel));
        }
        else{
            board.getLevelLabel().setText("");
            // upperLabel is private and written only in the preview branch below. With preview
            // off, getText() returns whatever an earlier preview-on call left there, or an empty
            // string.
            if(!WordBurstGame.layout.isShowPreview()){
                if(GameBoard.score == 0){
                    setText("0 pts.");
                }
            }
        }
        if(WordBurstGame.layout.isShowPreview()) {
            // For example, "burst" is shown as BURST. ProgressTracker reads this label through
            // getText() to decide whether to rewrite the level label.
            String inSrc = word.toUpperCase();
            upperLabel.setText(String.format("%s", inSrc));
        }
    }

}

/*
 * Shows one bonus word at a time in a centred label on its own stage, stepping through a word list
 * in a stored, shuffled order. loadWords fills the shared list from bonus_words.txt, shuffleOrder
 * builds and saves the order array, and showWord looks up the word at order[currentIndex].
 * nextIndex, saveIndex and resetIndex move and persist that position. The word list and the index
 * are static, so all instances share them, and building a new instance empties the list and
 * reloads the index from GamePrefs. Two font styles let callers switch the label between its
 * normal and gray look.
 */
package com.ixdebex.i.wordburst.wordburst.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;
import com.ixdebex.i.wordburst.wordburst.WordBurstGame;
import com.ixdebex.i.wordburst.wordburst.game.tools.Shuffler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BonusWordScreen implements Disposable {

    /**
     * Static and shared by all instances. The constructor replaces it with an empty list and
     * dispose sets it to null, so loadWords must run after construction and before showWord.
     */
    public static List<String> bonusWords;
    public static int currentIndex;
    /**
     * Maps a step in the sequence to a position in bonusWords. shuffleOrder writes slots 0 to
     * 1784, so the array from GamePrefs must hold at least 1785 entries.
     */
    private int[] order;
    private String currentWord = "";

    private com.badlogic.gdx.utils.viewport.Viewport viewport;
    public Stage stage;
    private Label.LabelStyle selectedStyle;
    private Label.LabelStyle grayedStyle;
    private Label wordLabel;


    public BonusWordScreen(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        bonusWords = new ArrayList<>();
        // Resumes from the index last stored through saveIndex.
        currentIndex = GamePrefs.getIndexPlugBonus();
        viewport = new com.badlogic.gdx.utils.viewport.FitViewport(720, WordBurstGame.layout.getWorldHeight(), new com.badlogic.gdx.graphics.OrthographicCamera());
        stage = new Stage(viewport, batch);
        com.badlogic.gdx.scenes.scene2d.ui.Table table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        table.center();
        table.setFillParent(true);
        // Load BitmapFont from file
        Texture selectedTexture = new Texture(Gdx.files.internal("font/selected_word.png"), true);
        selectedTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        BitmapFont selectedFont = new BitmapFont(Gdx.files.internal("font/selected_word.fnt"), new com.badlogic.gdx.graphics.g2d.TextureRegion(selectedTexture), false);
        // Disposing the font then also frees the page texture loaded above.
        selectedFont.setOwnsTexture(true);
        selectedStyle = new Label.LabelStyle(selectedFont, Color.WHITE);
        //gray state
        Texture grayTexture = new Texture(Gdx.files.internal("font/selected_word_gray.png"), true);
        grayTexture.setFilter(WordBurstGame.minFilter, WordBurstGame.magFilter);
        BitmapFont grayFont = new BitmapFont(Gdx.files.internal("font/selected_word_gray.fnt"), new com.badlogic.gdx.graphics.g2d.TextureRegion(grayTexture), false);
        grayFont.setOwnsTexture(true);
        grayedStyle = new Label.LabelStyle(grayFont, Color.WHITE);

        wordLabel = new Label("", selectedStyle);
        wordLabel.setFontScale(WordBurstGame.layout.getBonusWordScale() );
        table.add(wordLabel).expand().padBottom(WordBurstGame.layout.getBonusWordBottom()).padLeft(WordBurstGame.layout.getBonusWordLeft() );
        stage.addActor(table);
        order = GamePrefs.getPositionOrder();
    }

    public void loadWords() {
        bonusWords.clear();
        // The list is cleared first, so reloading doesn't duplicate entries. Each line is
        // lowercased and blank lines are skipped. On a read error the stack trace is printed, and
        // the list keeps whatever lines were read before the error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.internal("bonus_words.txt").read()), 2048)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isEmpty()) bonusWords.add(line.toLowerCase());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void nextIndex() {
        // Caps the index at 1784, the last slot shuffleOrder fills, so further calls leave it
        // there.
        if (currentIndex < 1784) {
            currentIndex++;
        }
    }

    @Override
    public void dispose() {
        if (bonusWords != null) {
            bonusWords.clear();
            bonusWords = null;
        }
        if (order != null) {
            order = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }

        if (wordLabel != null) {
            wordLabel.getStyle().font.dispose();
            wordLabel = null;
        }

        if (viewport != null) {
            viewport = null;
        }
        if (currentWord != null) {
            currentWord = null;
        }

        if (grayedStyle != null) {
            grayedStyle.font.dispose();
            grayedStyle = null;
        }
        if (selectedStyle != null) {
            selectedStyle.font.dispose();
            selectedStyle = null;
        }
        currentIndex = 0;
    }

    public void showWord() {
        // Two lookups are chained: currentIndex picks a slot in order, and that slot's value picks
        // the word. For example, if order[3] is 950, the fourth step shows bonusWords entry 950 in
        // upper case.
        currentWord = bonusWords.get(order[currentIndex]).toUpperCase();
        wordLabel.setText(String.format("%s", currentWord));
    }


    public void saveIndex() {
        GamePrefs.setIndexPlugBonus(currentIndex);
    }

    public void clearWord() {
        wordLabel.setText("");
    }

    public void resetIndex() {
        // Persists the zero at once, so a later session also starts from the first step.
        currentIndex = 0;
        saveIndex();
    }

    public void setGrayStyle() {
        wordLabel.setStyle(grayedStyle);
    }

    public void setSelectedStyle() {
        wordLabel.setStyle(selectedStyle);
    }

    // Word positions are split into fixed-size groups; each group is shuffled and
    // appended to the order in turn, and 1784 marks the end of the order.
    public void shuffleOrder() {
        // The group sizes add up to 1784, and each boundary in the loop below is a running total
        // (782, 1468, 1586, 1699, 1784). So every group array is filled completely when the list
        // holds at least 1784 words.
        int bucketWords1 = 782;
        int[] wordsPositionOfBucket1 = new int[bucketWords1];
        int initIndexBucket1 = 0;

        int bucketWords2 = 686;
        int[] wordsPositionOfBucket2 = new int[bucketWords2];
        int initIndexBucket2 = 0;

        int bucketWords3 = 118;
        int[] wordsPositionOfBucket3 = new int[bucketWords3];
        int initIndexBucket3 = 0;

        int bucketWords4 = 113;
        int[] wordsPositionOfBucket4 = new int[bucketWords4];
        int initIndexBucket4 = 0;

        int bucketWords5 = 85;
        int[] wordsPositionOfBucket5 = new int[bucketWords5];
        int initIndexBucket5 = 0;

        int newIndex = 0;
        // Positions at or past 1784 match no group and never enter the order. For example,
        // position 800 falls in the second group (782 <= 800 < 1468), so after shuffling it lands
        // somewhere in order[782..1467].
        for (int i = 0; i < bonusWords.size(); i++) {
              if (i < 782){
                  wordsPositionOfBucket1[initIndexBucket1] = i;
                  initIndexBucket1++;
              }else if (i < 1468){
                  wordsPositionOfBucket2[initIndexBucket2] = i;
                  initIndexBucket2++;
              }else if (i < 1586){
                  wordsPositionOfBucket3[initIndexBucket3] = i;
                  initIndexBucket3++;
              }else if (i < 1699){
                  wordsPositionOfBucket4[initIndexBucket4] = i;
                  initIndexBucket4++;
              }else if (i < 1784){
                  wordsPositionOfBucket5[initIndexBucket5] = i;
                  initIndexBucket5++;
              }
        }

        // Each group is shuffled only within itself, so all of group 1 still comes before group 2
        // in the order, and so on.
        Shuffler.shuffle(wordsPositionOfBucket1);

        for (int k = 0; k < wordsPositionOfBucket1.length; k++) {
            order[newIndex] = wordsPositionOfBucket1[k];
            newIndex++;
        }

        Shuffler.shuffle(wordsPositionOfBucket2);
        for (int k = 0; k < wordsPositionOfBucket2.length; k++) {
            order[newIndex] = wordsPositionOfBucket2[k];
            newIndex++;
        }

        Shuffler.shuffle(wordsPositionOfBucket3);
        for (int k = 0; k < wordsPositionOfBucket3.length; k++) {
            order[newIndex] = wordsPositionOfBucket3[k];
            newIndex++;
        }

        Shuffler.shuffle(wordsPositionOfBucket4);
        for (int k = 0; k < wordsPositionOfBucket4.length; k++) {
            order[newIndex] = wordsPositionOfBucket4[k];
            newIndex++;
        }

        Shuffler.shuffle(wordsPositionOfBucket5);
        for (int k = 0; k < wordsPositionOfBucket5.length; k++) {
            order[newIndex] = wordsPositionOfBucket5[k];
            newIndex++;
        }

        // newIndex is 1784 here, so the trailing slot holds the value 1784, which is also where
        // nextIndex stops.
        order[newIndex] = 1784;

        GamePrefs.setPositionOrder(order);
    }

    @Override
    public String toString() {
        return currentWord;
    }
}

/*
 * Builds scene2d widget styles from the shared Assets instance. Backgrounds are skin drawables
 * named "button.<id>.small.up" and ".down", where the id is one of the BUTTON_ constants. For
 * example, BUTTON_GRAY yields "button.2.small.up". Fonts come from getFont with a name and one of
 * the loaded sizes. Every factory reads the skin or fonts, so it can only be called after asset
 * loading has finished.
 */
package com.fentania.survival.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentania.survival.GdxGame;

/**
 Holds final style information and constructors for styles
 */
public final class Styles {
    //Button Styles
    public static final int BUTTON_BEIGE = 0;
    public static final int BUTTON_BROWN = 1;
    public static final int BUTTON_GRAY = 2;
    public static final int BUTTON_WHITE = 3;

    public static Button.ButtonStyle createButtonStyle(int id) {
        Assets assets = GdxGame.getInstance().getAssets();
        // A TextButtonStyle is built but returned as a plain ButtonStyle with no font set.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = assets.getDrawable("button."+id+".small.up");
        style.down = assets.getDrawable("button."+id+".small.down");
        return style;
    }

    public static TextButton.TextButtonStyle createTextButtonStyle(int buttonId, String fontName, int fontSize) {
        Assets assets = GdxGame.getInstance().getAssets();
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = assets.getFont(fontName, fontSize);
        style.up = assets.getDrawable("button."+buttonId+".small.up");
        style.down = assets.getDrawable("button."+buttonId+".small.down");
        return style;
    }

    public static ImageButton.ImageButtonStyle createImageButtonStyle(int buttonId, Drawable image) {
        Assets assets = GdxGame.getInstance().getAssets();
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = assets.getDrawable("button."+buttonId+".small.up");
        style.down = assets.getDrawable("button."+buttonId+".small.down");
        style.imageUp = image;
        return style;
    }

    public static ImageTextButton.ImageTextButtonStyle createImageTextButtonStyle(int buttonId, String fontName, int fontSize, Drawable image) {
        Assets assets = GdxGame.getInstance().getAssets();
        ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
        style.up = assets.getDrawable("button."+buttonId+".small.up");
        style.down = assets.getDrawable("button."+buttonId+".small.down");
        style.imageUp = image;
        style.font = assets.getFont(fontName, fontSize);
        // Only this factory sets a font colour; the others keep the style's default.
        style.fontColor = Color.WHITE;
        return style;
    }

    public static Label.LabelStyle createLabelStyle(String fontName, int fontSize) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getInstance().getAssets().getFont(fontName, fontSize);
        return style;
    }
}

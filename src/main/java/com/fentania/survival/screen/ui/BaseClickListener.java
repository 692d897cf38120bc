package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;

/**
 * Click listener of every game button: each click plays the UI click sound.
 */
public class BaseClickListener extends ClickListener {

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GdxGame.getInstance().playSound(Assets.SOUND_CLICK, false);
    }
}

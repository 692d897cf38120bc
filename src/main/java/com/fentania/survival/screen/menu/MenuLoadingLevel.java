/*
 * Shows a large black loading label centred on the play screen. On enter it fades in with its
 * trailing dots cycling, and on exit it fades out.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.PlayScreen;

public class MenuLoadingLevel extends Menu<PlayScreen> {

    private Table centerTable;
    private Label loadingLabel;

    @Override
    protected void createMenu() {
        centerTable = new Table();
        centerTable.setFillParent(true);
        // The style is built here and tinted black before the label uses it.
        Label.LabelStyle loadingStyle = Styles.createLabelStyle(Assets.KEN_PIXEL,Assets.SIZE_124);
        loadingStyle.fontColor = Color.BLACK;
        loadingLabel = new Label("Loading...",loadingStyle);
        centerTable.add(loadingLabel);
    }

    @Override
    protected void addActors() {
        addActor(centerTable);
        // Validating centres the label now, before the fade-in starts.
        centerTable.validate();
    }

    @Override
    public void enterActions(Runnable preEnterRunnable, Runnable postEnterRunnable, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnterRunnable, postEnterRunnable, properties);
        Runnable loading1 = new Runnable(){
            @Override
            public void run() {
                loadingLabel.setText("Loading.");
            }
        };
        Runnable loading2 = new Runnable(){
            @Override
            public void run() {
                loadingLabel.setText("Loading..");
            }
        };
        Runnable loading3 = new Runnable(){
            @Override
            public void run() {
                loadingLabel.setText("Loading...");
            }
        };
        // Cycles three, two, then one dot, each shown for 0.2 s, for 0.6 s per loop with no end.
        // It starts at three dots, matching the label's initial text.
        loadingLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.run(loading3), Actions.delay(0.2f),Actions.run(loading2), Actions.delay(0.2f),Actions.run(loading1),Actions.delay(0.2f))));
        actionFadeIn(loadingLabel, properties);
    }

    @Override
    public void exitActions(Runnable preExitRunnable, Runnable postExitRunnable, BaseScreen.MenuTransitionProperties properties) {
        super.exitActions(preExitRunnable, postExitRunnable, properties);
        actionFadeOut(loadingLabel, properties);
    }
}

/*
 * Builds the single objectives tab of a window menu, with the game world's active objectives
 * listed on the left and a detail panel on the right. Each list entry is a checkable text button
 * in a ButtonGroup that allows exactly one checked entry. Its change listener writes the chosen
 * objective's title, text and icon into the shared detail labels and image. The first entry is
 * checked once the list is built, so the details are filled at once; with no objectives, the panel
 * shows a message instead.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.level.objective.Objective;
import com.fentania.survival.game.level.objective.ObjectiveInstance;
import com.fentania.survival.game.level.objective.ObjectiveManager;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.screen.ui.TabbedPane;

public class MenuObjectives extends MenuWindow {

    @Override
    protected void addTabs(final Assets assets, TabbedPane tabbedPane) {
        // The objectives are read once, when the tabs are added, so objectives activated after
        // this call get no button in this table.
        ObjectiveManager objectiveManager = getScreen().getGameWorld().getObjectiveManager();
        TabbedPane.Tab tabObjectives = new TabbedPane.Tab(assets.getDrawable("ic_quests"), createTabObjectives(assets, objectiveManager));
        tabbedPane.addTab(tabObjectives);
    }

    private Table createTabObjectives(final Assets assets, ObjectiveManager objectiveManager) {
        Table table = new Table();

        TextButton.TextButtonStyle objectiveListIndexStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
        // Clearing up and down leaves unchecked entries with no background; the change listener
        // applies the checked look instead.
        objectiveListIndexStyle.up = null;
        objectiveListIndexStyle.down = null;
        Label.LabelStyle objectiveTitleStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_176);
        objectiveTitleStyle.fontColor = Colors.BEIGE_DARK;
        Label.LabelStyle objectiveContentStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);

        // These three detail widgets are shared by every list entry, and the placeholder texts are
        // replaced as soon as an entry is checked.
        final Label objectiveTitleLabel = new Label("Title", objectiveTitleStyle);
        objectiveTitleLabel.setAlignment(Align.left);
        final Label objectiveContentLabel = new Label("Content", objectiveContentStyle);
        objectiveContentLabel.setAlignment(Align.left);
        objectiveContentLabel.setWrap(true);
        final Image objectiveIconImage = new Image();
        objectiveIconImage.setScaling(Scaling.fit);

        final Table objectiveInfo = new Table();
        objectiveInfo.top();
        objectiveInfo.setBackground(assets.getDrawable("bg.0"));
        objectiveInfo.pad(Value.percentWidth(0.03f));
        objectiveInfo.add(objectiveTitleLabel);
        objectiveInfo.row();
        objectiveInfo.add(objectiveTitleLabel).colspan(2).expandX().fillX();
        objectiveInfo.row();
        // The icon is a square 10% of the panel's width and is pinned to the top, so it stays
        // beside the first line of wrapped text.
        objectiveInfo.add(objectiveIconImage).size(Value.percentWidth(0.1f, objectiveInfo)).top().pad(Value.percentWidth(0.02f, objectiveInfo));
        objectiveInfo.add(objectiveContentLabel).expandX().fillX();

        Array<ObjectiveInstance> objectives = objectiveManager.getActiveObjectives();

        final Table objectiveList = new Table();
        objectiveList.setBackground(assets.getDrawable("bg.1"));
        objectiveList.top().left();
        objectiveList.pad(Value.percentWidth(0.05f));

        ButtonGroup<TextButton> listButtons = new ButtonGroup<TextButton>();
        // A minimum and maximum of one make the group act like radio buttons. Clicking the checked
        // entry keeps it checked, while checking another unchecks the previous one, which fires
        // that entry's listener with isChecked false.
        listButtons.setMinCheckCount(1);
        listButtons.setMaxCheckCount(1);

        // Add objectives to list.
        for (ObjectiveInstance objectiveInstance : objectives) {
            final Objective objective = objectiveInstance.getObjective();
            Table objectiveWrapper = new Table();

            // Each button gets its own copy of the style because the listener edits up and
            // fontColor through button.getStyle(); with one shared style, every entry would change
            // together.
            final TextButton button = new TextButton(objective.getTitle(), new TextButton.TextButtonStyle(objectiveListIndexStyle));
            button.pad(Value.percentHeight(0.1f));
            button.addListener(new BaseClickListener());
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A checked entry gets the "background" drawable and the darker font colour.
                    // An unchecked entry clears both the button's background and its style's up
                    // drawable, so no highlight remains.
                    if (button.isChecked()) {
                        objectiveTitleLabel.setText(objective.getTitle());
                        objectiveContentLabel.setText(objective.getObjectiveText());
                        objectiveIconImage.setDrawable(objective.getIcon());
                        button.getStyle().up = assets.getDrawable("background");
                        button.getStyle().fontColor = Colors.COLOR_BACKGROUND_1;
                    } else {
                        button.setBackground((Drawable) null);
                        button.getStyle().fontColor = Color.WHITE;
                        button.getStyle().up = null;
                    }
                }
            });

            Image objectiveIcon = new Image(objective.getIcon());
            objectiveIcon.setScaling(Scaling.fit);
            objectiveIcon.setAlign(Align.left);

            listButtons.add(button);
            objectiveWrapper.add(objectiveIcon).expand().fill().padRight(Value.percentWidth(0.5f)).padLeft(Value.percentWidth(0.5f));
            objectiveWrapper.add(button).expandX().fillX();

            objectiveList.add(objectiveWrapper).expandX().fillX();
            objectiveList.row();
        }
        // setChecked fires a ChangeEvent, so checking the first entry runs its listener and fills
        // the detail panel.
        if (listButtons.getButtons().size > 0) {
            listButtons.getButtons().get(0).setChecked(true);
        } else {
            // With no entries, the panel's widgets are removed and replaced by one centred,
            // wrapped message.
            objectiveInfo.clearChildren();
            objectiveInfo.center();
            Label label = new Label("You have no objectives. \n Go Explore!", objectiveTitleStyle);
            label.setAlignment(Align.center);
            label.setWrap(true);
            objectiveInfo.add(label).expandX().fillX();
        }

        // The list takes whatever width remains and the detail panel a fixed 60%. The panel's left
        // pad is 0, so the only gap between them is the list's 1.5% right pad; in a 1000 px table
        // the panel is 600 px wide with 15 px gaps.
        table.add(objectiveList).expandY().fillY().expandX().fillX().pad(Value.percentWidth(0.015f, table));
        table.add(objectiveInfo).expandY().fillY().width(Value.percentWidth(0.6f, table)).pad(Value.percentWidth(0.015f, table)).padLeft(0);

        return table;
    }

}

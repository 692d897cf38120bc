/*
 * Single reusable dialog that shows one objective notification at a time. The notifier fills it
 * through setObjectiveNotification and then shows it. Its dismiss button hides it and hands
 * control back to the notifier, which clears its busy flag and shows the next queued notification
 * if one is waiting. The layout replaces Dialog's default content with a title row of icon and
 * label, the objective title, a wrapped text panel and the button below.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.level.objective.Objective;

public class ObjectiveNotificationWindow extends Dialog {
	private ObjectiveNotifier notifier;
	private Image titleImage;
	private Label titleLabel;
	private Label objectiveTitleLabel;
	private Label contentLabel;
	private TextButton dismissButton;
	
	public ObjectiveNotificationWindow(Window.WindowStyle style, final ObjectiveNotifier notifier) {
		super("New Objective", style);
		this.notifier = notifier;
		// Removes Dialog's default content and button tables so the layout below is built from
		// scratch; the title label is taken out of the title bar for the same reason.
		clear();
		getTitleTable().removeActor(getTitleLabel());
		final Assets assets = GdxGame.getInstance().getAssets();
		Label.LabelStyle titleStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);
		Label.LabelStyle objectiveTitleStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_176);
		objectiveTitleStyle.fontColor = Colors.BEIGE_DARK;
		TextButton.TextButtonStyle dismissStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
		
		// Not modal and not movable; it fills its parent and centers its content.
		setModal(false);
		setResizable(false);
		setMovable(false);
		setFillParent(true);
		center();
		
		Table wrapperTable = new Table();
		wrapperTable.pad(0);
		wrapperTable.top();
		wrapperTable.setBackground(assets.getDrawable("bg.0"));
		
		titleImage = new Image(assets.getDrawable("ic_quests")) {
			@Override
			public void act(float delta) {
				super.act(delta);
				// The origin is reset every frame because it depends on the current size, which is
				// only known after layout; scaling by 2 then grows the icon around its center.
				setOrigin(Align.center);
			}
		};
		titleImage.setScaling(Scaling.fit);
		titleImage.setScale(2f);
		
		titleLabel = new Label("New Objective", titleStyle);
		objectiveTitleLabel = new Label("", objectiveTitleStyle);
		objectiveTitleLabel.setAlignment(Align.center);
		contentLabel = new Label("", titleStyle);
		contentLabel.setWrap(true);
		contentLabel.setAlignment(Align.left);
		
		dismissButton = new TextButton("dismiss", dismissStyle);
		dismissButton.addListener(new BaseClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Fades out over 0.5s; only after that does the notifier learn the window is free.
				hide(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						notifier.setIsDisplayingNotifaction(false);
						if(notifier.hasMoreNotifications()) {
							// Drops the rest of Dialog's hide sequence, so its pending removal
							// does not take the window off the stage after it is shown again for
							// the next notification.
							clearActions();
							notifier.checkForNextNotification();
						}
					}
				})));
			}
		});
		
		Table titleTable = new Table();
		// Icon size and padding follow the window width (4% and 1.5%), so they scale with the
		// screen.
		titleTable.add(titleImage).size(Value.percentWidth(0.04f, this)).pad(Value.percentWidth(0.015f, this));
		titleTable.add(titleLabel);
		
		Table contentTable = new Table();
		contentTable.pad(Value.percentWidth(0.05f));
		contentTable.setBackground(assets.getDrawable("bg.1"));
		contentTable.add(contentLabel).expandX().fillX().left();
		
		wrapperTable.add(titleTable).expandX().fillX().padTop(Value.percentHeight(0.05f, wrapperTable));
		wrapperTable.row();
		wrapperTable.add(objectiveTitleLabel).expandX().fillX();
		wrapperTable.row();
		wrapperTable.add(contentTable).pad(16).expandX().fillX();
		
		// The content column is 60% of the window width and the button 20%, padded by 5% of the
		// window height.
		add(wrapperTable).width(Value.percentWidth(0.6f, this));
		row();
		add(dismissButton).width(Value.percentWidth(0.2f, this)).pad(Value.percentHeight(0.05f, this));
	}
	
	public void setObjectiveNotification(Objective objective, boolean complete) {
		objectiveTitleLabel.setText("- " + objective.getTitle() + " -");
		if(complete) {
			titleLabel.setText("Objective Complete!");
			contentLabel.setText(objective.getCompletionText());
			dismissButton.setText("Dismiss");
			GdxGame.getInstance().playSound(Assets.SOUND_HORN, false);
		}else {
			titleLabel.setText("New Objective");
			contentLabel.setText(objective.getObjectiveText());
			dismissButton.setText("Got it!");
			// For a new objective the button is invisible for the first second, then fades in over
			// 0.25s.
			dismissButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(1.0f), Actions.fadeIn(0.25f)));
		}
	}
}

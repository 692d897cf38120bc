/*
 * Menu pages for a BaseScreen are built from this abstract scene2d group, which covers the whole
 * stage and animates pages in and out. The screen must be attached first, through the constructor
 * or setScreen. reset then rebuilds the page through the subclass hooks createMenu and addActors.
 * While actors are added, addActor collects buttons so that exit can disable them and enter can
 * enable them again. enter and exit wrap the caller's callbacks and hand them to enterActions and
 * exitActions, which schedule them after the durations in MenuTransitionProperties. Subclasses use
 * the slide, scale and fade helpers on their own actors.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.screen.BaseScreen;

public abstract class Menu<T extends BaseScreen> extends WidgetGroup {
    /**
     * The stage edge an actor slides out through or in from.
     */
    protected static enum Direction {
        Top, Bottom, Left, Right
    }
    public static final float FADE_TIME = 0.4f;

    /**
     * Both are set by the screen constructor or setScreen; the no-argument constructor leaves them
     * null, so reset, resize and the slide helpers need setScreen first.
     */
    private T mBaseScreen;
    private Stage mStage;
    /**
     * Filled only by addActor and emptied by reset, so it holds just the current layout's buttons.
     */
    private Array<Button> mRegisteredButtons = new Array<Button>();
    /**
     * True once reset has built the page, and false as soon as exit starts rather than when the
     * exit animation ends.
     */
    private boolean hasFinishedLayout = false;

    /**
     * Added as a capture listener while exiting; cancelling touchDown in the capture phase keeps
     * touches from reaching child widgets during the transition.
     */
    protected InputListener ignoreTouchDown = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    public Menu() {

    }

    public Menu(T screen) {
        this.mBaseScreen = screen;
        this.mStage = screen.getStage();
        setStage(mStage);
    }

    public void setScreen(T screen) {
        this.mBaseScreen = screen;
        this.mStage = screen.getStage();
        setStage(mStage);
    }

    protected abstract void createMenu();
    protected abstract void addActors();

    /**
     * The bounds are set first so the rebuilt tables fill the current stage. The registry is
     * cleared before createMenu and addActors run, so buttons from the old layout are never
     * toggled again.
     */
    public void reset() {
        setBounds(0, 0, mStage.getWidth(), mStage.getHeight());
        clear();
        mRegisteredButtons.clear();
        createMenu();
        addActors();
        hasFinishedLayout = true;
    }
    /**
     * Only the bounds follow a stage resize; the widgets are not rebuilt.
     */
    public void resize() {
        setBounds(0, 0, mStage.getWidth(), mStage.getHeight());
    }
    /**
     * The wrapped runnable runs after properties.enterDuration. Buttons are enabled again only
     * when onEnter is non-null, but onFinishEnter runs either way.
     */
    public void enter(final Runnable onEnter, final BaseScreen.MenuTransitionProperties properties) {
        Runnable enter = new Runnable() {
            @Override
            public void run() {
                if(onEnter != null) {
                    //Re-enable menu buttons
                    for(Button button : mRegisteredButtons)
                        button.setDisabled(false);
                    onEnter.run();
                }
                onFinishEnter();
            }
        };
        enterActions(properties.preEnterRunnable, enter, properties);
    }
    /**
     * Buttons are disabled at once, before any animation, so clicks during the slide-out do
     * nothing. After exitDuration the caller's callback runs, followed by the onExit hook.
     */
    public void exit(final Runnable onExit, final BaseScreen.MenuTransitionProperties properties) {
        //Disable all buttons
        for(Button button : mRegisteredButtons)
            button.setDisabled(true);
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                if(onExit != null)
                    onExit.run();
                onExit();
            }
        };
        exitActions(properties.preExitRunnable, exit, properties);
        hasFinishedLayout = false;
    }

    /**
     * Called when the enter delay has passed; onStartEnter is called at the end of enterActions,
     * and onExit after the exit delay.
     */
    public void onFinishEnter() {

    }
    public void onStartEnter() {

    }
    public void onExit() {

    }
    /**
     * Two actions run side by side on this group. The first makes it visible and, on the next act,
     * asks the screen to destroy the old menu and removes the touch blocker. The second waits
     * enterDuration and then runs postEnter. preEnter runs right away, before any action acts.
     * Subclasses call super and then add their own actor animations.
     */
    public void enterActions(Runnable preEnter, Runnable postEnter, final BaseScreen.MenuTransitionProperties properties) {
        addAction(Actions.sequence(Actions.visible(true), Actions.run(new Runnable() {
            @Override
            public void run() {
                getScreen().destroyOldMenu();
                removeCaptureListener(ignoreTouchDown);
            }
        })));
        addAction(Actions.sequence(Actions.delay(properties.enterDuration), Actions.run(postEnter)));
        if(preEnter != null)
            preEnter.run();
        onStartEnter();
    }
    /**
     * Unlike preEnter, preExit is queued as an action, so it runs on the next act rather than
     * during this call. Touches stay blocked until enterActions removes the listener.
     */
    public void exitActions(Runnable preExit, Runnable postExit, final BaseScreen.MenuTransitionProperties properties) {
        if(preExit != null)
            addAction(Actions.run(preExit));
        addCaptureListener(ignoreTouchDown);
        addAction(Actions.sequence(Actions.delay(properties.exitDuration), Actions.run(postExit)));
    }
    /**
     * Only a Group's direct children are checked, one level deep. A Button added here is itself a
     * Group, so its own children are scanned but the Button is not registered. Buttons nested in
     * inner tables are also missed.
     */
    public void addActor(Actor actor) {
        super.addActor(actor);

        //Register direct child buttons so they can be toggled on enter and exit
        if(actor instanceof Group) {
            Group group = (Group)actor;
            for(Actor a : group.getChildren()) {
                if(a instanceof Button) {
                    mRegisteredButtons.add((Button)a);
                }
            }
        }
    }
    public T getScreen() {
        return mBaseScreen;
    }
    public boolean hasFinishedLayout() {
        return hasFinishedLayout;
    }
    /**
     * Returns true by default; a subclass can override it to refuse a switch.
     */
    public boolean allowsMenuSwitch(){
        return true;
    }

    protected void actionExit(Direction direction, Actor actor, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null)
            actionExit(direction, actor, Interpolation.pow3In, properties);
    }
    /**
     * The actor moves along one axis until it is just outside the stage edge. For example, Bottom
     * with a height of 100 gives tY = -100, so its top edge ends at y = 0. Top gives tY = stage
     * height, so its bottom edge ends at the top of the stage.
     */
    protected void actionExit(Direction direction, Actor actor, Interpolation interpolation, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null) {
            float iX = actor.getX(),
                    iY = actor.getY(),
                    tX = iX,
                    tY = iY;
            switch (direction) {
                case Top:
                    tY = mStage.getHeight();
                    break;
                case Bottom:
                    tY = -actor.getHeight();
                    break;
                case Right:
                    tX = mStage.getWidth();
                    break;
                case Left:
                    tX = -actor.getWidth();
                    break;
            }
            actor.addAction(Actions.moveTo(tX, tY, properties.exitDuration, interpolation));
        }
    }
    protected void actionEnter(Direction direction, Actor actor, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null)
            actionEnter(direction, actor, Interpolation.pow3Out, properties);
    }
    /**
     * The actor's current position is the destination, and the start is just outside the chosen
     * edge. For example, Left with width 200 at x = 300 starts at -200 and slides to 300 over
     * enterDuration.
     */
    protected void actionEnter(Direction direction, Actor actor, Interpolation interpolation, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null) {
            float tX = actor.getX(),
                    tY = actor.getY(),
                    iX = tX,
                    iY = tY;
            boolean originalVisibility = actor.isVisible();

            // Hidden at once so no frame shows it at the destination before the jump to the start
            // point.
            actor.setVisible(false);
            switch (direction) {
                case Top:
                    iY = mStage.getHeight();
                    break;
                case Bottom:
                    iY = -actor.getHeight();
                    break;
                case Right:
                    iX = mStage.getWidth();
                    break;
                case Left:
                    iX = -actor.getWidth();
                    break;
            }

            // Added before the timed move, so in the same act the instant jump runs first. The
            // timed moveTo then reads the off-stage point as its start, and the original
            // visibility is restored.
            actor.addAction(Actions.sequence(Actions.moveTo(iX, iY), Actions.visible(originalVisibility)));
            actor.addAction(Actions.moveTo(tX, tY, properties.enterDuration, interpolation));
        }
    }
    protected void actionScaleIn(Actor actor, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null) {
            // A centered origin makes the actor grow and shrink around its middle.
            actor.setOrigin(Align.center);
            // The instant scale to zero is added first, so it applies before the timed scale takes
            // its starting value.
            actor.addAction(Actions.scaleTo(0, 0));
            actor.addAction(Actions.scaleTo(1, 1, properties.enterDuration, Interpolation.pow3Out));
        }
    }
    protected void actionScaleOut(Actor actor, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null) {
            actor.setOrigin(Align.center);
            actor.addAction(Actions.scaleTo(0, 0, properties.exitDuration, Interpolation.pow3In));
        }
    }
    protected void actionFadeIn(Actor actor, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null) {
            // Alpha snaps to 0 before the fade, so the actor always fades in from fully
            // transparent.
            actor.addAction(Actions.alpha(0));
            actor.addAction(Actions.fadeIn(properties.enterDuration, Interpolation.pow3Out));


        }
    }
    protected void actionFadeOut(Actor actor, BaseScreen.MenuTransitionProperties properties) {
        if(actor != null)
            actor.addAction(Actions.fadeOut(properties.exitDuration, Interpolation.pow3In));
    }
}

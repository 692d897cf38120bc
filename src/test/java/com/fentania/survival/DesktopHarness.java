/*
 * Starts one game window per JVM on its own thread and lets tests drive it from the test thread.
 * Work on game state goes through onGl, which posts a callable to the render thread and polls for
 * its result. onGl turns a crash of the game thread or a timeout into an AssertionError. until and
 * frames build their waiting on top of it, and click feeds stage touch events. game must be called
 * first, because the other methods need Gdx.app to be set.
 */
package com.fentania.survival;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.fentania.survival.screen.MainScreen;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game in an LWJGL3 window (the tests run under xvfb-run), once per JVM, started
 * as DesktopLauncher starts it.
 */
public final class DesktopHarness {
    /**
     * Set once and never cleared, so every later caller gets the same game.
     */
    private static GdxGame game;
    /**
     * Written by the game thread if the application throws, and read by test threads while they
     * poll.
     */
    private static volatile Throwable failure;

    private DesktopHarness() {
    }

    /**
     * The running game, once its splash screen has loaded every asset and the main menu is up.
     */
    public static synchronized GdxGame game() {
        // Synchronized, so callers arriving at once still open a single window.
        if (game == null) {
            final GdxGame created = new GdxGame(new ActionResolver() {
                @Override
                public boolean showAd() {
                    return false;
                }
            });
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new Lwjgl3Application(created, DesktopLauncher.configuration());
                    } catch (Throwable t) {
                        failure = t;
                    }
                }
            }, "gdx");
            // A daemon thread, so the open window does not keep the JVM alive after the tests.
            thread.setDaemon(true);
            thread.start();
            game = created;
            long end = System.currentTimeMillis() + 120000;
            // Gdx.app stays null until the application starts on the game thread. Two minutes are
            // allowed for the splash screen to load everything.
            while (Gdx.app == null || !onGl(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return created.getScreen() instanceof MainScreen;
                }
            })) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the main menu did not come up");
                }
                sleep();
            }
        }
        return game;
    }

    /**
     * Runs c on the render thread and waits for its result; its failure is thrown here.
     */
    public static <T> T onGl(final Callable<T> c) {
        final CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result.complete(c.call());
                } catch (Throwable t) {
                    result.completeExceptionally(t);
                }
            }
        });
        long end = System.currentTimeMillis() + 60000;
        while (!result.isDone()) {
            // Checking failure ends the wait as soon as the game thread has died, instead of after
            // the full minute.
            if (failure != null) {
                throw new AssertionError("the game stopped", failure);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the render thread did not answer");
            }
            sleep();
        }
        try {
            // The future is already done, so get does not block. A failure of c arrives wrapped in
            // an ExecutionException, and its cause is thrown on.
            return result.get(0, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    public static void onGl(final Runnable r) {
        onGl(new Callable<Void>() {
            @Override
            public Void call() {
                r.run();
                return null;
            }
        });
    }

    /**
     * Waits, a frame at a time, until done holds on the render thread.
     */
    public static void until(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 60000;
        while (!onGl(done)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            frames(1);
        }
    }

    /**
     * Waits while the game renders n frames.
     */
    public static void frames(int n) {
        // An empty runnable returns only once a frame has run the posted work, so n of them span n
        // frames.
        for (int i = 0; i < n; i++) {
            onGl(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * A mouse click in the middle of the actor.
     */
    public static void click(final Actor actor) {
        onGl(new Runnable() {
            @Override
            public void run() {
                Stage stage = actor.getStage();
                Vector2 at = stage.stageToScreenCoordinates(middle(actor));
                // A press and a release at the same point, which a ClickListener counts as a
                // click. stageToScreenCoordinates has already turned the stage's upward y into the
                // downward screen y that touchDown takes.
                stage.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
                stage.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
            }
        });
    }

    /**
     * The middle of the actor, in stage coordinates.
     */
    public static Vector2 middle(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /**
     * Polls every 10 ms; an interrupt fails the test.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

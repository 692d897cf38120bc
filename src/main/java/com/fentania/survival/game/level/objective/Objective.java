/*
 * Describes one quest objective: its text, icon, an optional progress key with a target count, and
 * the objectives that follow it once done. Each constructed objective registers itself with
 * `Objectives`, which lets saved instances look it up again by id. By default completion is
 * measured against the per-instance progress counter, and subclasses can override `isComplete`
 * with other tests.
 */
package com.fentania.survival.game.level.objective;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.Icon;

public class Objective {
    
    private int id;
    private String title;
    private String objectiveText;
    private String completionText;
    private Drawable drawable;
    
    private boolean hasNotified = false;
    
    /**
     * Matched by reference in `ObjectiveManager.publishProgress`, so callers must pass this same
     * object, not an equal one.
     */
    private Object progressId = null;
    /**
     * With the default of -1, the default `isComplete` is true at once, since a fresh progress of
     * 0 already satisfies 0 >= -1.
     */
    private int maxProgress = -1;
    
    private Array<Objective> nextObjectives;
    
    public Objective(int id, Icon icon, String title, String objectiveText, String completionText) {
        this.id = id;
        this.title = title;
        this.objectiveText = objectiveText;
        this.completionText = completionText;
        this.drawable = icon.getIcon();
        this.nextObjectives = new Array<>();
        // Registration happens as a side effect of construction, so every instance built is
        // reachable through `Objectives`, keyed by this id.
        Objectives.registerObjective(this);
    }
    
    public Objective(int id, Icon icon, String title, String objectiveText, String completionText, Object progressId, int maxProgress) {
        this(id, icon, title, objectiveText, completionText);
        this.progressId = progressId;
        this.maxProgress = maxProgress;
    }
    
    public boolean isComplete(GameWorld world, ObjectiveInstance instance) {
        return instance.getProgress() >= maxProgress;
    }
    
    public Drawable getIcon() {
        return drawable;
    }
    
    /**
     * Appends the given objectives as followers; they become active together when this one
     * completes.
     */
    public void chainTo(Objective... objectives) {
        nextObjectives.addAll(objectives);
    }
    
    /**
     * Returns the argument rather than this, so calls can be chained into a line:
     * a.chainTo(b).chainTo(c) makes b follow a and c follow b.
     */
    public Objective chainTo(Objective objective) {
        nextObjectives.add(objective);
        return objective;
    }
    
    public Object getProgressId() {
        return progressId;
    }
    
    public Array<Objective> getNextObjectives() {
        return nextObjectives;
    }
    
    public int getId() {
        return id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getObjectiveText() {
        return objectiveText;
    }
    
    public String getCompletionText() {
        return completionText;
    }
    
    public boolean hasNotified() {
        return hasNotified;
    }
    
    public void setHasNotified(boolean hasNotified) {
        this.hasNotified = hasNotified;
    }
}

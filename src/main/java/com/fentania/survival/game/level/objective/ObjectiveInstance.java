/*
 * Tracks one player's state for an objective, namely the progress count and whether it has been
 * shown, and saves it as JSON. Only the objective's id is written; on reading it is resolved back
 * through the `Objectives` registry, so that objective must already be constructed and registered
 * before a save loads.
 */
package com.fentania.survival.game.level.objective;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ObjectiveInstance implements Json.Serializable {
    
    private static final String JSON_OBJECTIVE_ID = "id";
    private static final String JSON_NOTIFIED = "notified";
    private static final String JSON_PROGRESS = "progress";
    
    private Objective objective;
    private boolean hasNotified;
    private int progress;
    
    /**
     * No-argument form used by `Json.readValue`; the fields are then filled by `read`.
     */
    public ObjectiveInstance() {
    
    }
    
    public ObjectiveInstance(Objective objective) {
        this.objective = objective;
    }
    
    public boolean isHasNotified() {
        return hasNotified;
    }
    
    public void setHasNotified(boolean hasNotified) {
        this.hasNotified = hasNotified;
    }
    
    public Objective getObjective() {
        return objective;
    }
    
    /**
     * Adds the amount with no cap or floor, so progress can pass `maxProgress` or drop with
     * negative values.
     */
    public void publishProgress(int progressToAdd) {
        this.progress += progressToAdd;
    }
    
    public int getProgress() {
        return progress;
    }
    
    @Override
    public void write(Json json) {
        json.writeValue(JSON_OBJECTIVE_ID, objective.getId());
        json.writeValue(JSON_NOTIFIED, hasNotified);
        json.writeValue(JSON_PROGRESS, progress);
    }
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        // Reads each of the three keys that `write` stores, pairing `write` with this method.
        this.objective = Objectives.getObjective(jsonData.getInt(JSON_OBJECTIVE_ID));
        this.hasNotified = jsonData.getBoolean(JSON_NOTIFIED);
        this.progress = jsonData.getInt(JSON_PROGRESS);
    }
}

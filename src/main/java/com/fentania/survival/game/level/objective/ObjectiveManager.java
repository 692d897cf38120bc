/*
 * Keeps the player's active objective instances and the ids of completed ones, and moves
 * objectives from active to completed as they finish. Progress is reported through
 * `publishProgress`, which then runs `checkCompletion`; completing an objective activates its
 * chained followers and notifies the play screen's notifier when one exists. `setWorld` must be
 * called before adding or checking objectives, because both read the world. The whole state
 * round-trips through JSON as two arrays.
 */
package com.fentania.survival.game.level.objective;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.ObjectiveNotifier;

public class ObjectiveManager implements Json.Serializable {
    
    private Array<ObjectiveInstance> activeObjectives;
    private Array<Integer> completedObjectives;
    
    private GameWorld world;
    
    public ObjectiveManager() {
        activeObjectives = new Array<>();
        completedObjectives = new Array<>();
    }
    
    public void addObjective(Objective objective) {
        // Objectives already finished or already active are ignored, so adding the same objective
        // twice creates only one instance.
        if(hasCompletedObjective(objective) || hasObjective(objective)) return;
        ObjectiveInstance instance = new ObjectiveInstance(objective);
        activeObjectives.add(instance);
        // Without a screen the instance stays un-notified, and `notifyObjectives` can show it
        // later.
        if(world.getScreen() != null) {
            notifyObjective(world.getScreen().getObjectiveNotifier(), instance, false);
        }
    }
    
    public void checkCompletion() {
        // The list is changed during the loop: done entries are removed and followers are
        // appended. With [A, B] and A done at i=0, removing A and running i-- puts B at index 0
        // for the next pass, and A's follower C goes on the end, so the same loop checks it too.
        for(int i = 0; i < activeObjectives.size; i++) {
            ObjectiveInstance objectiveInstance = activeObjectives.get(i);
            Objective objective = objectiveInstance.getObjective();
            if(objective.isComplete(world, objectiveInstance)) {
                PlayScreen screen = world.getScreen();
                if(screen != null) {
                    notifyObjective(screen.getObjectiveNotifier(), objectiveInstance, true);
                }
                completedObjectives.add(objective.getId());
                activeObjectives.removeIndex(i--);
                // Followers are added directly, without the completed or already-active checks
                // that `addObjective` performs.
                if(objective.getNextObjectives().size > 0) {
                    Array<Objective> nextObjectives = objective.getNextObjectives();
                    for(int j = 0; j < nextObjectives.size; j++) {
                        Objective nextObjective = nextObjectives.get(j);
                        ObjectiveInstance nextObjectiveInstance = new ObjectiveInstance(nextObjective);
                        activeObjectives.add(nextObjectiveInstance);
                        if(screen != null) {
                            notifyObjective(screen.getObjectiveNotifier(), nextObjectiveInstance, false);
                        }
                    }
                }
            }
        }
    }
    
    public void publishProgress(Object progressId, int progressToAdd) {
        for(ObjectiveInstance instance : activeObjectives) {
            // Compares by reference, so only objectives built with this exact key object receive
            // the progress.
            if(instance.getObjective().getProgressId() == progressId) {
                instance.publishProgress(progressToAdd);
            }
        }
        // Checks all active objectives right after updating, so an objective that reaches its
        // target completes within this call.
        checkCompletion();
    }
    
    public boolean hasCompletedObjective(Objective objective) {
        for(int id : completedObjectives) {
            if(id == objective.getId()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasObjective(Objective objective) {
        for(ObjectiveInstance objectiveInstance : activeObjectives) {
            if(objectiveInstance.getObjective().getId() == objective.getId()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Shows every active objective that has not yet been shown, such as ones added or loaded while
     * no screen existed.
     */
    public void notifyObjectives(ObjectiveNotifier objectiveNotifier) {
        for(ObjectiveInstance objectiveInstance : activeObjectives) {
            if(!objectiveInstance.isHasNotified()) {
                notifyObjective(objectiveNotifier, objectiveInstance, false);
            }
        }
    }
    
    /**
     * Marks the instance shown after notifying, so `notifyObjectives` does not repeat it.
     */
    private void notifyObjective(ObjectiveNotifier notifier, ObjectiveInstance instance, boolean completed) {
        notifier.notifyObjective(instance.getObjective(), completed);
        instance.setHasNotified(true);
    }
    
    public Array<ObjectiveInstance> getActiveObjectives() {
        return activeObjectives;
    }
    
    @Override
    public void write(Json json) {
        // Each instance writes itself through its own `write`; completed objectives are saved only
        // as ids.
        json.writeArrayStart("active_objectives");
        for(ObjectiveInstance objectiveInstance : activeObjectives) {
            json.writeValue(objectiveInstance);
        }
        json.writeArrayEnd();
        json.writeArrayStart("completed_objectives");
        for(int completedObjective : completedObjectives) {
            json.writeValue(completedObjective);
        }
        json.writeArrayEnd();
    }
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue activeObjectivesValue = jsonData.get("active_objectives");
        // A missing or empty array leaves the lists as they are, and loaded entries are appended
        // to whatever the lists already hold.
        if(activeObjectivesValue != null && activeObjectivesValue.size > 0) {
            for(int i = 0; i < activeObjectivesValue.size; i++) {
                ObjectiveInstance objectiveInstance = json.readValue(ObjectiveInstance.class, activeObjectivesValue.get(i));
                activeObjectives.add(objectiveInstance);
            }
        }
        JsonValue completedObjectivesValue = jsonData.get("completed_objectives");
        if(completedObjectivesValue != null && completedObjectivesValue.size > 0) {
            for(JsonValue objectiveIdValue : completedObjectivesValue) {
                completedObjectives.add(objectiveIdValue.asInt());
            }
        }
    }
    
    public void setWorld(GameWorld world) {
        this.world = world;
    }
}

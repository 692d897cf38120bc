/*
 * Base class for animated, steerable creatures. Each tick runs the creature-state machine, then
 * the movement-state machine, and applies any active steering force. It then advances bobbing,
 * animation, interaction, attack and knockback before checking for death. The nested
 * CreatureMovementState enum moves the creature by pushing forces toward a WalkTarget (along an A*
 * path or straight at it) or by handing a Wander, Flee or Pursue behaviour to the shared steering
 * fields that tick reads. Interactions, attacks and knockback are timer-driven: hit, interact and
 * tryAttack start them, and doInteract, doAttack and doKnockback advance them by delta each frame.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.Flee;
import com.badlogic.gdx.ai.steer.behaviors.Pursue;
import com.badlogic.gdx.ai.steer.behaviors.Wander;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.assets.sets.EntitySet;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Interactable;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.item.ToolItem;
import com.fentania.survival.game.level.object.ai.Attack;
import com.fentania.survival.game.level.object.ai.CreatureState;
import com.fentania.survival.game.level.object.ai.Node;
import com.fentania.survival.game.level.object.ai.WalkTarget;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.ui.StatBar;

/**
 * Subclasses supply getLoot and getMaxHealth. getMaxHealth is called from init during
 * construction, before subclass field initializers run, so it must not depend on subclass instance
 * fields.
 */
public abstract class Creature extends DynamicGameObject implements Steerable<Vector2> {

	/**
	 * Direction values index the last dimension of the animation table; tick picks one from the
	 * velocity each frame.
	 */
	public static final int DOWN = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 3;
	
	/**
	 * Animation kinds index the first dimension of the animation table and of animStateTypes,
	 * which is why that array has four slots.
	 */
	public static final int IDLE_ANIM = 0;
	public static final int WALK_ANIM = 1;
	public static final int SWIM_ANIM = 2;
	public static final int INTERACT_ANIM = 3;
	
	public static final float IDLE_TIME = 0.5F;
	public static final float WALK_TIME = 0.1F;
	public static final float SWIM_TIME = 0.3F;
	/**
	 * tick scales interact-animation time by 1 / INTERACT_TIME, so at 1.0 it runs at real time.
	 */
	public static final float INTERACT_TIME = 1.0F;
	
	CreatureUV baseUVHandler;
	
	protected int currentAnim;
	/**
	 * For each animation kind, the variant (second table index) to show. tick's one-argument
	 * setAnimation calls reset the active kind's variant to 0 every frame.
	 */
	private int[] animStateTypes;
	
	/**
	 * Indexed as [animation kind][variant][direction], loaded once for the CreatureType from the
	 * entity asset set.
	 */
	private Animation[][][] animations;
	
	private WalkTarget walkTarget;
	
	private StatBar.HealthBar healthBar;
	
	private DefaultStateMachine<Creature, CreatureMovementState> movementMachine;
	private DefaultStateMachine<Creature, CreatureState> stateMachine;
	
	private boolean isMoving = false;
	
	private DefaultGraphPath<Node> graphPath;
	private Node currentPathNode;
	/**
	 * pathX and pathY hold the integer target last pathed to, so AStarState only recomputes when
	 * that target point changes; nodeIndex counts nodes reached.
	 */
	private int pathX, pathY, nodeIndex;
	
	/**
	 * Seconds spent moving, which drives the walk bob; reset whenever the creature stops or leaves
	 * water.
	 */
	private float moveTime = 0.0F;
	
	private SteeringBehavior<Vector2> currentSteeringBehaviour;
	/**
	 * steeringAcceleration wraps steeringVector as its linear part (see init), so each
	 * calculateSteering call writes the force that tick then reads from steeringVector.
	 */
	private SteeringAcceleration<Vector2> steeringAcceleration;
	private Vector2 steeringVector;
	
	private InteractEvent currentInteractEvent;
	/**
	 * interactSpeed is how long the creature must stay in range before each interact call. The
	 * cooldown fields block doInteract for interactCooldownDuration after an interaction ends or
	 * is cancelled.
	 */
	private float interactSpeed = 0.25F;
	private float interactTime = 0.0F;
	private float interactCooldownDuration = 0.5F;
	private float interactCooldownTime = 0.0F;
	/**
	 * hasBegunInteract makes onBeginInteract fire once per cycle; interacting selects the interact
	 * animation in tick.
	 */
	private boolean hasBegunInteract = false;
	private boolean interacting = false;
	
	private Creature currentTarget;
	
	private Attack currentAttack;
	private boolean isDoingAttack = false;
	/**
	 * Minimum seconds between the end of one attack and the start of the next.
	 */
	private float attackCooldown = 0.5F;
	private float attackCooldownTime = 0.0F;
	
	private int health;
	private boolean isTagged;
	private boolean isInvulnerable = false;
	private boolean isAlive = false;
	private boolean isKnockingBack = false;
	/**
	 * Knockback state written by applyKnockback and consumed by doKnockback. The direction is an
	 * angle in radians, used with MathUtils cos and sin.
	 */
	private float knockbackDirection;
	private float knockbackForce;
	private float knockbackTime;
	private float knockbackDuration;
	
	private boolean swimming;
	
	protected float animTimeMod = 0.0F;
	protected float animTime = 0.0F;
	private int direction = DOWN;
	
	public Creature(CreatureType type){
		// The first key frame of animation [0][0][0] (idle, variant 0, facing down) becomes the
		// initial sprite region.
		super((TextureRegion) GdxGame.getInstance().getAssets().getAssetSet(EntitySet.class).getEntityAnimations(type)[0][0][0].getKeyFrame(0.0F));
		init(type);
	}
	
	public Creature(CreatureType type, float width, float height) {
		super((TextureRegion) GdxGame.getInstance().getAssets().getAssetSet(EntitySet.class).getEntityAnimations(type)[0][0][0].getKeyFrame(0.0F), width, height);
		init(type);
	}
	
	/**
	 * The animation table and both state machines are built before setHealth, which reads the
	 * subclass's getMaxHealth. baseUVHandler records the sprite's starting region through
	 * CreatureUV.set.
	 */
	private void init(CreatureType type){
		graphPath = new DefaultGraphPath<>();
		animations = GdxGame.getInstance().getAssets().getAssetSet(EntitySet.class).getEntityAnimations(type);
		animStateTypes = new int[4];
		stateMachine = new DefaultStateMachine<>();
		stateMachine.setOwner(this);
		stateMachine.setInitialState(CreatureState.DEFAULT_STATE);
		movementMachine = new DefaultStateMachine<>();
		movementMachine.setOwner(this);
		movementMachine.setInitialState(CreatureMovementState.IdleState);
		steeringAcceleration = new SteeringAcceleration<>(steeringVector = new Vector2());
		
		setHealth(getMaxHealth());
		setCollideWithObjects(false);
		
		baseUVHandler = new CreatureUV();
		baseUVHandler.set(sprite);
	}
	
	@Override
	public void tick(float delta) {
		super.tick(delta);
		
		// The creature-state machine updates first, so a movement state it selects is updated in
		// the same tick.
		stateMachine.update();
		movementMachine.update();
		if(currentSteeringBehaviour != null){
			currentSteeringBehaviour.calculateSteering(steeringAcceleration);
			// Scaling by 7 * delta makes the steering push proportional to frame time.
			applyForce(steeringVector.x * 7.0F * delta, steeringVector.y * 7.0F * delta);
		}
		
		float swimmingOffset;
		
		// While swimming the sprite sits half its height lower.
		if(swimming)	swimmingOffset = sprite.getHeight() / 2.0F;
		else			swimmingOffset = 0.0F;
		
		float bobAmount;
		
		if(swimming)	bobAmount = 10.0F;
		else			bobAmount = 4.0F * (10.0F / getMaxLinearAcceleration());
		
		if(isMoving){
			moveTime += delta;
			// Sin squared stays between 0 and 1, so the offset moves between -swimmingOffset and
			// 1/bobAmount - swimmingOffset, repeating every pi / 7.5, about 0.42 s.
			float sin = MathUtils.sin(moveTime * 7.5F);
			spriteOffsetY = (sin * sin) / bobAmount - swimmingOffset;
		} else {
			// The swim offset is added back before dividing, so the offset eases toward
			// -swimmingOffset rather than toward 0. The divisor is 1.25 per 1/60 s of delta, so
			// each 1/60 s keeps 80% of the remaining offset at any frame rate.
			spriteOffsetY += swimmingOffset;
			spriteOffsetY /= (float) Math.pow(1.25F, 60.0F * delta);
			spriteOffsetY -= swimmingOffset;
			moveTime = 0.0F;
		}
		
		// The interaction animation takes priority over walking and idling, but only on land.
		if(currentInteractEvent != null && !swimming && interacting){
			setAnimation(INTERACT_ANIM);
			animTimeMod = ((1.0F / INTERACT_TIME) * delta);
		} else {
			if(!isMoving){
				if(!swimming){
					setAnimation(IDLE_ANIM);
					animTimeMod = delta;
				} else {
					setAnimation(SWIM_ANIM);
					animTimeMod = delta / 1.25F;
				}
			} else {
				if(!swimming){
					setAnimation(WALK_ANIM);
					// With the default movement speed of 2, walk frames advance at half of real
					// time.
					animTimeMod = delta / getMovementSpeed();
				} else {
					setAnimation(SWIM_ANIM);
					animTimeMod = delta / 1.25F;
				}
			}
		}
		
		animTime += animTimeMod;
		
		// These run after the animation is chosen, so a change to interacting shows in the next
		// tick's animation.
		doInteract(delta);
		
		doAttack(delta);
		
		doKnockback(delta);
		
		// Each item stack from the random loot roll spawns at the creature's x and y. The health
		// bar fades over 0.5 s and the field is cleared before remove and the onDeath hook run.
		if(health <= 0){
			currentLevel.spawnParticle(Level.PARTICLE_DUST_POINT, getCenterX(), getCenterY(), Colors.ATTACK_RED);
			LootTable loot = getLoot();
			if(loot != null){
				Array<ItemContainer> drops = loot.getRandomLootTable();
				for(ItemContainer drop : drops) currentLevel.spawnItem(drop.getItem(), drop.getCount(), getX(), getY());
			}
			if(healthBar != null){
				healthBar.addAction(Actions.sequence(Actions.fadeOut(0.5F), Actions.removeActor()));
				healthBar = null;
			}
			remove();
			onDeath();
		}
		
		if(healthBar != null){
			// Centres the bar horizontally over the creature, at the top of its sprite.
			healthBar.setPosition(getCenterX() - (healthBar.getWidth() / 2.0F), getY() + getSprite().getHeight());
			healthBar.invalidateHierarchy();
		}
		
		// Update Animation
		Vector2 velocity = getVelocity();
		// The larger velocity component decides the facing, and ties go to the vertical axis. A
		// deciding component within ±0.005 leaves direction unchanged, so a stopped creature keeps
		// its last facing.
		boolean xIsMore = Math.abs(velocity.x) > Math.abs(velocity.y);
		if(xIsMore){
			if(velocity.x >= 0.005F)			direction = RIGHT;
			else if(velocity.x <= -0.005F)	direction = LEFT;
		} else {
			if(velocity.y >= 0.005F)			direction = UP;
			else if(velocity.y <= -0.005F)	direction = DOWN;
		}
		// Looping key frame at the accumulated animTime for the current kind, variant and facing.
		TextureRegion currentRegion = (TextureRegion) getCurrentAnimation()[direction].getKeyFrame(animTime, true);
		sprite.setRegion(currentRegion);
	}
	
	public int getCurrentAnimationStateType(int state){
		return animStateTypes[state];
	}
	
	public Animation[][] getAnimation(int type){
		return animations[type];
	}
	
	public Animation[] getCurrentAnimation(){
		// The variant stored for the current kind picks the per-direction animation array.
		return animations[currentAnim][getCurrentAnimationStateType(currentAnim)];
	}
	
	/**
	 * Records both the active kind and its variant; each kind's variant persists until
	 * overwritten.
	 */
	protected void setAnimation(int state, int type){
		currentAnim = state;
		animStateTypes[state] = type;
	}
	
	protected void setAnimation(int state){
		setAnimation(state, 0);
	}
	
	/**
	 * May return null, in which case tick drops nothing.
	 */
	public abstract LootTable getLoot();
	
	public abstract int getMaxHealth();
	
	/**
	 * Hook run after remove() once health reaches zero in tick; empty by default.
	 */
	public void onDeath(){}
	
	/**
	 * Draws the current attack only while one is in progress.
	 */
	public void renderBackground(Batch batch){
		if(currentAttack != null && isDoingAttack){
			currentAttack.render(batch);
		}
	}
	
	/**
	 * States that override enter or exit call the shared versions below through super. Enter marks
	 * the creature moving; exit stops it and drops any steering behaviour. States read and write
	 * Creature's private path and target fields directly.
	 */
	public enum CreatureMovementState implements State<Creature> {

		AStarState {
			@Override
			public void enter(Creature entity) {
				// Needs a walk target, otherwise it falls to IdleState. The path is cleared first
				// and is refilled only when the integer target point differs from the last one, so
				// a repeated request for the same point leaves the path empty and the node pointer
				// unset.
				super.enter(entity);
				
				if(entity.walkTarget == null){
					entity.getMovementMachine().changeState(IdleState);
					return;
				}
				
				entity.graphPath.clear();
				
				int newTargetX = (int) entity.walkTarget.getX();
				int newTargetY = (int) entity.walkTarget.getY();
				
				if(newTargetX != entity.pathX || newTargetY != entity.pathY){
					entity.requestMoveToPoint(entity.graphPath, newTargetX, newTargetY);
					// Walking starts at the second node; a path of one node or none leaves
					// currentPathNode null, which update treats as no path.
					if(entity.graphPath.getCount() > 1) entity.currentPathNode = entity.graphPath.get(1);
					entity.pathX = newTargetX;
					entity.pathY = newTargetY;
				}
			}
			
			@Override
			public void update(Creature entity) {
				if(entity.walkTarget == null){
					entity.getMovementMachine().changeState(IdleState);
					return;
				}
				
				// No usable path: walk straight at the target with FollowState, using a fresh
				// WalkTarget with the same point and distance.
				if(entity.currentPathNode == null){
					entity.setWalkTarget(new WalkTarget(new Vector2(entity.walkTarget.getX(), entity.getWalkTarget().getY()), entity.getWalkTarget().getTargetDistance()));
					entity.movementMachine.changeState(FollowState);
					return;
				}
				
				// Adding 0.5 aims at the node tile's centre; the offset is measured from the
				// creature's centre X and bottom Y.
				float tX = entity.currentPathNode.getX() + 0.5F;
				float tY = entity.currentPathNode.getY() + 0.5F;
				float dX = tX - entity.getCenterX();
				float dY = tY - entity.getY();
				
				// A node counts as reached within 0.2 units. Example: dX 0.1 and dY 0.1 give about
				// 0.14, so the walker advances.
				if(MathUtils.isZero((float)Math.sqrt((dX * dX) + (dY * dY)), 0.2F)){
					entity.nodeIndex++;
					if(entity.nodeIndex < entity.graphPath.getCount()){
						entity.currentPathNode = entity.graphPath.get(entity.nodeIndex);
					} else if(entity.currentInteractEvent != null){
						int eX = entity.getTileX();
						int eY = entity.getTileY();
						int iX = entity.currentInteractEvent.getInteractTileX();
						int iY = entity.currentInteractEvent.getInteractTileY();
						
						float interactDistance = entity.walkTarget.dst(entity.getCenterX(), entity.getY());
						
						if(eX != iX || eY != iY || interactDistance >= entity.walkTarget.getTargetDistance()){
							entity.setWalkTarget(new WalkTarget(new Vector2(entity.walkTarget.getX(), entity.getWalkTarget().getY()), entity.getWalkTarget().getTargetDistance()));
							entity.movementMachine.changeState(FollowState);
						} else {
							entity.movementMachine.changeState(IdleState);
						}
					} else {
						entity.movementMachine.changeState(IdleState);
					}
					return;
				}
				
				float angle = MathUtils.atan2(dY, dX);
				float accelForce = entity.getMovementSpeed();
				
				// The force equals getMovementSpeed along the straight line to the node and is
				// reapplied every tick until the node is reached.
				entity.applyForce(MathUtils.cos(angle) * accelForce, MathUtils.sin(angle) * accelForce);
			}
			
			@Override
			public void exit(Creature entity) {
				super.exit(entity);
				
				// Reset so the next entry starts walking afresh; the path and pathX/pathY are
				// kept.
				entity.currentPathNode = null;
				entity.nodeIndex = 0;
			}
			
		},
		
		FollowState {
			@Override
			public void update(Creature entity) {
				// Pushes straight toward the walk target until it is within the target distance,
				// measured from centre X and bottom Y, then idles. Example: with a target distance
				// of 1, a target 0.8 away stops the creature at once.
				if(entity.walkTarget == null){
					entity.getMovementMachine().changeState(IdleState);
					return;
				}
				
				float tX = entity.walkTarget.getX();
				float tY = entity.walkTarget.getY();
				float dX = tX - entity.getCenterX();
				float dY = tY - entity.getY();
				
				float distance =  entity.walkTarget.dst(entity.getCenterX(), entity.getY());
				float targetDistance = entity.walkTarget.getTargetDistance();
				if(distance <= targetDistance){
					entity.movementMachine.changeState(IdleState);
					return;
				}
				
				float angle = MathUtils.atan2(dY, dX);
				
				float accelForce = entity.getMovementSpeed();
				
				entity.applyForce(MathUtils.cos(angle) * accelForce, MathUtils.sin(angle) * accelForce);
			}

			@Override
			public void exit(Creature entity) {
				super.exit(entity);
				
				entity.currentPathNode = null;
			}
		},
		
		IdleState {
			@Override
			public void enter(Creature entity) {
				// super.enter marks the creature moving, so isMoving is cleared afterwards.
				// Entering idle discards the walk target, so a target set before changing to
				// IdleState is lost.
				super.enter(entity);
				entity.setIsMoving(false);
				entity.walkTarget = null;
				entity.setCurrentSteeringBehaviour(null);
			}
			
			@Override
			public void update(Creature entity) {
				entity.setIsMoving(false);
			}
		},
		
		WanderState {
			@Override
			public void enter(Creature entity) {
				// Drops any walk target and hands a Wander behaviour, bounded by this creature's
				// own limits, to the steering fields; tick applies it, so update has nothing to
				// do.
				super.enter(entity);
				entity.setWalkTarget(null);
				Wander<Vector2> wander = new Wander<>(entity);
				wander.setLimiter(entity);
				wander.setWanderRate(31.415928F);
				wander.setWanderRadius(400.0F);
				wander.setFaceEnabled(false);
				entity.setCurrentSteeringBehaviour(wander);
			}
			
			@Override
			public void update(Creature entity) {
				
			}
		},
		
		FleeState {
			@Override
			public void enter(Creature entity) {
				super.enter(entity);
				entity.setWalkTarget(null);
				// The flee target is read once on entry, so setCurrentTarget must be called first,
				// and a later target change needs re-entry.
				Flee<Vector2> flee = new Flee<>(entity, entity.getCurrentTarget());
				flee.setLimiter(entity);
				entity.setCurrentSteeringBehaviour(flee);
			}
			
			@Override
			public void update(Creature entity) {
				
			}
		},
		
		PursueState {
			@Override
			public void enter(Creature entity) {
				super.enter(entity);
				entity.setWalkTarget(null);
				// As with FleeState, the pursued target is fixed when the state is entered.
				Pursue<Vector2> pursue = new Pursue<>(entity, entity.getCurrentTarget());
				pursue.setLimiter(entity);
				entity.setCurrentSteeringBehaviour(pursue);
			}
		}

		;

		@Override
		public void enter(Creature entity) {
			// Shared by the states that move; IdleState overrides the result after calling it.
			entity.setIsMoving(true);
		}

		@Override
		public void update(Creature entity) {

		}

		@Override
		public void exit(Creature entity) {
			entity.setIsMoving(false);
			entity.setCurrentSteeringBehaviour(null);
		}

		@Override
		public boolean onMessage(Creature entity, Telegram telegram) {
			return false;
		}

	}

	public DefaultStateMachine<Creature, CreatureMovementState> getMovementMachine() {
		return movementMachine;
	}
	
	public DefaultStateMachine<Creature, CreatureState> getStateMachine(){
		return stateMachine;
	}

	/**
	 * Only stores the target; movement starts when a state that reads it, such as FollowState or
	 * AStarState, is entered.
	 */
	public void setWalkTarget(WalkTarget walkTarget) {
		this.walkTarget = walkTarget;
	}
	
	public WalkTarget getWalkTarget() {
		return walkTarget;
	}
	
	private void setIsMoving(boolean isMoving){
		this.isMoving = isMoving;
	}
	
	public boolean isMoving() {
		return isMoving;
	}

	public SteeringBehavior<Vector2> getCurrentSteeringBehaviour() {
		return currentSteeringBehaviour;
	}

	public void setCurrentSteeringBehaviour(SteeringBehavior<Vector2> currentSteeringBehaviour) {
		this.currentSteeringBehaviour = currentSteeringBehaviour;
	}
	
	/**
	 * Ends the previous event with onEnd(true) before replacing it, then begins the new one;
	 * passing null just ends the current event.
	 */
	protected void setCurrentInteractEvent(InteractEvent interactEvent){
		if(currentInteractEvent != null) currentInteractEvent.onEnd(true);
		currentInteractEvent = interactEvent;
		if(currentInteractEvent != null) currentInteractEvent.onBegin();
	}
	
	public void onBeginInteract(InteractEvent interactEvent){

	}
	
	public void onCancelInteract(InteractEvent interactEvent){
		// Resetting the cooldown makes doInteract wait interactCooldownDuration before the next
		// attempt.
		interactCooldownTime = 0.0F;
		// Also tells the interactable, if any, to cancel at the creature's position.
		if(interactEvent.getInteractable() != null) interactEvent.getInteractable().cancelInteract(interactEvent, currentLevel, this, getX(), getY());
	}
	
	public void onEndInteract(InteractEvent interactEvent){
		// Resetting the cooldown here spaces repeated interactions; see doInteract.
		interactCooldownTime = 0.0F;
	}
	
	public float getInteractSpeed(){
		return interactSpeed;
	}
	
	public Creature getCurrentTarget() {
		return currentTarget;
	}

	public void setCurrentTarget(Creature currentTarget) {
		this.currentTarget = currentTarget;
	}
	
	public Attack getCurrentAttack() {
		return currentAttack;
	}
	
	public boolean isDoingAttack() {
		return isDoingAttack;
	}
	
	public void setCurrentAttack(Attack currentAttack) {
		this.currentAttack = currentAttack;
	}
	
	public int getHealth() {
		return health;
	}
	
	public void setHealth(int health) {
		// Clamps to 0..max, and while invulnerable health is forced back to max. Example: max 10,
		// health 3, damage 5 gives clamp(-2) = 0.
		this.health = MathUtils.clamp(health, 0, getMaxHealth());
		if(isInvulnerable) this.health = getMaxHealth();
	}
	
	public void hit(GameObject hitter, Attack attack){
		hit(hitter, attack.getAttackDamage(), attack.getKnockbackForce());
		// Lets the attack react after its damage and knockback are applied.
		attack.onHitTarget(this);
	}
	
	public void hit(GameObject hitter, int damage, float knockbackForce){
		// Angle from the hitter to this creature, so the knockback pushes away from the hitter.
		float angle = MathUtils.atan2(getY() - hitter.getY(), getX() - hitter.getX());
		hit(damage, knockbackForce, angle);
	}
	
	public void hit(int damage, float knockbackForce, float knockbackAngle){
		setHealth(health - damage);
		// Knockback from a hit always lasts 0.1 s.
		if(knockbackForce > 0) applyKnockback(knockbackForce, 0.1F, knockbackAngle);
		if(damage > 0){
			currentLevel.getLevelUI().addHealthLossImage(this);
			if(!(this instanceof Player)){
				// Non-player creatures get a floating health bar. Clearing its actions restarts
				// the 5 s delay and 1 s fade on every hit, so the bar stays while hits keep
				// coming.
				if(healthBar == null) healthBar = currentLevel.getLevelUI().addHealthBar(this);
				else healthBar.update();
				healthBar.clearActions();
				healthBar.addAction(Actions.sequence(Actions.delay(5.0F), Actions.fadeOut(1.0F), Actions.run(REMOVE_HEALTHBAR), Actions.removeActor()));

				GdxGame.getInstance().playSound(Assets.SOUND_HIT, false);
			}
		}
	}
	
	/**
	 * Runs inside the health bar's removal sequence, so the next hit creates a new bar rather than
	 * updating a removed one.
	 */
	private final Runnable REMOVE_HEALTHBAR = new Runnable() {
		@Override
		public void run() {
			healthBar = null;
		}
	};
	
	/**
	 * Restarts knockback from time zero, replacing any knockback in progress.
	 */
	public void applyKnockback(float knockbackForce, float knockbackDuration, float knockbackDirection){
		isKnockingBack = true;
		this.knockbackForce = knockbackForce;
		this.knockbackTime = 0.0F;
		this.knockbackDuration = knockbackDuration;
		this.knockbackDirection = knockbackDirection;
	}
	
	/**
	 * Starts only with a target, no attack running and the cooldown elapsed. currentAttack must
	 * already be set, because it is used without a null check.
	 */
	public void tryAttack(){
		if(currentTarget == null) return;
		if(isDoingAttack || attackCooldownTime < attackCooldown) return;
		isDoingAttack = true;
		currentAttack.reset();
		currentAttack.onStartAttack();
	}
	
	public void cancelCurrentAttack(){
		if(isDoingAttack){
			currentAttack.cancelAttack();
			isDoingAttack = false;
			// Cancelling also restarts the cooldown, as finishing does in doAttack.
			attackCooldownTime = 0.0F;
			currentAttack.onEndAttack();
		}
	}
	
	protected void doAttack(float delta){
		// The cooldown counter only grows while an attack and a target are both set and no attack
		// is running.
		if(currentAttack == null || currentTarget == null) return;
		if(isDoingAttack){
			currentAttack.update(delta);
			if(currentAttack.isFinished()){
				isDoingAttack = false;
				attackCooldownTime = 0.0F;
				currentAttack.onEndAttack();
			}
		} else attackCooldownTime += delta;
	}
	
	protected void doKnockback(float delta){
		// Force scales with pow3Out of the elapsed fraction, so it climbs from 0 to full; at half
		// the duration it is 0.875 of the force. The time check runs before knockbackTime grows,
		// so the first frame past the duration clears the flag.
		if(isKnockingBack){
			if(knockbackTime <= knockbackDuration){
				float forceX = knockbackForce * MathUtils.cos(knockbackDirection);
				float forceY = knockbackForce * MathUtils.sin(knockbackDirection);
				float scale = knockbackTime / knockbackDuration;
				float deltaScale = Interpolation.pow3Out.apply(scale);
				applyForce(forceX * deltaScale, forceY * deltaScale);
			} else isKnockingBack = false;
			knockbackTime += delta;
		}
	}
	
	protected void doInteract(float delta){
		// Runs only after the cooldown has elapsed. Range is measured from the event's walk target
		// to the creature's centre, and that target's point is what the interactable receives.
		if(interactCooldownTime >= interactCooldownDuration && currentInteractEvent != null && currentInteractEvent.getInteractable() != null){
			
			float interactX = currentInteractEvent.getWalkTarget().getX();
			float interactY = currentInteractEvent.getWalkTarget().getY();
			float distance = currentInteractEvent.getWalkTarget().dst(getCenterX(), getCenterY());
			
			Interactable interactable = currentInteractEvent.getInteractable();
			boolean canInteract = interactable.canInteract(currentLevel, this, interactX, interactY);
			
			if(canInteract && distance <= currentInteractEvent.getInteractDistance()){
				interacting = true;
				
				if(!hasBegunInteract){
					onBeginInteract(currentInteractEvent);
					hasBegunInteract = true;
				}
				
				boolean finished = false;
				
				// Each interactSpeed seconds in range, the interactable is invoked once. If the
				// event is still open and still allowed, the cycle ends and restarts;
				// onEndInteract resets the cooldown, so at the default values repeats land roughly
				// 0.5 + 0.25 = 0.75 s apart.
				if(interactTime >= interactSpeed){
					interactable.interact(currentInteractEvent, currentLevel, this, interactX, interactY);
					if(currentInteractEvent != null && !currentInteractEvent.isFinished() && interactable.canInteract(currentLevel, this, interactX, interactY)){
						onEndInteract(currentInteractEvent);
						hasBegunInteract = false;
					} else finished = true;
					interactTime = 0.0F;
					// Finished or no longer allowed: end the cycle, drop the event and leave the
					// interacting state.
					if(finished){
						onEndInteract(currentInteractEvent);
						setCurrentInteractEvent(null);
						interacting = false;
						hasBegunInteract = false;
					}
				}
				
				interactTime += delta;
			} else {
				interacting = false;
				
				// Allowed but out of range: an idle creature walks straight to the event's walk
				// target; one already moving is left alone.
				if(canInteract){
					if(movementMachine.getCurrentState() == CreatureMovementState.IdleState){
						setWalkTarget(currentInteractEvent.getWalkTarget());
						movementMachine.changeState(CreatureMovementState.FollowState);
					}
				} else {
					// No longer allowed: a started interaction is finished, cancelled and its
					// timer cleared; an unstarted one is only cancelled.
					if(hasBegunInteract){
						currentInteractEvent.finish();
						onCancelInteract(currentInteractEvent);
						setCurrentInteractEvent(null);
						hasBegunInteract = false;
						interactTime = 0.0F;
					} else {
						onCancelInteract(currentInteractEvent);
						setCurrentInteractEvent(null);
					}
				}
			}
		}
		
		// Runs every tick, so the cooldown also expires while there is no event.
		interactCooldownTime += delta;
	}
	
	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature interacter, float x, float y){
		super.interact(interactEvent, level, interacter, x, y);
		
		setCurrentTarget(interacter);
		if(getStateMachine().getCurrentState() != null) getStateMachine().getCurrentState().onInteract(interactEvent, level, interacter, x, y);
		
		int damage = 0;
		float knockbackForce = 0.0F;
		
		if(interacter instanceof Humanoid){
			Humanoid humanoid = (Humanoid) interacter;
			Item item = humanoid.getActiveItem();
			
			if(item instanceof ToolItem){
				ToolItem toolItem = (ToolItem)item;
				damage = toolItem.getToolType().getDamageLevel() * (toolItem.getTier() + 2);
				knockbackForce = toolItem.getTier() * 0.1F;
			} else if(item == null){
				damage = 1;
			}
		}
		
		if(damage > 0){
			hit(interacter, damage, knockbackForce);
			if(getHealth() <= 0){
				// A killing blow finishes the interaction event.
				interactEvent.finish();
			}
		}
	}

	@Override
	public void spawn(Level level, float x, float y) {
		super.spawn(level, x, y);
		isAlive = true;
	}

	public boolean isInvulnerable() {
		return isInvulnerable;
	}

	public void setInvulnerable(boolean isInvulnerable) {
		this.isInvulnerable = isInvulnerable;
	}

	@Override
	public void onCollideWithWorld(Tile tile, int xTile, int yTile, float xBounceBefore, float yBounceBefore, float xBounceAfter, float yBounceAfter) {
		super.onCollideWithWorld(tile, xTile, yTile, xBounceBefore, yBounceBefore, xBounceAfter, yBounceAfter);
		// Cancels an attack when the creature hits a solid tile with a pre-bounce x or y component
		// above 0.1; smaller bumps leave it running.
		if(tile.isSolid(this) && (xBounceBefore > 0.1F || yBounceBefore > 0.1F)) cancelCurrentAttack();
	}

	@Override
	public void enterTile(Tile tile, TileObject tileObject) {
		// A ground water tile starts swimming; any other tile ends it.
		if(tile == Tiles.groundWaterTile){
			setSwimming(true);
		} else if(swimming) setSwimming(false);
	}
	
	@Override
	public void renderDebug(ShapeRenderer renderer) {
		super.renderDebug(renderer);
		
		// Outlines each attack area: polygons use their transformed vertices, circles use 10
		// segments, and other shapes are skipped.
		if(isDoingAttack){
			Shape2D[] attackAreas = currentAttack.getAttackAreas();
			for(Shape2D shape : attackAreas){
				if(shape instanceof Polygon){
					Polygon polygon = (Polygon) shape;
					renderer.polygon(polygon.getTransformedVertices());
				} else if(shape instanceof Circle){
					Circle circle = (Circle)shape;
					renderer.circle(circle.x, circle.y, circle.radius, 10);
				}
			}
		}
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void setAlive(boolean alive) {
		isAlive = alive;
	}

	public boolean isSwimming() {
		return swimming;
	}
	
	private void setSwimming(boolean swimming) {
		this.swimming = swimming;
		// Leaving water resets the bob so no swim offset stays on the sprite.
		if(!swimming) {
			spriteOffsetY = 0.0F;
			moveTime = 0.0F;
		}
	}
	
	protected void setSpriteForSwimming(Sprite sprite, CreatureUV uvHandler){
		// Only sprites with a texture are changed. Swimming squashes the sprite to two thirds of
		// its height and shows the handler's swimming region; otherwise it shows the normal region
		// at full scale.
		if(sprite.getTexture() != null){
			if(swimming){
				sprite.setScale(1.0F, 0.6666666F);
				sprite.setRegion(uvHandler.getSwimmingU(), uvHandler.getSwimmingV(), uvHandler.getSwimmingU2(), uvHandler.getSwimmingV2());
			} else {
				sprite.setScale(1.0F, 1.0F);
				sprite.setRegion(uvHandler.getNormalU(), uvHandler.getNormalV(), uvHandler.getNormalU2(), uvHandler.getNormalV2());
			}
		}
	}
	
	public float getMovementSpeed(){
		// Force per tick used by FollowState and AStarState, and the divisor for walk animation
		// speed.
		return 2.0F;
	}
	
	public boolean canSwim(){
		return true;
	}

	@Override
	public Vector2 getLinearVelocity() {
		return getVelocity();
	}

	@Override
	public float getAngularVelocity() {
		return 0;
	}

	@Override
	public float getBoundingRadius() {
		// Half of getMaxBound serves as the creature's radius for steering.
		return getMaxBound() / 2.0F;
	}

	@Override
	public boolean isTagged() {
		return isTagged;
	}

	@Override
	public void setTagged(boolean isTagged) {
		this.isTagged = isTagged;
	}

	@Override
	public Vector2 getPosition() {
		// Steering reads the position through getLastPosition.
		return getLastPosition();
	}

	@Override
	public float getOrientation() {
		// Orientation for steering stays 0, as does angular velocity.
		return 0;
	}

	@Override
	public void setOrientation(float orientation) {
		// Orientation is not tracked
	}

	@Override
	public float vectorToAngle(Vector2 vector) {
		// Angle in radians from the positive x axis; angleToVector turns an angle back into a unit
		// vector.
		return MathUtils.atan2(vector.y, vector.x);
	}

	@Override
	public Vector2 angleToVector(Vector2 outVector, float angle) {
		return outVector.set(MathUtils.cos(angle), MathUtils.sin(angle));
	}

	@Override
	public Location<Vector2> newLocation() {
		return null;
	}

	public InteractEvent getCurrentInteractEvent() {
		return currentInteractEvent;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * True while within range of an interaction; tick uses it to pick the interact animation.
	 */
	public boolean isInteracting() {
		return interacting;
	}
}

/*
 * A game object that adds itself to the engine's object list when constructed. It keeps position
 * and size through Base2D and can own one Sprite2D and one jbox2d Body. It also stores optional
 * callbacks for touch, collision, step and animation. The position setters send the new value to
 * the physics through EngineX physics step commands and copy it into the sprite only when there is
 * no body. Size, remove, disable, enable and HUD changes are passed on to the sprite.
 * ManagerObject delivers touches to the protected stTouch methods, and each of these calls its
 * EventTouch only when one is set.
 */
package com.valrivo.enginex.object;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.physics.Physics;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class Object2D extends Base2D {

	/**
	 * Set only through connectSprite and cleared through disconnectSprite; while it is null,
	 * visibility, size, position and HUD changes stay on this object.
	 */
	private Sprite2D mySprite;

	/**
	 * Each event field is null until its setter runs, and a null field means that event is
	 * ignored.
	 */
	private EventTouch eventTouchDown;

	private EventTouch eventTouchMove;

	private EventTouch eventTouchUp;

	private EventTouch eventTouchEnter;

	private EventTouch eventTouchLeave;

	private EventTouch eventTouchCancel;

	private EventTouch eventTouchEnterUp;

	private EventTouch eventTouchEnterMove;

	private EventCollisionArea eventCollisionArea;

	private EventStep eventStep;

	private EventAnimation eventAnimationStart;
	private EventAnimation eventAnimationStep;
	private EventAnimation eventAnimationEnd;
	private EventCollision eventCollision;
	private boolean visible = true;
	private boolean touchEnter;
	private int health;
	/**
	 * When null, the physics commands and velocity and impulse methods do nothing; position
	 * setters then write to the sprite instead.
	 */
	private Body PhysicalBody;
	/**
	 * Set by remove instead of destroying the body at once; exposed through
	 * isPhysicalBodyToRemove.
	 */
	private boolean PhysicalBodyToRemove;
	private boolean touched;
	private boolean isInAreaTouch;
	private float inAreaX;
	private float inAreaY;

	public Object2D() {
		EngineX engi = EngineX.getInstance();
		// Every constructor chains to this one, so each Object2D is added to the engine list
		// through ACTION_LIST_ADD before its size is set.
		engi.getEngineTool().actionListXObject(engi.getObjects(), Constant.ACTION_LIST_ADD, this, 0, 0, 0);
	}

	public Object2D(float sizef) {
		this();
		// Landscape with RATIO_NA or RATIO_HEIGHT and portrait with RATIO_HEIGHT give width sizef
		// and height sizef * ratioWidth; every other case gives width sizef * ratioHeight and
		// height sizef. For example, sizef 10 with ratioWidth 1.5 in landscape RATIO_NA gives 10 x
		// 15.
		if (EngineX.getInstance().isLandscapeMode()) {
			if (EngineX.ratioWork == RatioWork.RATIO_NA) {
				setWidth(sizef);
				setHeight(sizef * EngineX.getInstance().getRatioWidth());
			} else {
				if (EngineX.ratioWork == RatioWork.RATIO_HEIGHT) {
					setWidth(sizef);
					setHeight(sizef * EngineX.getInstance().getRatioWidth());
				} else {
					setWidth(sizef * EngineX.getInstance().getRatioHeight());
					setHeight(sizef);
				}
			}
		} else {
			if (EngineX.ratioWork == RatioWork.RATIO_NA) {
				setWidth(sizef * EngineX.getInstance().getRatioHeight());
				setHeight(sizef);
			} else {
				if (EngineX.ratioWork == RatioWork.RATIO_HEIGHT) {
					setWidth(sizef);
					setHeight(sizef * EngineX.getInstance().getRatioWidth());
				} else {
					setWidth(sizef * EngineX.getInstance().getRatioHeight());
					setHeight(sizef);
				}
			}
		}

		// The originals keep the unscaled sizef, and ObjectTool's ratio helpers read them instead
		// of the scaled width and height.
		originalHeight = sizef;
		originalWidth = sizef;
	}

	public Object2D(float widthf, float heightf) {
		this(widthf, heightf, false);
	}

	public Object2D(float widthf, float heightf, boolean SpriteGenerate) {
		this();
		setWidth(widthf);
		setHeight(heightf);
		originalHeight = heightf;
		originalWidth = widthf;
		// The sprite is attached after the sizes are set, so setWidth and setHeight have not
		// copied them into it.
		if (SpriteGenerate)
			this.connectSprite(new Sprite2D());
	}

	public boolean isInAreaTouch() {
		return isInAreaTouch;
	}

	public void setInAreaTouch(boolean isInAreaTouch) {
		this.isInAreaTouch = isInAreaTouch;
	}

	public float getInAreaX() {
		return inAreaX;
	}

	public void setInAreaX(float inAreaX) {
		this.inAreaX = inAreaX;
	}

	public float getInAreaY() {
		return inAreaY;
	}

	public void setInAreaY(float inAreaY) {
		this.inAreaY = inAreaY;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public boolean isTouchEnter() {
		return touchEnter;
	}

	public void setEventCollision(EventCollision ev) {
		eventCollision = ev;
	}

	public EventCollision getEventCollision() {
		return eventCollision;
	}

	public void setEventCollisionArea(EventCollisionArea ev) {
		eventCollisionArea = ev;
	}

	public EventCollisionArea getEventCollisionArea() {
		return eventCollisionArea;
	}

	public EventStep getEventStep() {
		return eventStep;
	}

	public void setEventStep(EventStep ev) {
		eventStep = ev;
	}

	public void setTouchEnter(boolean touchEnter) {
		this.touchEnter = touchEnter;
	}

	public void setEventTouchDown(EventTouch ev) {
		this.eventTouchDown = ev;
	}

	public void setEventTouchMove(EventTouch ev) {
		this.eventTouchMove = ev;
	}

	public void setEventTouchUp(EventTouch ev) {
		this.eventTouchUp = ev;
	}

	public void setEventTouchCancel(EventTouch ev) {
		this.eventTouchCancel = ev;
	}

	public void setEventTouchEnter(EventTouch ev) {
		this.eventTouchEnter = ev;
	}

	public void setEventTouchLeave(EventTouch ev) {
		this.eventTouchLeave = ev;
	}

	public EventTouch getEventTouchEnterUp() {
		return eventTouchEnterUp;
	}

	public void setEventTouchEnterUp(EventTouch eventTouchEnterUp) {
		this.eventTouchEnterUp = eventTouchEnterUp;
	}

	public EventTouch getEventTouchEnterMove() {
		return eventTouchEnterMove;
	}

	public void setEventTouchEnterMove(EventTouch eventTouchEnterMove) {
		this.eventTouchEnterMove = eventTouchEnterMove;
	}

	public EventAnimation getEventAnimationStart() {
		return eventAnimationStart;
	}

	public void setEventAnimationStart(EventAnimation ev) {
		eventAnimationStart = ev;
	}

	public EventAnimation getEventAnimationStep() {
		return eventAnimationStep;
	}

	public void setEventAnimationStep(EventAnimation ev) {
		eventAnimationStep = ev;
	}

	public EventAnimation getEventAnimationEnd() {
		return eventAnimationEnd;
	}

	public void setEventAnimationEnd(EventAnimation ev) {
		eventAnimationEnd = ev;
	}

	public EventTouch getEventTouchDown() {
		return eventTouchDown;
	}

	public EventTouch getEventTouchMove() {
		return eventTouchMove;
	}

	public EventTouch getEventTouchUp() {
		return eventTouchUp;
	}

	public EventTouch getEventTouchEnter() {
		return eventTouchEnter;
	}

	public EventTouch getEventTouchLeave() {
		return eventTouchLeave;
	}

	public EventTouch getEventTouchCancel() {
		return eventTouchCancel;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (mySprite != null)
			mySprite.setVisible(visible);
		this.visible = visible;
	}

	public boolean connectSprite(Sprite2D sprite) {
		return connectSprite(sprite, false);
	}

	/**
	 * Attaches only a sprite that has no owner yet and returns true in that case; otherwise it
	 * returns false and nothing changes. The sprite must not be null.
	 */
	public boolean connectSprite(Sprite2D sprite, boolean relatedPosition) {
		boolean freeSprite = false;
		if (sprite.getMyObject() == null) {
			sprite.setMyObject(this);
			this.mySprite = sprite;
			freeSprite = true;
		}
		return freeSprite;
	}

	/**
	 * Detaches only when the sprite's owner equals this object, returning true; a sprite with no
	 * owner or another owner is left alone.
	 */
	public boolean disconnectSprite(Sprite2D sprite) {
		boolean freeSprite = false;
		if (sprite.getMyObject() != null) {
			if (sprite.getMyObject().equals(this)) {
				sprite.setMyObject(null);
				this.mySprite = null;
				freeSprite = true;
			}
		}
		return freeSprite;
	}

	/**
	 * The sprite is removed at once, but the body is only flagged through PhysicalBodyToRemove.
	 */
	public void remove() {
		super.remove();
		if (mySprite != null)
			mySprite.remove();
		if (PhysicalBody != null)
			PhysicalBodyToRemove = true;

	}

	public void disable() {
		super.disable();
		// ACTION_LIST_ACTIVE carries 0 here and 1 in enable as its numeric argument.
		if (PhysicalBody != null)
			EngineX
					.getInstance()
					.getPhysics()
					.step(Constant.ACTION_LIST_ACTIVE, this, null, null,
							0, null);
		if (mySprite != null)
			mySprite.disable();
	}

	public void enable() {
		super.enable();
		if (PhysicalBody != null)
			EngineX
					.getInstance()
					.getPhysics()
					.step(Constant.ACTION_LIST_ACTIVE, this, null, null,
							1, null);
		if (mySprite != null)
			mySprite.enable();
	}

	/**
	 * Sends the target object and distance as one ACTION_LIST_DISTANCEX command; this does nothing
	 * without a target or without a body.
	 */
	public void setDistanceXof(Object2D ob, float distance) {
		if (ob != null && PhysicalBody != null) {
			EngineX
					.getInstance()
					.getPhysics()
					.step(Constant.ACTION_LIST_DISTANCEX, this, null, null,
							distance, ob);
		}
	}

	public void setDistanceYof(Object2D ob, float distance) {
		if (ob != null && PhysicalBody != null) {
			EngineX
					.getInstance()
					.getPhysics()
					.step(Constant.ACTION_LIST_DISTANCEY, this, null, null,
							distance, ob);
		}
	}

	@Override
	public void setX(float x) {
		// The body is moved first; x is turned into physics units through scaleFactorX, and
		// under RATIO_WIDTH through ratioWidth too.
		if (PhysicalBody != null) {
			if (EngineX.ratioWork == RatioWork.RATIO_WIDTH) {
				float newX = x * EngineX.getInstance().getRatioWidth();
				newX *= Physics.scaleFactorX;
				EngineX.getInstance().getPhysics().step(
						Constant.ACTION_LIST_TRANSFORMX, this, null, null, newX, null);
			} else {
				EngineX.getInstance().getPhysics().step(
						Constant.ACTION_LIST_TRANSFORMX, this, null, null, x * Physics.scaleFactorX, null);
			}
		}
		// When a body exists, the sprite's x is not written here.
		super.setX(x);
		if (mySprite != null) {
			if (PhysicalBody == null) {
				mySprite.x = x;
			}
		}
	}

	@Override
	public void setY(float y) {
		// Both branches scale y by scaleFactorX, the same factor used for x, and no ratioWidth
		// factor is applied here.
		if (PhysicalBody != null) {
			if (EngineX.ratioWork == RatioWork.RATIO_WIDTH) {
				// Only the copy sent to physics is scaled, so super.setY keeps the screen value.
				EngineX.getInstance().getPhysics().step(
						Constant.ACTION_LIST_TRANSFORMY, this, null, null, y * Physics.scaleFactorX, null);
			} else {
				EngineX.getInstance().getPhysics().step(
						Constant.ACTION_LIST_TRANSFORMY, this, null, null, y * Physics.scaleFactorX, null);
			}
		}
		super.setY(y);
		if (mySprite != null) {
			if (PhysicalBody == null) {
				// The sprite takes this.y as it stands after super.setY, not the raw argument.
				mySprite.y = this.y;
			}
		}
	}

	/**
	 * Writes the sprite's fields directly, so its own setWidth is not called; the sprite also
	 * receives this object's originalWidth.
	 */
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		if (mySprite != null) {
			mySprite.width = this.width;
			mySprite.originalWidth = originalWidth;
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		if (mySprite != null) {
			mySprite.height = this.height;
			mySprite.originalHeight = originalHeight;
		}
	}

	public Body getPhysicalBody() {
		return PhysicalBody;
	}

	public void setPhysicalBody(Body physicalBody) {
		PhysicalBody = physicalBody;
	}

	/**
	 * Only with a sprite and zIndex below 1000000: the sprite's z becomes 2100000000 + zIndex, for
	 * example 5 gives 2100000005, and the body is removed from physics. The largest result,
	 * 2100999999, stays below Integer.MAX_VALUE. If isHUD is true but those conditions fail,
	 * nothing changes, not even the HUD flag. Passing false only clears the flag and leaves z and
	 * the physics untouched.
	 */
	public void convertToHUD(boolean isHUD, int zIndex) {
		if (isHUD == true) {
			if (mySprite != null && zIndex < 1000000) {
				mySprite.setHUD(isHUD);
				setHUD(isHUD);
				mySprite.setzIndex(2100000000 + zIndex);
				if (PhysicalBody != null)
					EngineX
							.getInstance()
							.getPhysics()
							.step(Constant.ACTION_LIST_REMOVE, this, null,
									null, 0, null);
			}
		} else {
			setHUD(isHUD);
		}
	}

	/**
	 * ManagerObject passes the object itself as myself, so the handler receives the same Object2D
	 * it was set on.
	 */
	protected void stTouchDown(Object2D myself, float x, float y) {
		if (this.getEventTouchDown() != null)
			this.getEventTouchDown().action(myself, x, y);
	}

	protected void stTouchMove(Object2D myself, float x, float y) {
		if (this.getEventTouchMove() != null)
			this.getEventTouchMove().action(myself, x, y);
	}

	protected void stTouchUp(Object2D myself, float x, float y) {
		if (this.getEventTouchUp() != null)
			this.getEventTouchUp().action(myself, x, y);
	}

	protected void stTouchEnter(Object2D myself, float x, float y) {
		if (this.getEventTouchEnter() != null)
			this.getEventTouchEnter().action(myself, x, y);
	}

	protected void stTouchEnterUp(Object2D myself, float x, float y) {
		if (this.getEventTouchEnterUp() != null)
			this.getEventTouchEnterUp().action(myself, x, y);
	}

	protected void stTouchEnterMove(Object2D myself, float x, float y) {
		if (this.getEventTouchEnterMove() != null)
			this.getEventTouchEnterMove().action(myself, x, y);
	}

	protected void stTouchLeave(Object2D myself, float x, float y) {
		if (this.getEventTouchLeave() != null)
			this.getEventTouchLeave().action(myself, x, y);
	}

	protected void stTouchCancel(Object2D myself, float x, float y) {
		if (this.getEventTouchCancel() != null)
			this.getEventTouchCancel().action(myself, x, y);
	}

	/**
	 * Keeps the sprite's HUD flag equal to this object's.
	 */
	@Override
	public void setHUD(boolean isHUD) {
		super.setHUD(isHUD);
		if (mySprite != null) 
			mySprite.setHUD(isHUD);
	}

	/**
	 * Called with the object and an int of collision information.
	 */
	public interface EventCollision {
		void action(Object2D obj, int collision_info);
	}

	/**
	 * Called with the two Area2D values involved in an area collision.
	 */
	public interface EventCollisionArea {
		void action(Area2D areaCollider, Area2D areaCollision);
	}

	public interface EventTouch {
		void action(Object2D obj, float x, float y);
	}

	/**
	 * Called with the object and a long time value.
	 */
	public interface EventStep {
		void action(Object2D obj, long time);
	}

	/**
	 * Called with an index, the object, a looping flag and a duration.
	 */
	public interface EventAnimation {
		void action(int index, Object2D obj, boolean looping, long duration);
	}

	public Sprite2D getMySprite() {
		return mySprite;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public boolean isPhysicalBodyToRemove() {
		return PhysicalBodyToRemove;
	}

	public void setPhysicalBodyToRemove(boolean physicalBodyToRemove) {
		PhysicalBodyToRemove = physicalBodyToRemove;
	}

	/**
	 * For 90 degrees, rx is about 0 and ry is sin(-pi/2) = -1, giving velocity (0, -velocity); the
	 * body's whole linear velocity is replaced.
	 */
	public void setAngleVelocity(float angle, float velocity) {
		if (getPhysicalBody() != null) {
			// angle in degrees, converted to radians; y grows downwards
			float rx = (float) Math.cos(angle * 0.017453292519943295);
			float ry = (float) Math.sin(angle * -0.017453292519943295);
			getPhysicalBody()
					.setLinearVelocity(
							new Vec2(rx * velocity, ry * velocity));
		}
	}

	/**
	 * The other component is read back from the body, so only x changes.
	 */
	public void setLinearVelocityX(float x) {
		if (getPhysicalBody() != null)
			getPhysicalBody().setLinearVelocity(
					new Vec2(x, getPhysicalBody().getLinearVelocity().y));
	}

	public void setLinearVelocityY(float y) {
		if (getPhysicalBody() != null)
			getPhysicalBody().setLinearVelocity(
					new Vec2(getPhysicalBody().getLinearVelocity().x, y));
	}

	public void applyLinearImpulse(float angle, float magnitude) {
		if (getPhysicalBody() != null) {
			float rx = (float) Math.cos(angle * 0.017453292519943295);
			float ry = (float) Math.sin(angle * -0.017453292519943295);
			// The impulse is applied at the world centre, so it adds no torque.
			getPhysicalBody().applyLinearImpulse(
					new Vec2(rx * magnitude, ry * magnitude),
					getPhysicalBody().getWorldCenter());
		}
	}

	/**
	 * Divides by 10 before sending, not by scaleFactorX as setX does, so 50 becomes 5; Base2D's x
	 * is not updated.
	 */
	public void setPhysicalPositionX(float x) {
		if (PhysicalBody != null) {
			EngineX
			.getInstance()
			.getPhysics()
			.step(Constant.ACTION_LIST_PHYSIC_POSITION_X, this, null, null,
					x/10, null);			
		}
	}

	public void setPhysicalPositionY(float y) {
		if (PhysicalBody != null) {
			EngineX
			.getInstance()
			.getPhysics()
			.step(Constant.ACTION_LIST_PHYSIC_POSITION_Y, this, null, null,
					y/10, null);		
		}
	}

	/**
	 * Sends x and y as two separate physics commands.
	 */
	public void setPhysicalPosition(float x, float y) {
		this.setPhysicalPositionX(x);
		this.setPhysicalPositionY(y);
	}

	public void positionInCenterOf(Object2D ob) {
		positionInCenterOf(ob, true, true);
	}

	/**
	 * Goes through this class's setX and setY, so the body and sprite follow the new position.
	 */
	public void positionInCenterOf(Object2D ob, boolean postX, boolean postY) {
		if (ob != null) {
			if (postX) {
				setX(ob.getX());
			}
			if (postY) {
				setY(ob.getY());
			}
		} 
	}
}

package com.valrivo.enginex.physics;

import com.valrivo.enginex.Constant;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.EngineXLoop;
import com.valrivo.enginex.RatioWork;
import com.valrivo.enginex.Tool;
import com.valrivo.enginex.camera.Camera;
import com.valrivo.enginex.object.Object2D;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

/**
 * Wraps one JBox2D World and keeps Object2D positions in step with its bodies; world access goes
 * through the synchronized step method.
 */
public class Physics {
	private boolean enabled;
	/**
	 * One fixed 1/60 s step per call to step(10), whatever the real frame time.
	 */
	private float timeStep = 1.0f / 60.0f;
	private int velocityIterations = 6;
	private int positionIterations = 2;
	
	//Physics GLOBAL FACTOR---------------------------------------------------------------------------------------
	public static float scaleFactorX = 0.1f;
	/**
	 * Reciprocal of scaleFactorX: percent units times 0.1 become world units, and world positions
	 * times 10 go back, so 0.1 and 10 must change together.
	 */
	public static float unScaleFactorX = 10.0f;
	
	
	
	
	//Collision types
	public final static int COLLISION_MODE_BEGIN = 1;
	/**
	 * Only BEGIN is ever sent to listeners; endContact is empty.
	 */
	public final static int COLLISION_MODE_END= 3;
	
	//world
	private World world;
	
	//constructor=======================================================================
	public Physics()
	{
		
	}
	
	
	/**
	 * Create a World Physics
	 */
	public void initializeWorld(float gx, float gy)
	{
		 
		EngineX.show("Creando mundo fisico GX="+gx+" GY="+gy);
		
		// The world and its contact listener are built once; later calls only re-enable and change
		// gravity.
		if (this.world==null)
		{
			
			
			//world
			this.world = new World(new Vec2(gx, gy));
			
			//listener 
			startDetectCollision();			
		}
		
		 enabled = true;
		 
		 //world
		 this.world.setGravity( new Vec2(gx, gy) );
		 
	}
	
	
	//Detect collisions
	private void startDetectCollision() 
	{
		 
		 world.setContactListener(new ContactListener() { 

			public void preSolve(Contact contact, Manifold oldManifold) {
				
			}

			public void postSolve(Contact contact, ContactImpulse impulse) {
				
			}
			
			public void endContact(Contact contact) {
				
			}
		
			public void beginContact(Contact contacto) {
				
				// Every body must carry an Object2D as user data, or the cast fails or obA/obB is
				// null and the callback throws.
				Object2D obA = (Object2D)contacto.m_fixtureA.m_body.getUserData();
				Object2D obB = (Object2D)contacto.m_fixtureB.m_body.getUserData();
				
				// Both sides are told, each one getting the other object.
				if (obA.getEventCollision()!=null)
					obA.getEventCollision().action(obB, COLLISION_MODE_BEGIN);
				
				if (obB.getEventCollision()!=null)
					obB.getEventCollision().action(obA, COLLISION_MODE_BEGIN);
				
			}
		
		});
				 
		 
	}


	/**
	 * Establece la propiedad que permite o no que el motor ponga a dormir los cuerpos cuando estos no se estan moviendo.
	*/
	public void setAllowSleep(boolean allow)
	{
		this.world.setAllowSleep(allow);
	}
	
	
	/**
	 * Establece la propiedad que permite habilitar el procesamiento de colisiones cuando un fixture de alta velocidad 
	 * choca con uno de baja velocidad.
	 * @param active
	 */
	public void setContinuousPhysics( boolean active )
	{
		this.world.setContinuousPhysics(active);
	}
	
	
	
	/**
	 * Se agrega un objeto fisico al mundo
	 * @param object2d
	 * @param typeBody
	 * @param shape
	 * @param density
	 * @param friction
	 * @param restitution restitucion del fixture
	 * @param category
	 * @param mask
	 */
	public void addObject(Object2D object2d, BodyType typeBody, ShapeType shape, float density, float friction, float restitution,int category, int mask)
	{
		// Before initializeWorld nothing is added, and no body is set on the object.
		if (!enabled) return;
		
		//especial
		if (object2d.isHUD()) return;
		
			//terrain		
			BodyDef groundBodyDef = new BodyDef();
			
			//position
			float px = Tool.pixelToPercentWidth(object2d.x);
			float py = Tool.pixelToPercentHeight(object2d.y);
			// Pixels become screen percent, then world units: a px of 50 gives a world x of 5.
			groundBodyDef.position.set( Physics.scaleFactorX*px ,Physics.scaleFactorX*py);
			groundBodyDef.type = typeBody;
			//asociate my object
			groundBodyDef.userData = object2d;
			if (typeBody.equals(BodyType.STATIC) )
			{
				// Static bodies get zero density whatever was passed.
				density = 0;
			}
			Shape shapeSelected = null;
			if (shape.equals(ShapeType.CIRCLE))
			{
				object2d.circlePhysics = true;
				
				//sprite
				if (object2d.getMySprite()!=null)
				{
					object2d.getMySprite().circlePhysics = true;
				}
				
				CircleShape circleShape = new CircleShape();
				
				float diameter = 0;
				
				// In width or height ratio mode the diameter is the width; otherwise it is the
				// smaller side.
				if (EngineX.ratioWork==RatioWork.RATIO_HEIGHT || EngineX.ratioWork==RatioWork.RATIO_WIDTH)
				{
					diameter = object2d.originalWidth;
				}
				else
				{
						if (object2d.originalWidth>object2d.originalHeight)
					    {
					    	diameter = object2d.originalHeight;
					    }
					    else
					    {
					    	diameter = object2d.originalWidth;
					    }
				}
				
				
				
				float radius = diameter/2f;
				// The size is used as a diameter; a width of 40 gives a world radius of 2.
				circleShape.setRadius( Physics.scaleFactorX*radius );
				shapeSelected = circleShape;
			}
			else if (shape.equals(ShapeType.BOX))
			{
				PolygonShape groundShapeDef = new PolygonShape();
				float medidaWidth = (object2d.originalWidth/2f)*Physics.scaleFactorX;
				float medidaHeight = (object2d.originalHeight/2f)*Physics.scaleFactorX;
				// setAsBox takes half extents, hence the halving.
				groundShapeDef.setAsBox(medidaWidth, medidaHeight);
				shapeSelected = groundShapeDef;
			}
			else if (shape.equals(ShapeType.POLYGON))
			{
				
			}
			
			// POLYGON leaves the shape null, so createFixture in step gets a fixture with no
			// shape.
			FixtureDef fd = new FixtureDef();
			fd.shape = shapeSelected;
			fd.density = density;
			fd.friction = friction;
			fd.restitution = restitution;
			fd.filter.categoryBits = category;
		    fd.filter.maskBits = mask;
		    
		    //action 1: add body
			step(Constant.ACTION_LIST_ADD,object2d,fd,groundBodyDef,0,null);
			
			//masa
			MassData ms = new MassData();
			// Mass is read and written back unchanged, so the value seen here is the one JBox2D
			// worked out from density and shape. A body added during a world step (from a
			// collision callback) is created after the step, so there is no mass to read yet.
			if (object2d.getPhysicalBody()!=null) {
				object2d.getPhysicalBody().getMassData(ms);
				EngineX.show("MASS: "+ms.mass);
				
				object2d.getPhysicalBody().setMassData(ms);
			}
			
		
	}

	
	
	/**
	 * Se agrega un objeto fisico al mundo
	 * @param object2d
	 * @param originalWidth
	 * @param originalHeight
	 * @param typeBody
	 * @param shape
	 * @param density
	 * @param friction
	 * @param restitution restitucion del fixture
	 * @param category
	 * @param mask
	 */
	public void addObject(Object2D object2d, float originalWidth, float originalHeight, BodyType typeBody, ShapeType shape, float density, float friction, float restitution,int category, int mask)
	{
		if (!enabled) return;
		
		//especial
		if (object2d.isHUD()) return;
		
			//terrain		
			BodyDef groundBodyDef = new BodyDef();
			
			//position
			float px = Tool.pixelToPercentWidth(object2d.x);
			float py = Tool.pixelToPercentHeight(object2d.y);
			groundBodyDef.position.set( Physics.scaleFactorX*px ,Physics.scaleFactorX*py);
			groundBodyDef.type = typeBody;
			//asociate my object
			groundBodyDef.userData = object2d;
			if (typeBody.equals(BodyType.STATIC) )
			{
				density = 0;
			}
			Shape shapeSelected = null;
			if (shape.equals(ShapeType.CIRCLE))
			{
				object2d.circlePhysics = true;
				
				//sprite
				if (object2d.getMySprite()!=null)
				{
					object2d.getMySprite().circlePhysics = true;
				}
				
				CircleShape circleShape = new CircleShape();
				
				
				
				float diameter = 1;
				
				//si es alto expandido se toma el mayor, si no el menor
				if (EngineX.ratioWork==RatioWork.RATIO_HEIGHT)
			    {
					
			    	// In height ratio mode the larger side is the diameter; otherwise the smaller.
			    	if (originalWidth<originalHeight)
					    {
					    	diameter = originalHeight;
					    }
					    else
					    {
					    	diameter = originalWidth;
					    }
					    
			    }
			    else
			    {
			    	
			    	if (originalWidth>originalHeight)
				    {
				    	diameter = originalHeight;
				    }
				    else
				    {
				    	diameter = originalWidth;
				    }
			    }
				
				
				float radius = diameter/2f;
				circleShape.setRadius( Physics.scaleFactorX*radius );
				shapeSelected = circleShape;
			}
			else if (shape.equals(ShapeType.BOX))
			{
				PolygonShape groundShapeDef = new PolygonShape();
				float medidaWidth = (originalWidth/2f)*Physics.scaleFactorX;
				float medidaHeight = (originalHeight/2f)*Physics.scaleFactorX;
				groundShapeDef.setAsBox(medidaWidth, medidaHeight);
				shapeSelected = groundShapeDef;
			}
			else if (shape.equals(ShapeType.POLYGON))
			{
				
			}
			
			FixtureDef fd = new FixtureDef();
			fd.shape = shapeSelected;
			fd.density = density;
			fd.friction = friction;
			fd.filter.categoryBits = category;
		    fd.filter.maskBits = mask;
		    fd.restitution = restitution;
			
			//action 1: add body
			step(Constant.ACTION_LIST_ADD,object2d,fd,groundBodyDef,0,null);
			
			
			//masa
			MassData ms = new MassData();
			if (object2d.getPhysicalBody()!=null) {
				object2d.getPhysicalBody().getMassData(ms);
				EngineX.show("MASS: "+ms.mass);
				
				object2d.getPhysicalBody().setMassData(ms);
			}
		
	}
	
	
	
	
	/**
	 * Esta activo o no el sistema de fisica
	 * @return
	 */
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	
	
	//Special process to access to physics World
	//<SINCRONIZADO>
	
	//reentrance flag: a nested call is sent to a new thread
	boolean inside = false;
	
	
	/**
	 * Step current
	 * Actions: 10 world step, 1 add body, 2 delete body, 21/22 position x/y in pixels times
	 * scaleFactorX,
	 * 55/66 position x/y relative to obRef, 23 active body, 71/72 position x/y in world units
	 * @param action
	 * @param object
	 */
	public synchronized void step(int action, Object2D object, FixtureDef fixture, BodyDef body, float otherParameter, Object2D obRef) 
	{
		
		// A reentrant call, for example from a contact callback during world.step on the same
		// thread, is run on a new thread, which blocks on the monitor until this call ends. The
		// order of such deferred actions is not fixed.
		if (this.inside)
		{
			EngineX.show("Warning:[Physics.step]: Entrada simultanea, enviando a un nuevo hilo");
			
			
			final int actionF = action;
			final Object2D objectF = object;
			final FixtureDef fixtureF = fixture;
			final BodyDef bodyDefF = body; 
			final float valueF = otherParameter;
			final Object2D obRefF = obRef;
			
			Thread t = new Thread(new Runnable(){
				public void run() 
				{
						step(actionF,objectF,fixtureF,bodyDefF,valueF,obRefF);
				}
			});
			t.start();
			
			return; 
		}
		
		// Set only after the reentry check and cleared at the end; an exception is caught, so the
		// flag is always cleared.
		this.inside = true;
		
		try {
		
			if (enabled)
			{
			
			//World step
			if (action==Constant.ACTION_LIST_RUN)
			{
				// Bodies are moved first, then Object2D coordinates are copied from them, then the
				// camera follows the updated target.
				this.world.step(timeStep, velocityIterations, positionIterations);
				
				//sincronize objects to world 2d bodies
				Body curBody = world.getBodyList();
				   
				//debug
				int cuantosBodies = 0;
				
				
				if (curBody!=null)
				{
						do 
						{
						//Object2D
						Object2D ob2dMove = (Object2D) curBody.getUserData();
					    
						cuantosBodies++;
						
						
						//position x,y
						setPositionToObject2D(curBody, ob2dMove);
					    
					    
					    //next body
					    curBody = curBody.getNext();
					    
					    
				    } 
				    while(curBody!=null);
				}
				
				
				//debug
				EngineXLoop.debug_objectsPhysics = cuantosBodies;
				
				//camera follow X-Y Relative
				
				Camera cam = EngineX.getInstance().getMainCamera();
				if (cam.getMyObjectTarget()!=null)
				{
			
						if (cam.isFollowX())
						{
							
							float xx = 0;
							
							//pero si es expandido en WIDTH
							if (EngineX.ratioWork==RatioWork.RATIO_WIDTH)
							{
								// In width ratio mode the camera x offset is scaled by height,
								// matching setPositionToObject2D.
								xx = ((Object2D) cam.getMyObjectTarget()).getPhysicalBody().getPosition().x  + Tool.pixelToPercentHeight(cam.getRelativeX());
							}
							else
							{
								xx = ((Object2D) cam.getMyObjectTarget()).getPhysicalBody().getPosition().x  + Tool.pixelToPercentWidth(cam.getRelativeX());
							}
							
							// Divided by scaleFactorX to go from world units back to percent.
							cam.setWorldX(xx/Physics.scaleFactorX);
						}
						
						if (cam.isFollowY())
						{
							float yy = ((Object2D) cam.getMyObjectTarget()).getPhysicalBody().getPosition().y  + Tool.pixelToPercentHeight(cam.getRelativeY());
							cam.setWorldY(yy/Physics.scaleFactorX);
						}
						

				}
				
				
			}
			else if(action==Constant.ACTION_LIST_ADD) 
			{
				
					Body terrainBody = world.createBody(body);
					terrainBody.createFixture(fixture);
					
					object.setPhysicalBody(terrainBody);
			}
			else if(action==Constant.ACTION_LIST_REMOVE) 
			{
						// The Object2D still holds the destroyed body afterwards.
						world.destroyBody(object.getPhysicalBody());
			}
			else if(action==Constant.ACTION_LIST_TRANSFORMX) 
			{
					// Actions 21/22 take pixels already times scaleFactorX (Object2D.setX/setY
					// scale them) and convert them to percent, which gives world units as in
					// addObject.
					object.getPhysicalBody().setTransform( new Vec2(Tool.pixelToPercentWidth(otherParameter),object.getPhysicalBody().getPosition().y), object.getPhysicalBody().getAngle() );
					setPositionToObject2D(object.getPhysicalBody(), object);
			}
			else if(action==Constant.ACTION_LIST_TRANSFORMY) 
			{
					object.getPhysicalBody().setTransform( new Vec2(object.getPhysicalBody().getPosition().x,Tool.pixelToPercentHeight(otherParameter)), object.getPhysicalBody().getAngle() );
					setPositionToObject2D(object.getPhysicalBody(), object);
			}
			else if(action==Constant.ACTION_LIST_DISTANCEX) 
			{
					// Actions 55/66 add otherParameter in world units to obRef's body position.
					object.getPhysicalBody().setTransform( new Vec2(obRef.getPhysicalBody().getPosition().x + otherParameter,object.getPhysicalBody().getPosition().y), object.getPhysicalBody().getAngle() );
					if (object.getMySprite()!=null) {
						object.getMySprite().setX(object.getX());
					}
					
					setPositionToObject2D(object.getPhysicalBody(), object);
			}
			else if(action==Constant.ACTION_LIST_DISTANCEY) 
			{
					object.getPhysicalBody().setTransform( new Vec2(object.getPhysicalBody().getPosition().x,obRef.getPhysicalBody().getPosition().y + otherParameter), object.getPhysicalBody().getAngle() );
					setPositionToObject2D(object.getPhysicalBody(), object);
			}
			else if(action==Constant.ACTION_LIST_ACTIVE) 
			{
					
					// 0 deactivates the body; any other value activates it.
					if (otherParameter==0)
					{
					 object.getPhysicalBody().setActive( false );
					}
					else
					{
						object.getPhysicalBody().setActive( true );
					}
					
					
			}
			else if(action==Constant.ACTION_LIST_PHYSIC_POSITION_X) 
			{
					// Actions 71/72 take otherParameter directly as a world coordinate.
					object.getPhysicalBody().setTransform( new Vec2(otherParameter,object.getPhysicalBody().getPosition().y), object.getPhysicalBody().getAngle() );
					setPositionToObject2D(object.getPhysicalBody(), object);
			}
			else if(action==Constant.ACTION_LIST_PHYSIC_POSITION_Y) 
			{
					object.getPhysicalBody().setTransform( new Vec2(object.getPhysicalBody().getPosition().x,otherParameter), object.getPhysicalBody().getAngle() );
					setPositionToObject2D(object.getPhysicalBody(), object);
			}
			
			}
			
			} catch (Exception e) {
				
				//Exception
				EngineX.show("Error Fatal (Physics): "+e.getMessage());
				// Any exception in an action turns system debug off.
				EngineX.getInstance().getOptions().setSystemDebug( false );
				
				e.printStackTrace();
			}
		 
			
		this.inside = false;
		
	}
		
	//</SINCRONIZADO>
	
	
	private void setPositionToObject2D(Body physicalBody, Object2D ob2dMove) 
	{
		//update only object not hud
			if (!ob2dMove.isHUD())
			{
				ob2dMove.x = Tool.percentToPixelWidth(physicalBody.getPosition().x);
				ob2dMove.y = Tool.percentToPixelHeight(physicalBody.getPosition().y);
				//si es expandido dWidth
				if (EngineX.ratioWork==RatioWork.RATIO_WIDTH)
				{
					// In width ratio mode x is scaled by height, so x and y use the same unit.
					ob2dMove.x = Tool.percentToPixelHeight(physicalBody.getPosition().x);
				}
				
				//escale
				ob2dMove.x = ob2dMove.x * Physics.unScaleFactorX;
				// Undoes scaleFactorX: world x 5 becomes percent 50 before this, then pixels.
				ob2dMove.y = ob2dMove.y * Physics.unScaleFactorX;
				
				
				//also move sprite personalized
				//OJO: ESTE CODIGO APLICA PARA OBJECT2D PERSONALIZADOS QUE USEN SPRITE
				if (ob2dMove.getMySprite()!=null)
				{
					ob2dMove.getMySprite().x = ob2dMove.x;
					ob2dMove.getMySprite().y = ob2dMove.y;
				}
			}
		
	}
	
	
	/**
	 * esta función transforma el angulo en radianes de jbox2d, reducido modulo PI,
	 * en grados relativos
	 * @param angle
	 * @return
	 */
	public static float relativePhysicalAngle(float angle)
	{
	    // Java's % keeps the sign of the angle, so temp is already in (-PI, PI) and neither
	    // correction branch changes it.
	    float temp = (float) (angle%Math.PI);

	    if(temp>=0){
	       if(temp<Math.PI){
	    	   //NADA
	       }else{
	          temp-=Math.PI;
	       }
	    }else{
	       if(temp>=-Math.PI){
	    	   //NADA
	       }else{
	          temp+=Math.PI;
	       }
	    }

	    // 180/PI turns radians into degrees, so the result falls in (180, 540); an angle of 0
	    // gives 360.
	    float grado = 360.0f - (float)(temp * (180/Math.PI));
	    
	    
	    return grado;
	}

 
	
}

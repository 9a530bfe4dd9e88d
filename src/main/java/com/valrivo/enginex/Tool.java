/*
 * Static helpers for random integers and floats, picks from a list, draws that skip excluded
 * values or follow percentage weights, and conversions between dp, pixels and screen percent. The
 * conversions read density and screen size from the EngineX singleton, so they need it and its
 * activity ready. It also computes date differences, the horizontal distance between I2D objects,
 * and the angle and length between two points.
 */
package com.valrivo.enginex;

import com.valrivo.enginex.object.I2D;

import java.util.Calendar;
import java.util.Date;

public class Tool {
	
	
	public static int genRandom(int minValue, int maxValue) {
		// Both ends are inclusive: (1, 6) scales [0,1) by 6, adds 1 and floors, giving 1 to 6.
		return (int) Math.floor(Math.random() * (maxValue - minValue + 1)+ minValue);
	}
	
	public static int genRandomOf(int... values) {
		int result = 0;
		// A null or empty argument returns 0; otherwise the loop body runs once and returns one
		// element picked uniformly.
		if(values != null && values.length>0){
			boolean end = false;
			while( !end ){
				result = (int) Math.floor(Math.random() * values.length);
				result = values[result];
				end = true; break;
			}
		}
		return result;
	}
	
	public static int genRandomEx(int minValue, int maxValue, int... exclude) {
		 boolean end=false;
		 int result = 0;
		 while(!end){               // FIXME puede tratar de calcularlo en loop infinito
			 // Keeps drawing from the inclusive range until the value matches no excluded entry;
			 // (1, 3, 2) returns 1 or 3.
			 result = (int) Math.floor(Math.random() * (maxValue - minValue + 1) + minValue);
			 boolean same = false;
			 for(int i=0;i<exclude.length;i++){
				if(result==exclude[i]) same = true;
			 }
			 if(!same) end = true;
		 }
		return result;
	}
	
	public static int getNumberOfPossibility(int[] listNumber, int[] percentForListNumber){
		  int[] list_hundred = new int[100]; 
		  int number    = listNumber[0];
		  int c_percent = percentForListNumber[0];
		  int count=1;
		  int id_list=0;
		  // Fills 100 slots in order, giving each number as many slots as its percentage, then
		  // picks one slot at random. For lists {5, 7} and {30, 70}, slots 0–29 hold 5 and 30–99
		  // hold 7, so 7 comes up 70% of the time. Percentages that sum to 100 fill the table
		  // exactly.
		  for(int i=0;i<list_hundred.length;i++){
			  if(count>c_percent){
				  id_list++;
				  c_percent = percentForListNumber[id_list];
				  number    = listNumber[id_list];
				  count=1;
			  }
			  list_hundred[i] = number;
			  count++;
		  }
		  
		  return list_hundred[genRandom(0,99)];
	  }
	
	public static float genRandom(float minValue, float maxValue) {
        // Any value from minValue up to maxValue; (0.5, 2.5) yields 0.5 to 2.5.
        return (float) (Math.random() * (maxValue - minValue) + minValue);
	}

	public static int dpToPx(float dp){
		float density = EngineX.getInstance().getActivity().getResources().getDisplayMetrics().density;
	    // The result is rounded to the nearest pixel: at density 2.0, 16 dp gives 32 px.
	    return Math.round(dp * density);
	}
	
	public static int pxToDp(float px){
		float density = EngineX.getInstance().getActivity().getResources().getDisplayMetrics().density;
		return Math.round( px / density );
	}
	
    public static float percentToPixelWidth(final float percent){
    	// One percent is taken from the engine; with 10.8 px per percent, 50 gives 540 px.
    	return EngineX.getInstance().getOnePercentWidth() * percent;
    }
    
    public static float percentToPixelHeight(final float percent){
    	// Under RATIO_HEIGHT, vertical percentages are also scaled by the width's one percent.
    	return  EngineX.ratioWork==RatioWork.RATIO_HEIGHT? (EngineX.getInstance().getOnePercentWidth()  * percent):
    			                                                        (EngineX.getInstance().getOnePercentHeight() * percent);
    }
    
    public static float pixelToPercentWidth(final float pixel){
    	float onePercent = EngineX.getInstance().getWindowsWidth() / 100f;
    	// Inverse of the width conversion: 540 px on a 1080 px window gives 50.
    	return pixel / onePercent;
    	
    }
    
    public static float pixelToPercentHeight(final float pixel){
    	return EngineX.ratioWork==RatioWork.RATIO_HEIGHT? (pixel / (EngineX.getInstance().getWindowsWidth() / 100f) ):
    			  (pixel / (EngineX.getInstance().getWindowsHeight()/ 100f) );
    }
    
    
	 public static long calculateDifInDates(Date pCal1, Date pCal2, int unit ){  
	       Calendar cal1 = Calendar.getInstance();
	       Calendar cal2 = Calendar.getInstance();
	       cal1.setTime(pCal1);
	       cal2.setTime(pCal2);
	       
	       //milliseconds
	       long mili1 = cal1.getTimeInMillis();
	       long mili2 = cal2.getTimeInMillis();
	       
	       // diferencia en millisegundos
	       long diff; 
	       // The argument order does not matter because the difference is always made
	       // non-negative; division truncates, so 90,000 ms in minutes gives 1.
	       if(mili2 >= mili1){
	          diff =  mili2 - mili1;
	       }else{
	          diff =  mili1 - mili2;
	       }
	       switch(unit){
	       case 0: break; //millisegundos
	       case 1: diff = diff / 1000; break;// segundos
	       case 2: diff = diff / (60*1000); break; // minutos
	       case 3: diff = diff / (60*60*1000); break; //horas
	       default: diff = diff / (24*60*60*1000); //dias
	       }
	       return diff;
	    }
	 
	 
	 public static  Date getTime(){
		 return (java.util.Calendar.getInstance().getTime());
	 }
	 
	 
	 public static float distanceXBetweenObjects(I2D ob1, I2D ob2){
			float result;
			// Absolute horizontal gap; vertical position is ignored.
			if(ob1.getX()>ob2.getX()) result = ob1.getX()-ob2.getX();
			else result = ob2.getX()-ob1.getX();
			return result;
	 }
	 
	 public static float distanceXinPercentBetweenObjects(I2D ob1, I2D ob2){
		return pixelToPercentWidth(distanceXBetweenObjects(ob1,ob2)); 
	 }
	 
	 // 0=angle 
	 // 1=size
	 public static float[] getAngleAndSize(float x1, float y1, float x2, float y2){
		// The reference vector points along +x, so its atan2 term is 0 and the angle is that of
		// (x2−x1, y1−y2), with y flipped for screen coordinates where y grows downward.
		float v1x = Math.abs(x1-x2);
		float v1y = 0;
		
		float v2x=x2-x1;
		float v2y=y1-y2;

		float radianes=(float) (Math.atan2(v2y,v2x) - Math.atan2(v1y,v1x));      
		float angulo= (float) (180f * radianes / Math.PI);

		// A negative angle a becomes 360 + a, so results fall in 0–360: from (0,0) to (10,10), −45
		// becomes 315.
		if(angulo<0) angulo=Math.abs(angulo)-((Math.abs(angulo)-180)*2);


		// Euclidean length of the segment; the example above gives about 14.14.
		float tamano=(float) (Math.pow(Math.abs(x1-x2),2)+Math.pow(Math.abs(y1-y2),2)); 
		tamano=(float) Math.sqrt(tamano);
		
		float valores[] = {angulo,tamano};			
		return valores;								
		
	 }
}

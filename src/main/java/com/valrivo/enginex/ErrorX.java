/*
 * Plain record of one error report: text fields defaulting to empty, plus a close flag.
 */
package com.valrivo.enginex;

class ErrorX {
	
	public String versionX="";
	public String classX="";
	public String methodX="";
	public String packageNameX="";
	public String errorX="";
	public String commentX="";
	public String deviceInfoX="";	
	public boolean close;
	
}

/*
 * Filters debug messages by a static level threshold, then buffers them with HTML line breaks
 * until flush, or prints and flushes each at once when autoflush is set.
 */
package com.melrira.gulli.MJDBC;

import java.io.PrintWriter;

public class E {
	static PrintWriter out=null;
	static int DEBUG_LEVEL = 0;
	static StringBuffer msg = new StringBuffer();
	static boolean autoflush;

	public static void setDebugLevel(int level){
	
		DEBUG_LEVEL = level;

	}


	public static void setOutput(PrintWriter op){

		out = op;

	}
	
	public static void setAutoFlush(boolean value){
		autoflush = value;
	}

	public static void debug(String message,int currentLevel){
		// At the default threshold 0, level 2 messages are dropped.
		if (currentLevel <= DEBUG_LEVEL){
			if (!autoflush){
	 		 msg.append(message+"<br>");
	 		}else{
	 			if(out!=null){
	 			out.println(message+"<br>");
	 			out.flush();
	 			}
			}
		}
	}

	public static void flush(){

		if(out !=null){
		out.println(msg+"<br>");
		out.flush();
		}
		msg=new StringBuffer();
	}
}

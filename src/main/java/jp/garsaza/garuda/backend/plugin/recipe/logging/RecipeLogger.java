/*
 * Singleton that logs through log4j at a level given by name, and prefixes each message with the
 * file, method and line of whoever called writeLog.
 */
package jp.garsaza.garuda.backend.plugin.recipe.logging;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Logging with log level, prefixed with the caller's file, method and line.
 * </pre>
 */
public class RecipeLogger {
	
	private static final RecipeLogger recipeLogger = new RecipeLogger();
	
	private Logger log = Logger.getLogger(RecipeLogger.class);
	
	public static final boolean loggingOn = true;
	
	private RecipeLogger(){
		
	}
	public static  RecipeLogger getInstance(){
		return recipeLogger;
	}
	public void writeLog(String message, String logLevel){
		   
			StackTraceElement[]stackTraceElements ;
			stackTraceElements = new Throwable().getStackTrace();
			// Index 0 of a trace taken here is writeLog itself, so index 1 is its direct caller.
			message=" ["+stackTraceElements[1].getFileName()+" :: "+stackTraceElements[1].getMethodName()+" : (line "+stackTraceElements[1].getLineNumber()+") ]"+"  :: "+message;
			
			// Only these exact uppercase names log anything; any other string falls through
			// silently.
			switch(logLevel){
			case "ERROR":
				log.error(message);
				break;
			case "INFO":
				log.info(message);
				break;
			case "DEBUG":
				log.debug(message);
				break;
			}
	}
 }

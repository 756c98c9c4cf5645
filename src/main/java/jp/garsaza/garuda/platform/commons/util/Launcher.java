/*
 * Builds a ProcessBuilder from one command string, a working directory and extra environment
 * variables, and checks them all in the constructor so that start() only has to launch. The
 * shorter constructors fill in "." for the directory and an empty map for the environment, then
 * delegate to the three-argument one. getCommandList splits the command into arguments, keeping
 * double-quoted text together. Each start() call asks the same builder for a new process.
 */
package jp.garsaza.garuda.platform.commons.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.garsaza.garuda.platform.commons.exception.SystemException;

import org.apache.log4j.Logger;

/**
 * プロセスを登録して起動するクラスです。
 */
public class Launcher {

	/* ログ */
    private static final Logger LOG = Logger.getLogger(Launcher.class);

	/* プロセスビルダ */
    private ProcessBuilder pb_ = null;

    
	/**
	 * コンストラクタ。
	 * 
	 * @param	command
	 *		コマンド
	 * 
	 * @exception SystemException
	 *		コマンドがnullの場合
	 */
    public Launcher(String command) throws SystemException {
    	this(command, ".", new HashMap<String, String>());
    }

    /**
	 * コンストラクタ。
	 * 
	 * @param	command
	 *		コマンド
	 * @param	workingDir
	 *		ワーキングディレクトリ 
	 * 
	 * @exception SystemException
	 *		コマンドまたはワーキングディレクトリが不正な場合
	 */
    public Launcher(String command, String workingDir) throws SystemException {
    	this(command, workingDir, new HashMap<String, String>());
    }

    /**
	 * コンストラクタ。
	 * 
	 * @param	command
	 *		コマンド
	 * @param	environment
	 *		環境変数
	 * 
	 * @exception SystemException
	 *		コマンドがnullの場合
	 */
    public Launcher(String command, Map<String, String> environment) throws SystemException {
    	this(command, ".", environment);
    }

    /**
	 * コンストラクタ。
	 * 
	 * @param	command
	 *		コマンド  
	 * @param	workingDir
	 *		ワーキングディレクトリ
	 * @param	environment
	 *		環境変数
	 * 
	 * @exception SystemException
	 *		コマンドまたはワーキングディレクトリが不正な場合
	 */
    public Launcher(String command, String workingDir, Map<String, String> environment)
    							throws SystemException {
    	LOG.debug("command="+command+",workingDir="+workingDir+",environment="+environment);
    	
    	// Nulls are rejected before the File is built, so a null directory becomes SystemException
    	// rather than NullPointerException.
    	if ((command == null) || (workingDir == null)) {
    		throw new SystemException("Launcher("+command+", "+workingDir+") is invalid.");
    	}

    	File dir = new File(workingDir);
    	// A path that does not exist fails this test just like a path to a regular file, and both
    	// throw SystemException.
    	if (dir.isDirectory()) {

    		/* プロセスビルダ生成 */
    		pb_ = new ProcessBuilder();

    		/* コマンド, ワーキングディレクトリ設定 */
            pb_.command(getCommandList(command));
            pb_.directory(dir);

        	/* 環境変数設定 */
        	Map<String, String> env = pb_.environment();
            // The given entries are added on top of the inherited environment copy, replacing
            // variables with the same name and leaving the others as they are.
            for (String addKey : environment.keySet()) {
            	env.put(addKey, environment.get(addKey));
            }
            LOG.debug(env);
    		
    	} else {
    		throw new SystemException(workingDir + " is not directory.");
    	}
    }

    /**
     * プロセス開始
     * 
     * @return
     *		プロセスが開始できた場合は、Processオブジェクトを返却
     *		開始できなかった場合はnullを返却
     */
    public Process start() {
    	Process p = null;

    	try {
    		// Every exception from launching is logged at warn level and swallowed, so callers
    		// must check for a null return.
    		p = pb_.start();
    	} catch (Exception e) {
    		LOG.warn("", e);
    	}
    	return p;
    }

    /**
     * コマンド文字列分解
     * 
     * @param	command
     * 		コマンド
     * 
     * @return
     * 		コマンド文字列分解リスト
     */
    private static List<String> getCommandList(String command) {
    	// Splits on spaces and treats double quotes as grouping; for example, run "a b" c traces
    	// to [run, a b, c], because the space inside the quotes is appended and the one after the
    	// closing quote finds an empty buffer.
    	List<String> list = new ArrayList<String>();
    	StringBuffer sb = new StringBuffer();
    	boolean inQuotes = false;

    	for (int i=0; i<command.length(); i++) {
    		char c = command.charAt(i);

    		if (inQuotes) {
    			if (c == '"') {
    				inQuotes = false;
    				// A closing quote always emits a token, so "" on the command line yields an
    				// empty-string argument.
    				list.add(sb.toString());
    				sb = new StringBuffer();
    			} else {
    				sb.append(c);
    			}
    			
    		} else {
    			if (c == '"') {
    				inQuotes = true;
    				// An opening quote in the middle of a word ends that word, so ab"cd" gives two
    				// arguments, ab and cd.
    				if (sb.length() != 0) {
    					list.add(sb.toString());
    				}
    				sb = new StringBuffer();
    			} else {
	    			// Only the space character separates arguments; tabs stay in the argument, and
	    			// runs of spaces emit nothing extra.
	    			if (c == ' ') {
	    				if (sb.length() != 0) {
	    					list.add(sb.toString());
	    					sb = new StringBuffer();
	    				}
	    			} else {
	    				sb.append(c);
	    			}
    			}
    		}
    	}

    	// Flushes the last word, including the text of a quote that was never closed.
    	if (sb.length() != 0) {
    		list.add(sb.toString());
    	}
    	LOG.debug(list);

    	return list;
    }
}

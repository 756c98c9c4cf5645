/*
 * Turns a JSON message into a protocol object by decoding the same text twice: first into plain
 * maps, just to read the "id" field of "header", then into the class that this id names.
 * getClassName picks that class's package from the id's prefix. Each decode or class-loading
 * failure is printed and rethrown as NetworkException.
 */
package jp.garsaza.garuda.platform.commons.util;

import java.util.Map;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * ユーティリティクラス。
 * 
 * JSONデコード処理などを提供します。
 * 
 */
public class JsonUtil {

	/**
	 * ヘッダIDに対応するプロトコルクラスの完全修飾名を取得します。
	 * 
	 * @param	cname
	 * 	ヘッダIDに指定されたクラス名
	 * 
	 * @return	プロトコルクラスの完全修飾名
	 */
	private static String getClassName(String cname) {
		// Any id starting with "LoadFileRe" or "LoadGadgetRe" goes to the c2s package and every
		// other id to s2c, so an id beginning "LoadGadgetRe" becomes
		// "jp.garsaza.garuda.platform.commons.protocol.c2s." followed by the id.
		if (cname.startsWith("LoadFileRe") || cname.startsWith("LoadGadgetRe")) {
			return "jp.garsaza.garuda.platform.commons.protocol.c2s." +cname;
		} else {
			return "jp.garsaza.garuda.platform.commons.protocol.s2c." +cname;
		}
	}

	/**
	 * 受け取った文字列を対応するプロトコルオブジェクトにデコードします。
	 * 
	 * @param	message
	 * 	JSON形式の文字列
	 * 
	 * @return	デコードしたプロトコルオブジェクト
	 * 
	 * @exception	NetworkException
	 * 	JSON形式の文字列をデコードする際、エラーが発生した場合
	 */
	public static ProtocolBase decode(String message) throws NetworkException {
		ProtocolBase base = null;

		try {
			Map<String,Map<String,String>> map = JSON.decode(message);

			Map<String,String> headerMap = map.get("header");
			// A message with no "header" object or no "id" in it ends in a NullPointerException
			// here, which none of the catch blocks wrap.
			String cname = headerMap.get("id").toString();

			// The second pass decodes the full message into the resolved class; a class that is
			// not a ProtocolBase fails the cast and is wrapped like the other errors.
			base = (ProtocolBase) JSON.decode(message,
					Class.forName(getClassName(cname)));

		} catch (JSONException e) {
			e.printStackTrace();
			throw new NetworkException(e);

		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new NetworkException(e);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new NetworkException(e);
		}

		return base;
	}

}

package jp.garsaza.garuda.platform.commons.handler;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;

/**
 * Turns one received request line into the handler that processes it.
 */
public interface HandlerFactory {
	/**
	 * 要求に対応するハンドラを返します。
	 *
	 * @param jsonStr 要求
	 * @return ハンドラ
	 * @throws NetworkException
	 */
	public Handler get(final String jsonStr) throws NetworkException;
}

/*
 * Base for commands sent over a Connection: a subclass implements execute(Connection), and can use
 * the protected overload to write a Request as one line of JSON encoded with JSONIC. Integer
 * settings, such as the connect and read timeouts named by the key constants, are read from the
 * PropertyManager singleton.
 */
package jp.garsaza.garuda.platform.commons.net;

import jp.garsaza.garuda.platform.commons.exception.FatalException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.protocol.Request;
import jp.garsaza.garuda.platform.commons.util.PropertyManager;

import net.arnx.jsonic.JSON;

import org.apache.log4j.Logger;

public abstract class CommandService {
	private static final Logger LOG = Logger.getLogger(Connection.class);
	private static final String CONNECT_TIMEOUT_KEY = "command.connect.timeout";
	private static final String READ_TIMEOUT_KEY = "command.read.timeout";
	public static int getConnectionTimeout() {
		return 0;
	}
	/**
	 * @param connection コネクション
	 * @throws NetworkException リクエスト解析に失敗
	 *
	 * コネクションを使い、ハンドルをおこないます。
	 */
	public abstract void execute(Connection connection) throws NetworkException;

	/**
	 * @param connection コネクション
	 * @param request リクエスト
	 * @throws NetworkException ネットワークエラー
	 *
	 * コネクションを使い、リクエストを送信します。
	 */
	protected void execute(final Connection connection, final Request request) throws NetworkException {
		connection.println(JSON.encode(request));
	}
	/**
	 * @param key キー
	 * @return プロパティValue
	 *
	 * PropertyManagerからキーを指定してValueを取得します
	 */
	public static int getPropertyInt(final String key) {
		// A missing key is fatal rather than given a default; for example,
		// getPropertyInt("command.read.timeout") throws FatalException when that property is not
		// defined.
		final PropertyManager pm = PropertyManager.getInstance();
		final Integer value = pm.getInteger(key);
		if (value == null) {
			throw new FatalException(key + " is absent.");
		}
		return value.intValue();
	}
}

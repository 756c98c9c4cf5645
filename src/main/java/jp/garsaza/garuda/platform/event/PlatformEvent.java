package jp.garsaza.garuda.platform.event;

import java.util.EventObject;

/**
 * 
 * イベントオブジェクトを生成します。
 *
 */
public class PlatformEvent extends EventObject {
	

	/** serialVersionUID */
	private static final long serialVersionUID = 4693258461547783362L;
	
	/**
	 * タイプ
	 */
	private PlatformEventType type_ = null;

	/**メッセージ*/
	private String message_ = null;
	

	/**
	 * コンストラクタ
	 * 
	 * @param	type
	 * 		タイプ
	 * @param	source
	 * 		イベント発生源
	 */
	public PlatformEvent(PlatformEventType type, Object source) {
		// Events made here carry a null message.
		this(type, source, null);
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param	type
	 * 		タイプ
	 * @param	source
	 * 		イベント発生源
	 * @param	message
	 * 		メッセージ
	 */
	public PlatformEvent(PlatformEventType type, Object source, String message) {
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// non-null source.
		super(source);
		this.type_ = type;
		this.message_ = message;
	}
	
	/**
	 * タイプ取得
	 *
	 * @return
	 * 		タイプ
	 */
	public PlatformEventType getType() {
		return type_;
	}

	/**
	 * メッセージ取得
	 *
	 * @return
	 * 		メッセージ
	 */
	public String getMessage() {
		return message_;
	}
}

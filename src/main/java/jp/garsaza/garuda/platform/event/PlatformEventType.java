package jp.garsaza.garuda.platform.event;

/**
 * プラットフォームイベントタイプ
 */
public enum PlatformEventType {

	/** コマンドエラー */
	COMMAND_ERROR,	

	/** プロトコルエラー */
	PROTOCOL_ERROR,
	
	/** ソフトディレクトリ削除 */
	SOFTWARE_DEREGISTER,	

	/** ソフトディレクトリ登録 */
	SOFTWARE_REGISTER, 
	
	/** ソフトディレクトリ登録エラー */
	SOFTWARE_REGISTER_ERROR, 
	
	/** ソフトディレクトリ削除エラー */
	SOFTWARE_DEREGISTER_ERROR, 

	/** ソフトサーバコネクト */
	SOFTWARE_CONNECT, 
	
	/** ソフトサーバコネクトエラー */
	SOFTWARE_CONNECT_ERROR,
	
	/** ソフトサーバコネクト解除 */
	SOFTWARE_DISCONECT,
	
	/** ソフト設定エラー */
	SOFTWARE_CONFIG_ERROR,

	/** ソフトロード可能ファイルリスト取得エラー */
	SOFTWARE_GET_LOADABLES_ERROR,
	
	/** ソフト側でのファイルロード結果応答 */
	SOFTWARE_LOAD_FILE_RESPONSE,
	
	/** ソフト側でのファイルロード結果応答エラー */
	SOFTWARE_LOAD_FILE_RESPONSE_ERROR,
	
	/** ソフトからのガジェットロード通知 */
	GADGET_LOADED_RESPONSE,

	/** ソフトからのガジェットロード通知エラー */
	GADGET_LOADED_RESPONSE_ERROR
}

package jp.garsaza.garuda.platform.commons.protocol;

/**
 * プロトコルの結果コード,エラー文字列を定数として定義したインターフェース．
 */
public interface ProtocolResults
{
    /** 成功 */
    public static final String SUCCESS = "Success";

    /** リクエストパラメータが不正 */
    public static final String REQUEST_DATA_INVALID = "RequestDataInvalid";

    /** 接続のタイムアウト */
    public static final String CONNECTION_TIMEOUT = "ConnectionTimeout";

    /** ソフトウェア起動エラー */
    public static final String SOFTWARE_START_ERROR = "SoftwareStartError";

    /** ソフトウェアの致命的なエラー */
    public static final String SOFTWARE_FATAL_ERROR = "SoftwareFatalError";

    /** ソフトウェアが登録されていない */
    public static final String SOFTWARE_NOT_REGISTERED = "SoftwareNotRegistered";

    /** ソフトウェアがすでに登録されている場合 */
    public static final String SOFTWARE_REGISTERED = "SoftwareRegistered";

    /** ソフトウェア未サポート */
    public static final String SOFTWARE_NOT_SUPPORTED = "SoftwareNotSupported";

    /** ファイル形式が未サポート */
    public static final String FILE_TYPE_NOT_SUPPORTED = "FileTypeNotSupported";
    
    /** ガジェットが開かれていないとき */
	public static final String GADGET_NOT_LOADED = "GadgetNotLoaded";
}

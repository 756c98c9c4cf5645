package jp.garsaza.garuda.platform.commons.protocol;

/**
 * プロトコルIDを定数として定義したインターフェース．
 */
public interface ProtocolId
{
    /***************************************
     * リクエスト部
     ***************************************/

    /** ガジェット実行要求 */
    public static final String LOAD_GADGET_REQUEST = "LoadGadgetRequest";

    /** ファイル実行要求 */
    public static final String LOAD_FILE_REQUEST = "LoadFileRequest";

    /***************************************
     * レスポンス部
     ***************************************/

    /** ガジェット実行結果 */
    public static final String LOAD_GADGET_RESPONSE = "LoadGadgetResponse";

    /** ファイル実行結果 */
    public static final String LOAD_FILE_RESPONSE = "LoadFileResponse";
    
    
    /***************************************
     * RequestとResponseの対
     ***************************************/
    
    /** ロード可能ソフトウェア取得要求 */
    public static final String GET_LOADABLE_SOFTWARES_REQUEST = "GetLoadableSoftwaresRequest";
    
    /** 実行可能ガジェット取得要求 */
    public static final String GET_EXECUTABLE_GADGETS_REQUEST = "GetExecutableGadgetsRequest";
    
    /** 実行可能ガジェット表示要求 */
    public static final String SHOW_EXECUTABLE_GADGETS_REQUEST = "ShowExecutableGadgetsRequest";
    
    /** ソフトウェアへのファイル読み込み要求 */
    public static final String LOAD_FILE_ONTO_SOFTWARE_REQUEST = "LoadFileOntoSoftwareRequest";
    
    /** ソフトウェア登録要求 */
    public static final String REGISTER_SOFTWARE_REQUEST = "RegisterSoftwareRequest";
    
    /** ソフトウェア登録解除要求 */
    public static final String DEREGISTER_SOFTWARE_REQUEST = "DeregisterSoftwareRequest";
    
    /** ソフトウェア起動要求 */
    public static final String ACTIVATE_SOFTWARE_REQUEST = "ActivateSoftwareRequest";
    

    /***************************************
     * レスポンス部
     ***************************************/
    
	/** ロード可能ソフトウェア取得結果 */
    public static final String GET_LOADABLE_SOFTWARES_RESPONSE = "GetLoadableSoftwaresResponse";
    
    /** 実行可能ガジェット取得結果 */
    public static final String GET_EXECUTABLE_GADGETS_RESPONSE = "GetExecutableGadgetsResponse";
    
    /** 実行可能ガジェット表示結果 */
    public static final String SHOW_EXECUTABLE_GADGETS_RESPONSE = "ShowExecutableGadgetsResponse";
    
    /** ソフトウェアへのファイル読み込み結果 */
    public static final String LOAD_FILE_ONTO_SOFTWARE_RESPONSE = "LoadFileOntoSoftwareResponse";
    
    /** ソフトウェア登録結果 */
    public static final String REGISTER_SOFTWARE_RESPONSE = "RegisterSoftwareResponse";
    
    /** ソフトウェア登録解除結果 */
    public static final String DEREGISTER_SOFTWARE_RESPONSE = "DeregisterSoftwareResponse";
    
    /** ソフトウェア起動要求の結果 */
    public static final String ACTIVATE_SOFTWARE_RESPONSE = "ActivateSoftwareResponse";
        
 }

/*
 * Request to run a gadget, naming its file path in a body built through createBody.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2s;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Request;

/**
 * ガジェットを実行するリクエスト．<br>
 * 実行したいガジェットのファイルの名前などを指定する．
 */
public class LoadGadgetRequest extends Request
{
    /** 実際のデータ */
    public LoadGadgetRequestBody body;

    /**
     * 空のコンストラクタ．<br>
     * なにもしない
     */
    public LoadGadgetRequest()
    {
    }

    public LoadGadgetRequest(boolean fillHeader)
    {
        super(fillHeader);
    }

    /**
     * 実行したいガジェットのファイルの名前などを指定する．
     */
    public class LoadGadgetRequestBody extends ProtocolBody
    {
        public String filePath;
    }
    
    /**
     * The inner body is bound to this request but not stored; the caller assigns it to body.
     */
    public LoadGadgetRequestBody createBody()
    {
        return new LoadGadgetRequestBody();
    }
}

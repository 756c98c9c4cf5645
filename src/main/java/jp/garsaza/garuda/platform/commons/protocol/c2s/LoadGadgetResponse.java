/*
 * Response to a gadget load request. The result lives in a generic response body, while the origin
 * ID and version are fields on the response itself. Result and Origin both create the body lazily.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2s;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * ガジェット実行のレスポンス．<br>
 * 親クラスの変数に加えて，ガジェットの起動に必要な情報を保持する．<br>
 * 
 * TODO: - ResponseBodyを上書むことによるごちゃつきが気になる。マージ？
 */
public class LoadGadgetResponse extends ClientResponse
{
    /**
     * 実際のデータ
     */
    public Response.ResponseBody body;

    /**
     * 空のコンストラクタ．<br>
     * なにもしない
     */
    public LoadGadgetResponse()
    {
    }

    public LoadGadgetResponse(boolean fillHeader)
    {
        super(fillHeader);
    }

    /** 要求元ソフトウェアID */
    public String originId = null;

    public String originVersion = null;

    @Override
    public String Result()
    {
        // Returns null while no setter has created the body.
        return body == null ? null : body.result;
    }

    @Override
    public void Result(String result)
    {
        if (body == null)
            body = createResponseBody();

        body.result = result;
    }

    @Override
    public String OriginId()
    {
        // Reads the response's own field, so the origin is available even before a body exists.
        return originId;
    }

    @Override
    public String OriginVersion()
    {
        return originVersion;
    }

    @Override
    public void Origin(String originId, String originVersion)
    {
        // Origin also creates the body so toString, which reads body.result, works after either
        // setter. With only Origin("x", "1") called, the result prints as null.
        if (body == null)
            body = createResponseBody();

        this.originId = originId;
        this.originVersion = originVersion;
    }

    /**
     * 文字列メソッド．<br>
     * 以上の変数のゲッタを並べている．
     * 
     * @return 全てのメンバ変数を並べたもの
     */
    @Override
    public String toString()
    {
        // Needs body non-null, which either setter ensures; the header must also be set.
        return header.toString() + " {body : " + "result = " + body.result + ","
                + "origin = " + originId + " , " + "originVersion = "
                + originVersion + "}";
    }
}

/*
 * Request to open a file, holding its path and the ID and version of the requesting software. The
 * body is a non-static inner class, so it is built with createBody on an existing request and then
 * assigned to body.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2s;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Request;

/**
 * ファイル実行リクエスト．
 */
public class LoadFileRequest extends Request
{
    /**
     * 実際のデータ
     */
    public LoadFileRequestBody body;

    /**
     * 空のコンストラクタ．<br>
     * なにもしない
     */
    public LoadFileRequest()
    {
    }

    public LoadFileRequest(boolean fillHeader)
    {
        super(fillHeader);
    }

    /**
     * ファイルのパスを文字列として保持するクラス．
     */
    public class LoadFileRequestBody extends ProtocolBody
    {
        /** ファイルのパス */
        public String filePath;
        
        /** 要求元ソフトウェアID */
        public String originSoftwareId;
        
        /** 要求元ソフトウェアのバージョン */
        public String originVersion;
    }

    /**
     * 文字列メソッド．<br>
     * 以上のメンバ変数を{@code StringBuffer}で表現．
     * 
     * @return メンバ変数のゲッタを並べた文字列
     */
    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer();

        sb.append(this.header.toString());
        // toString reads both header and body, so both must be set before it is called.
        sb.append("body: { filePath : " + this.body.filePath + " , ");
        sb.append("originSoftwareId = " + this.body.originSoftwareId
                + " , ");
        sb.append("originVersion = " + this.body.originVersion);
        sb.append("\t}");

        return sb.toString();
    }
    
    /**
     * Returns a new body bound to this request without storing it; the caller assigns it to the
     * body field.
     */
    public LoadFileRequestBody createBody()
    {
        return new LoadFileRequestBody();
    }
}

/*
 * Request that hands a file path to a target software, naming both the target and the software
 * that started the call by id and version. Callers build the body with createBody and store it in
 * body before filling its fields. toString then prints the header and every body field, one per
 * line inside braces.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Request;

/**
 * S2C通信プロトコル Sent_File_To_Software
 *
 */
public class SentFileToSoftwareRequest extends Request{

    public SentFileToSoftwareRequestBody body;

    /**
     * リクエストボディ
     *
     */
    public class SentFileToSoftwareRequestBody extends ProtocolBody{
        /** ソフトウェアID **/
        public String softwareId;
        /** ソフトウェアバージョン **/
        public String version;
        /** 起動元のソフトウェアID **/
        public String originSoftwareId;
        /** 起動元のソフトウェアバージョン **/
        public String originSoftwareVersion;
        /** 呼び出すファイルパス **/
        public String filePath;
    }

    public SentFileToSoftwareRequest(){

    }

    public SentFileToSoftwareRequest(boolean fillHeader){
        super(fillHeader);
    }

    public SentFileToSoftwareRequestBody createBody(){
        return new SentFileToSoftwareRequestBody();
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(header.toString());
        // No newline follows the opening brace, so softwareId shares its line.
        sb.append("body: {");
        sb.append("softwareId : " + this.body.softwareId + "\n");
        sb.append("version : " + this.body.version + "\n");
        sb.append("originSoftwareId : " + this.body.originSoftwareId + "\n");
        sb.append("originSoftwareVersion : " + this.body.originSoftwareVersion + "\n");
        sb.append("filePath : " + this.body.filePath + "\n");
        sb.append("}");
        return sb.toString();
    }

}

/*
 * Request that registers software along with its identity, launch path, input and output file
 * formats and environment settings. The body is an inner class, so createBody must be called on a
 * request and its result stored in body. None of the body's fields has a default, so the format
 * lists and the settings map stay null until they are set.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import java.util.List;
import java.util.Map;

import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Request;

/**
 * S2C通信プロトコル RegisterSoftwareRequest
 *
 */
public class RegisterSoftwareRequest extends Request{

    public RegisterSoftwareRequestBody body;

    public class RegisterSoftwareRequestBody extends ProtocolBody{
        /** ソフトウェアID **/
        public String softwareId;
        /** バージョン **/
        public String version;
        /** ソフトウェア名 **/
        public String name;
        /** ソフトウェアの起動ファイルパス **/
        public String filePath;
        /** 入力ファイルフォーマットリスト **/
        public List<FileFormat> inputFileFormats;
        /** 出力ファイルフォーマットリスト **/
        public List<FileFormat> outputFileFormats;
        /** 環境設定 **/
        public Map<String,String> environments;
    }

    public RegisterSoftwareRequest(){

    }

    public RegisterSoftwareRequest(boolean fillHeader){
        super(fillHeader);
    }

    public RegisterSoftwareRequestBody createBody(){
        return new RegisterSoftwareRequestBody();
    }
}

/*
 * Request for the list of software compatible with a file, described by an extension and a file
 * type on top of the software id and version that SoftwareRequestBody supplies. The body is an
 * inner class, so createBody must be called on an existing request, and the caller stores its
 * result in body. toString prints the header followed by the body fields.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Request;
import jp.garsaza.garuda.platform.commons.protocol.SoftwareRequestBody;

/**
 * S2C通信プロトコル GetCompatibleSoftwareListRequest
 *
 */
public class GetCompatibleSoftwareListRequest extends Request{

    public GetCompatibleSoftwareListRequestBody body;

    public class GetCompatibleSoftwareListRequestBody extends SoftwareRequestBody{
        /** ファイル拡張子 **/
        public String fileExtension = null;
        /** ファイルタイプ **/
        public String fileType = null;

        /**
         * Unset fields print as null, and each field ends with a newline.
         */
        public String toString(){
            StringBuffer sb = new StringBuffer();
            sb.append("body : {");
            sb.append("softwareId : " + this.softwareId + "\n");
            sb.append("version : " + this.version + "\n");
            sb.append("fileExtension : " + this.fileExtension + "\n");
            sb.append("fileType : " + this.fileType + "\n");
            sb.append("}");
            return sb.toString();
        }
    }

    public GetCompatibleSoftwareListRequest(){

    }

    public GetCompatibleSoftwareListRequest(boolean fillHeader){
        super(fillHeader);
    }

    public GetCompatibleSoftwareListRequestBody createBody(){
        return new GetCompatibleSoftwareListRequestBody();
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(header.toString());
        sb.append(this.body.toString());
        return sb.toString();
    }
}

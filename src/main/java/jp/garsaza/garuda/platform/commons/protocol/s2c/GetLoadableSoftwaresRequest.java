/*
 * Request whose body adds a file type and extension to SoftwareRequestBody; both start null and
 * are set by the caller.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Request;
import jp.garsaza.garuda.platform.commons.protocol.SoftwareRequestBody;

public class GetLoadableSoftwaresRequest extends Request{

    public GetLoadableSoftwaresRequestBody body;

    /**
     * Non-static inner class, so an instance needs an enclosing request; createBody() supplies
     * this one.
     */
    public class GetLoadableSoftwaresRequestBody extends SoftwareRequestBody{
        public String fileType = null;
        public String fileExtension = null;
    }

    public GetLoadableSoftwaresRequest(){

    }

    public GetLoadableSoftwaresRequest(boolean fillHeader){
        super(fillHeader);
    }

    public GetLoadableSoftwaresRequestBody createBody(){
        return new GetLoadableSoftwaresRequestBody();
    }
}

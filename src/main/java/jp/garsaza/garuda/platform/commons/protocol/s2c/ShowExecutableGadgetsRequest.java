/*
 * Request with a SoftwareRequestBody; the header id, when filled, is the simple class name
 * "ShowExecutableGadgetsRequest", and body is null until the caller assigns one.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Request;
import jp.garsaza.garuda.platform.commons.protocol.SoftwareRequestBody;

public class ShowExecutableGadgetsRequest extends Request{

    public SoftwareRequestBody body;

    public ShowExecutableGadgetsRequest(){

    }

    public ShowExecutableGadgetsRequest(boolean fillHeader){
        super(fillHeader);
    }

    public SoftwareRequestBody createBody(){
        return new SoftwareRequestBody();
    }
}

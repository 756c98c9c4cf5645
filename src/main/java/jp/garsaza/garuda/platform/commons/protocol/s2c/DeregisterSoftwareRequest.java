/*
 * Same shape as the other software requests: the header is filled only through the boolean
 * constructor, and body stays null until a created body is assigned.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Request;
import jp.garsaza.garuda.platform.commons.protocol.SoftwareRequestBody;

public class DeregisterSoftwareRequest extends Request{

    public SoftwareRequestBody body;

    public DeregisterSoftwareRequest(){

    }

    public DeregisterSoftwareRequest(boolean fillHeader){
        super(fillHeader);
    }

    public SoftwareRequestBody createBody(){
        return new SoftwareRequestBody();
    }
}

/*
 * Response to Deregister_From_Garuda, holding only a result string. The first Result(String) call
 * builds the body, so Result() returns null until one has been made.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * S2C通信プロトコル Deregister_From_Garuda
 *
 */
public class DeregisterFromGarudaResponse extends Response{

    public ResponseBody body;

    public DeregisterFromGarudaResponse(){
    }

    public DeregisterFromGarudaResponse(boolean fillHeader){
        super(fillHeader);
    }

    public String Result(){
        return this.body == null ? null : this.body.result;
    }

    public void Result(String result){
        if (this.body == null) this.body = createResponseBody();
        this.body.result = result;
    }
}

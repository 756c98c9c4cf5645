/*
 * Response to the Activate_Software exchange, carrying only a result string in a body that the
 * first Result(String) call creates. The Result pair reads and sets that string, and toString
 * joins the header text with it.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * S2C通信プロトコル Activate_Software
 *
 */
public class ActivateSoftwareResponse extends Response{

    public ResponseBody body;

    public ActivateSoftwareResponse(){
    }

    public ActivateSoftwareResponse(boolean fillHeader){
        super(fillHeader);
    }

    public String Result(){
        return this.body == null ? null : this.body.result;
    }

    public void Result(String result){
        if (this.body == null) this.body = createResponseBody();
        this.body.result = result;
    }

    public String toString(){
        return this.header.toString() + " {body : result = " + this.body.result +  "}";
    }
}

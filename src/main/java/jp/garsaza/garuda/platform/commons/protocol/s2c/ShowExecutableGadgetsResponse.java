/*
 * Response to Show_Executable_Gadgets that carries just a result string. The body comes from
 * createResponseBody, inherited from Response, and is made only on the first Result(String) call.
 * Before that, Result() returns null.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * S2C通信プロトコル Show_Executable_Gadgets
 *
 */
public class ShowExecutableGadgetsResponse extends Response{

    public ResponseBody body;

    public ShowExecutableGadgetsResponse(){
    }

    public ShowExecutableGadgetsResponse(boolean fillHeader){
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

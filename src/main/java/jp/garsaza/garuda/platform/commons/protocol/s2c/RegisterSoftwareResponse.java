/*
 * Response to Register_Software carrying a single result string. Result(String) creates the body
 * through createResponseBody from Response when it is absent, and Result() answers null until a
 * body exists. toString shows the header and the result together.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * S2C通信プロトコル Register_Software
 *
 */
public class RegisterSoftwareResponse extends Response{

    public ResponseBody body;

    public RegisterSoftwareResponse(){
    }

    public RegisterSoftwareResponse(boolean fillHeader){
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

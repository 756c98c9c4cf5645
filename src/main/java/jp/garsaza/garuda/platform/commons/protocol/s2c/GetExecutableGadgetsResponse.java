/*
 * Response listing gadgets that can be run, each given by id, version and path, together with a
 * result string. Gadget and the body are inner classes made through createGadget and createBody.
 * The body starts with an empty gadget list, and Result(String) creates a body when none is set.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Response;

public class GetExecutableGadgetsResponse extends Response{

    public GetExecutableGadgetsResponseBody body;

    public class GetExecutableGadgetsResponseBody extends ProtocolBody{
        public String result;
        /**
         * Initialized here, so every body can take gadgets at once, whether it came from
         * createBody or from Result(String).
         */
        public List<Gadget> gadgets = new ArrayList<Gadget>();
    }

    public class Gadget{
        public String id = null;
        public String version = null;
        public String path =null;
    }

    public GetExecutableGadgetsResponse(){

    }

    public GetExecutableGadgetsResponse(boolean fillHeader){
        super(fillHeader);
    }

    public Gadget createGadget(){
        return new Gadget();
    }

    public GetExecutableGadgetsResponseBody createBody(){
        return new GetExecutableGadgetsResponseBody();
    }

    public void addGadget(Gadget gadget){
        // Unlike Result(String), this creates no body, so one must already be set.
        this.body.gadgets.add(gadget);
    }

    public List<Gadget> getGadgetList(){
        return this.body.gadgets;
    }

    public String Result(){
        return this.body == null ? null : this.body.result;
    }

    public void Result(String result){
        if (this.body == null) this.body = createBody();
        this.body.result = result;
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(header.toString());
        sb.append("gadgets = " + this.body.gadgets + "\n");
        return sb.toString();
    }
}

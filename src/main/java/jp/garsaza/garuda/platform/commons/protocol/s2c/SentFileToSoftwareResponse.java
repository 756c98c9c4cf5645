/*
 * Response to Sent_File_To_Software that reports which software took the file, by id and version,
 * next to the result string. It overrides createResponseBody so that every body made on demand is
 * the extended SentFileToSoftwareResponseBody. Result(String) and Software both build that body
 * when none is set, and the getters return null until then.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * S2C通信プロトコル Sent_File_To_Software
 *
 */
public class SentFileToSoftwareResponse extends Response{

    public SentFileToSoftwareResponseBody body;

    public class SentFileToSoftwareResponseBody extends ResponseBody{
        public String softwareId;
        public String softwareVersion;

        public SentFileToSoftwareResponseBody(){
            this.softwareId = null;
            this.softwareVersion = null;
        }
    }

    public SentFileToSoftwareResponse(){
    }

    public SentFileToSoftwareResponse(boolean fillHeader){
        super(fillHeader);
    }

    @Override
    public String Result(){
        return this.body == null ? null : this.body.result;
    }

    @Override
    public void Result(String result){
        if (this.body == null) this.body = createResponseBody();
        this.body.result = result;
    }

    public String SoftwareId(){
        return this.body == null ? null : this.body.softwareId;
    }

    public String SoftwareVersion(){
        return this.body == null ? null : this.body.softwareVersion;
    }

    public void Software(String softwareId, String softwareVersion){
        if (this.body == null) this.body = createResponseBody();
        this.body.softwareId = softwareId;
        this.body.softwareVersion = softwareVersion;
    }

    /**
     * The covariant return type lets Result(String) and Software assign the result straight to the
     * subtype-typed body field without a cast.
     */
    @Override
    public SentFileToSoftwareResponseBody createResponseBody(){
        return new SentFileToSoftwareResponseBody();
    }

    public String toString(){
        return this.header.toString() + " {body : result = " + this.body.result + " , "
                        + "softwareId = " + this.body.softwareId + " , "
                        + "softwareVersion = " + this.body.softwareVersion + " }";
    }

}

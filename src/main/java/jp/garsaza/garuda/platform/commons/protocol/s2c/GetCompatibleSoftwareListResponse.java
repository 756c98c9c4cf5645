/*
 * Response returning the software compatible with a request, plus a result string. createBody
 * gives a body whose list starts empty, and Result(String) builds one when no body is set.
 * addSoftware therefore works only after a body has been stored, either by assigning createBody's
 * result or by calling Result(String). Before that it drops the item, and getSoftwareList returns
 * null.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * S2C通信プロトコル GetCompatibleSoftwareListResponse
 *
 */
public class GetCompatibleSoftwareListResponse extends Response{

    public GetCompatibleSoftwareListResponseBody body;

    /**
     * コンストラクタ
     *
     */
    public GetCompatibleSoftwareListResponse(){
    }

    /**
     * コンストラクタ
     * @param fillHeader ヘッダー情報セットフラグ
     */
    public GetCompatibleSoftwareListResponse(boolean fillHeader){
        super(fillHeader);
    }

    /**
     * レスポンスボディ
     *
     */
    public class GetCompatibleSoftwareListResponseBody extends ProtocolBody{
        /**
         * Result text plus the software list. createBody starts the list empty.
         */
        public String result;
        /** GDE配下のアプリケーション一覧 **/
        public List<Software> softwares;
    }

    /**
     * レスポンスボディ 生成メソッド
     */
    public GetCompatibleSoftwareListResponseBody createBody(){
        GetCompatibleSoftwareListResponseBody body = new GetCompatibleSoftwareListResponseBody();
        // Starting with an empty list lets addSoftware append without checking the list for null.
        body.softwares = new ArrayList<Software>();
        return body;
    }

    public void addSoftware(Software software){
        if(this.body != null){
            this.body.softwares.add(software);
        }
    }

    public List<Software> getSoftwareList(){
        // Returns the list the body holds rather than a copy, so changes made through it show up
        // in the response.
        return this.body == null ? null : this.body.softwares;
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
        // The list prints through ArrayList's toString, which shows each element's toString inside
        // brackets.
        sb.append("body : { result : "+ this.body.result +", softwares: " + this.body.softwares + " }\n");
        return sb.toString();
    }
}

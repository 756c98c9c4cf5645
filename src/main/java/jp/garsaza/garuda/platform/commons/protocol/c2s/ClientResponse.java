/*
 * Abstract base for responses to client requests. It supplies a body type that adds the requesting
 * software's ID and version to the result, and it declares result and origin accessors. Subclasses
 * implement these over their own body or fields. SoftwareService.run skips writing instances of
 * this type.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2s;

import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * レスポンスのスーパークラス．<br>
 * レスポンスクラスのゲッタ・セッタをここで定める．<br>
 * 
 * ボディ内の変数もこのクラス内部にあることに注意．
 */
public abstract class ClientResponse extends Response
{
	/**
	 * 空のコンストラクタ．<br>
	 * なにもしない
	 */
	protected ClientResponse()
	{
		super();
	}

	protected ClientResponse(boolean fillHeader)
	{
		super(fillHeader);
	}

    /**
     * 要求元ソフトウェアの情報を持つレスポンスボディ。
     */
	public class ClientResponseBody extends ResponseBody
	{
        /** 要求元ソフトウェアID */
		public String softwareId = null;
		
		public String softwareVersion = null;
	}
    
    /**
     * Subclasses override this to return a subclass of ClientResponseBody, so lazy body creation
     * gets the wider body type.
     */
    @Override
    public ClientResponseBody createResponseBody()
    {
        return new ClientResponseBody();
    }


    @Override
    public abstract String Result();
    @Override
    public abstract void Result(String result);
    
    public abstract String OriginId();
    public abstract String OriginVersion();
    
    public abstract void Origin(String id, String version);
}

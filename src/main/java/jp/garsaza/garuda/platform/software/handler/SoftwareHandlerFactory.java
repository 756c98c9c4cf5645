/*
 * Turns an incoming JSON message into the handler for a request the software must serve. JsonUtil
 * decodes the message, and the decoded type selects LoadGadgetHandler or LoadFileHandler, each
 * given the stored listener. Any other type raises NetworkException, and
 * SoftwareResponseHandlerFactory uses this method as its fallback.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.handler.Handler;
import jp.garsaza.garuda.platform.commons.handler.HandlerFactory;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.util.JsonUtil;

public class SoftwareHandlerFactory implements HandlerFactory {

    protected SoftwareListener listener_ = null;

    public  SoftwareHandlerFactory(SoftwareListener listener) {
        listener_ = listener;
    }

	@Override
	public Handler get(String message) throws NetworkException {

        // JSON文字列からリクエストを取得して振り分け
        ProtocolBase  requestBase = JsonUtil.decode(message);

        // SW起動要求（GL → ソフトウェア）
        if ( requestBase instanceof LoadGadgetRequest) {
            // The listener must implement SoftwareRequestListener, or this cast throws
            // ClassCastException when such a message arrives.
            return new LoadGadgetHandler((LoadGadgetRequest)requestBase, (SoftwareRequestListener)listener_);
        }
        // ロード要求（GL → ソフトウェア）
        else if ( requestBase instanceof LoadFileRequest) {
            return new LoadFileHandler((LoadFileRequest)requestBase, (SoftwareRequestListener)listener_);
        }
        else {
        	throw new NetworkException("This is not client side protocol." + requestBase);
        }
	}
}

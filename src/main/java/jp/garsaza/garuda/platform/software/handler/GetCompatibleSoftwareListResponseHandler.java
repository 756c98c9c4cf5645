/*
 * Handles the reply to a compatible-software list request. On a result ending in "Success" it
 * passes the whole response, cast to GetCompatibleSoftwareListResponse, to the listener given at
 * construction. Otherwise it fires SOFTWARE_GET_LOADABLES_ERROR through the PlatformEventManager
 * singleton. Success fires no event, so the listener is the only consumer of the list.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListResponse;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;

import org.apache.log4j.Logger;

/**
 * 互換ソフトウェアリスト取得要求（GetCompatibleSoftwareListRequest）のレスポンス用ハンドラクラス
 *
 *
 */
public class GetCompatibleSoftwareListResponseHandler extends ResponseHandler {
    /**
     * Receives the successful response; it must be non-null before handle() runs, or the success
     * branch throws NullPointerException.
     */
    SoftwareResponseListener listener_;

    private static final Logger LOG =
        Logger.getLogger(GetCompatibleSoftwareListResponseHandler.class);

    /**
     * コンストラクタ
     *
     * @param	response    互換ソフトウェアリスト取得要求のレスポンス
     * @param	listener    レスポンスを受け取るリスナー
     */
    public GetCompatibleSoftwareListResponseHandler(Response response, SoftwareResponseListener listener) {
        super(response);
        listener_ = listener;
    }

    /* （非 Javadoc）
     * @see jp.garsaza.garuda.platform.commons.handler.ResponseHandler#handle()
     */
    @Override
    public void handle() {

        if (response_.Result().endsWith("Success")) {
            String message = "Protocol Success: " + response_.Result();
            LOG.error(message);

            // The cast holds when the factory built this handler, since the factory passes only a
            // GetCompatibleSoftwareListResponse here.
            listener_.getCompatibleSoftwareList((GetCompatibleSoftwareListResponse)response_);
        }

        if (!response_.Result().endsWith("Success")) {
            String message = "Protocol Error: " + response_.Result();
            LOG.error(message);

            // イベント発行
            PlatformEventManager pem = PlatformEventManager.getInstance();
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_GET_LOADABLES_ERROR, this, message));

        }

    }
}

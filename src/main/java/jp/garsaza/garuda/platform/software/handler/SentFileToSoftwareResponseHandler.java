/*
 * Handles the reply to a request that sent a file to software. On a result ending in "Success" it
 * fires SOFTWARE_LOAD_FILE_RESPONSE carrying the software id from the response body; otherwise it
 * fires SOFTWARE_LOAD_FILE_RESPONSE_ERROR carrying the logged error text. getSoftware() reads that
 * same id for callers holding the handler, which is the event source.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareResponse;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;

import org.apache.log4j.Logger;

/**
 * ファイルロード要求（SentFileToSoftwareRequest）のレスポンス用ハンドラクラス
 *
 *
 */
public class SentFileToSoftwareResponseHandler extends ResponseHandler {
    private static final Logger LOG =
        Logger.getLogger(SentFileToSoftwareResponseHandler.class);

    /**
     * コンストラクタ
     *
     * @param	response    ファイルロード要求のレスポンス
     */
    public SentFileToSoftwareResponseHandler(Response response) {
        super(response);
    }

    /**
     * 返却データを取得する
     *
     */
    public String getSoftware() {
        // The cast assumes the handler was built around a SentFileToSoftwareResponse, as the
        // factory does; any other Response type throws ClassCastException.
        return ((SentFileToSoftwareResponse)response_).body.softwareId;
    }

    /* （非 Javadoc）
     * @see jp.garsaza.garuda.platform.commons.handler.ResponseHandler#handle()
     */
    @Override
    public void handle() {

        if (response_.Result().endsWith("Success")) {
            String message = "Protocol Success: " + response_.Result();
            LOG.error(message);

            // イベント発行
            PlatformEventManager pem = PlatformEventManager.getInstance();
            // Here the event text is the software id rather than the log message, so listeners for
            // this event type receive the id directly.
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_LOAD_FILE_RESPONSE, this, ((SentFileToSoftwareResponse)response_).body.softwareId));
        }

        if (!response_.Result().endsWith("Success")) {
            String message = "Protocol Error: " + response_.Result();
            LOG.error(message);

            // イベント発行
            PlatformEventManager pem = PlatformEventManager.getInstance();
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_LOAD_FILE_RESPONSE_ERROR, this, message));

        }

    }
}

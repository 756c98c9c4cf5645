/*
 * Turns the server's reply to a software activation request into a platform event: handle() checks
 * whether the result text ends with "Success" and fires SOFTWARE_CONNECT or SOFTWARE_CONNECT_ERROR
 * through the shared PlatformEventManager singleton, with the logged message as the event text.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;

import org.apache.log4j.Logger;

/**
 * ソフトウェア起動要求（ActivateSoftwareRequest）のレスポンス用ハンドラクラス
 *
 *
 */
public class ActivateSoftwareResponseHandler extends ResponseHandler {
    private static final Logger LOG =
        Logger.getLogger(ActivateSoftwareResponseHandler.class);

    /**
     * コンストラクタ
     *
     * @param	response    ソフトウェア起動要求のレスポンス
     */
    public ActivateSoftwareResponseHandler(Response response) {
        super(response);
    }

    /* （非 Javadoc）
     * @see jp.garsaza.garuda.platform.commons.handler.ResponseHandler#handle()
     */
    @Override
    public void handle() {

        // The match is case-sensitive and looks only at the suffix, so a result such as
        // "ActivateSuccess" takes this branch while "success" or "Success." falls to the error
        // branch; a null result throws NullPointerException here.
        if (response_.Result().endsWith("Success")) {
            String message = "Protocol Success: " + response_.Result();
            LOG.error(message);
            PlatformEventManager pem = PlatformEventManager.getInstance();
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_CONNECT, this, message));
        }

        if (!response_.Result().endsWith("Success")) {
            String message = "Protocol Error: " + response_.Result();
            LOG.error(message);

            // イベント発行
            PlatformEventManager pem = PlatformEventManager.getInstance();
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_CONNECT_ERROR, this, message));

        }

    }
}

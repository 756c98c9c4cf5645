/*
 * Turns the server's reply to a software registration request into a platform event: handle()
 * tests the result text for the "Success" suffix and fires SOFTWARE_REGISTER or
 * SOFTWARE_REGISTER_ERROR through the PlatformEventManager singleton, with the logged message as
 * the event text.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.handler.ResponseHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;

import org.apache.log4j.Logger;

/**
 * ソフトウェア登録要求（RegisterSoftwareRequest）のレスポンス用ハンドラクラス
 *
 */
public class RegisterSoftwareResponseHandler  extends ResponseHandler {
    private static final Logger LOG =
        Logger.getLogger(RegisterSoftwareResponseHandler.class);

    /**
     * コンストラクタ
     *
     * @param	response    ソフトウェア登録要求のレスポンス
     */
    public RegisterSoftwareResponseHandler(Response response) {
        super(response);
    }

    /* （非 Javadoc）
     * @see jp.garsaza.garuda.platform.commons.handler.ResponseHandler#handle()
     */
    @Override
    public void handle() {

        // A result such as "RegisterSuccess" gives the event text "Protocol Success:
        // RegisterSuccess" and SOFTWARE_REGISTER; any other ending, including lowercase "success",
        // yields SOFTWARE_REGISTER_ERROR with "Protocol Error: " prefixed to the result.
        if (response_.Result().endsWith("Success")) {
            String message = "Protocol Success: " + response_.Result();
            LOG.error(message);
            PlatformEventManager pem = PlatformEventManager.getInstance();
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_REGISTER, this, message));
        }

        if (!response_.Result().endsWith("Success")) {
            String message = "Protocol Error: " + response_.Result();
            LOG.error(message);

            // イベント発行
            PlatformEventManager pem = PlatformEventManager.getInstance();
            pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_REGISTER_ERROR, this, message));

        }

    }
}

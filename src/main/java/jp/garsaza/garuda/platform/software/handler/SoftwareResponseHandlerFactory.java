/*
 * Extends the request factory so one entry point also handles server replies. The message is
 * decoded and matched against the five response types, and each match gets its own handler.
 * Messages of none of these types go to the parent's get(), which decodes again and either returns
 * a request handler or throws NetworkException.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.handler.Handler;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ActivateSoftwareResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.DeregisterFromGarudaResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareResponse;
import jp.garsaza.garuda.platform.commons.util.JsonUtil;

public class SoftwareResponseHandlerFactory extends SoftwareHandlerFactory {

    public SoftwareResponseHandlerFactory(SoftwareListener listener) {
        super(listener);
    }

	@Override
	public Handler get(String message) throws NetworkException {

        // JSON文字列からリクエストを取得して振り分け
        ProtocolBase responseBase = JsonUtil.decode(message);

        // ソフトウェア登録要求（ＳＷ → プラットフォーム）
        if ( responseBase instanceof RegisterSoftwareResponse ) {
            return new RegisterSoftwareResponseHandler((RegisterSoftwareResponse)responseBase);
        }

        // ソフトウェア登録解除要求（ＳＷ → プラットフォーム）
        if ( responseBase instanceof DeregisterFromGarudaResponse ) {
            return new DeregisterFromGarudaRequestHandler((DeregisterFromGarudaResponse)responseBase);
        }

        // ソフトウェア起動要求（ＳＷ → プラットフォーム）
        else if ( responseBase instanceof ActivateSoftwareResponse ) {
            return new ActivateSoftwareResponseHandler((ActivateSoftwareResponse)responseBase);
        }

        // 互換ソフトウェアリスト取得要求（FW → プラットフォーム）
        if ( responseBase instanceof GetCompatibleSoftwareListResponse ) {
            // Only this branch uses the listener, and it must implement SoftwareResponseListener
            // or the cast throws ClassCastException.
            return new GetCompatibleSoftwareListResponseHandler((GetCompatibleSoftwareListResponse)responseBase, (SoftwareResponseListener)listener_);
        }

        // ファイルロード要求（FW → プラットフォーム）
        if ( responseBase instanceof SentFileToSoftwareResponse ) {
            return new SentFileToSoftwareResponseHandler((SentFileToSoftwareResponse)responseBase);
        }

        // The message is decoded a second time here; a LoadFileRequest, for example, passes all
        // five checks without a match and comes back as a LoadFileHandler.
        return super.get(message);

	}
}

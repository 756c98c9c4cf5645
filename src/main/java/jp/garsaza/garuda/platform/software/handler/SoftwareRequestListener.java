/*
 * Callback the software implements to serve load requests: the handlers call these methods and put
 * each returned string into the result of the reply they build.
 */
package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.protocol.ProtocolListener;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetRequest;

public interface SoftwareRequestListener extends ProtocolListener, SoftwareListener {

       /**
     * ファイルのロード処理を実行する
     *
     * @param 	   request			ファイルロード要求
     * @return     サーバ返却メッセージ
     *
     */
    public String loadFile(LoadFileRequest request);

    /**
     * ガジェットのロード処理を実行する
     *
     * @param 	   request		ＳＷ起動要求
     * @return     サーバ返却メッセージ
     *
     */
    public String loadGadget(LoadGadgetRequest request);


}

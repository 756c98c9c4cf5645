package jp.garsaza.garuda.platform.software.handler;

import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetLoadableSoftwaresResponse;

/**
 * レスポンスを処理するためのリスナーのインターフェスクラス
 *
 *
 */
public interface SoftwareResponseListener extends SoftwareListener {

    /**
     * ロード可能なソフトウェアのリストを取得する
     *
     */
    public void getCompatibleSoftwareList(GetCompatibleSoftwareListResponse response);


    /**
     * ロード可能なソフトウェアのリストを取得する
     *
     */
    public void getLoadableSoftwares(GetLoadableSoftwaresResponse response);

}

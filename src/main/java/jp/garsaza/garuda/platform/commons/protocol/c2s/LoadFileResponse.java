/*
 * Response to a file open request carrying the result, the requester's ID and version, and the ID
 * and version of the software that will open the file. Every setter creates the body lazily
 * through createResponseBody, so setters may run in any order. Getters return null until one has
 * run.
 */
package jp.garsaza.garuda.platform.commons.protocol.c2s;

/**
 * ファイル実行レスポンス. さらにボディ内部の変数を定める．<br>
 * ファイルを実行すると，そのファイルが対応するソフトウェアが起動する．<br>
 * したがって，どのソフトウェアがどのバージョンが立ち上がるのかを保持する．<br>
 * 
 * TODO: - ResponseBodyを上書むことによって2クラス存在する．混乱のもとかも。マージしてもよい？
 */

public class LoadFileResponse extends ClientResponse
{
	/**
	 * 実際のデータ
	 */
	public LoadFileResponseBody body;

	/**
	 * 空のコンストラクタ．<br>
	 * なにもしない
	 */
	public LoadFileResponse()
	{
		super();
	}

	public LoadFileResponse(boolean fillHeader)
	{
		super(fillHeader);
	}

	@Override
	public String Result()
	{
		// Null-safe: a response with no body reports a null result instead of throwing.
		return body == null ? null : body.result;
	}

	@Override
	public void Result(String result)
	{
		// The first setter call allocates the body; later calls reuse it, so values set earlier
		// are kept.
		if (body == null)
			body = createResponseBody();

		body.result = result;
	}

	@Override
	public String OriginId()
	{
		return body == null ? null : body.softwareId;
	}

	@Override
	public String OriginVersion()
	{
		return body == null ? null : body.softwareVersion;
	}

	@Override
	public void Origin(String softwareId, String softwareVersion)
	{
		if (body == null)
			body = createResponseBody(); // このクラスでオーバライドされた
											// createResponseBody()により
											// LoadFileResponseBodyが
											// 作成される。

		body.softwareId = softwareId;
		body.softwareVersion = softwareVersion;
	}

	/**
	 * @return ファイルを開くことになるソフトウェアのID 成功したときに限る．<br>
	 *         対応するソフトウェアがない場合などは，{@code null}．
	 */
	public String TargetId()
	{
		// Stays null unless Target has been called, for example when no software matches the file.
		return body == null ? null : body.targetSoftwareId;
	}

	/**
	 * @return ファイルを開くことになるソフトウェアのバージョン 成功したときに限る．<br>
	 *         対応するソフトウェアがない場合などは，{@code null}．
	 */
	public String TargetVersion()
	{
		return body == null ? null : body.targetVersion;
	}

	/**
	 * 対象ソフトウェアのＩＤとバージョンの設定．
	 * 
	 * @param targetSoftwareId
	 *            ソフトウェアＩＤ（対象ソフトウェア）
	 * @param targetSoftwareVersion
	 *            ソフトウェアのバージョン
	 */
	public void Target(String targetSoftwareId, String targetSoftwareVersion)
	{
		// Creating the body here lets Target be the first setter called, with result and origin
		// still null.
		if (body == null)
			body = createResponseBody();

		body.targetSoftwareId = targetSoftwareId;
		body.targetVersion = targetSoftwareVersion;
	}

	/**
	 * 実際のボディ内容
	 */
	class LoadFileResponseBody extends ClientResponseBody
	{
		/**
		 * 対象ソフトウェアID
		 */
		public String targetSoftwareId = null;

		/** ソフトウェアバージョン */
		public String targetVersion = null;
	}

	/**
	 * LoadFileResponse用のボディを作成する。
	 */
	@Override
	public LoadFileResponseBody createResponseBody()
	{
		// Returning the narrower type lets the body field hold the target fields without a cast.
		return new LoadFileResponseBody();
	}

	/**
	 * 文字列メソッド．<br>
	 * 以上の変数のゲッタを並べている．
	 * 
	 * @return 全てのメンバ変数を並べたもの
	 */
	@Override
	public String toString()
	{
		// Dereferences body directly, so at least one setter must have run. For example, after
		// only Result("Success") this prints "result = Success, origin = null, targetSoftwareId=
		// null, targetVersion= null".
		return header.toString()
				+ " {body : "
				+ "result = " + body.result + ", "
				+ "origin = " + body.softwareId + ", "
				+ "targetSoftwareId= " + body.targetSoftwareId + ", "
				+ "targetVersion= " + body.targetVersion + "}";
	}
}

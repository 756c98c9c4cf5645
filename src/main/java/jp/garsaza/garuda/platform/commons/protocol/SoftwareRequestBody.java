/*
 * Request body carrying a software ID and version. For example, softwareId "a" and version "1"
 * give "body : {softwareId : a\nversion : 1\n}".
 */
package jp.garsaza.garuda.platform.commons.protocol;

public class SoftwareRequestBody extends ProtocolBody
{
	public String softwareId = null;
	public String version = null;

	/**
	 * 文字列メソッド．<br>
	 * ボディの各値を文字列として返す．<br>
	 * 内部でコロンなどを取り除いたりはしない．
	 * 
	 * @return ボディの値を並べたもの
	 */
	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();

		sb.append("body : {");
		sb.append("softwareId : " + this.softwareId + "\n");
		sb.append("version : " + this.version + "\n");
		sb.append("}");

		return sb.toString();
	}
}

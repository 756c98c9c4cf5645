/*
 * Adds to the software identity how to launch and feed the software: an executable file path, an
 * optional working directory, and the file formats it accepts and produces as extension-and-format
 * pairs. Formats are appended one pair at a time or as whole lists, and the contains methods look
 * them up. validate first runs the identity checks of Software, then requires a non-empty file
 * path.
 */
package jp.garsaza.garuda.platform.commons;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SoftwareConfig extends Software {
	private static final Logger LOG = Logger.getLogger(SoftwareConfig.class);
	private String filePath_ = null;
	private String workingDirectory_ = null;
	/**
	 * Each list starts empty and keeps duplicates; the getters below hand out the live list.
	 */
	private List<FileFormat> inputFileFormats_ = new ArrayList<FileFormat>();
	private List<FileFormat> outputFileFormats_ = new ArrayList<FileFormat>();

	/**
	 * @param filePath ファイルパスを設定します。
	 */
	public void setFilePath(final String filePath) {
		this.filePath_ = filePath;
	}

	/**
	 * @param workingDirectory 作業ディレクトリをセットします。
	 */
	public void setWorkingDirectory(final String workingDirectory) {
		this.workingDirectory_ = workingDirectory;
	}

	/**
	 * @param fileExtension  入力可能 ファイル拡張子
	 * @param fileFormat  入力可能 ファイルフォーマット
	 */
	public void addInputFileFormat(final String fileExtension, final String fileFormat) {
		inputFileFormats_.add(new FileFormat(fileExtension, fileFormat));
	}
	/**
	 * Appends every element of the given list in order; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void addInputFileFormat(final List<FileFormat> formats) {
		if(inputFileFormats_!=null)
		inputFileFormats_.addAll(formats);
	}
	/**
	 * @param fileExtension  出力可能 ファイル拡張子
	 * @param fileFormat  出力可能 ファイルフォーマット
	 */
	public void addOutputFileFormat(final String fileExtension, final String fileFormat) {
		outputFileFormats_.add(new FileFormat(fileExtension, fileFormat));
	}
	public void addOutputFileFormat(final List<FileFormat> formats) {
		if(outputFileFormats_!=null)
		outputFileFormats_.addAll(formats);
	}

	public String getFilePath(){
		return filePath_;
	}

	/**
	 * @return 作業ディレクトリ（未設定の場合は空文字列）
	 */
	public String getWorkingDirectory() {
		if (workingDirectory_ == null) {
			return "";
		}
		return workingDirectory_;
	}

	/**
	 * @return inputFileFormats_
	 */
	public List<FileFormat> getInputFileFormats() {
		return inputFileFormats_;
	}

	/**
	 * @return outputFileFormats_
	 */
	public List<FileFormat> getOutputFileFormats() {
		return outputFileFormats_;
	}
	public boolean containsInputFileFormat(final String fileExtension, final String fileFormat){
		// Builds a fresh FileFormat from the two strings, so a match depends on FileFormat's
		// equals.
		return inputFileFormats_.contains(new FileFormat(fileExtension, fileFormat));
	}
	public boolean containsOutputFileFormat(final String fileExtension, final String fileFormat){
		return outputFileFormats_.contains(new FileFormat(fileExtension, fileFormat));
	}

	@Override
	public boolean validate() throws InvalidSoftwareConfigException {
		// The identity checks run first, so a config that lacks both id and file path reports the
		// missing id.
		super.validate();
		if(filePath_ == null || filePath_.equals("")){
			throw new InvalidSoftwareConfigException("Invalid filepath in SoftwareConfig.");
		}
		if(inputFileFormats_ == null){
			throw new InvalidSoftwareConfigException("Invalid input file formats list in SoftwareConfig.");
		}
		if(outputFileFormats_ == null){
			throw new InvalidSoftwareConfigException("Invalid output file formats list in SoftwareConfig.");
		}
		return true;
	}
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("SoftwareConfig[");
        sb.append("id="+getId()+",");
        sb.append("version="+getVersion()+",");
        sb.append("name="+getName()+",");
        sb.append("filePath="+filePath_+",");
        sb.append("workingDirectory="+workingDirectory_+",");
        // Input and output formats are printed one after another under the single label
        // loadableKey, each followed by a comma.
        sb.append("loadableKey=");
        for (FileFormat format : this.inputFileFormats_) {
        	sb.append(format+",");
		}
        for (FileFormat format : this.outputFileFormats_) {
        	sb.append(format+",");
		}
        sb.append("]");
        return sb.toString();
    }

}

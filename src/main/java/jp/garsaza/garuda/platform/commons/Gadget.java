/*
 * Plain holder for a gadget's id, version, name and path, each null until its setter is called,
 * with a toString that prints all four for logging.
 */
package jp.garsaza.garuda.platform.commons;

/**
 *
 * ガジェット情報
 *
 */

public class Gadget {
	private String id_ = null;
    private String version_ = null;
    private String name_ = null;
    private String path_ = null;

    public void setId(final String id) {
        this.id_ = id;
    }
    public void setVersion(final String version) {
        this.version_ = version;
    }
    public void setName(final String name) {
        this.name_ = name;
    }
    public void setPath(final String path) {
        this.path_ = path;
    }

    public String getId() {
        return id_;
    }
    public String getVersion() {
        return version_;
    }
    public String getName() {
        return name_;
    }
    public String getPath() {
        return path_;
    }

    @Override
    public String toString() {
        // Produces the form Gadget[id=g1,version=2,name=Demo,path=p], and an unset field prints as
        // null.
        final StringBuffer sb = new StringBuffer();
        sb.append("Gadget[");
        sb.append("id="+id_+",");
        sb.append("version="+version_+",");
        sb.append("name="+name_+",");
        sb.append("path="+path_);
        sb.append("]");
        return sb.toString();
    }

}

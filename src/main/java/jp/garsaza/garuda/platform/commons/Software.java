/*
 * Holds the id, version and name that identify a piece of software, and can check that all three
 * are filled in.
 */
package jp.garsaza.garuda.platform.commons;

public class Software {
    private String id_ = null;
    private String version_ = null;
    private String name_ = null;

    public void setId(final String id) {
        this.id_ = id;
    }
    public void setVersion(final String version) {
        this.version_ = version;
    }
    public void setName(final String name) {
        this.name_ = name;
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

    /**
     * Checks id, then version, then name, and throws for the first one that is null or empty; it
     * never returns false, so only the exception signals failure.
     */
    protected boolean validate() throws InvalidSoftwareConfigException {
 		if(id_ == null || id_.equals("")){
			throw new InvalidSoftwareConfigException("Invalid Id in Software");
		}
		if(version_ == null || version_.equals("")){
			throw new InvalidSoftwareConfigException("Invalid Version in Software");
		}
		if(name_ == null || name_.equals("")){
			throw new InvalidSoftwareConfigException("Invalid Name in Software");
		}

		return true;
     }

    @Override
    public String toString() {
        // Prints Software[id=a,version=1,name=b], with null for any unset field.
        final StringBuffer sb = new StringBuffer();
        sb.append("Software[");
        sb.append("id="+id_+",");
        sb.append("version="+version_+",");
        sb.append("name="+name_);
        sb.append("]");
        return sb.toString();
    }
}

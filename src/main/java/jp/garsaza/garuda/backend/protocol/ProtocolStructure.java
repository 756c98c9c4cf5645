package jp.garsaza.garuda.backend.protocol;

import org.codehaus.jackson.map.annotate.JsonDeserialize;

public abstract class ProtocolStructure {
	protected ProtocolHeader header;
	protected ProtocolBody body;
	
	public ProtocolStructure()
	{
		// Runs the abstract initializers from the constructor. Subclass overrides therefore run
		// before subclass fields are initialized and must not depend on them.
		this.initializeHeader();
		this.initializeBody();
	}

	public ProtocolHeader getHeader() {
		return this.header;
	}

	/**
	 * Private, so subclasses set the protected header field directly instead.
	 */
	private void setHeader(ProtocolHeader header) {
		this.header = header;
	}
	
	public abstract void initializeHeader();	
	
	public abstract void initializeBody();
	
	/**
	 * Represents the ProtocolHeader
	 * <p>
	 * ProtocolHeader objects should be able to keep the following information:
	 * The protocol id
	 * The version of the protocol
	 * 
	 *
	 */
	public static class ProtocolHeader {
		
		/**
		 * Holds the ProtocolClass ID
		 */
		// TODO - this ID should be implemented in a more automatic way, or at least be able to
		// check if it follows a certain format. As of now it is passed in the constructor.
		private String id;
		
		/**
		 * Holds the version of the Protocol
		 */
		@JsonDeserialize(as=String.class)
		private String version = "0.2";
		
		/**
		 * Empty constructor
		 */
		public ProtocolHeader(){
			
		}
		
		/**
		 * Basic ProtocolHeaderConstructor
		 * 
		 * @param id The ProtocolClass ID
		 */
		public ProtocolHeader(String id)
		{
			this.id = id;
		}
		
		/**
		 * Retrieves the id
		 * @return id
		 */
		public String getId() {
			return this.id;
		}

		/**
		 * Sets the id
		 * @param id
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the version
		 */
	    public String getVersion() 
	    { 
	        return this.version; 
	    } 
	}
	
	/**
	 * Protected, so only this package and subclasses can name it. Each concrete body type extends
	 * it.
	 */
	protected static class ProtocolBody {
		public ProtocolBody() {
		}
	}
}
